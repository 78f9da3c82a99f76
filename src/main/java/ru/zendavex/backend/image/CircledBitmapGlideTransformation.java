/*
 * Passes a loaded bitmap to ImageLoaderHelper.makeCircleBitmap together with a border width and
 * colour, an optional overlay bitmap and the output size, and returns the result to Glide. Callers
 * configure an instance with the setters before handing it to Glide. getId puts every setting into
 * the cache key, so differently configured instances do not reuse each other's results.
 */
package ru.zendavex.backend.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import ru.zendavex.app.LPApplication;

public class CircledBitmapGlideTransformation extends BitmapTransformation{

    private int borderWidth;
    private Bitmap overlayBitmap;
    /**
     * Boxed so it can stay null when no colour is set; it is passed on unchanged and appears as
     * "null" in the id.
     */
    private Integer borderColor;
    private int overrideWidth = -1;
    private int overrideHeight = -1;

    public CircledBitmapGlideTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // An override wins only when positive, so the default -1 or a 0 keeps Glide's size; e.g.
        // overrideWidth 120 with outWidth 300 gives 120.
        outWidth = overrideWidth > 0 ? overrideWidth : outWidth;
        outHeight = overrideHeight > 0 ? overrideHeight : outHeight;

        return ImageLoaderHelper.getInstance().makeCircleBitmap(toTransform, borderWidth,
                borderColor, outWidth, outHeight, overlayBitmap, Glide.get(LPApplication.getInstance()).getBitmapPool());
    }

    @Override
    public String getId() {
        // Glide uses this id in the cache key for transformed results, so it names every setting.
        return "ru.zendavex.backend.image.CircledBitmapGlideTransformation:" + borderWidth + "," + borderColor + ","
                + overrideWidth + "," + overrideHeight + "," + System.identityHashCode(overlayBitmap);
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setOverlayBitmap(Bitmap overlayBitmap) {
        this.overlayBitmap = overlayBitmap;
    }

    public void setBorderColor(Integer borderColor) {
        this.borderColor = borderColor;
    }

    public void setOverrideWidth(int overrideWidth) {
        this.overrideWidth = overrideWidth;
    }

    public void setOverrideHeight(int overrideHeight) {
        this.overrideHeight = overrideHeight;
    }
}
