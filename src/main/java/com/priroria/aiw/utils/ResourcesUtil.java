/*
 * Writes app resources to files. resourceToFile decodes a drawable and saves it as JPEG, while
 * rawResourceToFile copies a raw resource's bytes unchanged. Both delete an existing outFile
 * first.
 */
package com.priroria.aiw.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResourcesUtil {
    /**
     * 资源图片保存到本地
     */
    public static void resourceToFile(Resources resources, int resId, File outFile) throws IOException {
        // resId must decode to a bitmap; otherwise decodeResource returns null and compress fails.
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
        // 保存位图到文件
        if(outFile.exists()){
            outFile.delete();
        }
        FileOutputStream out = new FileOutputStream(outFile);
        // Quality 100 is the highest setting. JPEG has no alpha channel, so transparency is not
        // kept.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

        out.flush();
        out.close();

    }

    public static void rawResourceToFile(Resources res, int rawResId, File outFile) throws IOException {
        InputStream inputStream = res.openRawResource(rawResId);
        if (outFile.exists()) {
            outFile.delete();
        }
        FileOutputStream outputStream = new FileOutputStream(outFile);
        try {
            byte[] buffer = new byte[1024];
            int bytesRead;
            // Read errors are logged, not thrown, and may leave a partial file; finally still
            // closes both streams.
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            Log.e("ccc", String.format("Saving raw resource failed.%s", e.getMessage()));
        } finally {
            inputStream.close();
            outputStream.flush();
            outputStream.close();
        }
    }
}
