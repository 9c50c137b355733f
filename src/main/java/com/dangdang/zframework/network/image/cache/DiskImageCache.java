/*
 * Stores and loads image drawables as PNG files in a per-package ImageCache folder on external
 * storage. put creates that folder, maps the url to a file through getFilePath and passes the
 * bitmap to saveBitmap. saveBitmap first compresses into memory so the encoded size can be
 * compared with free storage before any file is opened. get rebuilds a Drawable from the same
 * path, so both directions depend on the naming scheme of getCacheDir plus FileNameUtil.
 */
package com.dangdang.zframework.network.image.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.dangdang.zframework.BaseApplication;
import com.dangdang.zframework.util.FileNameUtil;
import com.dangdang.zframework.util.ScreenInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DiskImageCache implements DrawableStore {


    /**
     * @param bitmap
     * @param path
     * @param format
     * @function 保存bitmap方法
     */
    private static boolean saveBitmap(Bitmap bitmap, File path,
            Bitmap.CompressFormat format) {
        // Stays false only when the bitmap is already recycled or an exception is thrown; any
        // other path through the try block reaches result = true.
        boolean result = false;
        FileOutputStream fileOutputStream = null;
        ByteArrayOutputStream byteOutputStream = null;
        try {
            if (null != bitmap && bitmap.isRecycled()) {
                return result;
            }
            // Compressing into a byte array first gives the exact encoded size, which the
            // free-space check needs before a file is created.
            byteOutputStream = new ByteArrayOutputStream();
            if (null != bitmap) {
                // Quality 100; PNG, the format put uses, is lossless and ignores this value.
                bitmap.compress(format, 100, byteOutputStream);
                byte[] array = byteOutputStream.toByteArray();
                long freeSize = ScreenInfo.getAvailableStorageBytes();
                // The file is written only when free storage exceeds the encoded size, e.g.
                // 2,000,000 free bytes against a 500,000-byte PNG; otherwise no file is created.
                if (freeSize > array.length) {
                    fileOutputStream = new FileOutputStream(path);
                    fileOutputStream.write(array, 0, array.length);
                } else {
                    fileOutputStream = null;
                }

            }

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing one does not skip the
            // other.
            if (null != fileOutputStream) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != byteOutputStream) {
                try {
                    byteOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    private String getFilePath(String url) {
        // getCacheDir ends with a slash, so the file name is appended directly.
        return getCacheDir() + FileNameUtil.getFileName(url);
    }

    @Override
    public final Drawable get(String url) {
        File file = new File(getFilePath(url));
        Drawable drawable = null;
        if (file.exists()) {
            try {
                // Catching Throwable also covers an OutOfMemoryError while decoding, in which case
                // get returns null.
                drawable = Drawable.createFromPath(file.getAbsolutePath());
                if (drawable instanceof BitmapDrawable) {
                    // setToDefaults sets the default density, so the bitmap is scaled for that
                    // density rather than the device's own.
                    DisplayMetrics metrics = new DisplayMetrics();
                    metrics.setToDefaults();
                    ((BitmapDrawable) drawable).setTargetDensity(metrics);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return drawable;
    }

    public String getCacheDir() {
        // Built from the external storage root and the application's package name, so each app
        // gets its own folder.
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Android/data/"
                + BaseApplication.getInstance().getPackageName()
                + "/ImageCache/";
    }

    @Override
    public final boolean put(String url, Drawable value) {
        File dir = new File(getCacheDir());
        // mkdirs also creates missing parent folders; without them the FileOutputStream would fail
        // and put would return false.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(getFilePath(url));

        // put expects a BitmapDrawable; any other Drawable type throws ClassCastException here,
        // outside saveBitmap's catch.
        BitmapDrawable bd = (BitmapDrawable) value;

        return saveBitmap(bd.getBitmap(), file, Bitmap.CompressFormat.PNG);
    }
}
