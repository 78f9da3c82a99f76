/*
 * Passes a loaded bitmap, a mask bitmap and a blur flag to
 * ImageLoaderHelper.makeCustomMaskedBitmap, together with Glide's pool, and returns the result to
 * Glide. The setters configure the instance before use. The output size comes from Glide unless a
 * positive override is set. getId combines the size overrides, the mask's identity and the blur
 * flag.
 */
package ru.zendavex.backend.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class MaskedBitmapGlideTransformation extends BitmapTransformation{

    private int borderWidth;
    /**
     * The cache key names the mask by identity hash, so setting another Bitmap object with the
     * same pixels still yields a new key.
     */
    private Bitmap customMaskBitmap;
    private Integer borderColor;
    private int overrideWidth = -1;
    private int overrideHeight = -1;
    private boolean appendBlur = false;

    public MaskedBitmapGlideTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // As in the circled transform, 0 and the default -1 both keep Glide's size; e.g.
        // overrideHeight 80 replaces any outHeight.
        outWidth = overrideWidth > 0 ? overrideWidth : outWidth;
        outHeight = overrideHeight > 0 ? overrideHeight : outHeight;

        return ImageLoaderHelper.getInstance().
                makeCustomMaskedBitmap(toTransform, outWidth, outHeight, customMaskBitmap, appendBlur, pool);
    }

    @Override
    public String getId() {
        // Glide uses this id in the cache key for transformed results, so it names every setting used.
        return "ru.zendavex.backend.image.MaskedBitmapGlideTransformation:" + overrideWidth + "," + overrideHeight + ","
                + System.identityHashCode(customMaskBitmap) + "," + appendBlur;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setCustomMaskBitmap(Bitmap customMaskBitmap) {
        this.customMaskBitmap = customMaskBitmap;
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

    public void setAppendBlur(boolean appendBlur) {
        this.appendBlur = appendBlur;
    }
}
