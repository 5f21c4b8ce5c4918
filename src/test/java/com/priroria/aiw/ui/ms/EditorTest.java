/*
 * Covers opening, playback, seeking, track selection, saving, restoring, exporting and failed
 * downloads of MsVideoEditorActivity under Robolectric, and supplies the static helpers that
 * EditorPanelsTest imports. put seeds a project JSON and its media on the stub server. open builds
 * the editor, records its controller in the shared opened list and waits for the preview cover to
 * hide, and fragment reaches the VideoFragment whose CompositionEditor holds the loaded media and
 * captions. ready must run before any editor starts, and closeEditors destroys each recorded
 * controller afterwards. png and wav build media fixtures in memory; click idles the main looper
 * after clicking.
 */
package com.priroria.aiw.ui.ms;

import static com.priroria.aiw.TestSupport.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.EncryptUtils;
import com.example.waveformview.WaveView;
import com.priroria.aiw.R;
import com.priroria.aiw.StubServer;
import com.priroria.aiw.TestSupport;
import com.priroria.aiw.editor.CompositionEditor;
import com.priroria.aiw.ui.AiLoadingActivity;
import com.priroria.aiw.ui.WvActivity;
import com.priroria.aiw.ui.ms.edit.ViRoundLinearLayout;
import com.priroria.aiw.ui.ms.edit.ViScrollableView;
import com.priroria.aiw.ui.ms.edit.ViTrackView;
import com.priroria.aiw.utils.AiProjectVideEditUtil;
import com.priroria.aiw.yex.webview.MediaBridgeTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * Static so both test classes share it; a test that destroys a controller itself must remove
     * it first, so closeEditors does not destroy it twice.
     */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void ready() {
        // Grants the media read permissions on the application before any editor is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_VIDEO");
        // Registers MediaBridgeTest.Album as the MediaStore provider; album reads back the cache
        // files it keeps.
        Robolectric.setupContentProvider(MediaBridgeTest.Album.class, MediaStore.AUTHORITY);
    }

    @After
    public void closeEditors() {
        opened.forEach(ActivityController::destroy);
        opened.clear();
    }

    @Test
    public void opensFromTheBridgeThenPlaysAndSeeks() throws Exception {
        // Project 901 holds two 2-second pictures, and put makes every player report 4000 ms, so
        // the total shows as 00:00:04.
        put("videoProject", 901, true);
        WvActivity shell = TestSupport.shell("/ai-video/list");
        // Called with only the id, so the bridge's default mode and flag apply.
        TestSupport.yex(shell).nativeToVideoEditActivity(901);
        MsVideoEditorActivity editor = open(started(shell));
        CompositionEditor ce = fragment(editor).compositionEditor;
        // Picture, narration and music must each be fetched into the project folder and be
        // non-empty.
        for (String path : new String[]{ce.getLocalMedia(1).path, ce.audioMedia.path, ce.musicMedia.path}) {
            assertTrue(path, path.startsWith(MsVideoEditorActivity.projectDir + "/") && new File(path).length() > 0);
        }
        assertEquals("00:00:04", EditorTest.<TextView>view(editor, R.id.video_total_duration).getText().toString());

        TextView current = view(editor, R.id.video_current_duration);
        ViScrollableView tracks = fragment(editor).viScrollableView;
        editor.findViewById(R.id.play_btn).performClick();
        // Advances the clock 2.1 s while playing, then polls until the current time reads
        // 00:00:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        until(() -> current.getText().toString().equals("00:00:02"), 3000);
        assertTrue(ce.isPlaying());
        // The tracks follow playback: the position scaled by track width over 4000 ms must match
        // scrollX within 1 px; for example 2100 ms on an 800-pixel track gives 420.
        until(() -> Math.abs(ce.getCurrentPosition() * tracks.imageTrackView.getWidth() / 4000 - tracks.getScrollX()) <= 1, 3000);

        // A down and a move mark a user drag, so the scroll that follows counts as a seek rather
        // than as following playback.
        tracks.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        tracks.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 5, 0));
        // Three quarters of the width is 3000 of 4000 ms: playback pauses and seeks there.
        tracks.scrollTo(tracks.imageTrackView.getWidth() * 3 / 4, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(ce.isPlaying());
        assertEquals(3000, ce.getCurrentPosition());
        until(() -> current.getText().toString().equals("00:00:03"), 3000);
        // Scrolled again within 800 ms of that seek: sought once the 800 ms are over.
        tracks.scrollTo(tracks.imageTrackView.getWidth() / 4, 0);
        // 900 ms passes the 800 ms window, so the pending scroll to one quarter is sought to 1000
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(1000, ce.getCurrentPosition());
    }

    @Test
    public void trackItemsOpenTheirPanels() throws Exception {
        put("videoProject", 902, true);
        WvActivity shell = TestSupport.shell("/ai-video/list");
        // Opens in mode 1 with true as the third bridge argument, which is expected to finish the
        // shell, as asserted next.
        TestSupport.yex(shell).nativeToVideoEditActivity(902, 1, true);
        MsVideoEditorActivity editor = open(started(shell));
        assertTrue(shell.isFinishing());
        ViScrollableView tracks = fragment(editor).viScrollableView;
        int white = editor.getColor(R.color.white);

        // Selecting a picture shows its panel in place of the menu and gives the selected item a
        // white border.
        tracks.imageTrackView.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.bar_picture).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.bar_menu).getVisibility());
        assertEquals(white, ((ViRoundLinearLayout) tracks.imageTrackView.getChildAt(1)).getBorderColor());

        // Selecting a caption swaps panels and takes the white border off the picture.
        tracks.srtTrackView.getChildAt(2).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.bar_caption).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.bar_picture).getVisibility());
        assertFalse(white == ((ViRoundLinearLayout) tracks.imageTrackView.getChildAt(1)).getBorderColor());
        editor.findViewById(R.id.bar_caption).findViewById(R.id.item_edit).performClick();
        assertEquals("three", EditorTest.<TextView>view(editor, R.id.srt_edit).getText().toString());
        // cancel_btn closes the edit dialog without changing the caption.
        click(editor, R.id.cancel_btn);

        ViRoundLinearLayout music = (ViRoundLinearLayout) tracks.bgMusicTrackView.getChildAt(0);
        music.performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.bar_bg_music).getVisibility());
        assertEquals(white, music.getBorderColor());
        // The waveform of a tone growing louder: taller bars on the right half.
        WaveView wave = (WaveView) music.getChildAt(0);
        // Redraws the waveform into a bitmap until the right half has more than twice the lit
        // pixels of the left half, as the music tone from wav grows louder.
        Bitmap drawn = Bitmap.createBitmap(wave.getWidth(), wave.getHeight(), Bitmap.Config.ARGB_8888);
        until(() -> {
            drawn.eraseColor(0);
            wave.draw(new Canvas(drawn));
            return lit(drawn, wave.getWidth() / 2, wave.getWidth()) > 2 * lit(drawn, 0, wave.getWidth() / 2);
        }, 5000);

        // The panel's back item returns to the menu.
        editor.findViewById(R.id.bar_bg_music).findViewById(R.id.item_back).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.bar_menu).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.bar_bg_music).getVisibility());

        // A fresh ViTrackView built from the caption list must show the same texts, so
        // setCaptionTrack works on its own.
        ViTrackView captions = new ViTrackView(editor);
        captions.setCaptionTrack(fragment(editor).compositionEditor.captionItemList);
        assertEquals("three", ((TextView) captions.getChildAt(2)).getText().toString());

        // A recreated fragment view leaves only its own handles on the bus: no shot is chosen in it.
        editor.getSupportFragmentManager().beginTransaction().detach(fragment(editor)).commitNow();
        editor.getSupportFragmentManager().beginTransaction().attach(fragment(editor)).commitNow();
        editor.findViewById(R.id.item_ai_prompt).performClick();
        assertEquals("当前未选择分镜", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void savesTheEditsRestoresThemAndExportsToTheAlbum() throws Exception {
        put("videoProject", 903, true);
        WvActivity shell = TestSupport.shell("/ai-video/list");
        // Goes through the loading screen, which is expected to start the editor; its intent is
        // kept to reopen the same project later.
        TestSupport.yex(shell).nativeToLoadingActivity(903, 1, false);
        Activity loading = Robolectric.buildActivity(AiLoadingActivity.class, started(shell)).setup().get();
        until(() -> shadowOf(loading).peekNextStartedActivity() != null, 10000);
        Intent intent = shadowOf(loading).getNextStartedActivity();
        MsVideoEditorActivity editor = open(intent);

        // A new first picture from the prompt screen: the cover changes with it.
        fragment(editor).viScrollableView.imageTrackView.getChildAt(0).performClick();
        // The prompt screen's result gives picture 0 a new thumb URL and title, and the title
        // becomes its promptZh.
        editor.findViewById(R.id.item_ai_prompt).performClick();
        Intent prompt = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(PromptActivity.class.getName(), prompt.getComponent().getClassName());
        String generated = StubServer.HOST + "/files/ed/p1.png";
        shadowOf(editor).receiveResult(prompt, Activity.RESULT_OK, new Intent().putExtra("thumb", generated).putExtra("title", "a red fox"));
        CompositionEditor ce = fragment(editor).compositionEditor;
        until(() -> "a red fox".equals(ce.getLocalMedia(0).promptZh), 10000);
        String picture = ce.getLocalMedia(0).path;
        assertTrue(picture.startsWith(MsVideoEditorActivity.projectDir));

        // Saving writes the project JSON to the stub server; the poll waits until its cover is the
        // new picture's URL.
        editor.findViewById(R.id.save_video).performClick();
        assertEquals("项目保存成功", ShadowToast.getTextOfLatestToast());
        until(() -> read("videoProject/903.json").contains("\"cover\":\"" + generated + "\""), 10000);

        // The first editor is removed from opened before being destroyed; reopening the same
        // intent must restore the local picture path and prompt.
        ActivityController<?> first = opened.remove(0);
        first.destroy();
        MsVideoEditorActivity again = open(intent);
        CompositionEditor restored = fragment(again).compositionEditor;
        assertEquals(picture, restored.getLocalMedia(0).path);
        assertEquals("a red fox", restored.getLocalMedia(0).promptZh);

        // With the watermark left on, the report carries the watermark text along with the
        // picture, a caption, music and narration.
        again.findViewById(R.id.build_video).performClick();
        click(again, "导出");
        until(() -> album(again).length() > 0, 20000);
        String report = read(album(again));
        assertTrue(report, report.contains(picture) && report.contains("text=\"two\"") && report.contains("内容由AI生成"));
        assertTrue(report, report.contains(restored.musicMedia.path) && report.contains(restored.audioMedia.path));

        // Back only asks for confirmation; the editor finishes once the confirm button is clicked.
        again.findViewById(R.id.im_back).performClick();
        assertFalse(again.isFinishing());
        click(again, "确认退出");
        assertTrue(again.isFinishing());
    }

    @Test
    public void aMissingProjectEndsTheEditorAndAFailedDownloadOffersARetry() throws Exception {
        // Opened with loaded false because no project 9990 is seeded and the cover never hides;
        // the missing-project dialog's button finishes the editor.
        MsVideoEditorActivity missing = open(new Intent(RuntimeEnvironment.getApplication(), MsVideoEditorActivity.class).putExtra("id", 9990L), false);
        until(() -> find(missing, "项目不存在") != null, 10000);
        click(missing, "返回");
        assertTrue(missing.isFinishing());

        put("videoProject", 904, false);
        StubServer.put("videoProject/904.json", read("videoProject/904.json").replace(StubServer.HOST + "/files/ed/voice.wav", "http://127.0.0.1:1/voice.wav"));
        MsVideoEditorActivity failed = open(new Intent(RuntimeEnvironment.getApplication(), MsVideoEditorActivity.class).putExtra("id", 904L), false);
        until(() -> find(failed, "视频资源加载失败") != null, 40000);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.preview_box).getVisibility());
        assertNotNull(find(failed, "重新加载"));
    }

    @Test
    public void aPictureOrAudioAnsweredWithAnErrorIsFetchedAgain() throws Exception {
        put("videoProject", 905, false);
        // The second picture and the narration are not on the server yet: their first requests answer 404.
        StubServer.put("videoProject/905.json", read("videoProject/905.json").replace("ed/p1.png", "ed/late.png").replace("ed/voice.wav", "ed/late.wav"));
        // Opened with loaded false because loading completes only once the late files are served.
        MsVideoEditorActivity editor = open(new Intent(RuntimeEnvironment.getApplication(), MsVideoEditorActivity.class).putExtra("id", 905L), false);
        // The picture is served only after a retry wait is seen, so its first request is sure to
        // fail; the narration follows the same order.
        until(() -> retrying("downloadImage"), 10000);
        StubServer.put("files/ed/late.png", png(0xff3333cc));
        until(() -> retrying("downloadAudio"), 10000);
        StubServer.put("files/ed/late.wav", wav(4, 330));
        until(() -> editor.findViewById(R.id.preview_box).getVisibility() == View.GONE, 20000);
        CompositionEditor ce = fragment(editor).compositionEditor;
        // The saved files must equal the served bytes, so the later answers were kept rather than
        // the failed ones.
        assertArrayEquals(png(0xff3333cc), Files.readAllBytes(new File(ce.getLocalMedia(1).path).toPath()));
        assertArrayEquals(wav(4, 330), Files.readAllBytes(new File(ce.audioMedia.path).toPath()));
    }

    /** Whether a YexRequest download waits to try again. */
    static boolean retrying(String method) {
        // Matches any thread in TIMED_WAITING whose stack has a frame with that method name; the
        // match is by name alone, whatever the class.
        return Thread.getAllStackTraces().entrySet().stream().anyMatch(e -> e.getKey().getState() == Thread.State.TIMED_WAITING
                && Arrays.stream(e.getValue()).anyMatch(f -> f.getMethodName().equals(method)));
    }

    /** A project of two pictures, three captions, narration and (maybe) music, as the server holds it. */
    static void put(String kind, long id, boolean music) throws Exception {
        // Every id reuses the same files under /files/ed/, so tests that rewrite a URL in the JSON
        // change only their own project.
        String base = StubServer.HOST + "/files/ed/";
        StubServer.put("files/ed/p0.png", png(0xffcc3333));
        StubServer.put("files/ed/p1.png", png(0xff33cc33));
        StubServer.put("files/ed/voice.wav", wav(4, 440));
        StubServer.put("files/ed/music.wav", wav(4, 220));
        // Times read as [seconds, milliseconds] pairs, so caption two runs 1.5 to 3 s; the
        // musicPath key is written only when music is true.
        StubServer.put(kind + "/" + id + ".json", "{\"id\":" + id + ",\"title\":\"ed" + id + "\",\"state\":5,\"videoWidth\":800,\"videoHeight\":600,"
                + "\"audio\":\"" + base + "voice.wav\"," + (music ? "\"musicPath\":\"" + base + "music.wav\"," : "")
                + "\"items\":[{\"assestPath\":\"" + base + "p0.png\",\"sourcePath\":\"" + base + "p0.png\",\"tx\":\"a cat\",\"prompt\":\"cat\",\"promptZh\":\"mao\",\"st\":[0,0],\"et\":[2,0]},"
                + "{\"assestPath\":\"" + base + "p1.png\",\"sourcePath\":\"" + base + "p1.png\",\"tx\":\"a dog\",\"prompt\":\"dog\",\"promptZh\":\"gou\",\"st\":[2,0],\"et\":[4,0]}],"
                + "\"srt\":[{\"tx\":\"one\",\"st\":[0,0],\"et\":[1,500]},{\"tx\":\"two\",\"st\":[1,500],\"et\":[3,0]},{\"tx\":\"three\",\"st\":[3,0],\"et\":[4,0]}]}");
        // The default picture's https host is not served here: it is in the project folder already.
        String dir = AiProjectVideEditUtil.getProjectDir(RuntimeEnvironment.getApplication(), id, kind.equals("videoProject") ? 1 : 2);
        // Named by the MD5 string of that URL plus .png, in the folder for this id; the folder
        // kind is 1 for videoProject and 2 otherwise.
        Files.write(new File(dir, EncryptUtils.encryptMD5ToString("https://cdn.example/image/default/defaul_safe.png") + ".png").toPath(), png(0xff000000));
        // Every MediaPlayer then reports 4000 ms, the length of the two seeded pictures.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
    }

    static String read(String relative) {
        // Reads the copy the stub server stores under target/stub-data, which is where put and
        // save land.
        return read(new File("target/stub-data", relative));
    }

    static String read(File file) {
        try {
            // Rethrown unchecked so the helper can be used inside until lambdas.
            return Files.readString(file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The newest file of the album (MediaBridgeTest.Album keeps row n as the cache file album-n). */
    static File album(Activity activity) {
        // Starts from album-0 even when it is absent, then walks album-1, album-2 and so on while
        // they exist; with album-0 to album-2 present it returns album-2.
        File newest = new File(activity.getCacheDir(), "album-0");
        for (int n = 1; new File(activity.getCacheDir(), "album-" + n).exists(); n++) {
            newest = new File(activity.getCacheDir(), "album-" + n);
        }
        return newest;
    }

    static Intent started(Activity from) {
        // Idles first so the posted bridge call has started its activity; the intent is consumed,
        // so it cannot be taken twice.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    static MsVideoEditorActivity open(Intent intent) {
        return open(intent, true);
    }

    static MsVideoEditorActivity open(Intent intent, boolean loaded) {
        // The controller is recorded before the wait, so an editor whose load times out is still
        // destroyed by closeEditors.
        ActivityController<MsVideoEditorActivity> controller = Robolectric.buildActivity(MsVideoEditorActivity.class, intent).setup();
        opened.add(controller);
        MsVideoEditorActivity editor = controller.get();
        if (loaded) {
            // The preview cover hides once loading has finished; waits up to 20 s.
            until(() -> editor.findViewById(R.id.preview_box).getVisibility() == View.GONE, 20000);
        }
        return editor;
    }

    static VideoFragment fragment(MsVideoEditorActivity editor) {
        return (VideoFragment) editor.getSupportFragmentManager().findFragmentById(R.id.live_fm);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T view(Activity activity, int id) {
        // Unchecked cast: the type is chosen by the caller, and a wrong one fails with
        // ClassCastException where the result is used.
        return (T) activity.getWindow().getDecorView().findViewById(id);
    }

    static void click(Activity activity, int id) {
        view(activity, id).performClick();
        // Idles so dialogs and posted work from the click run before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, String text) {
        View view = find(activity, text);
        assertNotNull(text, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * Depth first, children from last to first, so later-added views such as dialog contents are
     * found first; only shown TextViews whose text equals the given string exactly match, and null
     * means none.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Counts pixels in columns from inclusive to exclusive whose red channel exceeds 0xb0.
     */
    static int lit(Bitmap bitmap, int from, int to) {
        int count = 0;
        for (int x = from; x < to; x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                count += Color.red(bitmap.getPixel(x, y)) > 0xb0 ? 1 : 0;
            }
        }
        return count;
    }

    static byte[] png(int argb) throws Exception {
        // 160x90 filled with the colour, alpha dropped by TYPE_INT_RGB; tests compare bytes, so
        // the same colour is expected to give the same bytes.
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 90; y++) {
            for (int x = 0; x < 160; x++) {
                image.setRGB(x, y, argb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** 16-bit mono PCM at 8 kHz: a tone growing louder over the seconds. */
    static byte[] wav(int seconds, int hz) {
        // 8000 samples a second; the buffer is the 44-byte header plus 2 bytes per sample, for
        // example 4 s gives 32000 samples and 64044 bytes.
        int n = 8000 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
        // RIFF size 36 plus data, fmt chunk of 16, PCM format 1, one channel, 8000 Hz, byte rate
        // 16000 (8000 times 2), block align 2, 16 bits, then the data size.
        b.put("RIFF".getBytes()).putInt(36 + n * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(n * 2);
        for (int i = 0; i < n; i++) {
            // The amplitude grows linearly from 0 toward 30000, for example 15000 at the midpoint,
            // which stays within a short.
            b.putShort((short) (Math.sin(2 * Math.PI * hz * i / 8000) * 30000 * i / n));
        }
        return b.array();
    }
}
