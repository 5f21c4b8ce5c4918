// Stand-in for media3-effect (androidx.media3.effect, not served here): styled text drawn into a
// bitmap at each frame time.
package androidx.media3.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Draws each frame's text into a new bitmap fitted to it, at least one pixel on each side.
 */
public abstract class TextOverlay extends BitmapOverlay {

    public abstract SpannableString getText(long presentationTimeUs);

    @Override
    public Bitmap getBitmap(long presentationTimeUs) {
        SpannableString text = getText(presentationTimeUs);
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        int width = Math.max(1, (int) Math.ceil(Layout.getDesiredWidth(text, paint)));
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width).build();
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, layout.getHeight()), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        return bitmap;
    }
}
