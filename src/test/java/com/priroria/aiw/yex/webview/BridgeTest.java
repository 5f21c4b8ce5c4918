/*
 * Robolectric tests for the JavaScript bridge objects a WvActivity exposes, reached through
 * TestSupport's yex and bridge helpers and called directly as the page would call them. Navigation
 * calls must start the expected activity with its extras and finish the shell only when asked, and
 * back and home calls act on the shared ActivityManager stack. UI calls change the shell's window,
 * and HTTP requests against the stub server come back as JSON with success, data and errorMsg.
 * Other tests cover the per-key cache, the notice modal called from a background thread, and the
 * project store kept in SQLite.
 */
package com.priroria.aiw.yex.webview;

import static com.priroria.aiw.TestSupport.bridge;
import static com.priroria.aiw.TestSupport.shell;
import static com.priroria.aiw.TestSupport.until;
import static com.priroria.aiw.TestSupport.yex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priroria.aiw.R;
import com.priroria.aiw.StubServer;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.NoSuchElementException;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Takes the next activity start recorded on the application and checks its class; if nothing
     * was started, the null intent throws.
     */
    private static Intent opened(Class<?> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Parses bridge answers, which are JSON object strings.
     */
    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Test
    public void clipboardRoundTrip() {
        WebViewObj yex = yex(shell("/a"));
        yex.setClipboardText("invite-42");
        assertEquals("invite-42", yex.getClipboardText());
        // A clip with a bold span: getClipboardText must return just the characters.
        SpannableString styled = new SpannableString("styled-7");
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, 0);
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("page", styled));
        assertEquals("styled-7", yex.getClipboardText());
    }

    @Test
    public void navigationOpensRoutesAndPagesWithTheirExtras() {
        // The shell's own start extras: the data given here is what getRouteData hands the page.
        Intent start = new Intent(app, WvActivity.class).putExtra("url", "/a").putExtra("data", "d0");
        WvActivity shell = Robolectric.buildActivity(WvActivity.class, start).setup().get();
        WebViewObj yex = yex(shell);
        assertEquals("d0", yex.getRouteData());

        // A route path opens another shell with url and data extras; false leaves the caller open.
        yex.nativeTo("/video", "{\"id\":1}", false);
        Intent route = opened(WvActivity.class);
        assertEquals("/video", route.getStringExtra("url"));
        assertEquals("{\"id\":1}", route.getStringExtra("data"));
        // navigation passes its second argument as the query extra rather than data.
        yex.navigation("/list", "id=3");
        route = opened(WvActivity.class);
        assertEquals("/list", route.getStringExtra("url"));
        assertEquals("id=3", route.getStringExtra("query"));
        // The started intent is turned into a real shell so the URL it loads can be read: the home
        // route with the query appended.
        yex.openActivity("any", "q=1");
        WvActivity queried = Robolectric.buildActivity(WvActivity.class, opened(WvActivity.class)).setup().get();
        assertEquals("http://10.1.0.10/#/home?q=1", shadowOf(queried.getHyEngine()).getLastLoadedUrl());
        yex.nativeToThirdWebView("Terms", "http://127.0.0.1:18080/files/terms.html");
        Intent third = opened(ThirdWebViewActivity.class);
        assertEquals("Terms", third.getStringExtra("title"));
        assertEquals("http://127.0.0.1:18080/files/terms.html", third.getStringExtra("url"));
        assertFalse(shell.isFinishing());
        yex.nativeTo("app://createCover", "", true);
        opened(CreateCoverActivity.class);
        assertTrue(shell.isFinishing());
        yex.nativeTo("app://unknown", "", false);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void backAndHomeActOnTheActivityStack() {
        // The ActivityManager singleton outlives each test, so it is emptied first; getCurrent
        // throwing NoSuchElementException ends the loop.
        ActivityManager stack = ActivityManager.getInstance();
        try {
            while (true) {
                stack.removeActivity(stack.getCurrent());
            }
        } catch (NoSuchElementException empty) {
            // earlier tests' screens are gone
        }
        WvActivity home = shell("/a");
        WvActivity page = shell("/b");
        // The first shell left on the stack loads the given path on its engine, and the caller
        // finishes.
        yex(page).toNativeByPath("/my");
        assertEquals("http://10.1.0.10/#/my", shadowOf(home.getHyEngine()).getLastLoadedUrl());
        assertTrue(page.isFinishing());
        WvActivity other = shell("/c");
        // toHome loads #/home on that same first shell and finishes only the caller.
        yex(other).toHome();
        assertEquals("http://10.1.0.10/#/home", shadowOf(home.getHyEngine()).getLastLoadedUrl());
        assertTrue(other.isFinishing());
        assertFalse(home.isFinishing());

        WvActivity picker = shell("/pick");
        // backWithData sets RESULT_OK with the JSON in the data extra before finishing.
        yex(picker).backWithData("{\"picked\":2}");
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("{\"picked\":2}", shadowOf(picker).getResultIntent().getStringExtra("data"));
        assertTrue(picker.isFinishing());
        WvActivity last = shell("/d");
        yex(last).nativeBack();
        assertTrue(last.isFinishing());
    }

    @Test
    public void nativeScreensOpenWithTheirExtras() {
        WvActivity shell = shell("/create");
        WebViewObj yex = yex(shell);
        // Each call starts one screen with its arguments as extras, and the shell stays open until
        // a call passes true.
        yex.nativeToVideoResult("/sdcard/v.mp4");
        assertEquals("/sdcard/v.mp4", opened(VideoResultActivity.class).getStringExtra("path"));
        yex.nativeToLoadingActivity(11L, 2, false);
        Intent loading = opened(AiLoadingActivity.class);
        assertEquals(11L, loading.getLongExtra("id", 0));
        assertEquals(2, loading.getIntExtra("type", 0));
        yex.nativeToLoadingMixActivity(12L, 1, false);
        assertEquals(12L, opened(MixLoadingActivity.class).getLongExtra("id", 0));
        yex.nativeToDialogueMixActivity(13L, false);
        assertEquals(13L, opened(DialogueMixActivity.class).getLongExtra("id", 0));
        yex.nativeToVideoEditActivity(14L);
        assertEquals(14L, opened(MsVideoEditorActivity.class).getLongExtra("id", 0));
        // Empty button text and null target with false: only path and title are checked; the
        // second call also fills btnText, targetPage and extra_data.
        yex.playVideo("http://127.0.0.1:18080/files/v.mp4", "My video", "", null, null, false);
        Intent player = opened(ExoPlayerActivity.class);
        assertEquals("http://127.0.0.1:18080/files/v.mp4", player.getStringExtra("videoPath"));
        assertEquals("My video", player.getStringExtra("title"));
        yex.playVideo("http://127.0.0.1:18080/files/w.mp4", "Next", "Make one", "/create", "t1", true);
        player = opened(ExoPlayerActivity.class);
        assertEquals("http://127.0.0.1:18080/files/w.mp4", player.getStringExtra("videoPath"));
        assertEquals("Next", player.getStringExtra("title"));
        assertEquals("Make one", player.getStringExtra("btnText"));
        assertEquals("/create", player.getStringExtra("targetPage"));
        assertEquals("t1", player.getStringExtra("extra_data"));
        assertFalse(shell.isFinishing());
        // The three-argument editor call adds the mode extra and, with true, finishes the shell.
        yex.nativeToVideoEditActivity(15L, 1, true);
        Intent editor = opened(MsVideoEditorActivity.class);
        assertEquals(15L, editor.getLongExtra("id", 0));
        assertEquals(1, editor.getIntExtra("mode", 0));
        assertTrue(shell.isFinishing());
    }

    @Test
    public void uiCallsShowLoadingToastKeyboardAndScreenOn() {
        WvActivity shell = shell("/a");
        WebViewObj yex = yex(shell);
        View decor = shell.getWindow().getDecorView();
        // The loading view is found by its text under the decor view, so after hideLoading no view
        // showing that text may remain.
        yex.showLoading("Working");
        assertTrue(hasText(decor, "Working"));
        yex.hideLoading();
        assertFalse(hasText(decor, "Working"));
        yex.showToast("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // Keyboard state is read from the shadow InputMethodManager; keepScreenAlwaysOn takes 1
        // and 0 and sets the decor view's keep-screen-on flag.
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        yex.showKeyboard();
        assertTrue(shadowOf(imm).isSoftInputVisible());
        yex.hideKeyboard();
        assertFalse(shadowOf(imm).isSoftInputVisible());
        yex.keepScreenAlwaysOn(1);
        assertTrue(decor.getKeepScreenOn());
        yex.keepScreenAlwaysOn(0);
        assertFalse(decor.getKeepScreenOn());
    }

    /**
     * FIND_VIEWS_WITH_TEXT matches case-insensitively on contained text, so this is true for any
     * view whose text includes the string.
     */
    private static boolean hasText(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void tokenFingerprintRequestsAndReload() throws Exception {
        // The stub server's data folder, where it writes fingerprint.log.
        Path data = StubServer.data();
        StubServer.put("videoProject/7.json", "{\"id\":7,\"state\":5}");
        WvActivity shell = shell("/a");
        WebViewObj yex = yex(shell);
        yex.setToken("tk-1");
        assertEquals("tk-1", yex.getToken());
        // After setToken the test waits up to ten seconds for the fingerprint log; its first line
        // must carry deviceType 1 and a model field.
        Path log = data.resolve("fingerprint.log");
        until(() -> Files.exists(log), 10000);
        JsonObject fingerprint = json(Files.readAllLines(log).get(0));
        assertEquals(1, fingerprint.get("deviceType").getAsInt());
        assertTrue(fingerprint.has("model"));

        // The answer's data is itself a JSON string and is parsed a second time; for id 7 its
        // result.state is 5, as in videoProject/7.json.
        JsonObject get = json(yex.requestGet(StubServer.HOST, "/videoProject/info", "id=7"));
        assertTrue(get.get("success").getAsBoolean());
        assertEquals(5, json(get.get("data").getAsString()).getAsJsonObject("result").get("state").getAsInt());
        // The translate POST answers with the caption itself as result.
        JsonObject post = json(yex.requestPost(StubServer.HOST, "/derivativeWorkVideo/translate", "{\"caption\":\"hi\"}"));
        assertTrue(post.get("success").getAsBoolean());
        assertEquals("hi", json(post.get("data").getAsString()).get("result").getAsString());

        // Blanking the engine first shows that reload loads the shell's own route, #/a, again; it
        // may arrive later, hence the wait.
        shell.getHyEngine().loadUrl("about:blank");
        yex.reload();
        until(() -> "http://10.1.0.10/#/a".equals(shadowOf(shell.getHyEngine()).getLastLoadedUrl()), 2000);
    }

    @Test
    public void failedRequestsAnswerUnsuccessfulWithTheReason() throws Exception {
        StubServer.data();
        WebViewObj yex = yex(shell("/a"));
        // An unknown path answers unsuccessful with no data field, and a failed connection to port
        // 1 on the loopback address gives a different errorMsg.
        JsonObject missing = json(yex.requestGet(StubServer.HOST, "/no/such", ""));
        assertFalse(missing.get("success").getAsBoolean());
        assertFalse(missing.has("data"));
        assertEquals("网络请求错误，请检查网络", missing.get("errorMsg").getAsString());
        JsonObject down = json(yex.requestPost("http://127.0.0.1:1", "/x", "{}"));
        assertFalse(down.get("success").getAsBoolean());
        assertEquals("网络开小差了，请检查网络是否正常", down.get("errorMsg").getAsString());
    }

    @Test
    public void appInfoFromManifestAndWebBundle() {
        WebViewObj yex = yex(shell("/a"));
        assertEquals("1.0.0", yex.getVersionName());
        // Once the hy5 preferences hold a hash, the version name gains its first six characters in
        // parentheses: a1b2c3d4e5 gives 1.0.0(a1b2c3).
        app.getSharedPreferences("hy5", Context.MODE_PRIVATE).edit().putString("hash", "a1b2c3d4e5").commit();
        assertEquals("1.0.0(a1b2c3)", yex.getVersionName());
        assertEquals("official", yex.getChannel());
        assertEquals("android", yex.getPlatform());
        assertEquals("1", yex.freeTrial());
    }

    @Test
    public void cacheKeepsTheLastValuePerKey() {
        // A separate bridge object: an unset key gives null, a later set replaces the value for
        // its key, and other keys leave it alone.
        CacheObj cache = bridge(shell("/a"), "yexCache");
        assertNull(cache.getCache("draft"));
        cache.setCache("draft", "one");
        cache.setCache("draft", "two");
        cache.setCache("other", "x");
        assertEquals("two", cache.getCache("draft"));
    }

    @Test
    public void noticeShowsOverTheShellAndClosesOnConfirm() throws Exception {
        WvActivity shell = shell("/a");
        ModalObj modal = bridge(shell, "yexModal");
        // Called from a background thread as a page call would be; the content's HTML tags are
        // dropped from the text, New styles, and the given gravity is applied.
        onBridgeThread(() -> modal.showNotice("Notice", "<b>New</b> styles", "Got it", Gravity.CENTER, false));
        View decor = shell.getWindow().getDecorView();
        assertEquals("Notice", ((TextView) decor.findViewById(R.id.tv_title)).getText().toString());
        TextView content = decor.findViewById(R.id.tv_content);
        assertEquals("New styles", content.getText().toString());
        assertEquals(Gravity.CENTER, content.getGravity());
        TextView confirm = decor.findViewById(R.id.tv_confirm);
        assertEquals("Got it", confirm.getText().toString());
        // Confirming dismisses the notice, so its views are gone from the decor view.
        confirm.performClick();
        assertNull(decor.findViewById(R.id.tv_title));

        // The page's HTML takes the content's place, above the button.
        // All of it, '#', '%' and Chinese included.
        String html = "<p>#1 100% 新</p>";
        onBridgeThread(() -> modal.showNotice("Notice", html, "Got it", 0, true));
        ViewGroup box = (ViewGroup) decor.findViewById(R.id.tv_content).getParent();
        // With the last argument true, the WebView sits at index 1 of the content's parent, and
        // the HTML given to loadDataWithBaseURL must equal the input exactly.
        assertTrue(box.getChildAt(1) instanceof WebView);
        assertEquals(html, shadowOf((WebView) box.getChildAt(1)).getLastLoadDataWithBaseURL().data);
        ViewGroup card = (ViewGroup) box.getParent();
        assertTrue(card.indexOfChild(box) < card.indexOfChild(decor.findViewById(R.id.tv_confirm)));
    }

    /**
     * Runs the call on a new thread and waits for it, rethrowing its failure wrapped in
     * ExecutionException, then idles the main looper so work it posted there runs.
     */
    private static void onBridgeThread(Runnable call) throws Exception {
        FutureTask<Void> bridgeCall = new FutureTask<>(call, null);
        new Thread(bridgeCall).start();
        bridgeCall.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void projectStoreRoundTripsThroughSqlite() {
        WebViewObj yex = yex(shell("/a"));
        // A new project starts with state 1; updateAiVideoProject replaces both content and state.
        assertTrue(yex.createAiVideoProject(7, "{\"title\":\"a\"}"));
        JsonObject info = json(yex.getAiVideoProjectInfo(7));
        assertEquals("{\"title\":\"a\"}", info.get("cont").getAsString());
        assertEquals(1, info.get("state").getAsInt());
        yex.updateAiVideoProject(7, "{\"title\":\"b\"}", 3);
        info = json(yex.getAiVideoProjectInfo(7));
        assertEquals("{\"title\":\"b\"}", info.get("cont").getAsString());
        assertEquals(3, info.get("state").getAsInt());
        yex.createAiVideoProject(9, "nine");
        // The list puts project 9 ahead of 7; after a delete the info answer is the string "null"
        // and one project is left.
        JsonArray list = JsonParser.parseString(yex.getAiVideoProjectList()).getAsJsonArray();
        assertEquals(9, list.get(0).getAsJsonObject().get("id").getAsLong());
        assertEquals(7, list.get(1).getAsJsonObject().get("id").getAsLong());
        yex.deleteAiVideoProjectInfo(7);
        assertEquals("null", yex.getAiVideoProjectInfo(7));
        assertEquals(1, JsonParser.parseString(yex.getAiVideoProjectList()).getAsJsonArray().size());
    }

    @Test
    public void projectStoreKeepsTheFirstRowOfAnIdAndIgnoresUnknownIds() {
        WebViewObj yex = yex(shell("/a"));
        // An empty store lists as []; a second create with the same id keeps the first content,
        // and updating or deleting ids not stored changes nothing.
        assertEquals("[]", yex.getAiVideoProjectList());
        yex.createAiVideoProject(5, "first");
        yex.createAiVideoProject(5, "second");
        yex.updateAiVideoProject(6, "ghost", 3);
        yex.deleteAiVideoProjectInfo(8);
        JsonArray list = JsonParser.parseString(yex.getAiVideoProjectList()).getAsJsonArray();
        assertEquals(1, list.size());
        assertEquals("first", list.get(0).getAsJsonObject().get("cont").getAsString());
        // Each row carries a positive updateTime.
        assertTrue(list.get(0).getAsJsonObject().get("updateTime").getAsLong() > 0);
    }
}
