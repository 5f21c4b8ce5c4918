/*
 * Exposes native Android features to JavaScript running in a WebView, where each
 * @JavascriptInterface method is an entry point the page calls by name. These calls arrive on the
 * WebView's bridge thread, so UI work is posted to the Activity unwrapped from the
 * MutableContextWrapper in context, and downloads, uploads and image decoding run on new threads.
 * Results go back to the page either as a return value, often a JSON string built with gson, or
 * later through WvActivity.sendMsgToH5 and messages on WvActivity.handler. Local AI video projects
 * live in a VideoProjectDbHeader, the auth token in the user_auth preferences, and media pickers
 * hand their picks to the host activity under fixed request codes.
 */
package com.priroria.aiw.yex.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.MetaDataUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;
import com.yalantis.ucrop.model.AspectRatio;
import com.priroria.aiw.XfApplication;
import com.priroria.aiw.db.VideoProjectDbHeader;
import com.priroria.aiw.exception.RequestException;
import com.priroria.aiw.model.FingerprintModel;
import com.priroria.aiw.model.LocalProjectModel;
import com.priroria.aiw.ttad.RewardAdListener;
import com.priroria.aiw.ui.AiLoadingActivity;
import com.priroria.aiw.ui.DialogueMixActivity;
import com.priroria.aiw.ui.ExoPlayerActivity;
import com.priroria.aiw.ui.MixLoadingActivity;
import com.priroria.aiw.ui.ThirdWebViewActivity;
import com.priroria.aiw.ui.VideoResultActivity;
import com.priroria.aiw.ui.WvActivity;
import com.priroria.aiw.ui.cover.CreateCoverActivity;
import com.priroria.aiw.ui.ms.MsVideoEditorActivity;
import com.priroria.aiw.utils.ActivityManager;
import com.priroria.aiw.utils.FingerprintUtil;
import com.priroria.aiw.utils.GlideEngine;
import com.priroria.aiw.utils.JgUtils;
import com.priroria.aiw.utils.OssUtil;
import com.priroria.aiw.utils.SaveAlbumUtils;
import com.priroria.aiw.utils.YPermissionUtil;
import com.priroria.aiw.utils.YexRequest;
import com.priroria.aiw.yex.RequestUtil;
import com.priroria.aiw.yex.model.AsyncResultModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * Bridge object registered on a WebView. Most methods expect context to be a MutableContextWrapper
 * whose base context is an Activity, often a WvActivity, and cast to those types without a check
 * beyond null.
 */
public class WebViewObj {
    private static final String TAG = "WebViewObj";
    /**
     * Expected to be a MutableContextWrapper. Methods unwrap it with getBaseContext() to reach the
     * Activity, and a null base context makes most UI methods do nothing.
     */
    private final Context context;
    private final Gson gson;
    /**
     * Backing store for the AI video project methods, created once per bridge from the same
     * context.
     */
    private final VideoProjectDbHeader dbHeader;
    /**
     * Shared by showLoading and hideLoading so that repeated showLoading calls reuse one popup
     * instead of stacking new ones. It is touched only inside runOnUiThread blocks.
     */
    private LoadingPopupView loadingPopupView;
    private Toast toast;
    /**
     * Route payload passed in when the page was opened. It is handed back unchanged by
     * getRouteData and can be swapped with setData.
     */
    private String data;
    /**
     * Optional listener for reload(); while it is unset, reload requests from the page are
     * ignored.
     */
    private IWebViewObjCallback callback;

    /**
     * The data argument becomes the initial value returned to the page by getRouteData.
     */
    public WebViewObj(Context context, String data) {
        this.context = context;
        gson = new GsonBuilder().disableHtmlEscaping().create();
        dbHeader = new VideoProjectDbHeader(context);
        this.data = data;
    }

    /**
     * Replaces the route payload, so later getRouteData calls from the page see the new value.
     */
    public void setData(String data) {
        this.data = data;
    }

    @JavascriptInterface
    public String getClipboardText() {
        // Returns the current clipboard text as a plain string for the page.
        return ClipboardUtils.getText().toString();
    }

    @JavascriptInterface
    public void setClipboardText(String text) {
        ClipboardUtils.copyText(text);
    }

    /**
     * Opens a new WvActivity with the given url and query extras, starting it directly from
     * context without switching threads.
     */
    @JavascriptInterface
    public void navigation(String url, String query) {
        Intent intent = new Intent(context, WvActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("query", query);
        context.startActivity(intent);
    }

    /**
     * Starts a WvActivity that carries only the query extra.
     */
    @JavascriptInterface
    public void openActivity(String className, String query) {
        Intent intent = new Intent(context, WvActivity.class);
        intent.putExtra("query", query);
        context.startActivity(intent);
    }

    /**
     * Shows a modal loading popup with the given title. Touching outside does not close it, but
     * the back key does.
     */
    @JavascriptInterface
    public void showLoading(String title) {
        // The cast requires context to be a MutableContextWrapper, and the base Activity is needed
        // because popup work must run on its UI thread.
        Context baseContext = ((MutableContextWrapper) context).getBaseContext();
        if (baseContext != null) {
            ((Activity) baseContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The popup is created on first use and only retitled afterwards, so the page
                    // can change the text while it stays on screen.
                    if (loadingPopupView == null) {
                        loadingPopupView = new XPopup.Builder(context)
                                .dismissOnTouchOutside(false)
                                .dismissOnBackPressed(true)
                                .asLoading(title);
                    } else {
                        loadingPopupView.setTitle(title);
                    }
                    // The isShow check stops show() from running twice when the page calls
                    // showLoading repeatedly, for example to update progress text.
                    if (!loadingPopupView.isShow()) {
                        loadingPopupView.show();
                    }
                }
            });
        }
    }

    /**
     * Dismisses the shared loading popup on the UI thread. It does nothing when the popup was
     * never created or is already hidden.
     */
    @JavascriptInterface
    public void hideLoading() {
        Context baseContext = ((MutableContextWrapper) context).getBaseContext();
        if (baseContext != null) {
            ((Activity) baseContext).runOnUiThread(() -> {
                if (loadingPopupView != null && loadingPopupView.isShow()) {
                    loadingPopupView.dismiss();
                }
            });
        }
    }

    /**
     * Stores a new project row keyed by projectId. It returns true no matter what insertProject
     * did, so the page cannot detect a failed insert from this value.
     */
    @JavascriptInterface
    public boolean createAiVideoProject(long projectId, String projectData) {
        dbHeader.insertProject(projectId, projectData);
        return true;
    }

    /**
     * Looks up one project and returns it as JSON. When no row is found and the model is null,
     * Gson serializes it as the literal string "null".
     */
    @JavascriptInterface
    public String getAiVideoProjectInfo(long projectId) {
        LocalProjectModel localProjectModel = dbHeader.getProjectById(projectId);
        return gson.toJson(localProjectModel);
    }

    /**
     * Removes the stored project with this id.
     */
    @JavascriptInterface
    public void deleteAiVideoProjectInfo(long id) {
        dbHeader.deleteId(id);
    }

    /**
     * Overwrites the stored data and state of an existing project.
     */
    @JavascriptInterface
    public void updateAiVideoProject(long projectId, String projectData, int state) {
        dbHeader.updateProject(projectId, projectData, state);
    }

    /**
     * Returns every stored project as a JSON array string built by gson.
     */
    @JavascriptInterface
    public String getAiVideoProjectList() {
        List<LocalProjectModel> localProjectModels = dbHeader.getProjectList();
        return gson.toJson(localProjectModels);
    }

    /**
     * Opens VideoResultActivity for a local video file. The start goes through the private
     * startActivity helper, so it runs on the UI thread.
     */
    @JavascriptInterface
    public void nativeToVideoResult(String localPath) {
        Intent intent = new Intent(context, VideoResultActivity.class);
        intent.putExtra("path", localPath);
        startActivity(intent);
    }

    /**
     * Opens AiLoadingActivity for a project id and type. With closePage true, the current page is
     * finished right after the start is posted.
     */
    @JavascriptInterface
    public void nativeToLoadingActivity(long id, int type, boolean closePage) {
        Intent intent = new Intent(context, AiLoadingActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        startActivity(intent);
        // finish() is called directly on the calling thread, while the start itself was posted to
        // the UI thread.
        if (closePage) {
            ((Activity) ((MutableContextWrapper) context).getBaseContext()).finish();
        }
    }

    /**
     * Same flow as nativeToLoadingActivity, but it opens MixLoadingActivity.
     */
    @JavascriptInterface
    public void nativeToLoadingMixActivity(long id, int type, boolean closePage) {
        Intent intent = new Intent(context, MixLoadingActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        startActivity(intent);
        if (closePage) {
            ((Activity) ((MutableContextWrapper) context).getBaseContext()).finish();
        }
    }

    /**
     * Opens DialogueMixActivity with only the project id and can finish the current page
     * afterwards.
     */
    @JavascriptInterface
    public void nativeToDialogueMixActivity(long id, boolean closePage) {
        Intent intent = new Intent(context, DialogueMixActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
        if (closePage) {
            ((Activity) ((MutableContextWrapper) context).getBaseContext()).finish();
        }
    }

    /**
     * Opens the video editor for a project with no mode extra. The overload below also passes a
     * mode and can close the page.
     */
    @JavascriptInterface
    public void nativeToVideoEditActivity(long id) {
        Intent intent = new Intent(context, MsVideoEditorActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * The intelligentEdit value is passed to the editor as the "mode" extra. With isClose true,
     * the calling Activity is finished after the start is posted.
     */
    @JavascriptInterface
    public void nativeToVideoEditActivity(long id, int intelligentEdit, boolean isClose) {
        Intent intent = new Intent(context, MsVideoEditorActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("mode", intelligentEdit);
        startActivity(intent);
        if (isClose) {
            ((Activity) ((MutableContextWrapper) context).getBaseContext()).finish();
        }
    }

    /**
     * Requests the soft keyboard for the base Activity.
     */
    @JavascriptInterface
    public void showKeyboard() {
        KeyboardUtils.showSoftInput(((Activity) ((MutableContextWrapper) context).getBaseContext()));
    }

    @JavascriptInterface
    public void hideKeyboard() {
        // Hides the soft keyboard for the base Activity.
        KeyboardUtils.hideSoftInput(((Activity) ((MutableContextWrapper) context).getBaseContext()));
    }

    /**
     * Posts the start to the UI thread of the base Activity. If the wrapper has no base context,
     * the intent is dropped without any signal to the caller.
     */
    private void startActivity(Intent intent) {
        Context baseContext = ((MutableContextWrapper) context).getBaseContext();
        if (baseContext != null) {
            ((Activity) baseContext).runOnUiThread(() -> context.startActivity(intent));
        }
    }

    @JavascriptInterface
    public void nativeTo(String pathName, String params, boolean closePage) {
        Context baseContext = ((MutableContextWrapper) context).getBaseContext();
        if (baseContext != null) {
            ((Activity) baseContext).runOnUiThread(() -> {
                Intent intent = null;
                if (pathName.startsWith("app://")) {
                    String className = pathName.substring("app://".length());
                    if (className.equals("createCover")) {
                        //封面页
                        intent = new Intent(context, CreateCoverActivity.class);
                    }
                } else {
                    intent = new Intent(context, WvActivity.class);
                    intent.putExtra("data", params);
                    intent.putExtra("url", pathName);
                }
                if (intent == null) {
                    return;
                }
                context.startActivity(intent);
                if (closePage) {
                    ((Activity) baseContext).finish();
                }
            });
        }
    }

    /**
     * Closes the current page, finishing the base Activity on its UI thread.
     */
    @JavascriptInterface
    public void nativeBack() {
        Context baseContext = ((MutableContextWrapper) context).getBaseContext();
        if (baseContext != null) {
            ((Activity) baseContext).runOnUiThread(() -> {
                ((Activity) baseContext).finish();
            });
        }
    }

    /**
     * Returns the JPush device id, or "" when the wrapper has no base context.
     */
    @JavascriptInterface
    public String getJgUdid() {
        if (((MutableContextWrapper) context).getBaseContext() != null) {
            return JPushInterface.getUdid(context);
        }
        return "";
    }

    /**
     * Opens ThirdWebViewActivity with a title and url, building the intent from the base Activity
     * on the UI thread.
     */
    @JavascriptInterface
    public void nativeToThirdWebView(String title, String url) {
        Context baseContext = ((MutableContextWrapper) context).getBaseContext();
        if (baseContext != null) {
            ((Activity) baseContext).runOnUiThread(() -> {
                Intent intent = new Intent(baseContext, ThirdWebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                context.startActivity(intent);
            });
        }
    }

    /**
     * Hands the page the route payload given at construction or by the last setData call.
     */
    @JavascriptInterface
    public String getRouteData() {
        return data;
    }

    /**
     * Shows a short toast on the UI thread. Toasts cannot be created from the bridge thread that
     * calls this method.
     */
    @JavascriptInterface
    public void showToast(String str) {
        Context baseContext = ((MutableContextWrapper) context).getBaseContext();
        if (baseContext != null) {
            ((Activity) baseContext).runOnUiThread(() -> {
                Toast.makeText(baseContext, str, Toast.LENGTH_SHORT).show();
            });
        }
    }

    /**
     * Performs a blocking GET through RequestUtil and returns JSON from AsyncResultModel. On
     * success it carries success=true and the response text as data; on a RequestException it
     * carries success=false and the exception message.
     */
    @JavascriptInterface
    public String requestGet(String apiHost, String url, String body) {
        RequestUtil requestUtil = RequestUtil.getInstance();
        // The body is read as a query string, so "a=1&b=2" becomes the GET parameters {a=1, b=2}.
        // Malformed pairs are dropped by getUrlParams.
        Map<String, String> params = getUrlParams(body);
        AsyncResultModel asyncResultModel = new AsyncResultModel();
        try {
            String data = requestUtil.getSource(apiHost, url, params);
            asyncResultModel.setSuccess(true);
            asyncResultModel.setData(data);
        } catch (RequestException e) {
            asyncResultModel.setSuccess(false);
            asyncResultModel.setErrorMsg(e.getMessage());
        }
        // Only RequestException is caught. Any other exception from getSource propagates back to
        // the bridge call instead of becoming a failure result.
        return gson.toJson(asyncResultModel);
    }

    /**
     * Blocking POST counterpart of requestGet. The raw body string is sent as is, and the result
     * comes back in the same AsyncResultModel JSON shape.
     */
    @JavascriptInterface
    public String requestPost(String apiHost, String url, String body) {
        RequestUtil requestUtil = RequestUtil.getInstance();
        Log.i("zzzPost", url + ":" + body);
        AsyncResultModel asyncResultModel = new AsyncResultModel();
        try {
            String data = requestUtil.postSource(apiHost, url, body);
            asyncResultModel.setSuccess(true);
            asyncResultModel.setData(data);
        } catch (RequestException e) {
            asyncResultModel.setSuccess(false);
            asyncResultModel.setErrorMsg(e.getMessage());
        }
        return gson.toJson(asyncResultModel);
    }

    /**
     * Stores the auth token in the private user_auth preferences. A non-empty token also starts a
     * device fingerprint report.
     */
    @JavascriptInterface
    public void setToken(String str) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_auth", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("token", str);
        edit.apply();
        edit.commit();
        // A null or empty token only updates the stored value, which is how a logout can clear it.
        // Putting null removes the key, so getToken then returns "".
        if (str != null && !str.isEmpty()) {
            // The fingerprint carries device type 1, the JPush device id and the device model. It
            // is serialized with GsonUtils and sent by a FingerprintUtil thread, so the caller
            // does not wait for it.
            FingerprintModel fingerprintModel = new FingerprintModel();
            fingerprintModel.setDeviceType(1);
            fingerprintModel.setJpushId(JPushInterface.getUdid(context));
            fingerprintModel.setModel(Build.MODEL);
            new FingerprintUtil(GsonUtils.toJson(fingerprintModel)).start();
        }
    }

    /**
     * Returns the stored token, or "" when none has been saved.
     */
    @JavascriptInterface
    public String getToken() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_auth", Context.MODE_PRIVATE);
        return sharedPreferences.getString("token", "");
    }

    /**
     * Forwards a reload request to the registered callback. Without a callback, the call does
     * nothing.
     */
    @JavascriptInterface
    public void reload() {
        if (callback != null) {
            callback.onReload();
        }
    }

    /**
     * Asks for storage permission on the UI thread and, once granted, downloads the video into the
     * public DCIM directory and registers it in the album.
     */
    @JavascriptInterface
    public void saveVideo(String url) {
        Context baseContext = ((MutableContextWrapper) context).getBaseContext();
        if (baseContext != null) {
            ((Activity) baseContext).runOnUiThread(() -> {
                // The download starts only from onOk. A refused permission just shows a toast, and
                // nothing is downloaded.
                YPermissionUtil.buildStorePermissionUtils(baseContext, new YPermissionUtil.OnStorePermissionTipCallback() {
                    @Override
                    public void onOk() {
                        try {
                            downloadVideo((Activity) baseContext, url);
                        } catch (InterruptedException e) {
                            Log.e(TAG, "onOk: ", e);
                            Toast.makeText(baseContext, "保存失败", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFail() {
                        Toast.makeText(baseContext, "未授权读取文件，不能下载文件", Toast.LENGTH_LONG).show();
                    }
                });
            });
        }
    }

    /**
     * Like saveVideo, but the file goes into the app cache directory and is registered as audio in
     * the media store.
     */
    @JavascriptInterface
    public void saveFile(String url) {
        Context baseContext = ((MutableContextWrapper) context).getBaseContext();
        if (baseContext != null) {
            ((Activity) baseContext).runOnUiThread(() -> {
                YPermissionUtil.buildStorePermissionUtils(baseContext, new YPermissionUtil.OnStorePermissionTipCallback() {
                    @Override
                    public void onOk() {
                        try {
                            downloadFile((Activity) baseContext, url);
                        } catch (InterruptedException e) {
                            Log.e(TAG, "onOk: ", e);
                            Toast.makeText(baseContext, "保存失败", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFail() {
                        Toast.makeText(baseContext, "未授权读取文件，不能下载文件", Toast.LENGTH_LONG).show();
                    }
                });
            });
        }
    }

    /**
     * Shows a spinner that the user cannot dismiss, then downloads on a new thread and updates the
     * percentage text through the Activity's UI thread. The popup is dismissed only by the
     * worker's final runOnUiThread block.
     */
    private void downloadVideo(final Activity activity, String url) throws InterruptedException {
        LoadingPopupView loadingPopupView = new XPopup.Builder(activity).dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .autoDismiss(false)
                .animationDuration(0)
                .asLoading("下载中 0%", LoadingPopupView.Style.Spinner);
        loadingPopupView.show();
        // The file name uses the current time in milliseconds, giving a name such as
        // video-<millis>.mp4 in DCIM, so two saves in different milliseconds do not overwrite each
        // other.
        Thread thread = new Thread(() -> {
            // 在相册目录下拼接保存路径
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/video-" + System.currentTimeMillis() + ".mp4";
            // The progress callback comes from the download thread, so each title update is posted
            // back to the UI thread. A value of 42 shows "下载中 42%", and the percent sign is passed
            // as an argument so it needs no %% escaping in the format string.
            String saved = YexRequest.getInstance().downloadFile(url, path, (value) -> {
                activity.runOnUiThread(() -> {
                    loadingPopupView.setTitle(String.format(Locale.CHINA, "下载中 %d%s", value, "%"));
                });
                //onProgress
            });
            // Because of the short-circuit, the album is not touched when downloadFile returned
            // null. Success needs both the download and the album insert to succeed.
            boolean ok = saved != null && SaveAlbumUtils.saveVideoToAlbum(activity, path);
            activity.runOnUiThread(() -> {
                loadingPopupView.dismiss();
                Toast.makeText(activity, ok ? "已保存至相册" : "保存失败", Toast.LENGTH_LONG).show();
            });
        });
        thread.start();
    }

    /**
     * Downloads a file named after the last URL segment into the cache directory, then inserts it
     * into the media store as audio.
     */
    private void downloadFile(final Activity activity, String url) throws InterruptedException {
        LoadingPopupView loadingPopupView = new XPopup.Builder(activity).dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .autoDismiss(false)
                .animationDuration(0)
                .asLoading("下载中 0%", LoadingPopupView.Style.Spinner);
        loadingPopupView.show();
        Thread thread = new Thread(() -> {
            // 以地址最后一段作为文件名，保存到缓存目录
            String[] split = url.split("/");
            String fileName = split[split.length - 1];
            File cacheDir = activity.getCacheDir();
            File targetFile = new File(cacheDir, fileName);
            // Canonical paths catch a last segment such as "..", which would resolve outside the
            // cache directory. Such a name ends the download with a failure toast before any
            // request is made.
            if (!isInsideDir(cacheDir, targetFile)) {
                activity.runOnUiThread(() -> {
                    loadingPopupView.dismiss();
                    Toast.makeText(activity, "保存失败", Toast.LENGTH_LONG).show();
                });
                return;
            }
            String path = targetFile.getPath();
            String saved = YexRequest.getInstance().downloadFile(url, path, (value) -> {
                activity.runOnUiThread(() -> {
                    loadingPopupView.setTitle(String.format(Locale.CHINA, "下载中 %d%s", value, "%"));
                });
                //onProgress
            });
            // A null result from downloadFile is treated as a failed download, so the media store
            // insert is skipped and the failure toast is shown.
            if (saved != null) {
                SaveAlbumUtils.insertAudioToMediaStore(activity, fileName, path);
            }
            activity.runOnUiThread(() -> {
                loadingPopupView.dismiss();
                Toast.makeText(activity, saved != null ? "已保存至音乐文件夹" : "保存失败", Toast.LENGTH_LONG).show();
            });
        });
        thread.start();
    }

    /**
     * Checks that file resolves strictly inside dir. Both paths are made canonical so "." and ".."
     * parts and symlinks are resolved before comparing.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            // Adding the separator stops a sibling like "/cache2/x" from matching the base
            // "/cache", and it also rejects the directory itself. Any IOException while resolving
            // counts as outside.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Downloads a video to private storage, asks the API for a presigned upload URL for an object
     * key, and uploads the file there. Success or failure is reported to the page asynchronously
     * through the host WvActivity.
     */
    @JavascriptInterface
    public void downloadToOSS(String url) {
        WvActivity wvActivity = (WvActivity) ((MutableContextWrapper) context).getBaseContext();
        new Thread(() -> {
            // A random UUID file name stops concurrent uploads from overwriting each other, and
            // the same name becomes the basis of the object key.
            File saveFile = new File(wvActivity.getFilesDir(), UUID.randomUUID().toString() + ".mp4");
            YexRequest.getInstance().downloadFile(url, saveFile.getAbsolutePath(), (value) -> {
            });
            // Only the file name part after the last "/" of the local path is passed to
            // OssUtil.buildVideoKey.
            String objectKey = OssUtil.buildVideoKey(saveFile.getAbsolutePath().substring(saveFile.getAbsolutePath().lastIndexOf("/") + 1));
            Map<String, String> params = new HashMap<>();
            params.put("key", objectKey);
            // The GET is executed on this worker thread. try-with-resources closes the Response,
            // and the body is read inside the block before that happens.
            try (Response response = RequestUtil.getInstance().callGet(RequestUtil.apiHost(), "/upload/ossPresignedUrl", params).execute()) {
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null) {
                    String resBody = body.string();
                    JsonObject jsonObject = JsonParser.parseString(resBody).getAsJsonObject();
                    // The API answer is expected to look like {"code":0,"result":"<presigned
                    // url>"}, and only code 0 leads to the upload.
                    if (jsonObject.has("code") && jsonObject.get("code").getAsInt() == 0) {
                        String presignedUrl = jsonObject.get("result").getAsString();
                        OssUtil.putFile(presignedUrl, saveFile,
                                new OssUtil.PutFileListener() {
                                    @Override
                                    public void onProgress(int value) {
                                        Log.d(TAG, "onProgress() called with: value = [" + value + "]");
                                    }

                                    @Override
                                    public void onFailure(String errMsg) {
                                        wvActivity.runOnUiThread(() -> {
                                            Toast.makeText(wvActivity, "上传失败", Toast.LENGTH_SHORT).show();
                                            // Failures reach the page through the WvActivity
                                            // handler as message 20002 with the error text in obj,
                                            // along with a toast.
                                            Message message = wvActivity.handler.obtainMessage(20002);
                                            message.obj = errMsg;
                                            wvActivity.handler.sendMessage(message);
                                        });
                                    }

                                    @Override
                                    public void onSuccess() {
                                        wvActivity.runOnUiThread(() -> {
                                            JsonObject jsonObject = new JsonObject();
                                            jsonObject.addProperty("code", 0);
                                            // On success the page gets {"code":0,"result":...}
                                            // with a static base URL followed by the object key.
                                            // The presigned URL itself is not sent.
                                            jsonObject.addProperty("result", "https://static.example/" + objectKey);
                                            wvActivity.sendMsgToH5(jsonObject.toString());
                                        });
                                    }
                                });
                    }
                } else {
                    // An unsuccessful HTTP status, or a missing body, is reported the same way as
                    // an upload failure, using the response status message.
                    wvActivity.runOnUiThread(() -> {
                        Toast.makeText(wvActivity, "上传失败", Toast.LENGTH_SHORT).show();
                        Message message = wvActivity.handler.obtainMessage(20002);
                        message.obj = response.message();
                        wvActivity.handler.sendMessage(message);
                    });
                }
            } catch (IOException e) {
                Log.e(TAG, "downloadToOSS: ", e);
                wvActivity.runOnUiThread(() -> {
                    Toast.makeText(wvActivity, "上传失败", Toast.LENGTH_SHORT).show();
                    Message message = wvActivity.handler.obtainMessage(20002);
                    message.obj = e.getMessage();
                    wvActivity.handler.sendMessage(message);
                });
            } finally {
                // The downloaded copy is deleted in finally on every path out of the try block.
                saveFile.delete();

            }
        }).start();
    }

    /**
     * Opens the video gallery after storage permission is granted. It allows at most one clip no
     * longer than maxDuration seconds, and the pick goes to the host WvActivity under request code
     * 10017.
     */
    @JavascriptInterface
    public void pickVideoToOSS(int maxDuration) {
        WvActivity wvActivity = (WvActivity) ((MutableContextWrapper) context).getBaseContext();
        YPermissionUtil.buildStorePermissionUtils(wvActivity, new YPermissionUtil.OnStorePermissionTipCallback() {
            @Override
            public void onOk() {
                PictureSelector.create(wvActivity)
                        .openGallery(SelectMimeType.ofVideo())
                        .setSelectMaxDurationSecond(maxDuration)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setMaxSelectNum(1)
                        .setMinSelectNum(0)
                        .forResult(10017);
            }

            @Override
            public void onFail() {
                Toast.makeText(wvActivity, "未授权读取文件，不能下载文件", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Downloads the image at path, then after storage permission copies it into the album. A null
     * or empty downloaded path shows a failure toast instead.
     */
    @JavascriptInterface
    public void saveAlbum(String path) {
        Context baseContext = ((MutableContextWrapper) context).getBaseContext();
        if (baseContext != null) {
            // The download runs first on the calling bridge thread, and its returned local path is
            // captured for the permission callback, so no network work happens on the UI thread.
            String imagePath = YexRequest.getInstance().downloadImage(0L, path, baseContext, 0);
            ((Activity) baseContext).runOnUiThread(() -> {
                YPermissionUtil.buildStorePermissionUtils(baseContext, new YPermissionUtil.OnStorePermissionTipCallback() {
                    @Override
                    public void onOk() {
                        if (imagePath == null || imagePath.isEmpty()) {
                            Toast.makeText(baseContext, "保存图片失败", Toast.LENGTH_LONG).show();
                        } else {
                            SaveAlbumUtils.saveImgFileToAlbum(baseContext, imagePath);
                            Toast.makeText(baseContext, "已保存至相册", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFail() {
                        Toast.makeText(baseContext, "未授权读取文件，不能下载文件", Toast.LENGTH_LONG).show();
                    }
                });

            });
        }
    }

    /**
     * After write permission, decodes each base64 PNG on a new thread and saves it to the album,
     * then shows one success toast when the loop is done.
     */
    @JavascriptInterface
    public void saveBase64Image(String[] base64Images) {
        Context baseContext = ((MutableContextWrapper) context).getBaseContext();
        if (baseContext != null) {
            ((Activity) baseContext).runOnUiThread(() -> {
                YPermissionUtil.buildStorePermissionUtils(baseContext, new YPermissionUtil.OnStorePermissionTipCallback() {
                    @Override
                    public void onOk() {
                        new Thread(() -> {
                            for (String base64Image : base64Images) {
                                // Only this exact PNG data-URL prefix is stripped. Any other
                                // prefix stays in the string passed to Base64.decode.
                                String header = "data:image/png;base64,";
                                byte[] decode = Base64.decode(base64Image.replace(header, ""), Base64.NO_PADDING);
                                // BitmapFactory.decodeByteArray returns null when the bytes are
                                // not a decodable image, and that null is passed on to
                                // saveBitmapToAlbum.
                                Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                                SaveAlbumUtils.saveBitmapToAlbum(baseContext, bitmap);
                            }
                            ((Activity) baseContext).runOnUiThread(() -> Toast.makeText(baseContext, "保存成功", Toast.LENGTH_LONG).show());
                        }).start();
                    }

                    @Override
                    public void onFail() {
                        Toast.makeText(baseContext, "未授权写入文件，不能保存图片", Toast.LENGTH_LONG).show();
                    }
                });

            });
        }
    }

    /**
     * Returns the app version, with the first six characters of the stored hy5 hash in brackets
     * when one is stored. For example, "1.2.0" with hash "abcdef12" gives "1.2.0(abcdef)".
     */
    @JavascriptInterface
    public String getVersionName() {
        String versionName = XfApplication.appVersion;
        Context baseContext = ((MutableContextWrapper) context).getBaseContext();
        if (baseContext != null) {
            SharedPreferences sp = baseContext.getSharedPreferences("hy5", Context.MODE_PRIVATE);
            String hash = sp.getString("hash", "");
            // Only hashes longer than six characters are appended, so a hash of exactly six
            // characters leaves the version unchanged.
            if (!hash.isEmpty() && hash.length() > 6) {
                versionName += "(" + hash.substring(0, 6) + ")";
            }
        }
        return versionName;
    }

    /**
     * Returns the manifest meta-data value "channel". getPlatform and freeTrial do the same for
     * "platform" and "free_trial".
     */
    @JavascriptInterface
    public String getChannel() {
        return MetaDataUtils.getMetaDataInApp("channel");
    }

    @JavascriptInterface
    public String getPlatform() {
        return MetaDataUtils.getMetaDataInApp("platform");
    }

    @JavascriptInterface
    public String freeTrial() {
        return MetaDataUtils.getMetaDataInApp("free_trial");
    }

    /**
     * Lets the user pick up to one video, where choosing none is allowed. The pick goes to the
     * host activity under request code 10012.
     */
    @JavascriptInterface
    public void selectMixHeader() {
        Context baseContext = ((MutableContextWrapper) context).getBaseContext();
        if (baseContext != null) {
            ((Activity) baseContext).runOnUiThread(() -> {
                YPermissionUtil.buildStorePermissionUtils(baseContext, new YPermissionUtil.OnStorePermissionTipCallback() {
                    @Override
                    public void onOk() {
                        // This runs on the UI thread inside the permission callback, which
                        // PictureSelector needs in order to open its gallery.
                        PictureSelector.create(baseContext)
                                .openGallery(SelectMimeType.ofVideo())
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .setMaxSelectNum(1)
                                .setMinSelectNum(0)
                                .forResult(10012);
                    }

                    @Override
                    public void onFail() {
                        // A refused permission is reported both as a toast and as handler message
                        // 20002 to WvActivity, so the page can react to the cancelled upload.
                        Toast.makeText(baseContext, "未授权读取文件，不能上传视频文件", Toast.LENGTH_LONG).show();
                        Message message = new Message();
                        message.what = 20002;
                        message.obj = "未授权读取文件，不能上传视频文件";
                        ((WvActivity) baseContext).handler.sendMessage(message);
                    }
                });
            });
        }
    }

    /**
     * Same as selectMixHeader, but it allows up to ten videos and uses request code 10014.
     */
    @JavascriptInterface
    public void selectMixLocal() {
        Context baseContext = ((MutableContextWrapper) context).getBaseContext();
        if (baseContext != null) {
            ((Activity) baseContext).runOnUiThread(() -> {
                YPermissionUtil.buildStorePermissionUtils(baseContext, new YPermissionUtil.OnStorePermissionTipCallback() {
                    @Override
                    public void onOk() {
                        PictureSelector.create(baseContext)
                                .openGallery(SelectMimeType.ofVideo())
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .setMaxSelectNum(10)
                                .setMinSelectNum(0)
                                .forResult(10014);
                    }

                    @Override
                    public void onFail() {
                        Toast.makeText(baseContext, "未授权读取文件，不能上传视频文件", Toast.LENGTH_LONG).show();
                        Message message = new Message();
                        message.what = 20002;
                        message.obj = "未授权读取文件，不能上传视频文件";
                        ((WvActivity) baseContext).handler.sendMessage(message);
                    }
                });
            });
        }
    }

    /**
     * Requires exactly one video, since min and max are both 1, and delivers it under request code
     * 10010. A refused permission is reported as message 20002.
     */
    @JavascriptInterface
    public void uploadVideo() {
        Context baseContext = ((MutableContextWrapper) context).getBaseContext();
        if (baseContext != null) {
            ((Activity) baseContext).runOnUiThread(() -> {
                YPermissionUtil.buildStorePermissionUtils(baseContext, new YPermissionUtil.OnStorePermissionTipCallback() {
                    @Override
                    public void onOk() {
                        PictureSelector.create(baseContext).openGallery(SelectMimeType.ofVideo())
                                .setImageEngine(GlideEngine.createGlideEngine()).setMaxSelectNum(1)
                                .setMinSelectNum(1)
                                .forResult(10010);
                    }

                    @Override
                    public void onFail() {
                        Toast.makeText(baseContext, "未授权读取文件，不能上传视频文件", Toast.LENGTH_LONG).show();
                        Message message = new Message();
                        message.what = 20002;
                        message.obj = "未授权读取文件，不能上传视频文件";
                        ((WvActivity) baseContext).handler.sendMessage(message);
                    }
                });
            });
        }
    }

    /**
     * Opens the audio picker with a length limit given in minutes as a string. An empty or null
     * value defaults to "20", which is 1200 seconds.
     */
    @JavascriptInterface
    public void uploadAudio(String maxMinutes) {
        if(TextUtils.isEmpty(maxMinutes)) {
            maxMinutes = "20";
        }
        Context baseContext = ((MutableContextWrapper) context).getBaseContext();
        if (baseContext != null) {
            // A copy is taken because maxMinutes is reassigned above, and only effectively final
            // locals can be captured by the lambda.
            String finalMaxMinutes = maxMinutes;
            ((Activity) baseContext).runOnUiThread(() -> {
                YPermissionUtil.buildStorePermissionUtils(baseContext, new YPermissionUtil.OnStorePermissionTipCallback() {
                    @Override
                    public void onOk() {
                        // The minutes are converted to seconds here, so "5" allows clips up to 300
                        // seconds. A non-numeric string makes Integer.parseInt throw inside onOk.
                        PictureSelector.create(baseContext).openGallery(SelectMimeType.ofAudio())
                                .isDisplayCamera(false)
                                .setSelectMaxDurationSecond(Integer.parseInt(finalMaxMinutes) * 60)
                                .setMaxSelectNum(1)
                                .setMinSelectNum(1)
                                .forResult(10016);
                    }

                    @Override
                    public void onFail() {
                        Toast.makeText(baseContext, "未授权读取文件，不能上传音频文件", Toast.LENGTH_LONG).show();
                    }
                });
            });
        }
    }

    /**
     * Picks exactly one image with optional square cropping and always applies compression. The
     * result goes to the host activity under request code 10011.
     */
    @JavascriptInterface
    public void uploadPicture(String isCrop) {
        Context baseContext = ((MutableContextWrapper) context).getBaseContext();
        if (baseContext != null) {
            ((Activity) baseContext).runOnUiThread(() -> {
                YPermissionUtil.buildStorePermissionUtils(baseContext, new YPermissionUtil.OnStorePermissionTipCallback() {
                    @Override
                    public void onOk() {
                        PictureSelectionModel selectorModel = PictureSelector.create(baseContext)
                                .openGallery(SelectMimeType.ofImage())
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .setMaxSelectNum(1)
                                .setMinSelectNum(1);
                        // Boolean.parseBoolean is true only for "true" in any letter case. Any
                        // other value, including null, skips the crop step.
                        if (Boolean.parseBoolean(isCrop)) {
                            selectorModel.setCropEngine(new CropFileEngine() {
                                @Override
                                public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
                                    UCrop.Options options = new UCrop.Options();
                                    UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
                                    uCrop.setImageEngine(new UCropImageEngine() {
                                        @Override
                                        public void loadImage(Context context, String url, ImageView imageView) {
                                            Glide.with(context).load(url).into(imageView);
                                        }

                                        @Override
                                        public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call) {
                                            Glide.with(context).asBitmap().override(maxWidth, maxHeight).load(url).into(new CustomTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                    if (call != null) {
                                                        call.onCall(resource);
                                                    }
                                                }

                                                @Override
                                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                                    if (call != null) {
                                                        call.onCall(null);
                                                    }
                                                }

                                                @Override
                                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                                }
                                            });
                                        }
                                    });
                                    // The crop screen is given a single 1:1 aspect ratio option,
                                    // so the user can only produce square images.
                                    options.setAspectRatioOptions(0, new AspectRatio("1:1", 1, 1));
                                    uCrop.withOptions(options);
                                    uCrop.start(fragment.getActivity(), fragment, requestCode);
                                }
                            });
                        }
                        // Luban leaves images under the ignoreBy threshold of 100 (Luban measures
                        // it in KB) uncompressed. On error the callback receives a null compressed
                        // path, so the selector can fall back to the source file.
                        selectorModel.setCompressEngine((CompressFileEngine) (context, source, call) -> {
                                    Luban.with(context).load(source).ignoreBy(100).setCompressListener(new OnNewCompressListener() {
                                        @Override
                                        public void onStart() {
                                        }

                                        @Override
                                        public void onSuccess(String source, final File compressFile) {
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
                                }
                        );
                        // forResult is called last, after the optional crop engine and the
                        // compress engine are attached, because the engines must be set before the
                        // picker opens.
                        selectorModel.forResult(10011);
                    }

                    @Override
                    public void onFail() {
                        Toast.makeText(baseContext, "未授权读取文件，不能上传图片文件", Toast.LENGTH_LONG).show();
                        Message message = new Message();
                        message.what = 20002;
                        message.obj = "未授权读取文件，不能上传图片文件";
                        ((WvActivity) baseContext).handler.sendMessage(message);
                    }
                });
            });
        }
    }

    /**
     * Opens the video player. With empty hlsContent, only the title, url and a true flag are
     * passed; otherwise the HLS content, channel, tfId and isBack go to the longer start overload.
     */
    @JavascriptInterface
    public void playVideo(String videoUrl, String title, String hlsContent, String channel, String tfId, boolean isBack) {
        if (TextUtils.isEmpty(hlsContent)) {
            ExoPlayerActivity.start(context, title, videoUrl, true);
        } else {
            ExoPlayerActivity.start(context, title, videoUrl, hlsContent, channel, tfId, isBack);
        }
    }

    /**
     * Asks ActivityManager, on the UI thread, to go back to the home screen.
     */
    @JavascriptInterface
    public void toHome() {
        Context baseContext = ((MutableContextWrapper) context).getBaseContext();
        if (baseContext != null) {
            ((Activity) baseContext).runOnUiThread(() -> ActivityManager.getInstance().toHome());
        }
    }

    /**
     * Hands path to ActivityManager on the UI thread to open a native screen.
     */
    @JavascriptInterface
    public void toNativeByPath(String path) {
        Context baseContext = ((MutableContextWrapper) context).getBaseContext();
        if (baseContext != null) {
            ((Activity) baseContext).runOnUiThread(() -> ActivityManager.getInstance().toNativeByPath(path));
        }
    }

    /**
     * Opens a WeChat customer service chat for url through the WeChat SDK. It shows a toast when
     * WeChat is missing or its supported API level is below the checked threshold.
     */
    @JavascriptInterface
    public void openWxKf(String url) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");

        if (api.isWXAppInstalled()) {
            if (api.getWXAppSupportAPI() >= 671090490) {
                WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                req.corpId = "YOUR_WX_CORP_ID";
                req.url = url;
                api.sendReq(req);
                // Only this one customer service URL triggers the click report in reportOpenKf.
                // Other URLs open the chat without reporting.
                if ("https://work.weixin.qq.com/kfid/YOUR_KF_ID".equals(url)) {
                    reportOpenKf((WvActivity) ((MutableContextWrapper) context).getBaseContext());
                }
            } else {
                Context baseContext = ((MutableContextWrapper) context).getBaseContext();
                if (baseContext != null) {
                    ((Activity) baseContext).runOnUiThread(() -> Toast.makeText(baseContext, "微信版本不支持微信客服", Toast.LENGTH_LONG).show());
                }
            }
        } else {
            Context baseContext = ((MutableContextWrapper) context).getBaseContext();
            if (baseContext != null) {
                ((Activity) baseContext).runOnUiThread(() -> Toast.makeText(baseContext, "请先安装微信", Toast.LENGTH_LONG).show());
            }
        }
    }

    /**
     * Reports a customer service click for the page the WebView is showing. The URL is read on the
     * UI thread, and the request is sent on the IO pool.
     */
    private void reportOpenKf(final WvActivity activity) {
        activity.runOnUiThread(() -> {
            String urlString = activity.getHyEngine().getUrl();
            if (urlString == null) {
                urlString = "";
            }
            if (urlString.contains("?")) {
                urlString = urlString.substring(0, urlString.indexOf("?"));
            }
            String finalUrlString = urlString;
            // The report runs on the IO pool and ignores any RequestException, so it never affects
            // the page or the chat that was opened.
            ThreadUtils.getIoPool().execute(() -> {
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("path", finalUrlString);
                    RequestUtil.getInstance().getSource(RequestUtil.apiHost(), "/count/fingerprint/userPopupClick", params);
                } catch (RequestException e) {

                }

            });
        });
    }

    /**
     * Opens a WeChat mini program by its original id and page path, always using the release build
     * type. If WeChat is not installed, it shows a toast instead.
     */
    @JavascriptInterface
    public void openWxMp(String appId, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");

        if (api.isWXAppInstalled()) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = appId; // 填小程序原始id
            req.path = path;  // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        } else {
            Context baseContext = ((MutableContextWrapper) context).getBaseContext();
            if (baseContext != null) {
                ((Activity) baseContext).runOnUiThread(() -> Toast.makeText(baseContext, "请先安装微信", Toast.LENGTH_LONG).show());
            }
        }
    }

    /**
     * Asks the host WvActivity to check for an app update, passing false to checkVersion.
     */
    @JavascriptInterface
    public void checkUpdate() {
        WvActivity activity = (WvActivity) ((MutableContextWrapper) context).getBaseContext();
        activity.checkVersion(false);
    }

    /**
     * Sends a page event and its description to JPush through JgUtils on a new thread, so the
     * bridge call returns at once.
     */
    @JavascriptInterface
    public void jsEventPush(String event, String desc) {
        Log.i("ddddd", "推送到极光");
        Context baseContext = ((MutableContextWrapper) context).getBaseContext();
        if (baseContext != null) {
            new Thread(() -> {
                if (baseContext != null) {
                    JgUtils.pushH5Event(event, desc, baseContext);
                }
            }).start();
        }
    }

    /**
     * Binds the given JPush alias for this device. If the wrapper has no base context, the call is
     * skipped.
     */
    @JavascriptInterface
    public void bindJgAlias(String alias) {
        Log.d(TAG, "bindJgAlias() called with: alias = [" + alias + "]");
        Context baseContext = ((MutableContextWrapper) context).getBaseContext();
        if (baseContext != null) {
            // The sequence number is the current time in seconds plus a random 1000 to 98998. It
            // is narrowed to int, which keeps calls made close together from sharing a number.
            JPushInterface.setAlias(baseContext, (int) (System.currentTimeMillis() / 1000 + (int) (Math.random() * (98999) + 1000)), alias);
        }
    }

    /**
     * Asks for notification permission and tells the page the outcome, sending "ok" or "fail"
     * through sendMsgToH5 posted on the activity handler.
     */
    @JavascriptInterface
    public void applyPushPermission() {
        Log.d(TAG, "applyPushPermission() called");
        WvActivity activity = (WvActivity) ((MutableContextWrapper) context).getBaseContext();
        YPermissionUtil.buildPushPermissionUtils(activity, new YPermissionUtil.OnStorePermissionTipCallback() {
            @Override
            public void onOk() {
                Log.d(TAG, "onOk() called");
                activity.handler.post(() -> activity.sendMsgToH5("ok"));
            }

            @Override
            public void onFail() {
                Log.d(TAG, "onFail() called");
                activity.handler.post(() -> activity.sendMsgToH5("fail"));
                Toast.makeText(activity, "未授权，可能无法及时接收任务通知", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Keeps the screen on while the page asks for it. An argument of 1 turns the flag on, and any
     * other value turns it off.
     */
    @JavascriptInterface
    public void keepScreenAlwaysOn(int isAlways) {
        WvActivity activity = (WvActivity) ((MutableContextWrapper) context).getBaseContext();
        activity.runOnUiThread(() -> {
            activity.getWindow().getDecorView().setKeepScreenOn(isAlways == 1);
        });
    }

    /**
     * Loads a rewarded video ad for the given code id and plays it on the current foreground
     * Activity. The outcome is sent to the page as JSON through sendMsgToH5.
     */
    @JavascriptInterface
    public void watchAd(String codeId) {
        TTAdManager adManager = TTAdSdk.getAdManager();
        //创建TTAdNative对象
        TTAdNative mTTAdNative = adManager.createAdNative(context.getApplicationContext());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        // Load failures and playback errors reach the page as {"code":400,"msg":...}, and a closed
        // ad as {"code":0,"rewardValid":...}.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                WvActivity wvActivity = (WvActivity) ((MutableContextWrapper) context).getBaseContext();
                JsonObject errorObj = new JsonObject();
                errorObj.addProperty("code", 400);
                errorObj.addProperty("msg", message);
                wvActivity.sendMsgToH5(errorObj.toString());
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // The ad is shown on whatever Activity ActivityManager holds as current, which is
                // not necessarily the Activity behind this bridge's context.
                ttRewardVideoAd.showRewardVideoAd(ActivityManager.getInstance().getCurrent());
                ttRewardVideoAd.setRewardAdInteractionListener(new RewardAdListener() {
                    @Override
                    public void onAdClose() {
                        WvActivity wvActivity = (WvActivity) ((MutableContextWrapper) context).getBaseContext();
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("code", 0);
                        // rewardValid is inherited from RewardAdListener and reports whether the
                        // reward was earned before the ad closed.
                        jsonObject.addProperty("rewardValid", rewardValid);
                        wvActivity.sendMsgToH5(jsonObject.toString());
                    }

                    @Override
                    public void onVideoError() {
                        WvActivity wvActivity = (WvActivity) ((MutableContextWrapper) context).getBaseContext();
                        JsonObject errorObj = new JsonObject();
                        errorObj.addProperty("code", 400);
                        errorObj.addProperty("msg", "video error");
                        wvActivity.sendMsgToH5(errorObj.toString());
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
            }
        });
    }

    /**
     * Ends the current foreground Activity with RESULT_OK and hands data to its caller in the
     * "data" extra.
     */
    @JavascriptInterface
    public void backWithData(String data) {
        Intent intent = new Intent();
        intent.putExtra("data", data);
        Activity current = ActivityManager.getInstance().getCurrent();
        current.setResult(Activity.RESULT_OK, intent);
        current.finish();
    }

    /**
     * Parses an "a=1&b=2" style string into a map, with no URL decoding. Null or empty input gives
     * an empty map.
     */
    public static Map<String, String> getUrlParams(String param) {
        Map<String, String> map = new HashMap<>(0);
        if ((null == param) || (param.isEmpty())) {
            return map;
        }
        // Parts without exactly one "=" are skipped. "a=1&c" gives {a=1}, and "x=1=2" is skipped
        // entirely.
        String[] params = param.split("&");
        for (String s : params) {
            String[] p = s.split("=");
            // split drops trailing empty strings, so "a=" becomes a single element and is skipped,
            // while "=v" keeps an empty key.
            if (p.length == 2) {
                map.put(p[0], p[1]);
            }
        }
        return map;
    }

    /**
     * Registers the listener used by reload(). Setting null stops reload requests from the page.
     */
    public void setCallback(IWebViewObjCallback callback) {
        this.callback = callback;
    }

    /**
     * Implemented by the WebView host to carry out a reload that the page asks for through
     * reload().
     */
    public interface IWebViewObjCallback {
        void onReload();
    }


}
