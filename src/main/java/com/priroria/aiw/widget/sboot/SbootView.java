/*
 * A WebView that installs a default WebViewClient at construction, so links it follows load inside
 * this view.
 */
package com.priroria.aiw.widget.sboot;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

public class SbootView extends WebView {
    public SbootView(@NonNull Context context) {
        super(context);
        initWebView();
    }

    private void initWebView() {
        this.setWebViewClient(new WebViewClient() {

        });
    }
}
