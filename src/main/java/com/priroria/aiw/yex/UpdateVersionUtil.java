/*
 * Runs an app update in stages, each reported through the single IOnUpdateVersionCallback set with
 * setCallback. checkVersion fetches a remote version description and passes a newer model, or
 * null, to onUpdate. downApp then downloads the package asynchronously, reporting progress, and
 * checks its MD5 before calling onCompleted with the file path. installApp remembers that path and
 * either installs it or, if install permission is missing, offers the settings screen or a
 * download page. checkVersion blocks on network I/O, which Android does not allow on the main
 * thread.
 */
package com.priroria.aiw.yex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.MetaDataUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lxj.xpopup.XPopup;
import com.priroria.aiw.XfApplication;
import com.priroria.aiw.yex.model.AppVersionModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateVersionUtil {
    /**
     * Request code for the unknown-sources settings screen, so the calling Activity can recognise
     * its result in onActivityResult.
     */
    public static final int INSTALL_APP = 78541253;

    private IOnUpdateVersionCallback callback;

    public interface IOnUpdateVersionCallback {
        void onUpdate(AppVersionModel appVersionModel);

        void onError(String errMsg);

        void onProgress(int progress);

        void onCompleted(String downPath);
    }

    public void checkVersion(boolean isAuto) {
        int version = XfApplication.appCode;
        Map<String, String> params = new HashMap<>();
        // Minute-based value that keeps the version file from being served from cache
        params.put(
                "version",
                String.valueOf(System.currentTimeMillis() / 60000)
        );
        try {
            // getSource retries on its own; any exception left over, including a JSON parse
            // failure, is handled by the catch below.
            String body = RequestUtil.getInstance().getSource(
                    "https://update.example",
                    MetaDataUtils.getMetaDataInApp("checkVersionPath"),
                    params
            );
            Log.i("checkVersion", "source=" + body);

            // An empty body produces no callback at all, so the caller cannot tell it apart from a
            // failure.
            if ((null != body) && (!body.isEmpty())) {
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                AppVersionModel appVersionModel = gson.fromJson(body, AppVersionModel.class);
                if (null != callback) {
                    // null signals "up to date". With appCode 12, a remote version of 13 passes
                    // the model, while 12 or lower passes null.
                    callback.onUpdate(appVersionModel.getVersion() <= version ? null : appVersionModel);
                }
            }
        } catch (Exception e) {
            // Failures are only logged; onError is not called for the version check.
            e.printStackTrace();
            Log.i("checkVersion", "err:" + e.getMessage());
        }
    }

    public void downApp(AppVersionModel appVersionModel, Context context) {
        // A separate client with much longer timeouts suits large downloads, but it keeps the same
        // interceptor, so the version, hash and token headers go with the download too.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RequestUtil.RequestInterceptor())
                .connectTimeout(500L, TimeUnit.SECONDS)
                .readTimeout(480L, TimeUnit.SECONDS)
                .writeTimeout(480L, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(appVersionModel.getPath())
                .build();
        String cachePath = context.getCacheDir().getPath();
        File rootDir = new File(cachePath, "zytw");
        // The file is named after the expected MD5 inside the cache subdirectory "zytw", so each
        // release gets its own path.
        String filePath = rootDir.getPath() + "/" + appVersionModel.getMd5() + ".apk";
        File file = new File(filePath);
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        // Any earlier file with this name is removed before writing starts.
        if (file.exists()) {
            file.delete();
        }

        Call call = client.newCall(request);
        // enqueue returns immediately, and every callback below runs on an OkHttp worker thread,
        // so UI work inside them has to be posted to the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (null != callback) {
                    callback.onError("APP下载失败，请检查网络后重试");
                }
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (response; FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    long total = response.body().contentLength();
                    byte[] buffer = new byte[4096];
                    long current = 0;
                    int len;
                    while ((len = response.body().byteStream().read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                        current += len;

                        // With a total of 2,000,000 bytes, reaching 500,000 bytes gives 25.
                        // onProgress fires once per chunk read, so the same value is often
                        // reported many times.
                        int progress = (int) (current * 100 / total);
                        if (null != callback) {
                            callback.onProgress(progress);
                        }
                    }
                    fileOutputStream.flush();
                }

                // The hash is taken after the stream is closed and compared ignoring case; on a
                // mismatch the file is deleted and onCompleted is not called.
                String fileMd5 = EncryptUtils.encryptMD5File2String(file);
                if (null == fileMd5 || !fileMd5.equalsIgnoreCase(appVersionModel.getMd5())) {
                    file.delete();
                    if (null != callback) {
                        callback.onError("APP安装包校验失败，请重新下载");
                    }
                    return;
                }

                if (null != callback) {
                    callback.onCompleted(file.getPath());
                }
            }
        });
    }

    public void installApp(String downPath, Context context) {
        Log.i("checkVersion", "installApp:" + downPath);
        // A null or empty path keeps the stored appFile, so a later call, for example after
        // returning from the settings screen, can still install the earlier download.
        if ((null != downPath) && (!downPath.isEmpty())) {
            this.appFile = downPath;
        }

        PackageManager packageManager = context.getPackageManager();
        // Without the unknown-sources permission the popup offers the settings screen or a web
        // download page; the confirm action runs when the button labelled for settings is chosen.
        if (!packageManager.canRequestPackageInstalls()) {
            // Confirm opens the install permission settings, cancel opens the download page
            new XPopup.Builder(context)
                    .asConfirm("提示",
                            "当前未开启安装APP的权限，可去设置开启或去网页下载最新版APP手动安装",
                            "去网页下载",
                            "去设置",
                            () -> startInstallPermissionSettingActivity(context),
                            () -> context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://download.example/"))),
                            false)
                    .show();
        }else{
            AppUtils.installApp(appFile);
        }
    }

    /**
     * Last non-empty download path given to installApp.
     */
    private String appFile = "";

    /**
     * context must be an Activity, or the cast throws; the settings result comes back under
     * INSTALL_APP.
     */
    private void startInstallPermissionSettingActivity(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        ((Activity) context).startActivityForResult(intent, INSTALL_APP);
    }

    public void setCallback(IOnUpdateVersionCallback callback) {
        this.callback = callback;
    }

}
