/*
 * Drives the video editor's side panels end to end under Robolectric, reusing the static helpers
 * of EditorTest for seeding stub projects, opening editors and clicking views. Each test seeds a
 * project on the stub server and opens the editor through the web shell's bridge with fromShell.
 * It then selects a track item or menu entry and feeds back results from the gallery, cropper,
 * redraw page, captions page or music list, through receiveResult or by polling. Changes are
 * checked on the CompositionEditor held by the video fragment, and finally on the report that
 * export reads back from the album. The hooks delegate to an EditorTest instance, so permissions,
 * the album provider and the list of opened controllers are shared with that class.
 */
package com.priroria.aiw.ui.ms;

import static com.priroria.aiw.TestSupport.until;
import static com.priroria.aiw.ui.ms.EditorTest.album;
import static com.priroria.aiw.ui.ms.EditorTest.click;
import static com.priroria.aiw.ui.ms.EditorTest.find;
import static com.priroria.aiw.ui.ms.EditorTest.fragment;
import static com.priroria.aiw.ui.ms.EditorTest.open;
import static com.priroria.aiw.ui.ms.EditorTest.put;
import static com.priroria.aiw.ui.ms.EditorTest.started;
import static com.priroria.aiw.ui.ms.EditorTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.luck.picture.lib.config.SelectorProviders;
import com.priroria.aiw.R;
import com.priroria.aiw.StubServer;
import com.priroria.aiw.TestSupport;
import com.priroria.aiw.editor.CompositionEditor;
import com.priroria.aiw.ui.AiRedrawActivity;
import com.priroria.aiw.ui.WvActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorPanelsTest {

    /**
     * Carries no state of its own: the opened controllers live in EditorTest's static list, and
     * this instance only exposes that class's hooks to this one.
     */
    private final EditorTest editors = new EditorTest();

    @Before
    public void ready() {
        // Grants the media read permissions and registers the album provider before any editor
        // starts, since export and download read results back through that album.
        editors.ready();
    }

    @After
    public void closeEditors() {
        // Destroys every editor built through open and empties the shared list, so no activity
        // from one test survives into the next.
        editors.closeEditors();
    }

    /**
     * Opens the editor the way the web app does. A shell page at the video list calls the bridge
     * with the project id and mode, started idles the looper and takes the intent it launched, and
     * open builds the editor and waits until its preview cover hides. The third bridge argument is
     * always false here.
     */
    static MsVideoEditorActivity fromShell(long id, int mode) {
        WvActivity shell = TestSupport.shell("/ai-video/list");
        TestSupport.yex(shell).nativeToVideoEditActivity(id, mode, false);
        return open(started(shell));
    }

    @Test
    public void picturePanelReplacesAnimatesSavesRedrawsAndDropsTheWatermark() throws Exception {
        // Seeds a derivativeWorkVideo project with music; in redraw mode the AI prompt item is
        // expected to stay hidden, as asserted next.
        put("derivativeWorkVideo", 911, true);
        MsVideoEditorActivity editor = fromShell(911, MsVideoEditorActivity.MODE_REDRAW);
        CompositionEditor ce = fragment(editor).compositionEditor;
        assertEquals(View.GONE, editor.findViewById(R.id.item_ai_prompt).getVisibility());
        // Selecting the second picture on the image track makes the picture panel act on local
        // media index 1.
        fragment(editor).viScrollableView.imageTrackView.getChildAt(1).performClick();

        // Replace: one picture from the gallery, cropped at 4:3 into the project folder. The gallery
        // refuses a second open within 600 ms of the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Opens the gallery for a result; the request code asserted next is the gallery's, and the
        // crop request that follows uses the next one.
        editor.findViewById(R.id.item_replace_picture).performClick();
        assertEquals(100003, shadowOf(editor).getNextStartedActivityForResult().requestCode);
        File picked = new File(editor.getCacheDir(), "picked.png");
        // A solid 160x90 PNG stands as the picture chosen in the gallery.
        Files.write(picked.toPath(), EditorTest.png(0xff3333cc));
        Activity gallery = Robolectric.buildActivity(Activity.class).setup().get();
        // Completes the gallery by calling its configured compress engine with the picked Uri;
        // this is expected to finish the gallery activity and make the editor start the cropper.
        SelectorProviders.getInstance().getSelectorConfig().compressFileEngine
                .onStartCompress(gallery, new ArrayList<>(List.of(Uri.fromFile(picked))), null);
        assertTrue(gallery.isFinishing());
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(100004, crop.requestCode);
        // Runs UCropActivity on the crop intent and hands its result code and intent back to the
        // editor, which puts the cropped file in place of picture 1.
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadowOf(editor).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        String replaced = ce.getLocalMedia(1).path;
        assertTrue(replaced, replaced.startsWith(MsVideoEditorActivity.projectDir + "/") && replaced.endsWith("_rep.jpeg"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(replaced, size);
        // A 4:3 crop satisfies 4 * height == 3 * width; for example 120x90 gives 360 on both
        // sides.
        assertEquals(4 * size.outHeight, 3 * size.outWidth);

        // The first animation is drawn at random: choose one that differs from it.
        boolean zoomed = ce.getLocalMedia(1).effectCode == 5;
        editor.findViewById(R.id.item_animation).performClick();
        // Picks the title of the zoom that is not current, so the effect code changes whichever
        // value was drawn.
        animation(editor, zoomed ? "缩小" : "放大");
        // The popup's btn confirms the chosen animation.
        click(editor, R.id.btn);
        assertEquals(zoomed ? 6 : 5, ce.getLocalMedia(1).effectCode);

        // Downloads the selected picture to the album; the newest album file must be 120 pixels
        // wide, the width of a 4:3 crop from the 160x90 source.
        editor.findViewById(R.id.item_download).performClick();
        assertEquals("已保存至相册", ShadowToast.getTextOfLatestToast());
        // size still has inJustDecodeBounds set, so only the bounds of the album file are read.
        BitmapFactory.decodeFile(album(editor).getPath(), size);
        assertEquals(120, size.outWidth);

        // Redraw the first picture: the result comes back as a URL and lands in the project folder.
        fragment(editor).viScrollableView.imageTrackView.getChildAt(0).performClick();
        // The redraw page is started for a result with the picture's sourcePath, its caption text
        // and its index, all taken from the seeded project.
        editor.findViewById(R.id.item_redraw).performClick();
        Intent redraw = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(AiRedrawActivity.class.getName(), redraw.getComponent().getClassName());
        assertEquals(StubServer.HOST + "/files/ed/p0.png", redraw.getStringExtra("sourcePath"));
        assertEquals("a cat", redraw.getStringExtra("caption"));
        assertEquals(0, redraw.getIntExtra("imageIndex", -1));
        // The redrawn image is served before the result arrives, because the editor fetches the
        // returned thumb URL into the project folder.
        StubServer.put("files/ed/redrawn.png", EditorTest.png(0xffeeee00));
        shadowOf(editor).receiveResult(redraw, Activity.RESULT_OK, new Intent()
                .putExtra("thumb", StubServer.HOST + "/files/ed/redrawn.png").putExtra("prompt", "a yellow cat"));
        // The fetch finishes off the main thread, so this polls until the returned prompt lands in
        // promptZh before the path is read.
        until(() -> "a yellow cat".equals(ce.getLocalMedia(0).promptZh), 10000);
        String redrawn = ce.getLocalMedia(0).path;
        assertTrue(redrawn.startsWith(MsVideoEditorActivity.projectDir + "/"));

        // Cancelling the AI watermark dialog is expected to clear showWatermark, so the export
        // below must not carry the watermark text.
        editor.findViewById(R.id.item_ai_watermark).performClick();
        click(editor, R.id.ai_water_cancel_btn);
        assertFalse(ce.showWatermark);

        // The report must name both new picture paths and the effect of the chosen zoom.
        String report = export(editor);
        assertTrue(report, report.contains(redrawn) && report.contains(replaced) && report.contains(zoomed ? "ZoomOutEffect" : "ZoomInEffect"));
        assertFalse(report, report.contains("内容由AI生成"));
    }

    @Test
    public void captionPanelSetsTheVolumeAndEditsOneOrAllCaptions() throws Exception {
        // Opens project 912 in AI mode; selecting the second caption shows the caption panel,
        // whose items act on caption index 1.
        put("videoProject", 912, true);
        MsVideoEditorActivity editor = fromShell(912, MsVideoEditorActivity.MODE_AI);
        CompositionEditor ce = fragment(editor).compositionEditor;
        fragment(editor).viScrollableView.srtTrackView.getChildAt(1).performClick();
        View panel = editor.findViewById(R.id.bar_caption);

        panel.findViewById(R.id.item_volume).performClick();
        // A progress of 30 is expected to set the narration volume to 0.3, and 20 later sets the
        // music volume to 0.2.
        EditorTest.<SeekBar>view(editor, R.id.bar_volume).setProgress(30);
        assertEquals(0.3f, ce.audioMedia.volume, 0.001f);
        // close_im closes the volume popup before the next panel item is used.
        click(editor, R.id.close_im);

        // The edit dialog opens prefilled with the selected caption; confrim_btn commits the new
        // text to both the composition and its track view.
        panel.findViewById(R.id.item_edit).performClick();
        EditText text = view(editor, R.id.srt_edit);
        assertEquals("two", text.getText().toString());
        text.setText("zwei");
        click(editor, R.id.confrim_btn);
        assertEquals("zwei", ce.getCaptionItem(1).text);
        assertEquals("zwei", ((TextView) fragment(editor).viScrollableView.srtTrackView.getChildAt(1)).getText().toString());

        // Edit all: the captions page gets them as they stand and answers with new texts in the same order.
        panel.findViewById(R.id.item_batch_edit).performClick();
        // Batch edit opens WvActivity for a result; the payload already holds the single edit
        // above, since it was committed first.
        Intent page = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals("/ai-video/aiVideo-captions-check", page.getStringExtra("url"));
        assertEquals("{\"id\":912,\"srt\":[\"one\",\"zwei\",\"three\"],\"fromEditor\":true}", page.getStringExtra("data"));
        WvActivity captions = Robolectric.buildActivity(WvActivity.class, page).setup().get();
        // backWithData answers the page with a JSON array, and the shell's result code and intent
        // are forwarded to the editor, which replaces the captions by position.
        TestSupport.yex(captions).backWithData("[\"un\",\"zwei\",\"trois\"]");
        shadowOf(editor).receiveResult(page, shadowOf(captions).getResultCode(), shadowOf(captions).getResultIntent());
        assertEquals("trois", ce.getCaptionItem(2).text);
        assertEquals("trois", ((TextView) fragment(editor).viScrollableView.srtTrackView.getChildAt(2)).getText().toString());

        // The report must carry all three new texts and neither of the replaced ones.
        String report = export(editor);
        assertTrue(report, report.contains("text=\"un\"") && report.contains("text=\"zwei\"") && report.contains("text=\"trois\""));
        assertFalse(report, report.contains("text=\"two\"") || report.contains("text=\"three\""));
    }

    @Test
    public void musicPanelListsPreviewsAndChoosesMusicOrNone() throws Exception {
        // Seeds project 913 without music, so musicMedia starts null, and serves two 3-second
        // tones as the list's tracks.
        put("videoProject", 913, false);
        StubServer.put("music/Calm.wav", EditorTest.wav(3, 330));
        StubServer.put("music/Drums.wav", EditorTest.wav(3, 110));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records the shadow of every MediaPlayer created, so the preview player can be inspected.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MsVideoEditorActivity editor = fromShell(913, MsVideoEditorActivity.MODE_AI);
        CompositionEditor ce = fragment(editor).compositionEditor;
        assertNull(ce.musicMedia);
        editor.findViewById(R.id.item_music).performClick();
        View panel = editor.findViewById(R.id.bar_bg_music);
        assertEquals(View.VISIBLE, panel.getVisibility());

        panel.findViewById(R.id.item_style).performClick();
        LinearLayout list = view(editor, R.id.music_item_box);
        // The list loads asynchronously, so this polls until both entries are shown.
        until(() -> list.getChildCount() == 2, 10000);
        assertTrue(find(list, "Drums") != null);
        // Clears earlier players so index 0 is the one the play button creates.
        players.clear();
        // Previewing the second entry must start a player that streams Drums.wav from the stub
        // server.
        list.getChildAt(1).findViewById(R.id.bg_music_play).performClick();
        until(() -> !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.STARTED, 5000);
        assertEquals(DataSource.toDataSource(StubServer.HOST + "/music/Drums.wav"), players.get(0).getDataSource());
        // Choosing the entry ends the preview player and fetches the track into the project
        // folder, then one clip appears on the music track.
        list.getChildAt(1).findViewById(R.id.checked_tx).performClick();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        until(() -> ce.musicMedia != null, 10000);
        String music = ce.musicMedia.path;
        assertTrue(music.startsWith(MsVideoEditorActivity.projectDir + "/"));
        assertEquals(1, fragment(editor).viScrollableView.bgMusicTrackView.getChildCount());

        panel.findViewById(R.id.item_volume).performClick();
        EditorTest.<SeekBar>view(editor, R.id.bar_volume).setProgress(20);
        assertEquals(0.2f, ce.musicMedia.volume, 0.001f);
        click(editor, R.id.close_im);
        // The exported report lists the chosen music as an item with a file URL.
        assertTrue(export(editor).contains("item file://" + music));

        panel.findViewById(R.id.item_style).performClick();
        // music_no removes the music: musicMedia goes back to null, the music track empties and
        // the export no longer mentions the file.
        click(editor, R.id.music_no);
        assertNull(ce.musicMedia);
        assertEquals(0, fragment(editor).viScrollableView.bgMusicTrackView.getChildCount());
        assertFalse(export(editor).contains(music));
    }

    @Test
    public void aMusicListWithoutItsResultShowsTheLoadError() throws Exception {
        // Overrides the music list with a JSON null, so loading the list cannot yield its result.
        put("videoProject", 915, false);
        StubServer.put("music/list.json", "null");
        // The override is deleted in finally, so it cannot leak into later tests even when an
        // assertion fails.
        try {
            MsVideoEditorActivity editor = fromShell(915, MsVideoEditorActivity.MODE_AI);
            editor.findViewById(R.id.item_music).performClick();
            editor.findViewById(R.id.bar_bg_music).findViewById(R.id.item_style).performClick();
            // String.valueOf keeps the poll from failing on a null toast text before any toast is
            // shown.
            until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("背景音乐资源加载"), 10000);
        } finally {
            Files.delete(StubServer.data().resolve("music/list.json"));
        }
    }

    @Test
    public void panelsOpenedFromTheMenuActOnTheItemsAtThePlayhead() throws Exception {
        // Pictures run 0 to 2 s and 2 to 4 s, captions 0 to 1.5 s, 1.5 to 3 s and 3 to 4 s, so at
        // 3200 ms the playhead sits in picture 1 and caption 2.
        put("videoProject", 914, true);
        MsVideoEditorActivity editor = fromShell(914, MsVideoEditorActivity.MODE_AI);
        CompositionEditor ce = fragment(editor).compositionEditor;
        ce.seekTo(3200);
        int first = ce.getLocalMedia(0).effectCode;
        // The panel is opened from the menu with no track item clicked, so it must act on the
        // items under the playhead.
        editor.findViewById(R.id.item_picture).performClick();
        editor.findViewById(R.id.item_animation).performClick();
        animation(editor, "无动画");
        click(editor, R.id.btn);
        // No animation sets code 0 on picture 1 only; picture 0 keeps its randomly drawn effect.
        assertEquals(0, ce.getLocalMedia(1).effectCode);
        assertEquals(first, ce.getLocalMedia(0).effectCode);

        // Going back from the picture panel to the menu and opening the caption editor must show
        // caption 2, the one under the playhead.
        editor.findViewById(R.id.bar_picture).findViewById(R.id.item_back).performClick();
        editor.findViewById(R.id.item_caption).performClick();
        editor.findViewById(R.id.item_edit).performClick();
        assertEquals("three", EditorTest.<EditText>view(editor, R.id.srt_edit).getText().toString());
    }

    /** Chooses an animation in the open popup by its title. */
    static void animation(Activity editor, String title) {
        ((View) find(editor, title).getParent().getParent()).performClick();
    }

    /**
     * Remembers the newest album file, clicks build and then the export button by its label, and
     * polls up to 20 s until a different, non-empty newest file appears. The result is read back
     * as text and used as a report of what went into the export.
     */
    static String export(MsVideoEditorActivity editor) {
        File before = album(editor);
        editor.findViewById(R.id.build_video).performClick();
        click(editor, "导出");
        // Comparing with the earlier newest file stops a previous export from satisfying the wait,
        // and the length check waits until content has been written.
        until(() -> !album(editor).equals(before) && album(editor).length() > 0, 20000);
        return EditorTest.read(album(editor));
    }
}
