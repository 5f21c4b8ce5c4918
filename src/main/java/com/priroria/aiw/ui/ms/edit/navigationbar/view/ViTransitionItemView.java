package com.priroria.aiw.ui.ms.edit.navigationbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.priroria.aiw.databinding.ViTransitionItemViewBinding;

/**
 * One icon-and-title choice in the picture animation and transition popups. The selected state
 * reaches the inflated views, whose drawables show it.
 */
public class ViTransitionItemView extends LinearLayout {

    public String code;
    private final ViTransitionItemViewBinding binding;

    public ViTransitionItemView(Context context) {
        this(context, null);
    }

    public ViTransitionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = ViTransitionItemViewBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void setTitle(String title) {
        binding.tx.setText(title);
    }

    public void setIconId(int iconId) {
        binding.im.setImageResource(iconId);
    }
}
