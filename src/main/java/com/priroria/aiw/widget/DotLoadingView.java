/*
 * Shows a loading animation by loading a bundled HTML page from the app assets into a transparent
 * WebView that can't zoom. Both constructors run the same setup, and the height is set to 100 dp
 * once the view has a parent.
 */
package com.priroria.aiw.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.blankj.utilcode.util.ConvertUtils;

public class DotLoadingView extends WebView {

    public DotLoadingView(Context context) {
        super(context);
        initial();
    }

    public DotLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    private void initial(){
        WebSettings setting = this.getSettings();
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setSupportZoom(false);
        this.loadUrl("file:///android_asset/loading.html");
        setBackgroundColor(Color.TRANSPARENT);
        // Posted so it runs after the view has been added to a parent; in the constructor the
        // layout params are not set yet.
        post(() -> {
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = ConvertUtils.dp2px(100);
            setLayoutParams(params);
        });
    }
}
