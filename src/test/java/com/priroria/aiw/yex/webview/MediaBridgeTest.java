/*
 * Robolectric tests of the page's media bridge as a WvActivity exposes it through yex(shell):
 * saving downloads and data URLs into MediaStore, uploading downloads and picked media to the stub
 * server's oss folder, and answering the page's own file chooser. Each test grants or withholds
 * the media permissions, opens a page, calls a bridge method, and then acts as the outside party:
 * PictureSelector's picker result, its crop and compress engines, or the permission screen.
 * Results are read from the newest toast (toastAfter) or from the next message sent to the page
 * (answerAfter), both polled through until. ready() has to run before each call that opens the
 * picker, or a second open that comes right after the last one is dropped.
 */
package com.priroria.aiw.yex.webview;

import static com.priroria.aiw.TestSupport.lastMessageToPage;
import static com.priroria.aiw.TestSupport.shell;
import static com.priroria.aiw.TestSupport.until;
import static com.priroria.aiw.TestSupport.yex;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.Crop;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.luck.picture.lib.utils.MediaUtils;
import com.priroria.aiw.StubServer;
import com.priroria.aiw.ui.WvActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaBridgeTest {
    /**
     * The three granular media read permissions, granted together by every test except
     * deniedAccessIsToldAndOpensNoPicker, which leaves them out so the permission screen is shown.
     */
    private static final String[] MEDIA = {Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Plain text, not a real clip: the tests only compare these bytes after a save or upload, and
     * they are served as song.mp3 as well.
     */
    private final byte[] video = "mp4 bytes of a clip".getBytes();
    private byte[] png;

    /**
     * Runs before each test; gone.mp4 and gone.mp3 are never put on the stub server, so
     * failedDownloadIsNotReportedAsSaved gets missing files.
     */
    @Before
    public void serve() throws IOException {
        // utilcodex's own provider does this at each start of the app; Robolectric keeps the first test's app.
        Utils.init(app);
        // A 300x200 red picture, whose size assertSize and the crop test check against later.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        png = out.toByteArray();
        StubServer.put("files/media/clip.mp4", video);
        StubServer.put("files/media/song.mp3", video);
        StubServer.put("files/media/pic.png", png);
    }

    @Test
    public void savesDownloadsAndPicturesIntoTheAlbum() {
        shadowOf(app).grantPermissions(MEDIA);
        WvActivity shell = shell("/works");
        // Registering Album under MediaStore's authority sends every insert and file write of this
        // test into Album, where last() can read the written bytes back.
        Album album = Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);

        // Each save is checked through the row it just added, so the toast and the bytes of every
        // step have to match before the next one runs.
        assertEquals("已保存至相册", toastAfter(() -> yex(shell).saveVideo(StubServer.HOST + "/files/media/clip.mp4")));
        assertArrayEquals(video, album.last(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
        assertEquals("已保存至音乐文件夹", toastAfter(() -> yex(shell).saveFile(StubServer.HOST + "/files/media/song.mp3")));
        assertArrayEquals(video, album.last(MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)));
        assertEquals("已保存至相册", toastAfter(() -> yex(shell).saveAlbum(StubServer.HOST + "/files/media/pic.png")));
        // last() asserts the collection as well, so a picture saved from a URL has to land in the
        // internal images collection.
        assertSize(300, 200, album.last(MediaStore.Images.Media.INTERNAL_CONTENT_URI));
        // The same PNG as a data URL, passed in the one-element array that saveBase64Image takes.
        String dataUrl = "data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP);
        assertEquals("保存成功", toastAfter(() -> yex(shell).saveBase64Image(new String[]{dataUrl})));
        assertSize(300, 200, album.last(MediaStore.Images.Media.INTERNAL_CONTENT_URI));
    }

    @Test
    public void failedDownloadIsNotReportedAsSaved() {
        shadowOf(app).grantPermissions(MEDIA);
        WvActivity shell = shell("/works");
        assertEquals("保存失败", toastAfter(() -> yex(shell).saveVideo(StubServer.HOST + "/files/media/gone.mp4")));
        assertEquals("保存失败", toastAfter(() -> yex(shell).saveFile(StubServer.HOST + "/files/media/gone.mp3")));
        // Album is not registered here, so the shadow resolver records inserts itself; an empty
        // list means no MediaStore row was made for either missing file.
        assertTrue(shadowOf(shell.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void downloadsAndPickedMediaAreUploadedAndThePageGetsTheirUrl() throws IOException {
        shadowOf(app).grantPermissions(MEDIA);
        WvActivity shell = shell("/works");
        // downloadToOSS answers the page with a URL, which uploadedFile maps to a file under
        // files/oss.
        assertUploaded(video, answerAfter(shell, () -> yex(shell).downloadToOSS(StubServer.HOST + "/files/media/clip.mp4")));

        LocalMedia clip = media("clip.mp4", "video/mp4", video);
        ready();
        yex(shell).uploadVideo();
        // Each picker call has its own request code: 10010 for uploadVideo, 10017 for
        // pickVideoToOSS, 10016 for uploadAudio.
        assertUploaded(video, answerAfter(shell, () -> pick(shell, 10010, clip)));
        ready();
        yex(shell).pickVideoToOSS(30);
        // The argument 30 reaches the picker config multiplied by 1000.
        assertEquals(30_000, SelectorProviders.getInstance().getSelectorConfig().selectMaxDurationSecond);
        assertUploaded(video, answerAfter(shell, () -> pick(shell, 10017, clip)));
        ready();
        yex(shell).uploadAudio("2");
        // The string "2" becomes 2 * 60 * 1000 = 120 000 in the same field.
        assertEquals(120_000, SelectorProviders.getInstance().getSelectorConfig().selectMaxDurationSecond);
        LocalMedia song = media("song.mp3", "audio/mpeg", video);
        assertUploaded(video, answerAfter(shell, () -> pick(shell, 10016, song)));
    }

    @Test
    public void uploadedPictureIsCroppedSquare() throws IOException {
        shadowOf(app).grantPermissions(MEDIA);
        WvActivity shell = shell("/me");
        ready();
        yex(shell).uploadPicture("true");
        LocalMedia picture = media("pic.png", "image/png", png);
        // PictureSelector's own steps before it answers: the app's crop engine, then its compress engine.
        FragmentActivity selector = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        selector.getSupportFragmentManager().beginTransaction().add(fragment, "selector").commitNow();
        Uri destination = Uri.fromFile(new File(shell.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "CROP_9.jpg"));
        SelectorProviders.getInstance().getSelectorConfig().cropFileEngine.onStartCrop(fragment,
                Uri.parse(picture.getPath()), destination, new ArrayList<>(List.of(picture.getPath())), Crop.REQUEST_CROP);
        // The intent the crop engine started from that activity is what carries the app's crop
        // settings into UCropActivity.
        Intent cropping = shadowOf(selector).getNextStartedActivityForResult().intent;
        // setup() runs the crop screen through its lifecycle, and its result intent then holds the
        // output Uri.
        Activity crop = Robolectric.buildActivity(UCropActivity.class, cropping).setup().get();
        picture.setCutPath(Crop.getOutput(shadowOf(crop).getResultIntent()).getPath());
        picture.setCut(true);
        // The cut path has to be set first, since compression here follows the crop.
        compress(shell, picture);

        String url = answerAfter(shell, () -> pick(shell, 10011, picture));
        Bitmap uploaded = BitmapFactory.decodeFile(uploadedFile(url).getPath());
        // The 300x200 source comes back 200x200.
        assertEquals(200, uploaded.getWidth());
        assertEquals(200, uploaded.getHeight());
    }

    @Test
    public void mixPicksAnswerThePageWithTheVideos() throws IOException {
        shadowOf(app).grantPermissions(MEDIA);
        WvActivity shell = shell("/mix");
        LocalMedia head = media("head.mp4", "video/mp4", video);
        LocalMedia tail = media("tail.mp4", "video/mp4", video);
        ready();
        yex(shell).selectMixHeader();
        // 10012 is selectMixHeader's request code; the answer's path is the file path from the
        // DATA column, not the content Uri, and the duration is the 5000 that media() sets.
        JsonObject answer = JsonParser.parseString(answerAfter(shell, () -> pick(shell, 10012, head))).getAsJsonObject();
        assertEquals(0, answer.get("code").getAsInt());
        assertEquals(head.getRealPath(), answer.getAsJsonObject("result").get("path").getAsString());
        assertEquals(5000, answer.getAsJsonObject("result").get("duration").getAsLong());

        ready();
        yex(shell).selectMixLocal();
        // selectMixLocal lets up to 10 items be picked at once.
        assertEquals(10, SelectorProviders.getInstance().getSelectorConfig().maxSelectNum);
        // Items come back in pick order, so index 1 is tail.
        JsonArray list = JsonParser.parseString(answerAfter(shell, () -> pick(shell, 10014, head, tail)))
                .getAsJsonObject().getAsJsonArray("result");
        assertEquals(tail.getRealPath(), list.get(1).getAsJsonObject().get("path").getAsString());
    }

    @Test
    public void pageChooserGetsThePickedPictureOrNothing() throws IOException {
        shadowOf(app).grantPermissions(MEDIA);
        WvActivity shell = shell("/me");
        // A one-slot array because the lambda can only capture an effectively final variable.
        Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> page = uris -> chosen[0] = uris;
        WebChromeClient chrome = shadowOf(shell.getHyEngine()).getWebChromeClient();
        ready();
        // True means the chrome client kept the callback and will answer it later.
        assertTrue(chrome.onShowFileChooser(shell.getHyEngine(), page, IMAGES));
        LocalMedia picture = media("pic.png", "image/png", png);
        compress(shell, picture);
        // FileProvider keeps the roots it first saw (another test's folders) for the whole JVM.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // 10015 is the request code of the page's chooser.
        pick(shell, 10015, picture);
        assertEquals(1, chosen[0].length);
        assertEquals("com.priroria.aiw.fileprovider", chosen[0][0].getAuthority());

        // Reset to null so that the next check tells an empty answer apart from no answer.
        chosen[0] = null;
        ready();
        assertTrue(chrome.onShowFileChooser(shell.getHyEngine(), page, IMAGES));
        // No media means a cancel, which the page gets as an empty array and not as null.
        pick(shell, 10015);
        assertEquals(0, chosen[0].length);
    }

    /** The page's own file input for pictures. */
    private static final WebChromeClient.FileChooserParams IMAGES = new WebChromeClient.FileChooserParams() {
        @Override
        public int getMode() {
            return MODE_OPEN;
        }

        @Override
        public String[] getAcceptTypes() {
            return new String[]{"image/*"};
        }

        @Override
        public boolean isCaptureEnabled() {
            return false;
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public String getFilenameHint() {
            return null;
        }

        @Override
        public Intent createIntent() {
            // Null, since only the mode and the accept types are read from these params here.
            return null;
        }
    };

    @Test
    public void cancelledPicksAnswerThePage() {
        shadowOf(app).grantPermissions(MEDIA);
        WvActivity shell = shell("/works");
        ready();
        yex(shell).uploadVideo();
        // A cancelled single pick answers code 1 with "cancel", while selectMixLocal's cancel
        // answers code 1 with an empty list.
        assertEquals("{\"code\":1,\"result\":\"cancel\"}", answerAfter(shell, () -> pick(shell, 10010)));
        ready();
        yex(shell).selectMixLocal();
        assertEquals("{\"code\":1,\"result\":[]}", answerAfter(shell, () -> pick(shell, 10014)));
    }

    @Test
    public void deniedAccessIsToldAndOpensNoPicker() {
        // No permissions are granted, so the bridge asks for them before any picker opens.
        WvActivity shell = shell("/works");
        ready();
        yex(shell).uploadVideo();
        assertEquals("未授权读取文件，不能上传视频文件", toastAfter(this::deny));
        // The page's own chooser is answered with nothing, so its file input works again.
        Uri[][] chosen = {{}};
        assertTrue(shadowOf(shell.getHyEngine()).getWebChromeClient().onShowFileChooser(shell.getHyEngine(), uris -> chosen[0] = uris, IMAGES));
        deny();
        assertNull(chosen[0]);
        // Drains every activity started for a result and makes sure none of them is the picker.
        for (ShadowActivity.IntentForResult opened; (opened = shadowOf(shell).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(PictureSelectorSupporterActivity.class.getName(), String.valueOf(opened.intent.getComponent()));
        }
    }

    /** Refuses the access that the last permission screen asks for. */
    private void deny() {
        // The permission screen is started as a plain activity from the application, so it is
        // taken from the application's shadow.
        Intent asking = shadowOf(app).getNextStartedActivity();
        UtilsTransActivity permissions = Robolectric.buildActivity(UtilsTransActivity.class, asking).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(permissions).getLastRequestedPermission();
        permissions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
    }

    /** PictureSelector ignores a second open within 600 ms; the page's calls here come one after another. */
    private static void ready() {
        // Half of Long.MIN_VALUE keeps any current time minus it positive, where Long.MIN_VALUE
        // itself would overflow into a negative gap.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", Long.MIN_VALUE / 2);
    }

    /** Answers the picker that the bridge opened as PictureSelector does: its result list, or a cancel. */
    private static void pick(WvActivity shell, int requestCode, LocalMedia... picked) {
        // Fails if the bridge opened nothing, or opened something else than the expected picker
        // with the expected code.
        ShadowActivity.IntentForResult opened = shadowOf(shell).getNextStartedActivityForResult();
        assertEquals(requestCode, opened.requestCode);
        assertEquals(PictureSelectorSupporterActivity.class.getName(), opened.intent.getComponent().getClassName());
        // RESULT_OK carries the list packed as PictureSelector packs it; with no items the picker
        // reports RESULT_CANCELED with no data.
        shadowOf(shell).receiveResult(opened.intent, picked.length > 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                picked.length > 0 ? PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(picked))) : null);
    }

    /** PictureSelector's step after the pick (and crop): the compress engine that the app gave it. */
    private static void compress(Context context, LocalMedia media) {
        String path = media.getAvailablePath();
        // media() gives a content Uri as the path, while a cropped item gives a file path, so both
        // forms are turned into a Uri.
        Uri source = path.startsWith("content://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        SelectorProviders.getInstance().getSelectorConfig().compressFileEngine.onStartCompress(context,
                new ArrayList<>(List.of(source)), (key, compressed) -> {
                    // A null result leaves isCompressed false, so until below keeps waiting until
                    // its limit runs out.
                    media.setCompressPath(compressed);
                    media.setCompressed(compressed != null);
                });
        until(media::isCompressed, 10000);
    }

    /** A gallery item: a MediaStore row with its file, listed as PictureSelector lists it (Uri as path, file as real path). */
    private static LocalMedia media(String name, String mimeType, byte[] bytes) throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        // The collection follows the MIME prefix: image/png goes to images, video/mp4 to video,
        // and anything else, such as audio/mpeg, to audio.
        Uri row = resolver.insert(mimeType.startsWith("image") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : mimeType.startsWith("video") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(row)) {
            out.write(bytes);
        }
        LocalMedia media = LocalMedia.create();
        media.setId(ContentUris.parseId(row));
        // The path is a content Uri built from the row id and the MIME type, while the real path
        // below is the file behind the row.
        media.setPath(MediaUtils.getRealPathUri(media.getId(), mimeType));
        try (Cursor cursor = resolver.query(row, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            media.setRealPath(cursor.getString(0));
        }
        media.setMimeType(mimeType);
        media.setFileName(name);
        media.setSize(bytes.length);
        // Fixed values: the mix test checks the 5000, and 300x200 matches the served PNG.
        media.setDuration(5000);
        media.setWidth(300);
        media.setHeight(200);
        return media;
    }

    /** MediaStore as the album: each row a file. (Robolectric's own media provider refuses "image/*" rows.) */
    public static class Album extends ContentProvider {
        /**
         * Row ids are 1-based positions in this list, so they are unique across all collections.
         */
        private final List<Uri> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // A third insert, say into video, gives the video collection Uri with id 3, whatever
            // collections the first two rows went to.
            rows.add(ContentUris.withAppendedId(uri, rows.size() + 1));
            return rows.get(rows.size() - 1);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every row is backed by a cache file named after its id, so writes through the
            // resolver land there.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }

        /**
         * Checks that the newest row belongs to the given collection, then returns that row's
         * file; it fails if the bridge inserted the row but never wrote to it.
         */
        byte[] last(Uri collection) {
            Uri row = rows.get(rows.size() - 1);
            assertEquals(collection, ContentUris.removeId(row));
            try {
                return Files.readAllBytes(file(row).toPath());
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }

        private File file(Uri row) {
            return new File(getContext().getCacheDir(), "album-" + ContentUris.parseId(row));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Reports one row changed without storing anything.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Returns null, so a lookup through the album yields no cursor.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    private static String toastAfter(Runnable call) {
        // The toast count is taken before the call, so only a toast shown after it ends the wait.
        int shown = ShadowToast.shownToastCount();
        ready();
        call.run();
        until(() -> ShadowToast.shownToastCount() > shown, 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Makes the call and returns the next message that the page gets. */
    private static String answerAfter(WvActivity shell, Runnable call) {
        String before = shadowOf(shell.getHyEngine()).getLastEvaluatedJavascript();
        ready();
        call.run();
        // Compared by reference: any newly evaluated script string counts as a change, even when
        // its text equals the previous one.
        until(() -> shadowOf(shell.getHyEngine()).getLastEvaluatedJavascript() != before, 10000);
        return lastMessageToPage(shell);
    }

    private static File uploadedFile(String answer) throws IOException {
        // The answer must have code 0; its result URL, with the static host prefix stripped, is
        // resolved under the stub server's files/oss, so a key a/b.mp4 maps to files/oss/a/b.mp4.
        JsonObject json = JsonParser.parseString(answer).getAsJsonObject();
        assertEquals(0, json.get("code").getAsInt());
        String key = json.get("result").getAsString().replace("https://static.example/", "");
        return StubServer.data().resolve("files/oss").resolve(key).toFile();
    }

    private static void assertUploaded(byte[] expected, String answer) throws IOException {
        assertArrayEquals(expected, Files.readAllBytes(uploadedFile(answer).toPath()));
    }

    private static void assertSize(int width, int height, byte[] picture) {
        // Decoding checks that the saved bytes form a picture of the given size.
        Bitmap bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length);
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
    }
}
