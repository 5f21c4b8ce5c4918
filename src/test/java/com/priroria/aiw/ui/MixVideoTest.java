/*
 * Drives the video mixing flow end to end under Robolectric. Each test first writes a task reply
 * with task(), opens the mixing screen through the shell's bridge with openMix(), and waits with
 * nextOpened() for the screen it launches. album() captures whatever a screen writes into
 * MediaStore. The tests share several pieces of state: the reply files in StubServer written by
 * setUp and task(), the "app" shared preferences keyed by the mixed video's path, and info.json in
 * the task directory. The last two tests cover the player's custom button and the result screen's
 * play, pause and save.
 */
package com.priroria.aiw.ui;

import static com.priroria.aiw.TestSupport.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import com.google.gson.Gson;
import com.priroria.aiw.R;
import com.priroria.aiw.StubServer;
import com.priroria.aiw.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MixVideoTest {
    /**
     * All media URLs in a task start with this prefix, and setUp puts each file under the matching
     * "files/mix/" path.
     */
    private static final String F = StubServer.HOST + "/files/mix/";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Each body is "data of " plus the file name, so every fixture's content differs from the
        // others.
        for (String name : new String[]{"final.mp3", "music.mp3", "head.png", "a.png", "b.png"}) {
            StubServer.put("files/mix/" + name, ("data of " + name).getBytes());
        }
        // The first cue spans two text lines, and the first test expects them joined by a newline
        // in the report. The second cue starts after a 500 ms gap.
        StubServer.put("files/mix/sub.srt", "1\n00:00:00,000 --> 00:00:02,000\nfirst line\nand more\n\n"
                + "2\n00:00:02,500 --> 00:00:04,000\nsecond line\n\n");
        // Gives the cache directory 1,000,000 blocks total, free and available, so it reports free
        // space instead of none.
        ShadowStatFs.registerStats(app.getCacheDir(), 1_000_000, 1_000_000, 1_000_000);
    }

    // voice.mp3 is never served: the narration must come from finalAudioUrl.
    private static void task(long id, int state, int materialType, String... materials) throws Exception {
        // The task runs 8000 ms at 720 by 1280. Sizes are JSON strings, and the header is a 1000
        // ms picture of material type 1.
        String data = "{\"duration\":8000,\"width\":\"720\",\"height\":\"1280\",\"audioUrl\":\"" + F + "voice.mp3\","
                + "\"finalAudioUrl\":\"" + F + "final.mp3\",\"musicUrl\":\"" + F + "music.mp3\",\"srtUrl\":\"" + F + "sub.srt\","
                + "\"materialType\":" + materialType + ",\"headerMaterialType\":1,"
                + "\"header\":{\"path\":\"" + F + "head.png\",\"duration\":1000,\"width\":\"720\",\"height\":\"1280\"},"
                + "\"materials\":[";
        for (int i = 0; i < materials.length; i++) {
            // Every material lasts 3000 ms and is landscape (1280 by 720), against the task's
            // portrait frame.
            data += (i > 0 ? "," : "") + "{\"path\":\"" + materials[i] + "\",\"duration\":3000,\"width\":\"1280\",\"height\":\"720\"}";
        }
        // Gson.toJson on a String yields a quoted, escaped JSON string, so video_data holds JSON
        // text rather than a nested object.
        StubServer.put("mixTask/" + id + ".json", "{\"state\":" + state + ",\"video_data\":" + new Gson().toJson(data + "]}") + "}");
    }

    private ActivityController<MixLoadingActivity> openMix(long id) {
        WvActivity shell = TestSupport.shell("/create");
        // The bridge call makes the shell start the mixing screen. Its started intent is then used
        // to build that screen, and setup() runs create, start and resume.
        TestSupport.yex(shell).nativeToLoadingMixActivity(id, 0, false);
        return Robolectric.buildActivity(MixLoadingActivity.class, shadowOf(shell).getNextStartedActivity()).setup();
    }

    private Intent nextOpened(MixLoadingActivity mix) {
        // Mixing finishes off the main thread, so this polls for up to 20000 ms. peek leaves the
        // intent queued, and the following get consumes it so a later call sees only newer
        // launches.
        until(() -> shadowOf(mix).peekNextStartedActivity() != null, 20000);
        return shadowOf(mix).getNextStartedActivity();
    }

    // What the screen writes into the album: its next MediaStore insert gets id 1.
    private static ByteArrayOutputStream album(Activity activity) {
        ByteArrayOutputStream album = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).setNextDatabaseIdForInserts(0);
        // The stream is registered at the id-1 URI before any insert, so bytes the screen writes
        // to its inserted row land in the returned buffer.
        shadowOf(activity.getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1), album);
        return album;
    }

    @Test
    public void bridgeMixesTheTaskAndThePlayerSavesIt() throws Exception {
        // State 5 lets mixing start, while state 3 keeps the screen waiting (see the next test).
        // Durations: header 1000 ms plus a and b at 3000 ms each make 7000 ms, leaving 1000 ms of
        // the 8000 ms for the third material.
        task(41, 5, 1, F + "a.png", F + "b.png", F + "a.png");
        Intent play = nextOpened(openMix(41).get());
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        String video = play.getStringExtra("videoPath");
        // The file at videoPath is read as text: it describes the composition, with its sequence
        // count, durations and subtitle texts.
        String report = new String(Files.readAllBytes(Paths.get(video)));
        assertTrue(report, report.startsWith("composition sequences=3") && report.contains("text=\"second line\"")
                && report.contains("text=\"first line\nand more\""));
        // The header and the materials fill the task's 8000 ms: the last material is cut to 1000 ms.
        assertTrue(report, report.contains("sequence 0 durationUs=8000000"));
        // The video path appears as a key in the "app" preferences only some time after the player
        // opens, hence the wait.
        until(() -> app.getSharedPreferences("app", 0).contains(video), 5000);
        // info.json in the task directory records the mixed path as finalVideoUrl.
        String info = new String(Files.readAllBytes(Paths.get(MixLoadingActivity.getMixTaskDir(app, 41), "info.json")));
        assertTrue(info, info.contains("\"finalVideoUrl\":\"" + video + "\""));

        // A finished video already there opens at once, whatever the task says now.
        task(41, 3, 1, F + "a.png");
        // With state 3 this task would otherwise wait forever, so getting the same path back
        // proves the recorded video was used.
        assertEquals(video, nextOpened(openMix(41).get()).getStringExtra("videoPath"));

        // Mixed again, a thumbnail that cannot be written still leaves the video's length recorded.
        ShadowMediaMetadataRetriever.addFrame(video, 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // A directory named thumb.png makes writing a file of that name fail.
        Files.createDirectories(Paths.get(MixLoadingActivity.getMixTaskDir(app, 41), "thumb.png"));
        // Removing the key makes the wait below observe a fresh write, not the one left by the
        // first mix.
        app.getSharedPreferences("app", 0).edit().remove(video).commit();
        task(41, 5, 1, F + "a.png", F + "b.png", F + "a.png");
        assertEquals(video, nextOpened(openMix(41).get()).getStringExtra("videoPath"));
        until(() -> app.getSharedPreferences("app", 0).contains(video), 5000);

        // Uses the intent captured from the first mix, not the later ones.
        ExoPlayerActivity player = Robolectric.buildActivity(ExoPlayerActivity.class, play).setup().get();
        PlayerView playerView = player.findViewById(R.id.playerView);
        assertEquals(video, playerView.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(playerView.getPlayer().getPlayWhenReady());
        ByteArrayOutputStream album = album(player);
        player.findViewById(R.id.saveBtn).performClick();
        until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // The album receives exactly the bytes of the mixed file.
        assertEquals(report, album.toString());
    }

    @Test
    public void mixerWaitsForAnUnfinishedTaskAndStopsOnAMissingLocalMaterial() throws Exception {
        task(42, 3, 1, F + "a.png");
        ActivityController<MixLoadingActivity> controller = openMix(42);
        MixLoadingActivity waiting = controller.get();
        // The log tag shows the task reply was handled. The sleep and the idle then let the
        // main-thread tip update run before it is read.
        until(() -> !ShadowLog.getLogsForTag("mixTask-info-result").isEmpty(), 5000);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("视频资源加载中", ((TextView) waiting.findViewById(R.id.mainTipsLabel)).getText().toString());
        assertNull(shadowOf(waiting).peekNextStartedActivity());
        controller.destroy();

        // Material type 2 names a local file that is never created.
        task(43, 5, 2, new File(app.getFilesDir(), "gone%20pic.png").getPath());
        MixLoadingActivity mix = openMix(43).get();
        TextView sub = mix.findViewById(R.id.subTipsLabel);
        // The screen stops with a message instead of launching anything, and its main button
        // changes its label.
        until(() -> "本地素材已丢失".equals(sub.getText().toString()), 10000);
        assertEquals("回到创作页", ((Button) mix.findViewById(R.id.mainButton)).getText().toString());
        assertNull(shadowOf(mix).peekNextStartedActivity());
    }

    @Test
    public void mixerWaitsOutAnUnreadableReply() throws Exception {
        // The reply is cut off, so it cannot be parsed.
        StubServer.put("mixTask/44.json", "{\"state\":3,\"video_data\"");
        MixLoadingActivity mix = openMix(44).get();
        // A worker thread in TIMED_WAITING shows the screen is sleeping before it retries, rather
        // than having stopped.
        until(() -> ReflectionHelpers.getField(mix, "thread") != null
                && ((Thread) ReflectionHelpers.getField(mix, "thread")).getState() == Thread.State.TIMED_WAITING, 5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("视频资源加载中", ((TextView) mix.findViewById(R.id.mainTipsLabel)).getText().toString());
        // Once a readable finished task replaces the broken reply, the same screen goes on to open
        // the player.
        task(44, 5, 1, F + "a.png");
        assertEquals(ExoPlayerActivity.class.getName(), nextOpened(mix).getComponent().getClassName());
        assertEquals(View.VISIBLE, mix.findViewById(R.id.loading).getVisibility());
    }

    private File clip() throws Exception {
        // The content is plain text. The tests only pass its path along and compare copied bytes.
        File video = new File(app.getFilesDir(), "clip.mp4");
        Files.write(video.toPath(), "clip bytes".getBytes());
        return video;
    }

    @Test
    public void playerButtonOpensTheShellPage() throws Exception {
        File video = clip();
        WvActivity shell = TestSupport.shell("/create");
        // The arguments give the title, the video path, the custom button's text, the route and
        // data for the shell page, and a flag.
        ExoPlayerActivity.start(shell, "Title", video.getPath(), "Go", "/ai-video/next", "{\"id\":5}", true);
        ExoPlayerActivity player = Robolectric.buildActivity(ExoPlayerActivity.class,
                shadowOf(shell).getNextStartedActivity()).setup().get();
        player.findViewById(R.id.customBtn).performClick();
        // The click opens the shell at the given route with the given data, and finishes the
        // player.
        Intent page = shadowOf(player).getNextStartedActivity();
        assertEquals(WvActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("/ai-video/next", page.getStringExtra("url"));
        assertEquals("{\"id\":5}", page.getStringExtra("data"));
        assertTrue(player.isFinishing());
    }

    @Test
    public void resultScreenPlaysAndSavesToDcim() throws Exception {
        File video = clip();
        WvActivity shell = TestSupport.shell("/create");
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every source reports a 3000 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Shadows are kept in creation order, so index 0 is the result screen's first MediaPlayer.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(shadow));
        // Granting the media permissions lets the save go ahead without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
        TestSupport.yex(shell).nativeToVideoResult(video.getPath());
        ActivityController<VideoResultActivity> controller = Robolectric.buildActivity(VideoResultActivity.class,
                shadowOf(shell).getNextStartedActivity()).setup();
        VideoResultActivity result = controller.get();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // Pausing and resuming the screen pauses and restarts its player.
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, players.get(0).getState());
        controller.resume();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        ByteArrayOutputStream album = album(result);
        result.findViewById(R.id.sv_xc).performClick();
        byte[] bytes = Files.readAllBytes(video.toPath());
        // The copy runs in the background, so the test waits until the album holds as many bytes
        // as the file.
        until(() -> album.size() == bytes.length, 5000);
        assertArrayEquals(bytes, album.toByteArray());
        // The first insert files the video under DCIM.
        assertEquals("DCIM", shadowOf(app.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Video.Media.RELATIVE_PATH));
    }
}
