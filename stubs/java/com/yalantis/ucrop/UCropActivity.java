// Stand-in for uCrop's crop screen (com.yalantis.ucrop): no screen; it centre-crops the source picture
// (turned upright by its EXIF orientation) to the asked aspect ratio, or keeps it whole when none was
// asked, writes it to the destination Uri and finishes with the output Uri.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            int degrees;
            try (InputStream in = getContentResolver().openInputStream(input)) {
                degrees = new ExifInterface(in).getRotationDegrees();
            }
            boolean turned = degrees % 180 != 0;
            Bitmap bitmap;
            int width;
            int height;
            try (InputStream in = getContentResolver().openInputStream(input)) {
                BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(in, false);
                width = turned ? decoder.getHeight() : decoder.getWidth();
                height = turned ? decoder.getWidth() : decoder.getHeight();
                float x = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
                float y = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
                if (x > 0 && y > 0) {
                    if (width * y > height * x) {
                        width = Math.round(height * x / y);
                    } else {
                        height = Math.round(width * y / x);
                    }
                }
                int regionWidth = turned ? height : width;
                int regionHeight = turned ? width : height;
                int left = (decoder.getWidth() - regionWidth) / 2;
                int top = (decoder.getHeight() - regionHeight) / 2;
                bitmap = decoder.decodeRegion(new Rect(left, top, left + regionWidth, top + regionHeight), null);
                decoder.recycle();
            }
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            String format = intent.getStringExtra(UCrop.EXTRA_COMPRESSION_FORMAT);
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                bitmap.compress(format == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(format),
                        intent.getIntExtra(UCrop.EXTRA_COMPRESSION_QUALITY, 90), out);
            }
            setResult(RESULT_OK, new Intent()
                    .putExtra(UCrop.EXTRA_OUTPUT_URI, output)
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, width)
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, height));
        } catch (IOException | RuntimeException e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }
}
