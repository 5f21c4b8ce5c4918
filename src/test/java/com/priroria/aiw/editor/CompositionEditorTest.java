/*
 * Checks CompositionEditor's export, music change and seeking under Robolectric. media() writes a
 * small file per name into the files folder and wraps it in a LocalMedia with a given end time,
 * and caption() builds a timed CaptionItem; each test assembles an editor from these through
 * CompositionEditor.Builder. The export test reads the output file as text, a report of sampled
 * frames and their overlay text, and the music test follows ShadowMediaPlayer states.
 */
package com.priroria.aiw.editor;

import static com.priroria.aiw.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import androidx.media3.ui.PlayerView;

import com.priroria.aiw.editor.model.CaptionItem;
import com.priroria.aiw.editor.model.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CompositionEditorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The file holds its own name as bytes, so it exists and is non-empty; endMs is the item's
     * length, and the tests pass 0 for audio.
     */
    private LocalMedia media(String name, long endMs) throws Exception {
        File file = new File(app.getFilesDir(), name);
        Files.write(file.toPath(), name.getBytes());
        LocalMedia media = new LocalMedia(file.getPath());
        media.endMs = endMs;
        media.effectCode = 0;
        return media;
    }

    private static CaptionItem caption(String text, long startMs, long endMs) {
        CaptionItem item = new CaptionItem();
        item.text = text;
        item.startMs = startMs;
        item.endMs = endMs;
        return item;
    }

    @Test
    public void exportShowsEachCaptionOnlyInsideItsTime() throws Exception {
        // Two pictures of 2 s give a 4 s timeline; caption A covers 0 to 0.9 s and B 2 to 3.5 s.
        CompositionEditor editor = new CompositionEditor.Builder(app)
                .addLocalMedia(media("a.png", 2000)).addLocalMedia(media("b.png", 2000))
                .addCaptionItem(caption("A", 0, 900)).addCaptionItem(caption("B", 2000, 3500))
                .setAudioMedia(media("voice.mp3", 0)).setShowWatermark(false).build();
        File out = new File(app.getCacheDir(), "out.mp4");
        boolean[] done = new boolean[1];
        // Only completion is recorded; until polls the flag for up to 5 s.
        editor.export(out.getPath(), new CompositionEditor.ExportCallback() {
            public void completed() {
                done[0] = true;
            }

            public void failed(String message) {
            }

            public void progress(int progress) {
            }
        });
        until(() -> done[0], 5000);
        String report = new String(Files.readAllBytes(out.toPath()));
        // Frames are sampled at each item's start, middle and last frame (0, 1, 1.97, 2, 3, 3.97 s).
        String[] expected = {"0 A", "1000000  ", "1966667  ", "2000000 B", "3000000 B", "3966667  "};
        for (String sample : expected) {
            // split with limit 2 keeps everything after the first space, so "1000000  " expects
            // the overlay text to be a single space, which frames outside every caption carry.
            String[] parts = sample.split(" ", 2);
            assertTrue(report, report.contains("t=" + parts[0] + " OverlayEffect [text=\"" + parts[1] + "\""));
        }
    }

    @Test
    public void changingTheMusicReleasesTheOldTrack() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every player reports a 4000 ms duration, and each created player's shadow is collected
        // in creation order.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        LocalMedia first = media("first.mp3", 0);
        CompositionEditor editor = new CompositionEditor.Builder(app).addLocalMedia(media("a.png", 4000))
                .setPlayerView(new PlayerView(app)).setAudioMedia(media("voice.mp3", 0)).setMusicMedia(first).build();
        editor.play();
        // The newest player after play must be the first music track, started.
        ShadowMediaPlayer oldMusic = players.get(players.size() - 1);
        assertEquals(Uri.parse("file://" + first.path), oldMusic.getSourceUri());
        assertEquals(ShadowMediaPlayer.State.STARTED, oldMusic.getState());

        editor.changeMusicMedia(media("second.mp3", 0));
        // Changing the music must release the old player, moving it to END.
        assertEquals(ShadowMediaPlayer.State.END, oldMusic.getState());
        editor.play();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
        // second.mp3 was built with endMs 0; after play the editor holds 4000, the duration the
        // shadow players report.
        assertEquals(4000, editor.musicMedia.endMs);
    }

    @Test
    public void anEditorWithoutNarrationSeeksAndRebuildsAtThePosition() throws Exception {
        // No audio media is set, so the editor has no narration track.
        CompositionEditor editor = new CompositionEditor.Builder(app).addLocalMedia(media("a.png", 4000))
                .setPlayerView(new PlayerView(app)).build();
        editor.seekTo(1500);
        assertEquals(1500, editor.getCurrentPosition());
        // Removing the watermark, replacing the first item with itself and adding the watermark
        // back rebuilds the composition; the position must stay at 1500 ms.
        editor.removeWatermark();
        editor.updateLocalMedia(editor.getLocalMedia(0));
        editor.addWatermark();
        assertEquals(1500, editor.getCurrentPosition());
    }
}
