// Stand-in for XPopup (com.lxj.xpopup): title, content, cancel and confirm buttons. Built in code,
// or from bindLayoutId, whose views with ids tv_title, tv_content, tv_cancel, tv_confirm are used.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.util.XPopupUtils;

public class ConfirmPopupView extends CenterPopupView implements View.OnClickListener {
    TextView tv_title, tv_content, tv_cancel, tv_confirm;
    CharSequence title, content, hint, cancelText, confirmText;
    OnConfirmListener confirmListener;
    OnCancelListener cancelListener;
    public boolean isHideCancel = false;

    public ConfirmPopupView(@NonNull Context context, int bindLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId;
    }

    @Override
    protected void addInnerContent() {
        if (bindLayoutId != 0) {
            super.addInnerContent();
            tv_title = findViewById(id("tv_title"));
            tv_content = findViewById(id("tv_content"));
            tv_cancel = findViewById(id("tv_cancel"));
            tv_confirm = findViewById(id("tv_confirm"));
            return;
        }
        // Without a bound layout the box is built in code with fixed light colours and a fixed
        // corner radius; isDarkTheme and borderRadius are not applied here, whereas XPopup
        // inflates its own layout and recolours it for a dark theme.
        Context context = getContext();
        float dp = getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding((int) (20 * dp), (int) (20 * dp), (int) (20 * dp), (int) (12 * dp));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(12 * dp);
        box.setBackground(bg);
        tv_title = text(context, 18, Color.BLACK);
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        tv_content = text(context, 15, Color.DKGRAY);
        tv_content.setPadding(0, (int) (12 * dp), 0, (int) (12 * dp));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        tv_cancel = text(context, 15, Color.GRAY);
        tv_cancel.setText("取消");
        tv_confirm = text(context, 15, 0xFF2196F3);
        tv_confirm.setText("确定");
        tv_cancel.setPadding((int) (16 * dp), (int) (10 * dp), (int) (16 * dp), (int) (10 * dp));
        tv_confirm.setPadding((int) (16 * dp), (int) (10 * dp), (int) (16 * dp), (int) (10 * dp));
        buttons.addView(tv_cancel);
        buttons.addView(tv_confirm);
        box.addView(tv_title);
        box.addView(tv_content);
        box.addView(buttons);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
        contentContainer.addView(box, new LayoutParams(width, LayoutParams.WRAP_CONTENT));
    }

    private TextView text(Context context, int sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(sp);
        view.setTextColor(color);
        return view;
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        if (tv_title != null) {
            tv_title.setText(title);
            XPopupUtils.setVisible(tv_title, !TextUtils.isEmpty(title));
        }
        if (tv_content != null) {
            tv_content.setText(content);
            XPopupUtils.setVisible(tv_content, !TextUtils.isEmpty(content));
        }
        if (tv_cancel != null) {
            if (!TextUtils.isEmpty(cancelText)) tv_cancel.setText(cancelText);
            XPopupUtils.setVisible(tv_cancel, !isHideCancel);
            tv_cancel.setOnClickListener(this);
        }
        if (tv_confirm != null) {
            if (!TextUtils.isEmpty(confirmText)) tv_confirm.setText(confirmText);
            tv_confirm.setOnClickListener(this);
        }
    }

    public ConfirmPopupView setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        return this;
    }

    public ConfirmPopupView setTitleContent(CharSequence title, CharSequence content, CharSequence hint) {
        this.title = title;
        this.content = content;
        this.hint = hint;
        return this;
    }

    public ConfirmPopupView setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public ConfirmPopupView setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v == tv_cancel) {
            if (cancelListener != null) cancelListener.onCancel();
            dismiss();
        } else if (v == tv_confirm) {
            if (confirmListener != null) confirmListener.onConfirm();
            if (popupInfo.autoDismiss) dismiss();
        }
    }
}
