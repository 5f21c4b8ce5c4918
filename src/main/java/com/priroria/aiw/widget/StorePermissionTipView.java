/*
 * Popup shown at a fixed position with a tip about the storage permission, taken entirely from its
 * layout resource.
 */
package com.priroria.aiw.widget;

import android.content.Context;

import com.lxj.xpopup.core.PositionPopupView;
import com.priroria.aiw.R;

public class StorePermissionTipView extends PositionPopupView {
    public StorePermissionTipView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.store_permission_tip_view;
    }
}
