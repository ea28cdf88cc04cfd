package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The picture an H5 page picked, made small enough to hand back. */
@RunWith(RobolectricTestRunner.class)
public class ImageCompressorTest {

    private static Bitmap photo(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x += 7) {
            for (int y = 0; y < height; y += 5) {
                bitmap.setPixel(x, y, Color.rgb(x % 256, y % 256, (x * y) % 256));
            }
        }
        return bitmap;
    }

    @Test
    public void wideImagesAreScaledToTheMaxWidthKeepingTheirShape() {
        byte[] jpeg = ImageCompressor.INSTANCE.compressBitmap(photo(1600, 1200), 800 * 1024, 800);
        Bitmap decoded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(800, decoded.getWidth());
        assertEquals(600, decoded.getHeight());
    }

    @Test
    public void qualityDropsUntilTheSizeFitsAndStopsAtTheFloor() {
        Bitmap small = photo(400, 300);
        byte[] best = ImageCompressor.INSTANCE.compressBitmap(small, Integer.MAX_VALUE, 800);
        byte[] floor = ImageCompressor.INSTANCE.compressBitmap(small, 1, 800);
        // No quality fits one byte: the lowest tried is returned rather than nothing.
        assertTrue(floor.length > 1);
        assertTrue(floor.length < best.length);
        assertEquals(400, BitmapFactory.decodeByteArray(floor, 0, floor.length).getWidth());
    }
}
