/*
 * Decodes image files into Bitmaps, optionally downsampled. A bounds-only decode reads the file's
 * size, and getFitInSampleSize derives a sample factor from the requested size. A second decode
 * with that factor produces the Bitmap; a decode exception is logged and gives null.
 */
package cn.com.bradevik.cloudintercom.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {
    private static final String TAG = BitmapUtils.class.getSimpleName();

    public static Bitmap getFitSampleBitmap(String filePath, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // 只解码尺寸，以便计算缩放比例
        BitmapFactory.decodeFile(filePath, options);
        // outWidth and outHeight were filled by the bounds-only decode; inJustDecodeBounds must be
        // cleared before the real decode, or no pixels are returned.
        options.inSampleSize = getFitInSampleSize(width, height, options);
        options.inJustDecodeBounds = false;
        return getBitmap(filePath, options);
    }

    public static Bitmap getBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        return getBitmap(filePath, options);
    }

    private static Bitmap getBitmap(String filePath, BitmapFactory.Options options) {
        BitmapFactory.decodeFile(filePath, options);
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(filePath, options);
        } catch (Exception ex) {
            DoorLog.w(TAG, ex.toString());
        }
        return bitmap;
    }

    /**
     * 实现按比例最大缩放
     */
    private static int getFitInSampleSize(int reqWidth, int reqHeight, BitmapFactory.Options options) {
        int inSampleSize = 1;
        if (options.outWidth > reqWidth || options.outHeight > reqHeight) {
            int widthRatio = Math.round((float) options.outWidth / (float) reqWidth);
            int heightRatio = Math.round((float) options.outHeight / (float) reqHeight);
            // Taking the smaller ratio downsamples less. For a 4000x3000 image with 1000x1000
            // requested, the ratios are 4 and 3, so 3 is used.
            inSampleSize = Math.min(widthRatio, heightRatio);
        }
        return inSampleSize;
    }
}
