/*
 * Compresses a photo file to a size limit and writes it out, saves a bitmap into the public
 * Pictures folder, and turns a bitmap into PNG bytes.
 */
package com.briviren.merchantsmobile.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩与保存
 */
public class ImageUtil {

    /**
     * The longest side, in pixels, allowed before decoding; it is reached by halving.
     */
    private static final int MAX_SIDE = 1280;

    /**
     * 压缩图片到maxSize(KB)以内并保存到outPath
     *
     * @param deleteOld 是否删除原图
     */
    public static void compressAndGenImage(String imgPath, String outPath, int maxSize, boolean deleteOld) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        int sampleSize = 1;
        // Doubles the sample size until both sides fit. For 4000×3000, size 2 gives 2000 wide,
        // still too big, and size 4 gives 1000×750, so sampleSize is 4.
        while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
        if (bitmap == null) {
            // A file that cannot be decoded throws instead of writing an empty output.
            throw new IOException("无法读取图片：" + imgPath);
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        // Quality steps down by 10 from 100 while the size in whole KB exceeds maxSize. It stops
        // at 10 even if the output is still too big. Integer division means 1023 bytes counts as 0
        // KB.
        while (os.toByteArray().length / 1024 > maxSize && quality > 10) {
            os.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        }
        FileOutputStream fos = new FileOutputStream(outPath);
        fos.write(os.toByteArray());
        fos.flush();
        fos.close();
        // Recycled only after the bytes have been written.
        bitmap.recycle();
        if (deleteOld) {
            // The original is deleted only after the output has been written, so a failure above
            // leaves it in place.
            new File(imgPath).delete();
        }
    }

    /**
     * 保存图片到相册，返回保存的路径
     */
    public static String saveImageToGallery(Context context, Bitmap bmp) {
        // Saves into the shared Pictures directory, creating it if needed.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is the current time in milliseconds plus ".jpg".
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            // A partly written file is removed and null is returned.
            file.delete();
            return null;
        }
        // Asks the media scanner to index the file so gallery apps show it.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect on the bytes.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycled only after compressing, so the returned bytes are complete.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
