package com.priroria.aiw.ui.ms.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container laid over the preview that holds the DrawRect.
 */
public class DrawRectParentView extends FrameLayout {

    public DrawRectParentView(Context context) {
        this(context, null);
    }

    public DrawRectParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
