/*
 * Resolves an image Uri to a local file path. A file-scheme Uri gives its own path. Otherwise the
 * content resolver is asked for the MediaStore DATA column. If that yields no path, the stream is
 * copied into the cache directory and the copy's path is returned. A null result means the Uri was
 * null or nothing could be read.
 */
package com.briviren.merchantsmobile.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 从Uri取得图片文件的路径
 */
public class PhotoClipperUtil {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            // Query errors are caught and printed, so a missing or unreadable column falls through
            // to the copy instead of failing.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0 && cursor.getString(index) != null) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed here before the fallback copy runs.
            if (cursor != null) {
                cursor.close();
            }
        }
        return copyToCache(context, uri);
    }

    /**
     * 没有文件路径时复制到缓存目录
     */
    private static String copyToCache(Context context, Uri uri) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            // Every copy gets a new name from the current time and a .jpg extension, whatever the
            // source content is.
            File file = new File(context.getCacheDir(), System.currentTimeMillis() + ".jpg");
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // read() returns -1 at the end of the stream; each pass writes only the len bytes
            // actually read into the 8 KB buffer.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
