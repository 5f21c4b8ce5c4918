// Stand-in for XPopup (com.lxj.xpopup): small view and screen helpers.
package com.lxj.xpopup.util;

import android.content.Context;
import android.view.View;

public class XPopupUtils {

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static int getAppHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
