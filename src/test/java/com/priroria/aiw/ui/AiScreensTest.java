/*
 * Tests the AI screens that follow the web shell and the video editor: the waiting screen that
 * polls a video project, the prompt screen that generates a picture, and the redraw screen.
 * Requests go to StubServer, whose data folder the tests fill with JSON files before or during a
 * test, so rewriting a file changes the next answer. login() writes a user's credits and stores
 * the token the app sends, and fromEditor() lets a real MsVideoEditorActivity turn an EventBus
 * message into the Intent that opens a screen. Waiting uses TestSupport.until, which idles the
 * main looper while background requests finish.
 */
package com.priroria.aiw.ui;

import static com.priroria.aiw.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.priroria.aiw.R;
import com.priroria.aiw.StubServer;
import com.priroria.aiw.TestSupport;
import com.priroria.aiw.ui.ms.MsVideoEditorActivity;
import com.priroria.aiw.ui.ms.PromptActivity;
import com.priroria.aiw.ui.ms.edit.event.MsVideoActivityMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AiScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void server() throws Exception {
        // Makes sure the server runs before a test touches its data folder; after the first start
        // the same folder is returned.
        StubServer.data();
    }

    private void login(String token, int credits) throws Exception {
        // The user file is named after the token: login("p1", 0) writes users/p1.json holding
        // {"credits":0}.
        StubServer.put("users/" + token + ".json", "{\"credits\":" + credits + "}");
        // commit writes synchronously, so the next request already carries the new token.
        app.getSharedPreferences("user_auth", Context.MODE_PRIVATE).edit().putString("token", token).commit();
    }

    /** The Intent the editor builds for a message from its picture panel. */
    private Intent fromEditor(Object message) {
        ActivityController<MsVideoEditorActivity> editor = Robolectric.buildActivity(MsVideoEditorActivity.class,
                new Intent(app, MsVideoEditorActivity.class).putExtra("id", 900L)).setup();
        // The editor reacts to the posted message by starting the target screen; its Intent is
        // taken from the editor's shadow before the editor is destroyed.
        EventBus.getDefault().post(message);
        Intent open = shadowOf(editor.get()).getNextStartedActivity();
        editor.destroy();
        return open;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void bridgeOpensWaitingScreenThatPollsUntilTheProjectIsReady() throws Exception {
        // State 4 is not ready for this route, so the screen must keep waiting.
        StubServer.put("videoProject/701.json", "{\"id\":701,\"state\":4}");
        WvActivity shell = TestSupport.shell("/ai-video");
        // Project 701 with type 1; the shell must start AiLoadingActivity, which the test then
        // builds from that Intent.
        TestSupport.yex(shell).nativeToLoadingActivity(701, 1, false);
        Intent open = shadowOf(shell).getNextStartedActivity();
        long start = System.currentTimeMillis();
        ActivityController<AiLoadingActivity> c = Robolectric.buildActivity(AiLoadingActivity.class, open).setup();
        AiLoadingActivity loading = c.get();
        // After 1.5 s the first answer, state 4, must not have started anything.
        until(() -> System.currentTimeMillis() - start > 1500, 3000);
        assertNull(shadowOf(loading).getNextStartedActivity());
        // State 5 is only seen on a later poll; the assertion below requires it to come at least 6
        // s after the start.
        StubServer.put("videoProject/701.json", "{\"id\":701,\"state\":5}");
        until(() -> shadowOf(loading).peekNextStartedActivity() != null, 10000);
        assertTrue("the second poll, 6.5 s later", System.currentTimeMillis() - start >= 6000);
        Intent editor = shadowOf(loading).getNextStartedActivity();
        // State 5 opens the editor with the same project id and finishes the waiting screen.
        assertEquals(MsVideoEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(701L, editor.getLongExtra("id", 0));
        assertTrue(loading.isFinishing());
        c.destroy();
    }

    @Test
    public void textRouteWaitsForStateThreeOnly() throws Exception {
        StubServer.put("videoProject/702.json", "{\"id\":702,\"state\":5}");
        // Type 2 is the text route, where state 5 does not move on.
        Intent intent = new Intent(app, AiLoadingActivity.class).putExtra("id", 702L).putExtra("type", 2);
        ActivityController<AiLoadingActivity> c = Robolectric.buildActivity(AiLoadingActivity.class, intent).setup();
        AiLoadingActivity loading = c.get();
        // The assertions follow without waiting, so the test expects refreshInfo to have finished
        // its request and decision when it returns.
        loading.refreshInfo();
        assertNull(shadowOf(loading).getNextStartedActivity());
        assertFalse(loading.isFinishing());
        StubServer.put("videoProject/702.json", "{\"id\":702,\"state\":3}");
        loading.refreshInfo();
        // State 3 opens the web shell on the text-matching route, with the project id passed as a
        // string in "data".
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(WvActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/ai-video/text-screen-matching", next.getStringExtra("url"));
        assertEquals("702", next.getStringExtra("data"));
        c.destroy();
    }

    @Test
    public void editorOpensPromptWhichGeneratesAndReturnsThePicture() throws Exception {
        login("p1", 0);
        MsVideoActivityMessage.OpenPromptActivityMessage m = new MsVideoActivityMessage.OpenPromptActivityMessage();
        // The thumbnail URL names a file the data folder never receives.
        m.thumb = StubServer.HOST + "/files/none.png";
        m.title = "一只猫";
        m.source = "旁白";
        m.id = 801;
        m.imageIndex = 2;
        // The screen is built from the editor's Intent, so title and source reach its fields.
        PromptActivity prompt = Robolectric.buildActivity(PromptActivity.class, fromEditor(m)).setup().get();
        assertEquals("一只猫", text(prompt, R.id.promptField));
        assertEquals("旁白", text(prompt, R.id.sourceLabel));
        View free = prompt.findViewById(R.id.first_free_tv);
        // The free label turns visible asynchronously after the screen opens; the test waits up to
        // 5 s.
        until(() -> free.getVisibility() == View.VISIBLE, 5000);

        ((TextView) prompt.findViewById(R.id.promptField)).setText("一只橘猫");
        // Generating with an edited prompt hides the free label when done, which marks that a
        // picture exists.
        prompt.findViewById(R.id.generateBtn).performClick();
        until(() -> free.getVisibility() == View.GONE, 10000);
        prompt.findViewById(R.id.save_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(prompt).getResultCode());
        Intent result = shadowOf(prompt).getResultIntent();
        String thumb = result.getStringExtra("thumb");
        assertTrue(thumb, thumb.startsWith(StubServer.HOST + "/files/generated/"));
        assertTrue(Files.size(StubServer.data().resolve(thumb.substring(StubServer.HOST.length() + 1))) > 0);
        // The returned title is the edited prompt, not the original.
        assertEquals("一只橘猫", result.getStringExtra("title"));
    }

    @Test
    public void promptAnswersLoginCreditsAndRateCodes() throws Exception {
        Intent intent = new Intent(app, PromptActivity.class).putExtra("id", 802L).putExtra("imageIndex", 0)
                .putExtra("title", "山");
        PromptActivity prompt = Robolectric.buildActivity(PromptActivity.class, intent).setup().get();
        View generate = prompt.findViewById(R.id.generateBtn);
        // Without a token the click must open the shell on /login.
        generate.performClick();
        until(() -> shadowOf(prompt).peekNextStartedActivity() != null, 10000);
        assertEquals("/login", shadowOf(prompt).getNextStartedActivity().getStringExtra("url"));

        // A token stored while the screen is open is used by the next click.
        login("p2", 0);
        View free = prompt.findViewById(R.id.first_free_tv);
        until(() -> free.getVisibility() == View.VISIBLE, 5000);
        generate.performClick();
        until(() -> free.getVisibility() == View.GONE, 10000);
        // A second click right after a generation must be refused with the rate-limit toast.
        generate.performClick();
        until(() -> "休息下，请勿频繁生成图片".equals(ShadowToast.getTextOfLatestToast()), 10000);

        // A new zero-credit user clicking without waiting for the free label is sent to /points.
        login("p3", 0);
        generate.performClick();
        until(() -> shadowOf(prompt).peekNextStartedActivity() != null, 10000);
        assertEquals("/points", shadowOf(prompt).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void editorOpensRedrawWhichTranslatesGeneratesAndApplies() throws Exception {
        login("r1", 0);
        // The source is a blank 60×80 PNG made with desktop ImageIO and served at
        // files/redraw/803.png.
        BufferedImage img = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        StubServer.put("files/redraw/803.png", png.toByteArray());
        MsVideoActivityMessage.OpenRedrawActivityMessage m = new MsVideoActivityMessage.OpenRedrawActivityMessage();
        m.sourcePath = StubServer.HOST + "/files/redraw/803.png";
        m.redrawPath = m.sourcePath;
        m.caption = "河边";
        // The Chinese prompt is empty and the English one set; the field must end up showing the
        // English prompt.
        m.prompt = "";
        m.promptEn = "a fox by the river";
        m.id = 803;
        m.imageIndex = 1;
        AiRedrawActivity redraw = Robolectric.buildActivity(AiRedrawActivity.class, fromEditor(m)).setup().get();
        until(() -> "a fox by the river".equals(text(redraw, R.id.promptField)), 10000);
        View free = redraw.findViewById(R.id.first_free_tv);
        until(() -> free.getVisibility() == View.VISIBLE, 5000);

        redraw.findViewById(R.id.generateBtn).performClick();
        until(() -> free.getVisibility() == View.GONE, 10000);
        // Apply returns RESULT_OK with the generated picture and the prompt used.
        redraw.findViewById(R.id.applyBtn).performClick();
        Intent result = shadowOf(redraw).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(redraw).getResultCode());
        assertTrue(result.getStringExtra("thumb").startsWith(StubServer.HOST + "/files/generated/"));
        assertEquals("a fox by the river", result.getStringExtra("prompt"));
    }

    @Test
    public void redrawShowsTheServersTranslateErrorAndStays() throws Exception {
        // A blank English prompt and no caption: the server's error text shows as a toast, and the
        // screen stays open with an empty field.
        Intent intent = new Intent(app, AiRedrawActivity.class).putExtra("id", 804L).putExtra("promptEn", " ");
        AiRedrawActivity redraw = Robolectric.buildActivity(AiRedrawActivity.class, intent).setup().get();
        until(() -> "caption is empty".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(redraw.isFinishing());
        assertEquals("", text(redraw, R.id.promptField));
    }
}
