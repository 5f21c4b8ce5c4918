/*
 * Tests the cover maker under native graphics, so bitmaps hold real pixels. The nested Album
 * provider takes the place of MediaStore: every accepted insert gets its own output buffer in the
 * static album list, and setting full makes inserts fail. save() clicks the save button, waits for
 * the save to end and decodes the last picture the album received. middle() then samples that
 * picture. The @Before method clears this shared static state and resets library statics before
 * each test. The tests cover colour, remote, gallery and cropped backgrounds, text items with
 * their own style, and decorations.
 */
package com.priroria.aiw.ui.cover;

import static com.priroria.aiw.TestSupport.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.slider.Slider;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.priroria.aiw.R;
import com.priroria.aiw.StubServer;
import com.priroria.aiw.TestSupport;
import com.priroria.aiw.ui.WvActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoverTest {

    /**
     * Visits the root before its children, adding every match to out in that order, and returns
     * out.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> List<T> all(View root, Class<T> type, List<T> out) {
        if (type.isInstance(root)) {
            out.add((T) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all(((ViewGroup) root).getChildAt(i), type, out);
            }
        }
        return out;
    }

    static <T extends View> T one(CreateCoverActivity cover, Class<T> type) {
        // Searching from the decor view also finds popups attached to the window. Throws
        // IndexOutOfBoundsException when nothing matches.
        return all(cover.getWindow().getDecorView(), type, new ArrayList<>()).get(0);
    }

    static Bitmap shown(ImageView view) {
        // The cast assumes the view shows a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Static so the provider instance Robolectric creates and the tests share it.
     */
    static final List<ByteArrayOutputStream> album = new ArrayList<>();
    /** When set, the album takes no new picture. */
    static boolean full;

    /**
     * The platform's media store: takes utilcodex's "image/*" (Robolectric's fake wants a concrete type)
     * and keeps each picture written to a new row in {@link #album}.
     */
    public static class Album extends ContentProvider {
        final FakeMediaProvider media = new FakeMediaProvider();

        @Override
        public boolean onCreate() {
            // Gives the fake provider the context it needs before any call.
            media.attachInfo(getContext(), null);
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (full) {
                // A null row is how the insert fails, which the first test reads as a failed save.
                return null;
            }
            String type = values.getAsString(MediaStore.MediaColumns.MIME_TYPE);
            values.put(MediaStore.MediaColumns.MIME_TYPE, type.replace("*", "png"));
            Uri row = media.insert(uri, values);
            album.add(new ByteArrayOutputStream());
            // Writes that the app makes to the new row's URI land in the buffer just added.
            shadowOf(getContext().getContentResolver()).registerOutputStream(row, album.get(album.size() - 1));
            return row;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return media.query(uri, projection, selection, args, order);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return media.update(uri, values, selection, args);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return media.delete(uri, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return media.getType(uri);
        }
    }

    /** The last picture saved to the album. */
    static Bitmap lastInAlbum() {
        // Throws if nothing was inserted, and decodeByteArray gives null when the bytes are not a
        // picture.
        byte[] png = album.get(album.size() - 1).toByteArray();
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    /** Saves through the save button and returns the picture the album got. */
    static Bitmap save(CreateCoverActivity cover) {
        Button button = cover.findViewById(R.id.saveBtn);
        // Pending main-thread work runs first. After the click, the wait lasts up to 10 s until
        // the button's text is back to its idle label, which marks the save as over.
        shadowOf(Looper.getMainLooper()).idle();
        button.performClick();
        until(() -> "保存".contentEquals(button.getText()), 10000);
        return lastInAlbum();
    }

    static int middle(Bitmap picture) {
        // Samples at a quarter of the height, away from the text the first test finds in the
        // middle row.
        return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 4);
    }

    @Before
    public void album() {
        album.clear();
        full = false;
        // Registers Album under the MediaStore authority, so the resolver's media calls reach it.
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        // utilcode and the picker keep static state from earlier tests of this sandbox.
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        // Halving keeps the current time minus this value from overflowing a long, while still
        // putting the last click far in the past so no click is swallowed.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.luck.picture.lib.utils.DoubleUtils.class, "lastClickTime", Long.MIN_VALUE / 2);
    }

    @Test
    public void bridgeOpensCoverMakerAndSavesAColourCoverWithTwoTexts() throws Exception {
        WvActivity shell = TestSupport.shell("/my");
        // Opening this address through the bridge starts the cover maker.
        TestSupport.yex(shell).nativeTo("app://createCover", "", false);
        Intent open = shadowOf(shell).getNextStartedActivity();
        CreateCoverActivity cover = Robolectric.buildActivity(CreateCoverActivity.class, open).setup().get();
        ImageView background = cover.findViewById(R.id.preview_image);
        // The default background is 300 pixels wide. A colour swatch replaces it with a 1008-wide
        // bitmap of that colour.
        assertEquals(300, shown(background).getWidth());

        cover.findViewById(R.id.materialSetting).performClick();
        AddMaterialPopupView material = one(cover, AddMaterialPopupView.class);
        LinearLayout swatches = material.findViewById(R.id.colorContainer);
        swatches.getChildAt(3).performClick();
        assertEquals(0xFFF44336, shown(background).getPixel(10, 10));
        assertEquals(1008, shown(background).getWidth());
        material.dismiss();

        // Each click on the font setting adds a new text item, and the text typed into the popup
        // goes to that item.
        for (String text : new String[] {"Cover", "副标题"}) {
            cover.findViewById(R.id.fontSetting).performClick();
            ((EditText) one(cover, AddTextPopupView.class).findViewById(R.id.add_text_field)).setText(text);
        }
        List<DTextView> items = all(cover.findViewById(R.id.container), DTextView.class, new ArrayList<>());
        assertEquals(2, items.size());
        assertEquals("副标题", ((TextView) items.get(1).findViewById(R.id.label)).getText().toString());

        Bitmap saved = save(cover);
        assertTrue(ShadowToast.showedToast("已保存，请在相册查看"));
        View container = cover.findViewById(R.id.container);
        assertEquals(container.getWidth(), saved.getWidth());
        assertEquals(container.getHeight(), saved.getHeight());
        assertEquals(0xFFF44336, middle(saved));
        // After saving, the first item's close view is visible again.
        assertEquals(View.VISIBLE, items.get(0).findViewById(R.id.closeView).getVisibility());
        int white = 0;
        for (int x = 0; x < saved.getWidth(); x++) {
            // The red background has green 0x43, below 0xF0, so any counted pixel comes from white
            // text.
            white += Color.green(saved.getPixel(x, saved.getHeight() / 2)) > 0xF0 ? 1 : 0;
        }
        assertTrue("text drawn across the middle", white > 0);

        // A save the album refuses gives back the button and the borders, and says so.
        full = true;
        save(cover);
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, items.get(0).findViewById(R.id.closeView).getVisibility());
    }

    @Test
    public void eachTextItemKeepsItsOwnStyleAndMovesAndCloses() {
        // Built without a bridge intent, as the cover maker also starts that way.
        CreateCoverActivity cover = Robolectric.buildActivity(CreateCoverActivity.class).setup().get();
        cover.findViewById(R.id.fontSetting).performClick();
        AddTextPopupView popup = one(cover, AddTextPopupView.class);
        EditText field = popup.findViewById(R.id.add_text_field);
        Slider size = popup.findViewById(R.id.fontSizeSlider);
        Slider alpha = popup.findViewById(R.id.alphaSlider);
        ViewGroup colours = popup.findViewById(R.id.flexBoxLayout);
        field.setText("A");
        colours.getChildAt(3).performClick();
        size.setValue(40);
        alpha.setValue(0.5f);
        DTextView a = (DTextView) popup.getLinkedTextView();
        TextView label = a.findViewById(R.id.label);
        assertEquals("A", label.getText().toString());
        // The size is set in sp, so the label's pixel size divided by scaledDensity gives back 40.
        assertEquals(40, label.getTextSize() / cover.getResources().getDisplayMetrics().scaledDensity, 0.01);
        assertEquals(0.5f, label.getAlpha(), 0.001);

        // A second item gets a fresh popup state: the placeholder text, size 20 and full opacity.
        cover.findViewById(R.id.fontSetting).performClick();
        DTextView b = (DTextView) popup.getLinkedTextView();
        assertEquals("输入文本", field.getText().toString());
        assertEquals(20, size.getValue(), 0);
        assertEquals(1, alpha.getValue(), 0);
        colours.getChildAt(1).performClick();

        // Clicking item A links the popup back to it and loads A's values into the controls.
        a.performClick();
        assertEquals("A", field.getText().toString());
        assertEquals(40, size.getValue(), 0);
        assertEquals(0.5f, alpha.getValue(), 0);
        // Each item keeps its own pair of colours as a tag. A got swatch 3 and B swatch 1, and
        // both pairs end in black.
        assertArrayEquals(new int[] {0xFFFEAE4D, 0xFF000000}, (int[]) a.getTag(R.id.linked_view_color));
        assertArrayEquals(new int[] {0xFFFFFFFF, 0xFF000000}, (int[]) b.getTag(R.id.linked_view_color));

        long t = SystemClock.uptimeMillis();
        // The finger moves from (10, 10) to (40, 30), so the item shifts by 30 across and 20 down.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_MOVE, 40, 30, 0));
        assertEquals(30, a.getTranslationX(), 0.01);
        assertEquals(20, a.getTranslationY(), 0.01);

        // Closing B leaves only A, and a click on the container hides the popup.
        b.findViewById(R.id.closeView).performClick();
        assertEquals(1, all(cover.findViewById(R.id.container), DTextView.class, new ArrayList<>()).size());
        cover.findViewById(R.id.container).performClick();
        assertFalse(popup.isShow());
    }

    @Test
    public void remoteAndGalleryPicturesBecomeTheBackgroundAndSwatchesSelectOne() throws Exception {
        CreateCoverActivity cover = Robolectric.buildActivity(CreateCoverActivity.class).setup().get();
        ImageView background = cover.findViewById(R.id.preview_image);
        // Before any change, the saved picture matches the default background at the sample point.
        assertEquals(middle(shown(background)), middle(save(cover)));

        cover.findViewById(R.id.materialSetting).performClick();
        AddMaterialPopupView material = one(cover, AddMaterialPopupView.class);
        // The popup's own list fetch fails here, and the items are filled in only after its
        // failure toast.
        until(() -> ShadowToast.showedToast("资源下载失败，请重试"), 10000);
        ViewGroup swatches = material.findViewById(R.id.colorContainer);
        swatches.getChildAt(0).performClick();
        // Only the chosen swatch carries a foreground mark.
        swatches.getChildAt(5).performClick();
        assertNull(swatches.getChildAt(0).getForeground());
        assertNotNull(swatches.getChildAt(5).getForeground());

        // The list at the fixed https host is not served here: the items below it come from the stand-in server.
        StubServer.put("files/cover/m1.png", png(0xFF336699, 90, 120));
        listed(material, StubServer.HOST + "/files/cover/m1.png");
        ViewGroup remote = material.findViewById(R.id.container);
        // An item's tag is set once its picture has loaded.
        until(() -> remote.getChildAt(0).getTag() != null, 10000);
        remote.getChildAt(0).performClick();
        // Picking a remote picture clears the swatch mark, and the 90 by 120 picture becomes the
        // background.
        assertNull(swatches.getChildAt(5).getForeground());
        assertEquals(90, shown(background).getWidth());
        assertEquals(0xFF336699, middle(save(cover)));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
        material.show();
        material.findViewById(R.id.localImgView).performClick();
        // The gallery opens with the screen's own request code, which is reused for the result
        // below.
        int gallery = shadowOf(cover).getNextStartedActivityForResult().requestCode;
        assertEquals(CreateCoverActivity.PICK_IMAGE_CODE, gallery);
        File picked = new File(cover.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), png(0xFFCC0000, 200, 100));
        File cut = new File(cover.getCacheDir(), "cut.png");
        // A bare fragment gives the configured crop engine a host. It crops picked into cut, and
        // the crop screen is built from the intent it starts.
        Fragment selector = new Fragment();
        cover.getSupportFragmentManager().beginTransaction().add(selector, "selector").commitNow();
        SelectorProviders.getInstance().getSelectorConfig().cropFileEngine
                .onStartCrop(selector, Uri.fromFile(picked), Uri.fromFile(cut), new ArrayList<>(), 69);
        Robolectric.buildActivity(UCropActivity.class, shadowOf(cover).getNextStartedActivity()).setup();
        // A swatch is chosen first so the gallery result can be seen to clear its mark.
        swatches.getChildAt(2).performClick();
        LocalMedia media = new LocalMedia();
        media.setCutPath(cut.getPath());
        cover.onActivityResult(gallery, Activity.RESULT_OK, new Intent()
                .putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, new ArrayList<>(List.of(media))));
        // The 200 by 100 picture ends up 75 by 100, the same 3:4 shape as the 90 by 120 material.
        assertEquals(75, shown(background).getWidth());
        assertEquals(100, shown(background).getHeight());
        assertNull(swatches.getChildAt(2).getForeground());
        int red = middle(save(cover));
        // Checked within a tolerance, not for an exact colour.
        assertTrue(Integer.toHexString(red), Color.red(red) > 0xC8 && Color.green(red) < 4 && Color.blue(red) < 4);

        // A half-transparent green decoration, 30 by 40.
        StubServer.put("files/cover/d1.png", png(0x8000FF00, 30, 40));
        cover.findViewById(R.id.decorationSetting).performClick();
        AddDecorationPopupView decoration = one(cover, AddDecorationPopupView.class);
        listed(decoration, StubServer.HOST + "/files/cover/d1.png");
        ViewGroup decorations = decoration.findViewById(R.id.container);
        until(() -> decorations.getChildAt(0).getTag() != null, 10000);
        decorations.getChildAt(0).performClick();
        assertEquals(30, shown((ImageView) cover.findViewById(R.id.decorator_image)).getWidth());
        // Any green bits at the sample point show the decoration drawn over the red background.
        assertTrue((middle(save(cover)) & 0xFF00) > 0);
    }

    /** What the popup does with the list it fetched from the fixed host. */
    @SuppressWarnings("unchecked")
    static void listed(View popup, String url) throws Exception {
        // Fills the popup's private list and reruns its private setupView by reflection, as if the
        // fetch had succeeded.
        Field list = popup.getClass().getDeclaredField("list");
        list.setAccessible(true);
        ((List<String>) list.get(popup)).add(url);
        Method setup = popup.getClass().getDeclaredMethod("setupView");
        setup.setAccessible(true);
        setup.invoke(popup);
    }

    static byte[] png(int colour, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect and the colour comes back
        // unchanged.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
