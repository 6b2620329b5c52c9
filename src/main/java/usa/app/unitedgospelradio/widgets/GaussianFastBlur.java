/*
 * Blurs a bitmap in place with three passes of a sliding box average. Each pass blurs the rows and
 * writes them transposed, then does the same again, so the second call blurs the original columns
 * and puts the pixels back in their first layout.
 */
package usa.app.unitedgospelradio.widgets;

import android.graphics.Bitmap;

/**
 * A fast approximation of a gaussian blur: three box blurs, each horizontal then vertical
 */
public class GaussianFastBlur {

    public Bitmap blur(int radius, Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // A radius below 1 or an empty bitmap returns the bitmap untouched.
        if (radius < 1 || w == 0 || h == 0) {
            return bitmap;
        }
        int[] pixels = new int[w * h];
        int[] transposed = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            blurRowsTransposed(pixels, transposed, w, h, radius);
            blurRowsTransposed(transposed, pixels, h, w, radius);
        }
        // Writing back needs a mutable bitmap, because setPixels throws on an immutable one.
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Blurs each of the h rows (w pixels long) of src and writes them as the columns of dst
     */
    private static void blurRowsTransposed(int[] src, int[] dst, int w, int h, int r) {
        // The window is 2r + 1 pixels wide, so r = 2 averages 5 pixels.
        int size = r + r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, red = 0, g = 0, b = 0;
            // The first window is centred on x = 0, with positions outside the row clamped to its
            // edge. For r = 2, positions -2 and -1 read pixel 0, so pixel 0 counts three times.
            for (int i = -r; i <= r; i++) {
                int p = src[row + clamp(i, w)];
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                // Integer division truncates each channel's average.
                dst[x * h + y] = ((a / size) << 24) | ((red / size) << 16) | ((g / size) << 8) | (b / size);
                // Sliding one step right drops the pixel at x - r and adds the one at x + r + 1,
                // both clamped, so each output costs constant work whatever the radius.
                int out = src[row + clamp(x - r, w)];
                int in = src[row + clamp(x + r + 1, w)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int x, int w) {
        return x < 0 ? 0 : (x >= w ? w - 1 : x);
    }
}
