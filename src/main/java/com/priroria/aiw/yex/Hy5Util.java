/*
 * Checks a remote version manifest. When the manifest announces a newer package than the version
 * stored locally, it downloads the zip, verifies its MD5, unpacks it into a fresh cache directory,
 * and records the version, directory and hash in the "hy5" shared preferences. checkVersion drives
 * the flow: it reads the stored version, fetches and parses the manifest, then calls download,
 * which runs downZip, checkMd5, unzipping and updateVersion in that order. The OkHttp call in
 * downZip is synchronous, so these calls must run off the main thread.
 */
package com.priroria.aiw.yex;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.google.gson.GsonBuilder;
import com.priroria.aiw.yex.model.Hy5VersionModel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Hy5Util {
    private static final String TAG = "Hy5Util";
    private final Context context;
    private Hy5UtilCallback callback;
    /**
     * Used when nothing has been stored yet, so on a fresh install only manifests above 43 trigger
     * a download.
     */
    public static final int defaultVersion = 43;

    public Hy5Util(Context context) {
        this.context = context;
    }

    private int getHy5Version() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("hy5", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("version", defaultVersion);
    }

    public void checkVersion() {
        int localVersion = getHy5Version();
        Map<String, String> params = new HashMap<>();
        // Minutes since the epoch, so every request within the same minute carries the same value.
        params.put("version", String.valueOf(System.currentTimeMillis() / 60000));
        try {
            String res = RequestUtil.getInstance().getSource("https://hy5-update.example", "/hy5/version.json", params);
            Log.i("checkVersion", "source=" + res);
            if (null != res && !res.isEmpty()) {
                Hy5VersionModel hy5VersionModel = new GsonBuilder().disableHtmlEscaping().create().fromJson(res, Hy5VersionModel.class);
                // Only a strictly higher remote version downloads. Equal or lower versions are
                // ignored.
                if (hy5VersionModel.getVersion() > localVersion) {
                    download(hy5VersionModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("checkVersion", "err:" + e.getMessage());
        }

    }

    public void download(Hy5VersionModel hy5VersionModel) throws IOException {
        String localPath = context.getCacheDir().getPath() + "/hy";
        Log.i(TAG, "存在路径;" + localPath);
        if (!FileUtils.isDir(localPath)) {
            FileUtils.createOrExistsDir(localPath);
        }
        // The zip is named by its expected MD5, but each unpack goes to a new random directory, so
        // an earlier unpacked package is not overwritten.
        String localZipFilePath = localPath + "/v_" + hy5VersionModel.getMd5() + ".zip";
        String localZipDirPath = localPath + "/z_" + UUID.randomUUID().toString().replaceAll("-", "");
        //存在文件则先删除
        if (FileUtils.isFileExists(localZipFilePath)) {
            Log.i(TAG, "存在本地zip文件，删除;" + localZipFilePath);
            FileUtils.delete(localZipFilePath);
        }
        downZip(hy5VersionModel.getPath(), localZipFilePath);
        //下载完成，判断md5
        if (!checkMd5(localZipFilePath, hy5VersionModel.getMd5())) {
            Log.i(TAG, "本地和远程md5不一致，不做升级处理");
            return;
        }
        if (!FileUtils.isDir(localZipDirPath)) {
            FileUtils.createOrExistsDir(localZipDirPath);
        }
        ZipUtils.unzipFile(localZipFilePath, localZipDirPath);
        // Preferences are updated only after unzipping returns, so the stored path refers to a
        // completed extraction.
        updateVersion(hy5VersionModel.getVersion(), localZipDirPath, hy5VersionModel.getMd5());
        FileUtils.delete(localZipFilePath);
        Log.i(TAG, "hot update completed");
    }

    private void downZip(String path, String filePath) throws IOException {
        // Uses RequestUtil's interceptor, a 500 s connect timeout and 480 s read and write
        // timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RequestUtil.RequestInterceptor())
                .connectTimeout(500L, TimeUnit.SECONDS)
                .readTimeout(480L, TimeUnit.SECONDS)
                .writeTimeout(480L, TimeUnit.SECONDS)
                .build();
        Request.Builder requestBuilder = new Request.Builder().url(path);

        Request request = requestBuilder.build();
        Call call = client.newCall(request);
        // try-with-resources closes both the response and the file even when copying fails.
        try (Response response = call.execute(); FileOutputStream fos = new FileOutputStream(filePath)) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = response.body().byteStream().read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
        }
    }

    public boolean checkMd5(String zipFilePath, String remoteMd5) {
        // The local digest is lowercased before comparing, so the manifest's md5 must be lowercase
        // hex to match.
        String localMd5 = FileUtils.getFileMD5ToString(zipFilePath).toLowerCase();
        Log.i(TAG, "远程md5:" + remoteMd5 + ";本地文件md5:" + localMd5);
        return remoteMd5.equals(localMd5);
    }

    public void updateVersion(int version, String zipDir, String md5) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("hy5", Context.MODE_PRIVATE);
        // apply writes to disk in the background, but getHy5Version in this process sees the new
        // values at once.
        sharedPreferences.edit()
                .putInt("version", version)
                .putString("path", zipDir)
                .putString("hash", md5)
                .apply();
    }

    public void setCallback(Hy5UtilCallback callback) {
        this.callback = callback;
    }

    public interface Hy5UtilCallback {
        void onUpdate(Hy5VersionModel hy5VersionModel);

        void onError(String err);

        void onCompleted(String jsStr);
    }

}
