/*
 * Stand-in for com.google.zxing.activity.CaptureActivity, the camera QR scanner activity of the
 * zxing-based scanner library the app bundles (not available from any registry).
 *
 * There is no camera here. What the camera "sees" is the image file named by the system property
 * "qr.scan.image" (e.g. -Dqr.scan.image=/path/to/code.png, or System.setProperty in a test).
 * onCreate decodes the QR code in that image with zxing and finishes at once:
 *  - code found: result code 161 with the decoded text in the extra "qr_scan_result"
 *    (what TabActivity.onActivityResult reads);
 *  - no property, no readable file or no code: RESULT_CANCELED without data.
 */
package com.google.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends Activity {

    /** System property naming the image file that stands in for the camera picture. */
    public static final String IMAGE_PROPERTY = "qr.scan.image";
    /** Result code and extra key that TabActivity expects for a successful scan. */
    public static final int RESULT_SCAN_QR = 161;
    public static final String EXTRA_RESULT = "qr_scan_result";

    private static final String TAG = "CaptureActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = scan(System.getProperty(IMAGE_PROPERTY));
        if (text != null) {
            Intent data = new Intent();
            data.putExtra(EXTRA_RESULT, text);
            setResult(RESULT_SCAN_QR, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static String scan(String path) {
        if (path == null || !new File(path).isFile()) {
            Log.w(TAG, "no image to scan: " + IMAGE_PROPERTY + "=" + path);
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            Log.w(TAG, "cannot load image " + path);
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels));
    }

    private static String decode(LuminanceSource source) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints)
                    .getText();
        } catch (ReaderException e) {
            Log.w(TAG, "no QR code found: " + e);
            return null;
        }
    }
}
