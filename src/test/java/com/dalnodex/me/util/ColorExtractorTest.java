/*
 * Checks ColorExtractor on a 10 by 9 ARGB bitmap made of three bands of three rows, where each
 * band has a dominant colour and, in the two lower bands, a second colour that the extractor is
 * expected to skip or outnumber.
 */
package com.dalnodex.me.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ColorExtractorTest {

    @Test
    public void eachThirdGivesItsMostFrequentColourThatIsNotNearWhiteOrBlack() {
        int w = 10;
        int h = 9;
        int[] pixels = new int[w * h];
        // The row is i / w, so rows 0 to 2, 3 to 5 and 6 to 8 form the top, middle and bottom
        // thirds the getters read.
        for (int i = 0; i < pixels.length; i++) {
            int row = i / w;
            if (row < 3) {
                pixels[i] = 0xFFC80000;
            } else if (row < 6) {
                // mostly white, which is passed over for the blue
                pixels[i] = i % w < 7 ? 0xFFFFFFFF : 0xFF0000C8;
            } else {
                // The bottom band has 8 pixels of 0xFF00C800 and 2 of 0xFF000000 per row, so it
                // wins on count alone; the middle band has 21 white against 9 of 0xFF0000C8, so
                // the expected result needs white to be skipped.
                pixels[i] = i % w < 8 ? 0xFF00C800 : 0xFF000000;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);

        ColorExtractor colors = new ColorExtractor(bitmap);
        assertEquals(0xFFC80000, colors.getTopColor());
        assertEquals(0xFF0000C8, colors.getMiddleColor());
        assertEquals(0xFF00C800, colors.getBottomColor());
    }
}
