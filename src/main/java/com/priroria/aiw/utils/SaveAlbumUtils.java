/*
 * Copies images, videos and audio into the device's shared media collections, choosing the route
 * by Android version. On Q and later, a MediaStore row is inserted with IS_PENDING set to 1, and
 * the bytes are written through the returned URI. A second update then sets IS_PENDING to 0 so
 * that other apps can see the item. Before Q, files are written straight under the public DCIM
 * directory and a media scan is requested. Image saves pass through a decoded Bitmap that is
 * re-encoded as JPEG, while video and audio saves copy the source bytes and delete the source once
 * they have been copied.
 */
package com.priroria.aiw.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class SaveAlbumUtils {
    private static final String TAG = "SaveAlbumUtils";
    /**
     * Decodes the whole file into one in-memory Bitmap, so the album copy is a re-encoded JPEG,
     * not the original bytes. A missing or undecodable file makes decodeFile return null, which
     * saveBitmapToAlbum turns into false, and any exception thrown on the way is logged and also
     * gives false.
     */
    public static boolean saveImgFileToAlbum(Context context, String imageFile) {
        Log.d(TAG, "saveImgToAlbum() imageFile = [" + imageFile + "]");
        try {
            return saveBitmapToAlbum(context, BitmapFactory.decodeFile(imageFile));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * A null bitmap gives false before any storage is touched. From Q on, the save goes through
     * MediaStore, because the RELATIVE_PATH and IS_PENDING columns it sets exist only from Q.
     */
    public static boolean saveBitmapToAlbum(Context context, Bitmap bitmap) {
        if (bitmap == null) return false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return saveBitmapToAlbumBeforeQ(context, bitmap);
        } else {
            return saveBitmapToAlbumAfterQ(context, bitmap);
        }
    }

    private static boolean saveBitmapToAlbumAfterQ(Context context, Bitmap bitmap) {
        Uri external;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else {
            external = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        }
        ContentValues contentValues = getImageContentValues(context);
        // insert returns null when the provider creates no row, and the method then returns false
        // without writing anything.
        Uri insertUri = context.getContentResolver().insert(external, contentValues);
        if (insertUri == null) {
            return false;
        }
        OutputStream outputStream = null;
        try {
            outputStream = context.getContentResolver().openOutputStream(insertUri);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            // Clearing first makes the update send only IS_PENDING = 0 instead of rewriting the
            // name, path and dates; this step is what makes the finished image visible to other
            // apps.
            contentValues.clear();
            contentValues.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
            context.getContentResolver().update(insertUri, contentValues, null, null);
            return true;
        } catch (Exception e) {
            // If we failed to write the stream, delete the entry so we don't have dangling MediaStore entries
            context.getContentResolver().delete(insertUri, null, null);
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Writes IMG_<current millis>.jpg straight into public DCIM and returns the compress result,
     * so it is false when compression fails or an IOException comes before it. The bitmap is
     * recycled once compress has run, so callers must not draw or reuse it afterwards.
     */
    private static boolean saveBitmapToAlbumBeforeQ(Context context, Bitmap bitmap) {
        final File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        final File file = new File(appDir, "IMG_" + System.currentTimeMillis() + ".jpg");
        OutputStream fo = null;
        boolean compress = false;
        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            fo = new BufferedOutputStream(new FileOutputStream(file));
            compress = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fo);

            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
        return compress;
    }
    /**
     * Builds the pending image row: the display name is the current millis plus .jpg,
     * RELATIVE_PATH places it under DCIM/<package name>, and IS_PENDING 1 hides it until the
     * writer clears it. Each date column reads the clock separately, so the values can differ
     * slightly.
     */
    public static ContentValues getImageContentValues(Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
        values.put(MediaStore.Images.Media.IS_PENDING, 1);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());

        return values;
    }

    public static boolean saveVideoToAlbum(Context context, String videoFile) {
        Log.d(TAG, "saveVideoToAlbum() videoFile = [" + videoFile + "]");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return saveVideoToAlbumBeforeQ(context, videoFile);
        } else {
            return saveVideoToAlbumAfterQ(context, videoFile);
        }
    }

    /**
     * Inserts a pending row into the external video collection, fills it through copyFileAfterQ,
     * clears IS_PENDING and broadcasts a scan of the content URI. Any exception from insert, copy
     * or update is logged and gives false.
     */
    private static boolean saveVideoToAlbumAfterQ(Context context, String videoFile) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            File src = new File(videoFile);
            // One timestamp is read and passed in so that all three date columns get the same
            // value.
            long currentTimeMillis = System.currentTimeMillis();
            ContentValues values = getVideoContentValues(context, src, currentTimeMillis);
            Uri insertUri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            copyFileAfterQ(context, contentResolver, src, insertUri);
            values.clear();
            values.put(MediaStore.Video.Media.IS_PENDING, 0);
            context.getContentResolver().update(insertUri, values, null, null);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, insertUri);
            context.sendBroadcast(mediaScanIntent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies the file to DCIM/<package name>/<source file name>. FileOutputStream truncates, so an
     * existing file with that name is replaced. Any exception gives false.
     */
    private static boolean saveVideoToAlbumBeforeQ(Context context, String videoFile) {
        File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        File src = new File(videoFile);
        File target = new File(appDir, context.getPackageName() + File.separator + src.getName());
        if (!target.getParentFile().exists()) {
            target.getParentFile().mkdirs();
        }
        FileInputStream fis = null;
        BufferedOutputStream bos = null;
        try {
            fis = new FileInputStream(src);
            bos = new BufferedOutputStream(new FileOutputStream(target));
            // Copies 1 KB at a time; read returns -1 at end of file, which ends the loop. For
            // example, a 2500-byte file takes reads of 1024, 1024 and 452.
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = fis.read(buf)) > 0) {
                bos.write(buf, 0, len);
            }
            bos.flush();
            // scanFile works asynchronously, so the method returns before indexing ends; the
            // callback only logs the path and URI.
            MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()}, new String[]{"video/*"}, (path, uri) -> {
                Log.d(TAG, "saveVideoToAlbum: " + path + " " + uri);
            });
            // The source is deleted only once every byte has been written and flushed. If the copy
            // or the flush throws, it survives and false is returned.
            src.delete();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Does nothing below Q or when the app's targetSdkVersion is below Q. Otherwise it streams the
     * whole source into desUri with Files.copy, closes the stream and deletes the source. An
     * IOException propagates to the caller and leaves the source in place, since the delete comes
     * last.
     */
    private static void copyFileAfterQ(Context context, ContentResolver resolver, File src, Uri desUri) throws IOException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.Q) {
            return;
        }

        OutputStream outputStream = resolver.openOutputStream(desUri);
        Files.copy(src.toPath(), outputStream);
        outputStream.close();

        src.delete();
    }

    /**
     * Builds the video row: RELATIVE_PATH is added only on Q and later, the title and display name
     * are the source file name, and the MIME type is fixed to video/mp4. SIZE is File.length,
     * which is 0 for a missing file.
     */
    public static ContentValues getVideoContentValues(Context context, File videoFile, long timestamp) {
        ContentValues values = new ContentValues();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
        }
        values.put(MediaStore.Video.Media.TITLE, videoFile.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, videoFile.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, timestamp);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, timestamp);
        values.put(MediaStore.Video.Media.DATE_ADDED, timestamp);
        values.put(MediaStore.Video.Media.SIZE, videoFile.length());
        return values;
    }

    /**
     * 插入音频到MediaStore中
     * @param context
     * @param fileName 显示的文件名称
     * @param srcPath 如果存在其他位置，引用该路径文件
     */
    public static void insertAudioToMediaStore(Context context, String fileName, String srcPath) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri;
        // On Q and later, the primary external volume's audio collection is used and the row
        // starts pending. Before Q, the legacy external URI is used with no pending flag, since
        // IS_PENDING exists only from Q.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uri = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        } else {
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, fileName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Audio.Media.IS_PENDING, 1);
        }
        Uri insertUri = resolver.insert(uri, values);
        if (insertUri == null) {
            return;
        }

        try {
            // Below Q, or when the app targets below Q, copyFileAfterQ writes nothing, so only the
            // display-name row is inserted.
            copyFileAfterQ(context, resolver, new File(srcPath), insertUri);

            // update pending status
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.clear();
                values.put(MediaStore.Audio.Media.IS_PENDING, 0);
                resolver.update(insertUri, values, null, null);
            }

            Intent broad = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            broad.setData(Uri.fromFile(new File(srcPath)));
            context.sendBroadcast(broad);
        } catch (IOException e) {

        }
    }
}
