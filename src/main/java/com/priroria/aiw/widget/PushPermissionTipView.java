/*
 * Popup shown at a fixed position with a tip about the push permission, taken entirely from its
 * layout resource.
 */
package com.priroria.aiw.widget;

import android.content.Context;

import com.lxj.xpopup.core.PositionPopupView;
import com.priroria.aiw.R;

public class PushPermissionTipView extends PositionPopupView {
    public PushPermissionTipView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.push_permission_tip_view;
    }
}
