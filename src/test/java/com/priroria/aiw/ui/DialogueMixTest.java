/*
 * Exercises the dialogue video path from the bridge call to the player. task() writes a dialogue
 * task to StubServer, and play() calls nativeToDialogueMixActivity from a web shell, runs
 * DialogueMixActivity until it starts ExoPlayerActivity and returns the exported file, which here
 * is a text report of the composition. items() pulls the first sequence's picture items out of
 * that report, and heightOf() reads the height of a picture the mix left in the cache. Together
 * they check how picture height turns into scroll time, 10 ms per pixel above 1920.
 */
package com.priroria.aiw.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import com.google.gson.Gson;
import com.priroria.aiw.R;
import com.priroria.aiw.StubServer;
import com.priroria.aiw.TestSupport;
import com.priroria.aiw.yex.WebViewInterceptRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class DialogueMixTest {
    /**
     * Groups are the file name, then start and duration of an item in microseconds; the duration
     * may be negative.
     */
    private static final Pattern ITEM = Pattern.compile("item file://\\S+/(\\S+) bytes=\\d+ startUs=(\\d+) durationUs=(-?\\d+)");
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bridgeCallEndsOnThePlayerAndASecondCallReusesTheVideo() throws Exception {
        task(31, 10, 40, true);
        File video = new File(app.getCacheDir(), "dialogue_mix_31.mp4");
        // Registers a frame for the video path, so a MediaMetadataRetriever reading the exported
        // video finds a picture.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, Bitmap.createBitmap(108, 192, Bitmap.Config.ARGB_8888));
        String report = play(31);
        int height = heightOf("dialogue_dialogue_31.png");
        // 10 lines of 40 characters give a picture taller than 1920 px but not above 7680, so it
        // stays in one piece.
        assertTrue("h=" + height, height > 1920 && height <= 7680);
        List<String[]> items = items(report);
        assertEquals(2, items.size());
        assertEquals("dialogue_part_first.png", items.get(0)[0]);
        // The first item is a 1.5 s still, then the dialogue picture scrolls for (height − 1920) ×
        // 10,000 µs; at 2,420 px that is 500 × 10,000 = 5,000,000 µs.
        assertEquals(1_500_000L, Long.parseLong(items.get(0)[2]));
        assertEquals("dialogue_dialogue_31.png", items.get(1)[0]);
        assertEquals((height - 1920) * 10_000L, Long.parseLong(items.get(1)[2]));
        // The sequence lasts still plus scroll, in ms times 1000: for 2,420 px, (1500 + 5000) ×
        // 1000 = 6,500,000 µs.
        assertTrue(report, report.contains("sequence 1 durationUs=" + (1500 + (height - 1920) * 10L) * 1000));
        // The thumbnail is written in the background; afterwards the request for
        // /dialogue/31.png/thumb must return decodable image data.
        TestSupport.until(() -> new File(app.getCacheDir(), "dialogue/thumb/31.png").length() > 0, 10000);
        WebResourceResponse thumb = WebViewInterceptRequest.interceptRequest(app, Uri.parse("http://10.1.1.1/dialogue/31.png/thumb"));
        assertNotNull(BitmapFactory.decodeStream(thumb.getData()));

        // A second bridge call finds the existing video: the mix activity finishes at once, passes
        // the same path, and the unchanged modification time shows no new export.
        long made = video.lastModified();
        Intent again = bridgeCall(31);
        Activity mix = Robolectric.buildActivity(DialogueMixActivity.class, again).setup().get();
        assertTrue(mix.isFinishing());
        Intent player = shadowOf(mix).getNextStartedActivity();
        assertEquals(video.getAbsolutePath(), player.getStringExtra("videoPath"));
        assertEquals(made, video.lastModified());
    }

    @Test
    public void longDialogueIsCutIntoSlicesThatScrollThePictureOnce() throws Exception {
        task(32, 40, 240, false);
        String report = play(32);
        int height = heightOf("dialogue_dialogue_32.png");
        // 40 lines of 240 characters exceed 7680 px, so the picture is cut into dialogue_part_0,
        // dialogue_part_1 and so on.
        assertTrue("h=" + height, height > 7680);
        List<String[]> items = items(report);
        assertEquals("dialogue_part_first.png", items.get(0)[0]);
        long scrollUs = 0;
        long startUs = 1_500_000L;
        // Each slice starts where the previous scroll ended, the first after the 1.5 s still, and
        // scrolls for (slice height − 1920) × 10,000 µs.
        for (int i = 1; i < items.size(); i++) {
            String[] item = items.get(i);
            assertEquals("dialogue_part_" + (i - 1) + ".png", item[0]);
            assertEquals(startUs, Long.parseLong(item[1]));
            assertEquals((heightOf(item[0]) - 1920) * 10_000L, Long.parseLong(item[2]));
            startUs += Long.parseLong(item[2]);
            scrollUs += Long.parseLong(item[2]);
        }
        // Scroll times add up to the whole picture's, so slice heights exceed the picture height
        // by 1920 px per extra slice: with two slices, (h1 − 1920) + (h2 − 1920) = h − 1920 gives
        // h1 + h2 = h + 1920.
        assertEquals((height - 1920) * 10_000L, scrollUs);
        assertEquals(7680, heightOf("dialogue_part_0.png"));
    }

    @Test
    public void shortDialogueIsHeldStill() throws Exception {
        task(33, 2, 4, false);
        String report = play(33);
        // 2 lines of 4 characters fit in 1920 px, so there is one still item with a positive
        // duration and no slide effect.
        assertTrue(heightOf("dialogue_dialogue_33.png") <= 1920);
        List<String[]> items = items(report);
        assertEquals(1, items.size());
        assertEquals("dialogue_dialogue_33.png", items.get(0)[0]);
        assertTrue(Long.parseLong(items.get(0)[2]) > 0);
        assertFalse(report, report.contains("SlideBottomWithoutZoomEffect"));
        // The cover lies over every frame: the chat shows through it below the group name's band.
        Bitmap cover = BitmapFactory.decodeFile(new File(app.getCacheDir(), "dialogue_cover_33.png").getPath());
        assertEquals(0, Color.alpha(cover.getPixel(540, 960)));
        assertEquals(255, Color.alpha(cover.getPixel(10, 10)));
    }

    private void task(long id, int lines, int chars, boolean music) throws Exception {
        // The avatar comes from the test assets and the music is 2048 zero bytes, both served
        // under files/dialogue/.
        StubServer.put("files/dialogue/avatar.png", app.getAssets().open("dialogue_avatar.png").readAllBytes());
        StubServer.put("files/dialogue/music.mp3", new byte[2048]);
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < lines; i++) {
            // Lines alternate roleType 1 and 2 with names 角色0 and 角色1; "对话内容" has four characters,
            // so chars/4 repeats give chars characters, e.g. 40 gives 10 repeats.
            list.append(i == 0 ? "" : ",").append("{\"roleType\":").append(i % 2 + 1)
                    .append(",\"roleName\":\"角色").append(i % 2).append("\",\"roleImg\":\"")
                    .append(StubServer.HOST).append("/files/dialogue/avatar.png\",\"text\":\"")
                    .append("对话内容".repeat(chars / 4)).append("\"}");
        }
        String config = "{\"showName\":true,\"groupName\":\"群聊\",\"dialogueList\":[" + list + "]"
                + (music ? ",\"musicUrl\":\"" + StubServer.HOST + "/files/dialogue/music.mp3\"" : "") + "}";
        // Gson.toJson turns config into a quoted JSON string, so task_config is a string holding
        // JSON, not a nested object.
        StubServer.put("dialogueVideoTask/" + id + ".json",
                "{\"id\":" + id + ",\"task_config\":" + new Gson().toJson(config) + "}");
    }

    private Intent bridgeCall(long id) {
        WvActivity shell = TestSupport.shell("/dialogue");
        TestSupport.yex(shell).nativeToDialogueMixActivity(id, false);
        Intent intent = shadowOf(shell).getNextStartedActivity();
        // The mix screen may be started from the shell or from the application context, so both
        // shadows are checked.
        if (intent == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(DialogueMixActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getLongExtra("id", 0));
        return intent;
    }

    /** Bridge call to the player showing the export; returns the export's report. */
    private String play(long id) throws Exception {
        Activity mix = Robolectric.buildActivity(DialogueMixActivity.class, bridgeCall(id)).setup().get();
        // Exporting may be slow; up to 60 s is allowed for the player to be started.
        TestSupport.until(() -> shadowOf(mix).peekNextStartedActivity() != null, 60000);
        Intent intent = shadowOf(mix).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        String path = new File(app.getCacheDir(), "dialogue_mix_" + id + ".mp4").getAbsolutePath();
        assertEquals(path, intent.getStringExtra("videoPath"));
        assertTrue(mix.isFinishing());
        Activity player = Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup().get();
        assertEquals("对话视频推文", ((TextView) player.findViewById(R.id.titleLabel)).getText().toString());
        PlayerView view = player.findViewById(R.id.playerView);
        // The player must be loaded with the exported file's path.
        assertEquals(Uri.parse(path), view.getPlayer().getCurrentMediaItem().localConfiguration.uri);
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    private List<String[]> items(String report) {
        List<String[]> items = new ArrayList<>();
        // Only the report before "sequence 1" is scanned, leaving out items of later sequences;
        // without that marker the whole report is used.
        Matcher m = ITEM.matcher(report.substring(0, report.indexOf("sequence 1") > 0 ? report.indexOf("sequence 1") : report.length()));
        while (m.find()) {
            items.add(new String[]{m.group(1), m.group(2), m.group(3)});
        }
        return items;
    }

    private int heightOf(String name) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the size, without decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(app.getCacheDir(), name).getPath(), options);
        return options.outHeight;
    }
}
