/*
 * Calls three Glide transformations directly with the app's bitmap pool and real native-drawn
 * bitmaps, then reads the output size and single pixels. getId is compared before and after each
 * setting change, since Glide keys its cache on it. The two-colour sources from halves show where
 * the source ended up in the output. The overrides are checked case by case: the circle and mask
 * ignore a zero override, while the fitted transformation takes zero as a size.
 */
package ru.zendavex.backend.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Job 12: the Glide transformations' real pixels and sizes (transform called as Glide does). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransformationsTest {

    private Context context;
    private BitmapPool pool;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Every transform call in a test draws its result from this shared pool.
        pool = Glide.get(context).getBitmapPool();
    }

    /** A w x h bitmap, left half colour left, right half colour right. */
    private static Bitmap halves(int w, int h, int left, int right) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The whole bitmap is filled with the right colour first, then the left rectangle is drawn
        // over it. Integer division decides the split, so for w = 5 only columns 0 and 1 take the
        // left colour.
        b.eraseColor(right);
        Paint p = new Paint();
        p.setColor(left);
        new Canvas(b).drawRect(0, 0, w / 2, h, p);
        return b;
    }

    @Test
    public void circleWithBorderOverlayAndOverrides() {
        CircledBitmapGlideTransformation t = new CircledBitmapGlideTransformation(context);
        t.setBorderWidth(4);
        t.setBorderColor(Color.BLUE);
        Bitmap overlay = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Paint green = new Paint();
        green.setColor(Color.GREEN);
        // The overlay is transparent apart from an 8x8 green square from 28 to 36, centred on the
        // 64x64 output.
        new Canvas(overlay).drawRect(28, 28, 36, 36, green);
        t.setOverlayBitmap(overlay);

        // An all-red 100x50 source is asked for as 64x64, and the output keeps the requested
        // square size.
        Bitmap out = t.transform(pool, halves(100, 50, Color.RED, Color.RED), 64, 64);
        assertEquals(64, out.getWidth());
        assertEquals(64, out.getHeight());
        // Both corners lie outside the circle and must be fully transparent.
        assertEquals(0, Color.alpha(out.getPixel(0, 0)));
        assertEquals(0, Color.alpha(out.getPixel(63, 63)));
        // x = 2 on the middle row lies inside the 4-pixel border, x = 16 lies inside the circle,
        // and the centre is covered by the overlay, which therefore is drawn last.
        assertEquals(Color.BLUE, out.getPixel(2, 32));
        assertEquals(Color.RED, out.getPixel(16, 32));
        assertEquals(Color.GREEN, out.getPixel(32, 32));

        // Glide's cache id follows the look: the same settings share it, another colour does not
        CircledBitmapGlideTransformation other = new CircledBitmapGlideTransformation(context);
        other.setBorderWidth(4);
        other.setBorderColor(Color.BLUE);
        other.setOverlayBitmap(overlay);
        // Two separate instances with equal settings must yield the same id, so Glide can share
        // their cached result.
        assertEquals(t.getId(), other.getId());
        other.setBorderColor(Color.RED);
        assertNotEquals(t.getId(), other.getId());

        // Only a positive override replaces Glide's size.
        String id = t.getId();
        // Width 40 replaces Glide's 64, while the zero height is ignored and stays 64, which gives
        // a 40x64 result.
        t.setOverrideWidth(40);
        t.setOverrideHeight(0);
        out = t.transform(pool, halves(100, 50, Color.RED, Color.RED), 64, 64);
        assertEquals(40, out.getWidth());
        assertEquals(64, out.getHeight());
        assertNotEquals(id, t.getId());
    }

    @Test
    public void fittedKeepsAspectAndOverrides() {
        FittedBitmapGlideTransformation t = new FittedBitmapGlideTransformation(context);
        Bitmap src = halves(200, 100, Color.RED, Color.BLUE);
        // A 2:1 source fitted into 50x50 keeps its aspect ratio as 50x25. Pixel x = 5 falls in the
        // red left half and x = 45 in the blue right half.
        Bitmap out = t.transform(pool, src, 50, 50);
        assertEquals(50, out.getWidth());
        assertEquals(25, out.getHeight());
        assertEquals(Color.RED, out.getPixel(5, 12));
        assertEquals(Color.BLUE, out.getPixel(45, 12));

        String id = t.getId();
        t.setOverrideWidth(100);
        t.setOverrideHeight(100);
        assertNotEquals(id, t.getId());
        // Both overrides replace the requested 50x50, and 200x100 fitted into 100x100 gives
        // 100x50, which is larger than what Glide asked for.
        out = t.transform(pool, src, 50, 50);
        assertEquals(100, out.getWidth());
        assertEquals(50, out.getHeight());
        // Here zero is an override too: nothing fits into a height of 0 but the 1-pixel minimum.
        t.setOverrideHeight(0);
        // The 100-wide override still holds, but a height of 0 leaves only the 1x1 minimum.
        out = t.transform(pool, src, 50, 50);
        assertEquals(1, out.getWidth());
        assertEquals(1, out.getHeight());
    }

    @Test
    public void maskCutsByAlphaAndBlurSmooths() {
        MaskedBitmapGlideTransformation t = new MaskedBitmapGlideTransformation(context);
        // The 10x10 mask is opaque black on the left and transparent on the right, and it is
        // expected to be scaled to the 40x40 output. The left side then keeps red at x = 5, and
        // the right side is cut away at x = 35.
        t.setCustomMaskBitmap(halves(10, 10, Color.BLACK, Color.TRANSPARENT));
        Bitmap out = t.transform(pool, halves(80, 80, Color.RED, Color.RED), 40, 40);
        assertEquals(Color.RED, out.getPixel(5, 20));
        assertEquals(0, Color.alpha(out.getPixel(35, 20)));
        t.setOverrideWidth(0);
        t.setOverrideHeight(30);
        // Here a zero width is ignored and only the height of 30 applies, which gives 40x30.
        out = t.transform(pool, halves(80, 80, Color.RED, Color.RED), 40, 40);
        assertEquals(40, out.getWidth());
        assertEquals(30, out.getHeight());

        String masked = t.getId();

        t = new MaskedBitmapGlideTransformation(context);
        t.setOverrideWidth(0);
        t.setOverrideHeight(30);
        // A fresh instance with the same overrides but no custom mask gets a different id, so the
        // mask is part of the id.
        assertNotEquals(masked, t.getId());
        t = new MaskedBitmapGlideTransformation(context);
        Bitmap edge = halves(40, 40, Color.BLACK, Color.WHITE);
        // The black/white edge sits at x = 20, and without blur pixel 19 stays pure black.
        assertEquals(Color.BLACK, t.transform(pool, edge, 40, 40).getPixel(19, 20));
        String sharp = t.getId();
        t.setAppendBlur(true);
        assertNotEquals(sharp, t.getId());
        out = t.transform(pool, edge, 40, 40);
        int red = Color.red(out.getPixel(19, 20));
        // Blur mixes pixel 19 with white neighbours, so its red channel is strictly between 0 and
        // 255. The alpha stays opaque, and x = 2, far from the edge, is unchanged.
        assertTrue(red > 0 && red < 255);
        assertEquals(255, Color.alpha(out.getPixel(19, 20)));
        assertEquals(Color.BLACK, out.getPixel(2, 20));
    }
}
