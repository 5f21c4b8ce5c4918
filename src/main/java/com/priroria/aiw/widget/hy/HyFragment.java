/*
 * Hosts a web view obtained from the application inside a layout box and shows a looping loading
 * animation until that view reports its page has finished. onCreateView reads url and data from
 * the arguments, starts the animation, then acquires the view, attaches it and loads the page, in
 * that order. onResume and onPause send "onShow" and "onHide" to the page, and the forwarding
 * methods pass native messages and loading requests through. onDestroy asks the application to
 * release the web view.
 */
package com.priroria.aiw.widget.hy;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.priroria.aiw.R;
import com.priroria.aiw.XfApplication;

public class HyFragment extends Fragment {

    private final String domain = "http://203.0.113.11:5991/";
    private String url;
    private HyEngine webView;
    private String data;
    private LinearLayout hyBox;
    private ImageView loadingIm;
    private AnimationDrawable animationDrawable;

    /** The fragment manager restores the fragment with this; url and data come from its arguments. */
    public HyFragment() {
    }

    /**
     * Null url is stored as an empty string; both values go into the arguments so the no-argument
     * constructor path sees them too.
     */
    public HyFragment(String url, String data) {
        Bundle arguments = new Bundle();
        arguments.putString("url", url == null ? "" : url);
        arguments.putString("data", data);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.hy_fragment, container, false);
        url = requireArguments().getString("url");
        data = requireArguments().getString("data");
        hyBox = root.findViewById(R.id.hy_box);
        loadingIm = root.findViewById(R.id.loading);
        // The animation must exist before initWebView, because the page-finished callback stops
        // it.
        initAnim();
        initWebView();
        return root;
    }

    private void initAnim() {
        animationDrawable = new AnimationDrawable();
        // Two frames of 600 ms each, so one full cycle lasts 1.2 s before repeating.
        animationDrawable.addFrame(getContext().getDrawable(R.drawable.loadding1), 600);
        animationDrawable.addFrame(getContext().getDrawable(R.drawable.loadding2), 600);
        animationDrawable.setOneShot(false); // 循环播放
        animationDrawable.setEnterFadeDuration(60); // 设置帧之间的进入动画时间
        animationDrawable.setExitFadeDuration(60); // 设置帧之间的退出动画时间
        loadingIm.setImageDrawable(animationDrawable);
        animationDrawable.start();
    }

    private void initWebView() {
        // The view comes from the application rather than being built here, so its settings are
        // whatever the application gave it.
        webView = XfApplication.acquirePreCreateWebView(getContext());
        webView.setLifeCallback(new HyEngine.OnLifeCallback() {
            @Override
            public void onPageFinished(String url) {
                // Guarded so a late page-finished callback does nothing if these were never set.
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
                if (loadingIm != null) {
                    loadingIm.setVisibility(View.GONE);
                }
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        webView.setLayoutParams(layoutParams);
        // Added only after its layout parameters are set, so it fills the whole box.
        hyBox.addView(webView);
        webView.showHtml(this.url, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so the web view already exists on the first resume.
        execLifeMessage("onShow");
    }

    @Override
    public void onPause() {
        super.onPause();
        execLifeMessage("onHide");
    }

    /**
     * Each forwarding method ignores the call while the web view is null, which it is before
     * onCreateView runs.
     */
    public void execNativeMessage(String msg) {
        if (this.webView != null) {
            webView.execNativeMessage(msg);
        }
    }

    public void execLifeMessage(String msg) {
        if (this.webView != null) {
            webView.execLifeMessage(msg);
        }
    }

    public void showLoading(String msg) {
        if (this.webView != null) {
            webView.showLoading(msg);
        }
    }

    public void hideLoading() {
        if (this.webView != null) {
            webView.hideLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released in onDestroy, not onDestroyView, so the view stays held while the fragment only
        // loses its view hierarchy.
        XfApplication.releaseWebView();
    }
}
