/*
 * A plain View subclass whose four constructors each pass their arguments straight to the matching
 * View constructor, adding no state or drawing of its own.
 */
package com.priroria.aiw.ui.ms.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ViAbsView extends View {
    public ViAbsView(Context context) {
        super(context);
    }

    public ViAbsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViAbsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ViAbsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
