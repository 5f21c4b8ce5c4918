/*
 * Configures a WebView that loads a single-page web app under the domain from app meta-data and
 * bridges it with native code. The constructor applies settings, registers five JavaScript
 * interfaces, and installs a WebChromeClient and a WebViewClient. initWebView must be called
 * separately to create the main-thread handler that lets the yex bridge trigger a reload of toUrl.
 * The WebViewClient routes two hosts to WebViewInterceptRequest, reports each new finished URL,
 * and falls back to the hy5 asset set when resources fail. The chrome client forwards tagged
 * console errors, shows full-screen video over the activity window and opens an image picker whose
 * result returns through afterPickImage.
 */
package com.priroria.aiw.widget.hy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.MetaDataUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.priroria.aiw.R;
import com.priroria.aiw.exception.RequestException;
import com.priroria.aiw.utils.GlideEngine;
import com.priroria.aiw.utils.JgUtils;
import com.priroria.aiw.utils.YPermissionUtil;
import com.priroria.aiw.yex.RequestUtil;
import com.priroria.aiw.yex.WebViewInterceptRequest;
import com.priroria.aiw.yex.webview.CacheObj;
import com.priroria.aiw.yex.webview.ModalObj;
import com.priroria.aiw.yex.webview.PaymentObj;
import com.priroria.aiw.yex.webview.ThirdLoginObj;
import com.priroria.aiw.yex.webview.WebViewObj;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

@SuppressLint("SetJavaScriptEnabled")
public class HyEngine extends WebView {

    private final String TAG = "HyEngine";
    /**
     * Exposed to the page as yex. It receives the data given to showHtml, and its callback posts
     * the reload message.
     */
    private WebViewObj webViewObj;
    /**
     * The last route built by showHtml, reloaded both by the handler and by the hy5 fallback.
     */
    private String toUrl;
    /**
     * Stays null until initWebView runs, and until then the yex reload callback does nothing.
     */
    private Handler handler;
    private OnLifeCallback lifeCallback;
    /**
     * Holds the last URL that was reported, so onPageFinished can skip a finish whose URL is a
     * prefix of it.
     */
    private String pageFinishedUrl = "";

    /**
     * These three are set together by showCustomView and cleared by hideCustomView, and a non-null
     * customView means full-screen video is showing.
     */
    private FrameLayout fullscreenContainer;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = //
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * The chooser callback waiting for a picked image. It is stored once permission is granted and
     * is answered and cleared by afterPickImage.
     */
    private ValueCallback<Uri[]> filePathCallback;

    private final String domain;

    public HyEngine(Context context) {
        super(context);
        // Every route built in showHtml is prefixed with this manifest meta-data value.
        domain = MetaDataUtils.getMetaDataInApp("domain");
        setBackgroundColor(getContext().getColor(R.color.main_bg));
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        initSetting();
        initJavascriptInterface();
        initWebChromeClient();
        initWebViewClient();
        // Remote debugging of page contents is turned on only for debuggable builds.
        if (0 != (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            HyEngine.setWebContentsDebuggingEnabled(true);
        }
        requestFocus();
    }

    public void initWebView() {
        // The handler is bound to the main looper because JavaScript interface methods run on a
        // WebView background thread, while loadUrl must run on the UI thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    loadUrl(toUrl);
                }
            }
        };
    }


    private void initSetting() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setLoadsImagesAutomatically(true);
        // No HTTP cache is used, so every load goes to the network or to interception.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        // Lets media in the page start playing without a user tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
    }

    @Override
    public void setOverScrollMode(int mode) {
        Log.d(TAG, "setOverScrollMode() called with: mode = [" + mode + "]");
        super.setOverScrollMode(mode);
        //将资源配置重置为系统默认配置
        Resources resources = getContext().getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Applies a fresh default Configuration with the current display metrics, which replaces
        // any configuration overrides held by these resources each time this method runs.
        resources.updateConfiguration(configuration, metrics);
    }

    private void initJavascriptInterface() {
        // The bridge starts with empty data, and showHtml later replaces it.
        webViewObj = new WebViewObj(getContext(), "");
        // The page can request a reload through this callback. Posting message 1 moves the loadUrl
        // call onto the main thread.
        webViewObj.setCallback(() -> {
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(1));
            }
        });
        // The page reaches each bridge object as a global under the name given here.
        addJavascriptInterface(webViewObj, "yex");
        addJavascriptInterface(new PaymentObj(getContext(), new PaymentObj.OnPayCallback() {
            @Override
            public void onCompleted(String payway, String result) {
                // Only signals completion, because payway and result are not passed to the page.
                execJavascript("javascript:payResult()");
            }
        }), "yexPayment");
        addJavascriptInterface(new ThirdLoginObj(getContext()), "yexThirdLogin");
        addJavascriptInterface(new CacheObj(getContext()), "yexCache");
        addJavascriptInterface(new ModalObj(getContext()), "yexModal");
    }

    /**
     * The data is handed to the yex bridge before loading so the page can read it. A null or empty
     * url opens #/home, and otherwise "/video", for example, becomes domain + "#/video".
     */
    public void showHtml(String url, String data) {
        Log.d(TAG, "showHtml() called with: url = [" + url + "], data = [" + data + "]");
        if (webViewObj != null) {
            webViewObj.setData(data);
        }

        if (url == null || url.isEmpty()) {
            toUrl = domain + "#/home";
        } else {
            toUrl = domain + "#" + url;
        }
        loadUrl(toUrl);
    }


    private void initWebViewClient() {
        setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                if (uri != null) {
                    String host = uri.getHost();
                    // Requests to these two fixed hosts are answered by WebViewInterceptRequest,
                    // and all other requests load normally.
                    if ("10.1.0.10".equals(host) || "10.1.1.1".equals(host)) {
                        //拦截
                        return WebViewInterceptRequest.interceptRequest(getContext(), request.getUrl());
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d(TAG, "onPageFinished() called with: view = [" + view + "], url = [" + url + "]");
                // The life callback gets every finish, before the duplicate check below.
                if (lifeCallback != null) {
                    lifeCallback.onPageFinished(url);
                }
                // For example, after "#/a?popup" was reported, a finish for "#/a" is skipped
                // because the stored URL begins with it. A repeat of the same URL is skipped too.
                if (pageFinishedUrl.startsWith(url)) {
                    return;
                }
                pageFinishedUrl = url;
                // A URL containing "?popup" is reported as a popup with its query removed, and any
                // other URL as a page view with the full URL.
                if (pageFinishedUrl.contains("?popup")) {
                    reportPopupShowed(pageFinishedUrl);
                } else {
                    reportPageViewed(pageFinishedUrl);
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d(TAG, "onPageStarted() called with: view = [" + view + "], url = [" + url + "], favicon = [" + favicon + "]");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Uri url = request.getUrl();
                if (url != null) {
                    String path = url.getPath();
                    // While already on hy5, only a failed root document leads to the bundled error
                    // page, and other failures are ignored.
                    if ("hy5".equals(WebViewInterceptRequest.assetsPath)) {
                        if ("/index.html".equals(path) || "/".equals(path) || path == null || path.isEmpty()) {
                            loadUrl("file:///android_asset/error/error.html");
                        }
                    } else {
                        if (path != null) {
                            Log.i(TAG, "加载新版本:" + WebViewInterceptRequest.assetsPath + ";下的文件:" + path + ";失败");
                            // Otherwise a failed stylesheet, script or index.html (the root
                            // document) switches assetsPath to "hy5" and reloads the current route.
                            if (path.endsWith(".css") || path.endsWith(".js") || "/index.html".equals(path) || "/".equals(path)) {
                                //降级到 hy5 资源并重新加载
                                WebViewInterceptRequest.assetsPath = "hy5";
                                // Reloading toUrl reopens the last showHtml route, now served from
                                // hy5.
                                loadUrl(toUrl);
                            }
                            // Every failure with a non-null path is pushed, whether or not it
                            // caused the fallback. For fallback cases the message is built after
                            // the switch, so it names hy5.
                            JgUtils.pushHy5LoadError("加载新版本:" + WebViewInterceptRequest.assetsPath + ";下的文件:" + path + ";失败", HyEngine.this.getContext());
                        }
                    }
                }
            }
        });
    }

    private void reportPageViewed(String pageFinishedUrl) {
        // Runs on the IO pool so the network call stays off the thread that called onPageFinished,
        // and request failures are dropped.
        ThreadUtils.getIoPool().execute(() -> {
            try {
                Map<String, String> param = new HashMap<>();
                param.put("path", pageFinishedUrl);
                RequestUtil.getInstance().getSource(RequestUtil.apiHost(), "/count/fingerprint/userPageDepth", param);
            } catch (RequestException e) {
                // TODO Ignore
            }
        });
    }

    private void reportPopupShowed(String pageFinishedUrl) {
        ThreadUtils.getIoPool().execute(() -> {
            try {
                String trimUrl = pageFinishedUrl;
                // The query is cut off, e.g. "#/a?popup=1" becomes "#/a".
                if (pageFinishedUrl.contains("?")) {
                    trimUrl = pageFinishedUrl.substring(0, pageFinishedUrl.indexOf("?"));
                }
                Map<String, String> param = new HashMap<>();
                param.put("path", trimUrl);
                RequestUtil.getInstance().getSource(RequestUtil.apiHost(), "/count/fingerprint/userPopupBounceUp", param);
            } catch (RequestException e) {
                // TODO Ignore
            }
        });
    }

    private void initWebChromeClient() {
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.i("Hy5", consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
                String message = consoleMessage.message();
                // Only messages starting with one of the two tags are forwarded, and all others
                // are just logged.
                if (message == null || message.isEmpty()) {
                    // TODO Nothing
                } else if (message.startsWith("[API LOG TIMEOUT]")) {
                    try {
                        // The text after the tag must be a JSON object with url and time, e.g.
                        // {"url":"/x","time":1200}. A parse or field error is only printed.
                        String replace = message.replace("[API LOG TIMEOUT]", "");
                        JsonObject obj = JsonParser.parseString(replace).getAsJsonObject();
                        JgUtils.pushVideoHyApiTimeout(obj.get("url").getAsString(), obj.get("time").getAsLong(), HyEngine.this.getContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (message.startsWith("[API LOG ERROR]")) {
                    JgUtils.pushVideoHyApiError(message.replace("[API LOG ERROR]", ""), HyEngine.this.getContext());
                }
                // Returning true marks the message as handled by this client.
                return true;
            }

            @Override
            public View getVideoLoadingProgressView() {
                // Returns an empty full-size frame, so no loading indicator is drawn for video.
                FrameLayout frameLayout = new FrameLayout(getContext());
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Log.d(TAG, "onShowFileChooser() called with: webView = [" + webView + "], filePathCallback = [" + filePathCallback + "], fileChooserParams = [" + fileChooserParams + "]");
                // allMatch is true for an empty accept-types array, so a chooser that declares no
                // types also takes the image path.
                boolean allImages = Arrays.stream(fileChooserParams.getAcceptTypes()).allMatch(it -> it.startsWith("image"));
                if (allImages) {
                    YPermissionUtil.buildStorePermissionUtils(getContext(), new YPermissionUtil.OnStorePermissionTipCallback() {
                        @Override
                        public void onOk() {
                            HyEngine.this.filePathCallback = filePathCallback;
                            // This requires the view's context to be a MutableContextWrapper whose
                            // base context is the picker's host, and a different context type
                            // throws ClassCastException.
                            PictureSelector.create(((MutableContextWrapper) getContext()).getBaseContext())
                                    .openGallery(SelectMimeType.ofImage())
                                    .setImageEngine(GlideEngine.createGlideEngine())
                                    .setMaxSelectNum(1)
                                    .setMinSelectNum(1)
                                    .setCompressEngine((CompressFileEngine) (context, source, call) -> {
                                        // Files under the ignoreBy threshold of 200 are left
                                        // uncompressed. On error the original source is reported
                                        // with a null compressed path.
                                        Luban.with(context)
                                                .load(source)
                                                .ignoreBy(200)
                                                .setCompressListener(new OnNewCompressListener() {
                                                    @Override
                                                    public void onStart() {

                                                    }

                                                    @Override
                                                    public void onSuccess(String source, File compressFile) {
                                                        if (call != null) {
                                                            call.onCallback(source, compressFile.getAbsolutePath());
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(String source, Throwable e) {
                                                        if (call != null) {
                                                            call.onCallback(source, null);
                                                        }
                                                    }
                                                }).launch();
                                    }).forResult(10015);
                        }

                        @Override
                        public void onFail() {
                            // On denial the WebView gets null at once, and the field is left
                            // unset.
                            filePathCallback.onReceiveValue(null);
                        }
                    });
                    // Returning true promises that filePathCallback will be answered later, which
                    // happens on denial here or through afterPickImage.
                    return true;
                }
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        });
    }

    /**
     * 在 js 中定义一个 nativeMessage 函数 接收String 参数 用作接收Native 的消息
     *
     */
    public void execNativeMessage(String message) {
        Log.i("execNativeMessage", "发送消息:" + message);
        // Base64 keeps quotes and newlines in the message from ending the JavaScript string
        // literal, so a message like a"b arrives intact.
        String s = "javascript:nativeMessage(\"" + EncodeUtils.base64Encode2String(message.getBytes(StandardCharsets.UTF_8)) + "\")";
        execJavascript(s);
    }

    /**
     * 发送生命周期消息
     *
     */
    public void execLifeMessage(String message) {
        // The message is inserted raw, so a double quote or backslash in it changes the script.
        String s = "javascript:nativeLifeMessage(\"" + message + "\")";
        execJavascript(s);
    }

    /**
     * The result of the script is discarded.
     */
    public void execJavascript(String message) {
        evaluateJavascript(message, value -> {
            // Nothing
        });
    }

    public void showLoading(String loading) {
        if (webViewObj != null) {
            webViewObj.showLoading(loading);
        }
    }

    public void hideLoading() {
        if (webViewObj != null) {
            webViewObj.hideLoading();
        }
    }

    public void afterPickImage(String url) {
        // A null callback means no chooser is waiting, so the call does nothing.
        if (filePathCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // An empty array, not null, is what is delivered when no image path is given.
            filePathCallback.onReceiveValue(new Uri[0]);
            filePathCallback = null;
            return;
        }
        // Below Android Q a file URI is passed directly, and from Q on a content URI is built
        // through the app's FileProvider authority.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            filePathCallback.onReceiveValue(new Uri[]{Uri.fromFile(new File(url))});
        } else {
            Uri uri = FileProvider.getUriForFile(getContext(), "com.priroria.aiw.fileprovider", new File(url));
            Log.i(TAG, "afterPickImage: " + uri);
            filePathCallback.onReceiveValue(new Uri[]{uri});
        }
        // The callback is cleared after each answer, so each chooser gets exactly one value.
        filePathCallback = null;
    }

    public void setLifeCallback(OnLifeCallback lifeCallback) {
        this.lifeCallback = lifeCallback;
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // While a custom view is already showing, the new request is refused at once by telling
        // its callback that it was hidden.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        Window window = ((Activity) ((MutableContextWrapper) getContext()).getBaseContext()).getWindow();
        FrameLayout decorView = (FrameLayout) window.getDecorView();
        this.fullscreenContainer = new FullscreenHolder(getContext());
        this.fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        // The holder is laid over the whole activity decor view, covering all other content.
        decorView.addView(this.fullscreenContainer, COVER_SCREEN_PARAMS);
        this.customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        // Restores the status bar and removes the holder, then reports the hide to the callback
        // that was saved in showCustomView.
        setStatusBarVisibility(true);
        FrameLayout decorView = (FrameLayout) ((Activity) ((MutableContextWrapper) getContext()).getBaseContext()).getWindow().getDecorView();
        decorView.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        setVisibility(View.VISIBLE);
    }

    private void setStatusBarVisibility(boolean visible) {
        // FLAG_FULLSCREEN is the mask, so hiding the status bar sets the flag and showing it
        // clears the flag.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        ((Activity) ((MutableContextWrapper) getContext()).getBaseContext()).getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    public interface OnLifeCallback {
        void onPageFinished(String url);
    }

    /**
     * Keeps only the items whose titles exactly match the Chinese labels for cut, copy, paste and
     * select all. Matching is by title rather than id, so under another language every item is
     * removed.
     */
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        ActionMode actionMode = super.startActionMode(callback);
        Menu menu = actionMode.getMenu();
        List<Integer> removeItemIds = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            String title = (String) menu.getItem(i).getTitle();
            if ("剪切".equals(title) || "复制".equals(title) || "粘贴".equals(title) || "全选".equals(title)) {
                continue;
            }
            removeItemIds.add(menu.getItem(i).getItemId());
        }
        for (Integer integer : removeItemIds) {
            menu.removeItem(integer);
        }
        return actionMode;
    }

    /**
     * Applies the same title filter to action modes started with an explicit type, such as
     * floating selection toolbars.
     */
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        ActionMode actionMode = super.startActionMode(callback, type);
        Menu menu = actionMode.getMenu();
        List<Integer> removeItemIds = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            String title = (String) menu.getItem(i).getTitle();
            if ("剪切".equals(title) || "复制".equals(title) || "粘贴".equals(title) || "全选".equals(title)) {
                continue;
            }
            removeItemIds.add(menu.getItem(i).getItemId());
        }
        for (Integer integer : removeItemIds) {
            menu.removeItem(integer);
        }
        return actionMode;
    }

}
