/*
 * Shows a third-party page in a plain WebView with JavaScript on, titled from the intent.
 */
package com.priroria.aiw.ui;

import android.os.Bundle;
import android.webkit.WebViewClient;

import com.priroria.aiw.R;
import com.priroria.aiw.databinding.ActivityThirdWebViewBinding;

/**
 * Shows a third-party page (extras "url" and "title") under a toolbar with a back button.
 */
public class ThirdWebViewActivity extends BaseActivity {
    private ActivityThirdWebViewBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityThirdWebViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.toolbar.setTitle(getIntent().getStringExtra("title"));
        binding.toolbar.setNavigationIcon(R.drawable.icon_back);
        binding.toolbar.setNavigationOnClickListener(v -> finish());
        binding.webview.getSettings().setJavaScriptEnabled(true);
        // A default WebViewClient keeps links opening inside this WebView instead of handing them
        // to another app.
        binding.webview.setWebViewClient(new WebViewClient());
        binding.webview.loadUrl(getIntent().getStringExtra("url"));
    }

}
