/*
 * Builds a reusable toolbar entry from two XML attributes, menuText and menuIcon. The constructor
 * reads both before onInitialize inflates the item layout and fills in its text and icon, so the
 * attributes must be read before inflation.
 */
package com.priroria.aiw.ui.ms.edit.navigationbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.priroria.aiw.R;

public class ViNavigationItem extends RelativeLayout {
    private String menuTx;
    private Drawable menuIcon;

    public ViNavigationItem(Context context) {
        this(context, null);
    }

    public ViNavigationItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViNavigationItem(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ViNavigationItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // A view created in code gets no attrs, which leaves the text null and the icon unset.
        if (attrs != null) {
            final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ViNavigationItem);
            menuTx = array.getString(R.styleable.ViNavigationItem_menuText);
            menuIcon = array.getDrawable(R.styleable.ViNavigationItem_menuIcon);
            // Recycles the TypedArray; it must not be read after this point.
            array.recycle();
        }

        onInitialize(context);
    }

    private void onInitialize(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.vi_navigation_item, this, true);
        ImageView icon = view.findViewById(R.id.navigation_item_icon);
        TextView tx = view.findViewById(R.id.navigation_item_tx);
        tx.setText(menuTx);
        if (menuIcon != null) {
            // Glide loads the drawable into the icon; with no icon attribute the ImageView keeps
            // whatever the layout gave it.
            Glide.with(getContext()).load(menuIcon).into(icon);
        }
        // Centers the inflated children inside this RelativeLayout.
        setGravity(Gravity.CENTER);
    }
}
