// Stand-in for the ImageBlurring native helper (ImageBlur), written for this project (no version of
// it is served): the blur is done in Java, three box-blur passes each way, which come close to a
// Gaussian blur.
package net.qiujuer.imageblurring.jni;

import android.graphics.Bitmap;

public class ImageBlur {
    /** Blurs the bitmap in place with the given radius in pixels; an immutable bitmap is left as it is. */
    public static void blurBitMap(Bitmap bitmap, int radius) {
        if (bitmap == null || !bitmap.isMutable() || radius < 1) {
            return;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int r = Math.max(1, radius / 3);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, temp, w, h, r, 1, w);
            boxBlur(temp, pixels, w, h, r, w, 1);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * The mean of 2r+1 neighbours along one axis (step apart; lines are lineStep apart), with the
     * edge pixels repeated, kept as a running sum.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, int step, int lineStep) {
        int length = step == 1 ? w : h;
        int lines = step == 1 ? h : w;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int[] sum = new int[4];
            for (int k = -r; k <= r; k++) {
                add(sum, in[base + Math.min(length - 1, Math.max(0, k)) * step], 1);
            }
            for (int i = 0; i < length; i++) {
                out[base + i * step] = (sum[0] / window) << 24 | (sum[1] / window) << 16
                        | (sum[2] / window) << 8 | (sum[3] / window);
                add(sum, in[base + Math.min(length - 1, i + r + 1) * step], 1);
                add(sum, in[base + Math.max(0, i - r) * step], -1);
            }
        }
    }

    private static void add(int[] sum, int pixel, int sign) {
        sum[0] += sign * (pixel >>> 24);
        sum[1] += sign * ((pixel >> 16) & 0xff);
        sum[2] += sign * ((pixel >> 8) & 0xff);
        sum[3] += sign * (pixel & 0xff);
    }
}
