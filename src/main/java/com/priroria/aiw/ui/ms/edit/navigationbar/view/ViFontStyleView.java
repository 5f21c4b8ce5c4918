/*
 * Shows one square, clickable image per preset in MsAssetsFontStyle.resource, loading each icon
 * with Glide and tagging the view with its preset. The first image starts highlighted and the
 * first preset starts selected. A click moves the highlight, stores the tagged preset and passes
 * it to the registered callback, and getFontStyleItem returns that same stored preset for callers
 * that poll.
 */
package com.priroria.aiw.ui.ms.edit.navigationbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.priroria.aiw.R;
import com.priroria.aiw.ui.ms.lib.assets.font.MsAssetsFontStyle;

public class ViFontStyleView extends LinearLayout implements View.OnClickListener {
    private IOnCallback callback;
    private MsAssetsFontStyle.FontStyleItem fontStyleItem;


    public ViFontStyleView(Context context) {
        this(context, null);
    }

    public ViFontStyleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViFontStyleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ViFontStyleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        onInitialize(context);
    }

    private void onInitialize(Context context) {
        // Throws if resource is empty. Index 0 matches the child that the loop below highlights,
        // so the stored selection and the highlight agree before any click.
        fontStyleItem = MsAssetsFontStyle.resource.get(0);
        int dp = ConvertUtils.dp2px(38);
        int rightMargin = ConvertUtils.dp2px(8);
        LayoutParams lp = new LayoutParams(dp, dp);
        lp.gravity = Gravity.CENTER;
        lp.rightMargin = rightMargin;
        // True only on the first pass, so exactly one image starts with the checked background.
        boolean checked = true;
        for (MsAssetsFontStyle.FontStyleItem item : MsAssetsFontStyle.resource) {
            ImageView view = new ImageView(context);
            view.setLayoutParams(lp);
            if (checked) {
                view.setBackgroundResource(R.drawable.font_style_bg_checked);
                checked = false;
            } else {
                view.setBackgroundResource(R.drawable.font_style_bg);
            }
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // onClick reads the preset back from this tag, so every child must carry a
            // FontStyleItem.
            view.setTag(item);
            addView(view);
            view.setOnClickListener(this);
            Glide.with(context).load(item.iconId).into(view);
        }
    }

    @Override
    public void onClick(View v) {
        if (v instanceof ImageView) {
            // Clears every child before highlighting the clicked one, so at most one stays
            // checked. The cast holds because onInitialize adds only ImageViews.
            for (int i = 0; i < getChildCount(); i++) {
                ImageView iv = (ImageView) getChildAt(i);
                iv.setBackgroundResource(R.drawable.font_style_bg);
            }
            v.setBackgroundResource(R.drawable.font_style_bg_checked);
            fontStyleItem = (MsAssetsFontStyle.FontStyleItem) v.getTag();
            // Without a callback the selection is still stored for getFontStyleItem.
            if (callback != null) {
                callback.onChange(fontStyleItem);
            }
        }
    }

    public void setCallback(IOnCallback callback) {
        this.callback = callback;
    }

    public MsAssetsFontStyle.FontStyleItem getFontStyleItem() {
        return fontStyleItem;
    }

    public interface IOnCallback {
        void onChange(MsAssetsFontStyle.FontStyleItem fontStyleItem);
    }

}
