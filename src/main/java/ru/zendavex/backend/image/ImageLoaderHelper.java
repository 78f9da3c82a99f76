package ru.zendavex.backend.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * Bitmap operations behind the Glide transformations: circle crop, fit and custom mask.
 */
public class ImageLoaderHelper {

    private static ImageLoaderHelper instance;

    public static synchronized ImageLoaderHelper getInstance() {
        if (instance == null) {
            instance = new ImageLoaderHelper();
        }
        return instance;
    }

    /**
     * Crops src to a circle of width x height (centre crop), with an optional border ring at the
     * edge and an optional overlay scaled over the whole result. Corners stay transparent.
     */
    public Bitmap makeCircleBitmap(Bitmap src, int borderWidth, Integer borderColor, int width,
            int height, Bitmap overlay, BitmapPool pool) {
        Bitmap result = obtainBitmap(pool, width, height);
        Canvas canvas = new Canvas(result);

        BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(centerCropMatrix(src, width, height));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);
        float cx = width / 2f;
        float cy = height / 2f;
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(cx, cy, radius, paint);

        if (borderWidth > 0 && borderColor != null) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderWidth);
            border.setColor(borderColor);
            // The stroke is centred on the path, so the ring ends exactly at the circle's edge.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, border);
        }
        if (overlay != null) {
            canvas.drawBitmap(overlay, null, new Rect(0, 0, width, height),
                    new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return result;
    }

    /**
     * Scales src to fit inside width x height keeping its aspect ratio; the result has the fitted
     * size, e.g. 200x100 into 50x50 gives 50x25.
     */
    public Bitmap makeFittedBitmap(Bitmap src, int width, int height) {
        float scale = Math.min((float) width / src.getWidth(), (float) height / src.getHeight());
        int w = Math.max(1, Math.round(src.getWidth() * scale));
        int h = Math.max(1, Math.round(src.getHeight() * scale));
        return Bitmap.createScaledBitmap(src, w, h, true);
    }

    /**
     * Centre-crops src to width x height, blurs it when asked and keeps only the parts where the
     * mask (scaled to the same size) is opaque.
     */
    public Bitmap makeCustomMaskedBitmap(Bitmap src, int width, int height, Bitmap mask,
            boolean blur, BitmapPool pool) {
        Bitmap result = obtainBitmap(pool, width, height);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, centerCropMatrix(src, width, height),
                new Paint(Paint.FILTER_BITMAP_FLAG));

        if (blur) {
            int[] pixels = new int[width * height];
            int[] tmp = new int[width * height];
            result.getPixels(pixels, 0, width, 0, 0, width, height);
            int r = Math.max(1, Math.min(width, height) / 20);
            // Three box passes come close to a gaussian blur.
            for (int pass = 0; pass < 3; pass++) {
                blurRowsTransposed(pixels, tmp, width, height, r);
                blurRowsTransposed(tmp, pixels, height, width, r);
            }
            result.setPixels(pixels, 0, width, 0, 0, width, height);
        }

        if (mask != null) {
            Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(mask, null, new Rect(0, 0, width, height), maskPaint);
        }
        return result;
    }

    /**
     * An empty ARGB_8888 bitmap from the pool, or a new one when the pool has none.
     */
    private static Bitmap obtainBitmap(BitmapPool pool, int width, int height) {
        Bitmap result = pool != null ? pool.get(width, height, Bitmap.Config.ARGB_8888) : null;
        if (result == null) {
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        result.eraseColor(Color.TRANSPARENT);
        return result;
    }

    /**
     * Maps src onto width x height so that it covers the whole area, centred.
     */
    private static Matrix centerCropMatrix(Bitmap src, int width, int height) {
        float scale = Math.max((float) width / src.getWidth(), (float) height / src.getHeight());
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate((width - src.getWidth() * scale) / 2f, (height - src.getHeight() * scale) / 2f);
        return m;
    }

    /**
     * One box-blur pass of radius r along the rows of in (w x h), written transposed into out
     * (h x w), so that a second call with w and h swapped blurs the columns and restores the layout.
     */
    private static void blurRowsTransposed(int[] in, int[] out, int w, int h, int r) {
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[row + Math.min(Math.max(i, 0), w - 1)];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                int pOut = in[row + Math.max(x - r, 0)];
                int pIn = in[row + Math.min(x + r + 1, w - 1)];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }
}
