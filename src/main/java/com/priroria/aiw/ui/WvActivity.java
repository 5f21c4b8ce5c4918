/*
 * Hosts the web app for one screen. onCreate borrows an engine from XfApplication, attaches it to
 * the layout and loads the route. onResume and onPause report onShow and onHide to the page, and
 * onDestroy detaches and destroys the engine and asks XfApplication to prepare the next one.
 * Results of screens started for the page arrive in onActivityResult and go back through
 * sendMsgToH5 as JSON, with code 0 for success and 1 for cancel. Work off the main thread reports
 * back through runOnUiThread or through handler messages.
 */
package com.priroria.aiw.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.priroria.aiw.XfApplication;
import com.priroria.aiw.databinding.ActivityWvBinding;
import com.priroria.aiw.utils.OssUtil;
import com.priroria.aiw.widget.hy.HyEngine;
import com.priroria.aiw.yex.RequestUtil;
import com.priroria.aiw.yex.UpdateVersionUtil;
import com.priroria.aiw.yex.model.AppVersionModel;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * The web shell: shows a route of the web app (extras "url", "data", "query") in a lent HyEngine
 * and hands the results of the screens the page opened back to it.
 */
public class WvActivity extends BaseActivity {
    private HyEngine hyEngine;
    private final UpdateVersionUtil updateVersionUtil = new UpdateVersionUtil();

    /**
     * Bound to the main looper so IO-pool threads can post error texts that are toasted on the UI
     * thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // 20002: an error text from a bridge call, shown to the user.
            if (msg.what == 20002 && msg.obj != null) {
                Toast.makeText(WvActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityWvBinding binding = ActivityWvBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The borrowed engine already has this activity as its base context and has been
        // initialised.
        hyEngine = XfApplication.acquirePreCreateWebView(this);
        binding.webViewBox.addView(hyEngine, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String url = getIntent().getStringExtra("url");
        String query = getIntent().getStringExtra("query");
        if (!TextUtils.isEmpty(query)) {
            // The query needs no leading question mark: url /create with query a=1 gives
            // /create?a=1, and a missing url with query id=5 gives /home?id=5.
            url = (TextUtils.isEmpty(url) ? "/home" : url) + "?" + query;
        }
        hyEngine.showHtml(url, getIntent().getStringExtra("data"));
    }

    public HyEngine getHyEngine() {
        return hyEngine;
    }

    public void sendMsgToH5(String msg) {
        hyEngine.execNativeMessage(msg);
    }

    public void toHome() {
        // Route changes reuse the same engine and pass empty data.
        hyEngine.showHtml("/home", "");
    }

    public void toCreate() {
        hyEngine.showHtml("/create", "");
    }

    public void toNativeByPath(String path) {
        hyEngine.showHtml(path, "");
    }

    /**
     * Asks the update server for a newer app; isAuto stays quiet when there is none.
     */
    public void checkVersion(boolean isAuto) {
        // One-element holder so the callbacks can reach the loading popup that the confirm action
        // creates later.
        LoadingPopupView[] progress = new LoadingPopupView[1];
        // Each call replaces the previous callback on the shared updateVersionUtil.
        updateVersionUtil.setCallback(new UpdateVersionUtil.IOnUpdateVersionCallback() {
            @Override
            public void onUpdate(AppVersionModel appVersionModel) {
                runOnUiThread(() -> {
                    // A null model means no newer version; an automatic check stays silent and a
                    // manual one shows a toast.
                    if (appVersionModel == null) {
                        if (!isAuto) {
                            Toast.makeText(WvActivity.this, "已是最新版本", Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    new XPopup.Builder(WvActivity.this)
                            .asConfirm("发现新版本", "是否下载并安装新版本？", () -> {
                                // The popup is stored before downApp runs, which onProgress and
                                // onCompleted depend on.
                                progress[0] = new XPopup.Builder(WvActivity.this)
                                        .dismissOnTouchOutside(false)
                                        .asLoading("下载中 0%");
                                progress[0].show();
                                updateVersionUtil.downApp(appVersionModel, WvActivity.this);
                            })
                            .show();
                });
            }

            @Override
            public void onError(String errMsg) {
                runOnUiThread(() -> {
                    // The popup exists only if a download was started, so an error from the check
                    // itself shows just the toast.
                    if (progress[0] != null) {
                        progress[0].dismiss();
                    }
                    Toast.makeText(WvActivity.this, errMsg, Toast.LENGTH_LONG).show();
                });
            }

            @Override
            public void onProgress(int value) {
                runOnUiThread(() -> progress[0].setTitle("下载中 " + value + "%"));
            }

            @Override
            public void onCompleted(String downPath) {
                runOnUiThread(() -> {
                    progress[0].dismiss();
                    updateVersionUtil.installApp(downPath, WvActivity.this);
                });
            }
        });
        // The check runs on the IO pool, and every callback hops back to the UI thread.
        ThreadUtils.getIoPool().execute(() -> updateVersionUtil.checkVersion(isAuto));
    }

    @Override
    protected void onResume() {
        super.onResume();
        hyEngine.execLifeMessage("onShow");
    }

    @Override
    protected void onPause() {
        super.onPause();
        hyEngine.execLifeMessage("onHide");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ViewGroup) hyEngine.getParent()).removeView(hyEngine);
        hyEngine.destroy();
        XfApplication.releaseWebView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UpdateVersionUtil.INSTALL_APP) {
            // Returning from this request retries the install with a null path.
            updateVersionUtil.installApp(null, this);
            return;
        }
        if (requestCode == 10001) {
            // WeChat login: the SDK's answer as JSON.
            if (data != null) {
                sendMsgToH5(data.getStringExtra("source"));
            }
            return;
        }
        // picked is false both for a cancelled screen and for an empty selection.
        List<LocalMedia> medias = resultCode == RESULT_OK && data != null
                ? PictureSelector.obtainSelectorList(data) : null;
        boolean picked = medias != null && !medias.isEmpty();
        switch (requestCode) {
            case 10015:
                // This request gets a path or null rather than a JSON answer.
                hyEngine.afterPickImage(picked ? medias.get(0).getAvailablePath() : null);
                break;
            case 10010:
            case 10011:
            case 10016:
            case 10017:
                if (picked) {
                    // On Android 10+ an uncompressed pick's path is its MediaStore Uri.
                    String path = medias.get(0).getAvailablePath();
                    // Only the first picked file is uploaded, and the answer comes later from
                    // uploadToOss.
                    uploadToOss(new File(path.startsWith("content://") ? medias.get(0).getRealPath() : path));
                } else {
                    // A cancel is answered at once with code 1 and result cancel.
                    sendMsgToH5(result(1, "cancel"));
                }
                break;
            case 10012:
            case 10014:
                JsonArray list = new JsonArray();
                if (picked) {
                    for (LocalMedia media : medias) {
                        JsonObject item = new JsonObject();
                        // Unlike the upload branch, these entries always use getRealPath.
                        item.addProperty("path", media.getRealPath());
                        item.addProperty("duration", media.getDuration());
                        item.addProperty("width", media.getWidth());
                        item.addProperty("height", media.getHeight());
                        list.add(item);
                    }
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("code", picked ? 0 : 1);
                // 10012 answers one object when something was picked and an empty array otherwise;
                // 10014 always answers an array, so a cancel gives code 1 with an empty result
                // array.
                answer.add("result", requestCode == 10012 && picked ? list.get(0) : list);
                sendMsgToH5(answer.toString());
                break;
            default:
                break;
        }
    }

    /**
     * result(1, "cancel") gives {"code":1,"result":"cancel"}, the shape the page receives for
     * uploads and cancels.
     */
    private static String result(int code, String result) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("code", code);
        jsonObject.addProperty("result", result);
        return jsonObject.toString();
    }

    /**
     * Uploads a picked file through a presigned URL and answers the page with its public URL.
     */
    private void uploadToOss(File file) {
        ThreadUtils.getIoPool().execute(() -> {
            // The object key comes from the file name and names both the presigned request and the
            // public URL answered on success.
            String key = OssUtil.buildVideoKey(file.getName());
            Map<String, String> params = new HashMap<>();
            params.put("key", key);
            try (Response response = RequestUtil.getInstance().callGet(RequestUtil.apiHost(), "/upload/ossPresignedUrl", params).execute()) {
                // The response's result field is the presigned upload URL; a missing field or a
                // non-JSON body throws a RuntimeException that is caught below.
                JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
                OssUtil.putFile(body.get("result").getAsString(), file, new OssUtil.PutFileListener() {
                    @Override
                    public void onSuccess() {
                        // Success is answered on the UI thread with code 0 and the public URL for
                        // key.
                        runOnUiThread(() -> sendMsgToH5(result(0, "https://static.example/" + key)));
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onFailure(String failMsg) {
                        // A failed upload only shows a toast; the page gets no answer in this
                        // path.
                        handler.sendMessage(handler.obtainMessage(20002, failMsg));
                    }
                });
            } catch (IOException | RuntimeException e) {
                // Errors while getting the presigned URL are shown as a fixed toast text.
                handler.sendMessage(handler.obtainMessage(20002, "上传失败"));
            }
        });
    }
}
