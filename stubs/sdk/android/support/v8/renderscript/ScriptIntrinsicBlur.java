// Stand-in for the RenderScript support library (ScriptIntrinsicBlur), written for this project:
// a Gaussian blur of each channel, done in Java as two one-dimensional passes.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
    private float radius = 5f;
    private Allocation input;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur();
    }

    /** Radius in pixels, in (0, 25]. */
    public void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            throw new IllegalArgumentException("radius must be in (0, 25]: " + radius);
        }
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void forEach(Allocation output) {
        int w = input.type.x, h = input.type.y;
        float[] kernel = kernel(radius);
        int[] pass = new int[w * h];
        blur(input.pixels, pass, w, h, kernel, 1, w);
        blur(pass, output.pixels, w, h, kernel, w, 1);
    }

    /** A normalised Gaussian of ceil(radius) taps on each side, sigma = 0.4 radius + 0.6. */
    private static float[] kernel(float radius) {
        int r = (int) Math.ceil(radius);
        float sigma = 0.4f * radius + 0.6f;
        float[] kernel = new float[2 * r + 1];
        float sum = 0;
        for (int i = -r; i <= r; i++) {
            kernel[i + r] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
            sum += kernel[i + r];
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }
        return kernel;
    }

    /**
     * Blurs along one axis: step is the distance between neighbours on that axis, lineStep the
     * distance between lines. Edge pixels are repeated.
     */
    private static void blur(int[] in, int[] out, int w, int h, float[] kernel, int step, int lineStep) {
        int r = kernel.length / 2;
        int length = step == 1 ? w : h;
        int lines = step == 1 ? h : w;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                float a = 0, red = 0, g = 0, b = 0;
                for (int k = -r; k <= r; k++) {
                    int p = in[base + Math.min(length - 1, Math.max(0, i + k)) * step];
                    float f = kernel[k + r];
                    a += f * (p >>> 24);
                    red += f * ((p >> 16) & 0xff);
                    g += f * ((p >> 8) & 0xff);
                    b += f * (p & 0xff);
                }
                out[base + i * step] = Math.round(a) << 24 | Math.round(red) << 16 | Math.round(g) << 8 | Math.round(b);
            }
        }
    }
}
