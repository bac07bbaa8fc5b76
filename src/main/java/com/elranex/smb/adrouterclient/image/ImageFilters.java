package com.elranex.smb.adrouterclient.image;

import android.graphics.Bitmap;

/**
 * Picture effects for the ad editor, computed on the pixels. Each method returns a new mutable
 * ARGB_8888 bitmap of the source's size and leaves the source untouched; alpha is kept. Each
 * method is named after the effect it computes; its javadoc names the menu item that calls it.
 * They run on worker threads and touch no view.
 */
public final class ImageFilters {

    private ImageFilters() {
    }

    /** Old photo: sepia tone. */
    public static Bitmap toSepia(Bitmap src) {
        int[] p = pixels(src);
        for (int i = 0; i < p.length; i++) {
            int r = (p[i] >> 16) & 0xff, g = (p[i] >> 8) & 0xff, b = p[i] & 0xff;
            p[i] = argb(p[i], (int) (.393 * r + .769 * g + .189 * b),
                    (int) (.349 * r + .686 * g + .168 * b), (int) (.272 * r + .534 * g + .131 * b));
        }
        return create(p, src);
    }

    /** Sharpen: 3x3 Laplacian sharpen. */
    public static Bitmap toSharpened(Bitmap src) {
        return convolve(src, new int[] { 0, -1, 0, -1, 5, -1, 0, -1, 0 }, 1, 0);
    }

    /** Blur: 3x3 Gaussian blur. */
    public static Bitmap toBlurred(Bitmap src) {
        return convolve(src, new int[] { 1, 2, 1, 2, 4, 2, 1, 2, 1 }, 16, 0);
    }

    /** Overlay: overlay blend with a diagonal light that fades from the top left corner. */
    public static Bitmap toOverlay(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] p = pixels(src);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                int l = 224 - 128 * (x + y) / Math.max(1, w + h - 2);
                p[i] = argb(p[i], overlay((p[i] >> 16) & 0xff, l), overlay((p[i] >> 8) & 0xff, l),
                        overlay(p[i] & 0xff, l));
            }
        }
        return create(p, src);
    }

    /** Emboss: each pixel minus its upper left neighbour, on a mid gray. */
    public static Bitmap toEmbossed(Bitmap src) {
        return convolve(src, new int[] { -1, 0, 0, 0, 1, 0, 0, 0, 0 }, 1, 127);
    }

    /** Film: negative. */
    public static Bitmap toNegative(Bitmap src) {
        int[] p = pixels(src);
        for (int i = 0; i < p.length; i++) {
            p[i] = (p[i] & 0xff000000) | (~p[i] & 0x00ffffff);
        }
        return create(p, src);
    }

    /** Lighting: a radial light at the centre that brightens up to half the shorter side. */
    public static Bitmap toLighting(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        float radius = Math.min(w, h) / 2f;
        int[] p = pixels(src);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                double d = Math.hypot(x - w / 2f, y - h / 2f);
                int add = d < radius ? (int) (150 * (1 - d / radius)) : 0;
                p[i] = argb(p[i], ((p[i] >> 16) & 0xff) + add, ((p[i] >> 8) & 0xff) + add, (p[i] & 0xff) + add);
            }
        }
        return create(p, src);
    }

    /** Neon: edges glow bright on black (gradient to the right and lower neighbours). */
    public static Bitmap toNeon(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] in = pixels(src);
        int[] p = new int[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = in[y * w + x], cr = in[y * w + Math.min(x + 1, w - 1)], cd = in[Math.min(y + 1, h - 1) * w + x];
                p[y * w + x] = argb(c, glow(c, cr, cd, 16), glow(c, cr, cd, 8), glow(c, cr, cd, 0));
            }
        }
        return create(p, src);
    }

    /** Black and white: luminance gray. */
    public static Bitmap toBlackAndWhite(Bitmap src) {
        int[] p = pixels(src);
        for (int i = 0; i < p.length; i++) {
            int gray = (int) (.299 * ((p[i] >> 16) & 0xff) + .587 * ((p[i] >> 8) & 0xff) + .114 * (p[i] & 0xff));
            p[i] = argb(p[i], gray, gray, gray);
        }
        return create(p, src);
    }

    /** Lomo: stronger contrast and a dark vignette toward the corners. */
    public static Bitmap toLomo(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        double maxD = Math.hypot(w / 2f, h / 2f);
        int[] p = pixels(src);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                double d = Math.hypot(x - w / 2f, y - h / 2f) / maxD;
                double f = 1 - 0.8 * d * d;
                p[i] = argb(p[i], (int) (((((p[i] >> 16) & 0xff) - 128) * 1.3 + 128) * f),
                        (int) (((((p[i] >> 8) & 0xff) - 128) * 1.3 + 128) * f),
                        (int) ((((p[i] & 0xff) - 128) * 1.3 + 128) * f));
            }
        }
        return create(p, src);
    }

    /** Feather: the picture fades to white beyond an inner ellipse. */
    public static Bitmap toFeathered(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] p = pixels(src);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                double e = Math.hypot((x - w / 2f) / (w / 2f), (y - h / 2f) / (h / 2f));
                double t = Math.min(1, Math.max(0, (e - 0.7) / 0.5));
                int r = (p[i] >> 16) & 0xff, g = (p[i] >> 8) & 0xff, b = p[i] & 0xff;
                p[i] = argb(p[i], (int) (r + (255 - r) * t), (int) (g + (255 - g) * t), (int) (b + (255 - b) * t));
            }
        }
        return create(p, src);
    }

    /**
     * 3x3 convolution per colour channel: sum(k * neighbour) / div + offset, clamped. Neighbours
     * outside the picture repeat the edge pixel.
     */
    private static Bitmap convolve(Bitmap src, int[] k, int div, int offset) {
        int w = src.getWidth(), h = src.getHeight();
        int[] in = pixels(src);
        int[] p = new int[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int r = 0, g = 0, b = 0;
                for (int j = 0; j < 9; j++) {
                    int yy = Math.min(Math.max(y + j / 3 - 1, 0), h - 1);
                    int xx = Math.min(Math.max(x + j % 3 - 1, 0), w - 1);
                    int c = in[yy * w + xx];
                    r += k[j] * ((c >> 16) & 0xff);
                    g += k[j] * ((c >> 8) & 0xff);
                    b += k[j] * (c & 0xff);
                }
                p[y * w + x] = argb(in[y * w + x], r / div + offset, g / div + offset, b / div + offset);
            }
        }
        return create(p, src);
    }

    /** Twice the gradient length of one channel (at bit shift s) toward the right and lower pixels. */
    private static int glow(int c, int right, int down, int s) {
        int dr = ((c >> s) & 0xff) - ((right >> s) & 0xff), dd = ((c >> s) & 0xff) - ((down >> s) & 0xff);
        return (int) (2 * Math.sqrt(dr * dr + dd * dd));
    }

    private static int overlay(int c, int l) {
        return c < 128 ? 2 * c * l / 255 : 255 - 2 * (255 - c) * (255 - l) / 255;
    }

    /** Packs the clamped channels with the alpha of the pixel given first. */
    private static int argb(int alphaFrom, int r, int g, int b) {
        return (alphaFrom & 0xff000000) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }

    private static int[] pixels(Bitmap src) {
        int[] p = new int[src.getWidth() * src.getHeight()];
        src.getPixels(p, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        return p;
    }

    private static Bitmap create(int[] p, Bitmap src) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        out.setPixels(p, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        return out;
    }
}
