/*
 * Robolectric tests for the update paths. A web bundle zip is downloaded from the local stub
 * server, accepted only when its MD5 matches, recorded in the "hy5" preferences and picked up by
 * the app's next onCreate as the folder the shell's WebViewClient serves from. A failing script or
 * page sends the client back to the bundled "hy5" assets. Picture requests on a second host are
 * answered from two app folders only. The APK path drives the shell's update callback through the
 * confirm dialog, the digest check, the unknown-sources settings screen and the install intent.
 */
package com.priroria.aiw.yex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.priroria.aiw.StubServer;
import com.priroria.aiw.TestSupport;
import com.priroria.aiw.XfApplication;
import com.priroria.aiw.ui.WvActivity;
import com.priroria.aiw.utils.UserPrivacyUtil;
import com.priroria.aiw.widget.hy.HyEngine;
import com.priroria.aiw.yex.model.AppVersionModel;
import com.priroria.aiw.yex.model.Hy5VersionModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * A well-formed 32-digit lower-case hex digest, used wherever the test expects the digest
     * check to reject the download.
     */
    private static final String BAD_MD5 = "0123456789abcdef0123456789abcdef";
    /**
     * The Robolectric application; the bundle test casts it to XfApplication to run its start-up
     * again.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * assetsPath is static and the bundle test points it at a downloaded folder, so it is set back
     * to the bundled "hy5" after every test to keep later tests in the same run serving the
     * packaged assets.
     */
    @After
    public void backToBundledAssets() {
        WebViewInterceptRequest.assetsPath = "hy5";
    }

    // version.json is on https://hy5-update.example, which nothing serves here: the flow from its download on.
    @Test
    public void checkedBundleIsServedAfterTheNextStartAndAFailedScriptFallsBack() throws Exception {
        // Names and contents alternate, giving an index page at the root and a script under js/,
        // so both the root URL and a subpath can be checked.
        byte[] zip = zip("index.html", "<p>bundle 44</p>", "js/app.js", "var v = 44;");
        StubServer.put("files/hy5/44.zip", zip);
        String url = StubServer.HOST + "/files/hy5/44.zip";
        SharedPreferences prefs = app.getSharedPreferences("hy5", Context.MODE_PRIVATE);
        Hy5Util hy5 = new Hy5Util(app);

        // First attempt with a mismatching digest: the preferences must still hold the default
        // version and an empty path, so nothing from the rejected zip is recorded.
        hy5.download(model(Hy5VersionModel.class, 44, url, BAD_MD5));
        assertEquals(Hy5Util.defaultVersion, prefs.getInt("version", Hy5Util.defaultVersion));
        assertEquals("", prefs.getString("path", ""));

        // The same zip with its real MD5: version 44 and the digest are stored, and these are what
        // the next start reads.
        hy5.download(model(Hy5VersionModel.class, 44, url, md5(zip)));
        assertEquals(44, prefs.getInt("version", 0));
        assertEquals(md5(zip), prefs.getString("hash", ""));
        UserPrivacyUtil.agreePrivacy(app);
        ((XfApplication) app).onCreate(); // the next start takes assetsPath from the prefs
        // A shell built after that start: its client answers the root with index.html and
        // js/app.js with a JavaScript MIME type, both from the downloaded folder.
        HyEngine engine = TestSupport.shell("/home").getHyEngine();
        WebViewClient client = shadowOf(engine).getWebViewClient();
        assertEquals("<p>bundle 44</p>", body(client.shouldInterceptRequest(engine, request("http://10.1.0.10/"))));
        WebResourceResponse js = client.shouldInterceptRequest(engine, request("http://10.1.0.10/js/app.js"));
        assertEquals("text/javascript", js.getMimeType());
        assertEquals("var v = 44;", body(js));

        // Kept so the index.html fallback below can start again from the downloaded folder.
        String bundlePath = WebViewInterceptRequest.assetsPath;
        // A file placed next to the bundle folder, outside it: the encoded ../ request must yield
        // null rather than its content.
        write(new File(new File(bundlePath).getParentFile(), "x.js"), "outside");
        assertNull(client.shouldInterceptRequest(engine, request("http://10.1.0.10/..%2Fx.js")));
        // A script the bundle lacks: interception gives null, and reporting that request as failed
        // must switch assetsPath back to "hy5" and reload the home route.
        WebResourceRequest missing = request("http://10.1.0.10/js/missing.js");
        assertNull(client.shouldInterceptRequest(engine, missing));
        // Blanking the engine first means the last-loaded URL can only be #/home if the error
        // handler loaded it.
        engine.loadUrl("about:blank");
        client.onReceivedError(engine, missing, null);
        assertEquals("hy5", WebViewInterceptRequest.assetsPath);
        assertEquals("http://10.1.0.10/#/home", shadowOf(engine).getLastLoadedUrl());
        // After the fallback the root must be the packaged hy5/index.html, compared as UTF-8 text.
        String bundled = new String(app.getAssets().open("hy5/index.html").readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(bundled, body(client.shouldInterceptRequest(engine, request("http://10.1.0.10/"))));

        WebViewInterceptRequest.assetsPath = bundlePath; // a failed index.html falls back the same way
        engine.loadUrl("about:blank");
        client.onReceivedError(engine, request("http://10.1.0.10/index.html"), null);
        assertEquals("hy5", WebViewInterceptRequest.assetsPath);
        assertEquals("http://10.1.0.10/#/home", shadowOf(engine).getLastLoadedUrl());
    }

    @Test
    public void localPicturesAreServedFromTheMixFolderAndDialogueThumbs() throws Exception {
        HyEngine engine = TestSupport.shell("/home").getHyEngine();
        WebViewClient client = shadowOf(engine).getWebViewClient();
        write(new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "mix/3/cover.png"), "mix");
        write(new File(app.getCacheDir(), "dialogue/thumb/7.png"), "thumb");

        // Picture host: /3/cover.png maps to mix/3/cover.png under the external Pictures folder
        // and /dialogue/7.png/thumb to dialogue/thumb/7.png under the cache folder; a missing file
        // answers 404 rather than null.
        assertEquals("mix", body(client.shouldInterceptRequest(engine, request("http://10.1.1.1/3/cover.png"))));
        assertEquals("thumb", body(client.shouldInterceptRequest(engine, request("http://10.1.1.1/dialogue/7.png/thumb"))));
        assertEquals(404, client.shouldInterceptRequest(engine, request("http://10.1.1.1/3/none.png")).getStatusCode());
        // Only files inside those folders
        write(new File(app.getExternalFilesDir(null), "notes.txt"), "private");
        // notes.txt sits two levels above the mix folder, so these two encoded ../ segments would
        // reach it; the answer must still be 404.
        assertEquals(404, client.shouldInterceptRequest(engine, request("http://10.1.1.1/..%2F..%2Fnotes.txt")).getStatusCode());
    }

    // The version file is on https://update.example: the check fails quietly; its answer is then
    // given to the shell's own callback as the check would.
    @Test
    public void checkUpdateDownloadsTheCheckedApkAndInstallsItOnceAllowed() throws Exception {
        WvActivity shell = TestSupport.shell("/home");
        // The real check runs against the unreachable host; waiting until at least two err:
        // entries are logged under checkVersion makes sure it is over before the callback is
        // driven by hand.
        TestSupport.yex(shell).checkUpdate();
        TestSupport.until(() -> ShadowLog.getLogsForTag("checkVersion").stream()
                .filter(l -> l.msg.startsWith("err:")).count() >= 2, 10000);
        // Read by reflection in two steps: the shell's updateVersionUtil field, then that object's
        // callback field.
        UpdateVersionUtil.IOnUpdateVersionCallback answer = field(field(shell, "updateVersionUtil"), "callback");
        // A null model means no newer version, and the shell only shows its up-to-date toast.
        answer.onUpdate(null);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        // Any bytes do here: the test checks the download only against the digest it is given.
        byte[] apk = new byte[100_000];
        StubServer.put("files/app/2.apk", apk);
        String url = StubServer.HOST + "/files/app/2.apk";
        // appCode + 1 makes the offered version newer than the running one, so the dialog appears;
        // confirming downloads the file, and with the wrong digest the cached zytw/<md5>.apk must
        // not remain and the failure toast is shown.
        answer.onUpdate(model(AppVersionModel.class, XfApplication.appCode + 1, url, BAD_MD5));
        click(shell, "确定");
        TestSupport.until(() -> "APP安装包校验失败，请重新下载".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(new File(shell.getCacheDir(), "zytw/" + BAD_MD5 + ".apk").exists());

        answer.onUpdate(model(AppVersionModel.class, XfApplication.appCode + 1, url, md5(apk)));
        click(shell, "确定");
        // With the right digest the shell asks for the unknown-sources permission, which the
        // shadow package manager has not granted yet, by offering the settings button.
        TestSupport.until(() -> find(shell, "去设置") != null, 10000);
        click(shell, "去设置");
        Intent settings = shadowOf(shell).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // The permission is granted before the settings result is delivered, so the shell goes on
        // to start the install: an ACTION_VIEW with the APK MIME type, recorded on the
        // application.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        Utils.init(app); // what utilcode's own provider does at start; Robolectric creates no providers
        shadowOf(shell).receiveResult(settings, Activity.RESULT_OK, null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /**
     * Builds either model class from the same three JSON fields through Gson; strings are inserted
     * without escaping, so callers pass plain URLs and hex digests.
     */
    private static <T> T model(Class<T> type, int version, String path, String md5) {
        return new Gson().fromJson("{\"version\":" + version + ",\"path\":\"" + path + "\",\"md5\":\"" + md5 + "\"}", type);
    }

    /**
     * A GET request carrying only a URL, which is all shouldInterceptRequest and onReceivedError
     * read in these tests.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /**
     * Reads the whole response stream as UTF-8; a null response would throw, so it is used only
     * where a body is expected.
     */
    private static String body(WebResourceResponse response) throws IOException {
        return new String(response.getData().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Creates missing parent folders first so nested paths such as mix/3/cover.png can be written.
     */
    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Arguments come in name, text pairs, so their count must be even; each pair becomes one
     * entry.
     */
    private static byte[] zip(String... namesAndTexts) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    /**
     * Lower-case hex MD5, the same form as BAD_MD5 and as the stored "hash" preference.
     */
    private static String md5(byte[] bytes) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(bytes));
    }

    /**
     * Returns the last view found under the decor view whose text contains the given text, or null
     * when there is none.
     */
    private static View find(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /**
     * Drains the main looper before and after the click so a dialog posted by the previous step
     * exists and the click's own work runs; throws if no view shows the text.
     */
    private static void click(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        find(activity, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks up a field declared on the object's exact class, private ones included; inherited
     * fields are not found.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
