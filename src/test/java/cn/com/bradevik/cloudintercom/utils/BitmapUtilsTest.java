/*
 * Checks BitmapUtils decoding against real PNG files written to the app cache. Robolectric's
 * native graphics mode is used so that pixels are actually drawn and decoded. image() paints the
 * left half red and the right half blue, so the tests can tell that a scaled result kept the
 * picture and not just the size.
 */
package cn.com.bradevik.cloudintercom.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import cn.com.bradevik.cloudintercom.AppHost;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilsTest extends AppHost {

    private String image(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        // The clip limits the second fill to x from width/2 onward, for example 200 to 400 on a
        // 400-wide image.
        canvas.clipRect(width / 2, 0, width, height);
        canvas.drawColor(Color.BLUE);
        // The name comes from the size, so each size gets its own file and repeating a size
        // overwrites that file.
        File file = new File(app.getCacheDir(), width + "x" + height + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** A large image is decoded scaled by the smaller side ratio, keeping its pixels. */
    @Test
    public void decodesScaledToFit() throws Exception {
        Bitmap fit = BitmapUtils.getFitSampleBitmap(image(400, 300), 100, 100);
        // The smaller side sets the scale: 300 down to 100 is a factor of 3, so the width 400/3 =
        // 133.3 becomes 133.
        assertEquals(133, fit.getWidth());
        assertEquals(100, fit.getHeight());
        assertEquals(Color.RED, fit.getPixel(10, 50));
        // Column 120 lies in the blue half, which starts near 133/2 = 66 after scaling; column 10
        // lies in the red half.
        assertEquals(Color.BLUE, fit.getPixel(120, 50));
    }

    /** An image within the request is not scaled, getBitmap keeps full size, a missing file gives null. */
    @Test
    public void smallFullAndMissing() throws Exception {
        Bitmap small = BitmapUtils.getFitSampleBitmap(image(80, 60), 100, 100);
        assertEquals(80, small.getWidth());
        assertEquals(60, small.getHeight());
        assertEquals(400, BitmapUtils.getBitmap(image(400, 300)).getWidth());
        assertNull(BitmapUtils.getFitSampleBitmap(new File(app.getCacheDir(), "none.png").getPath(), 100, 100));
    }
}
