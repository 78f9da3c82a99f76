/*
 * Passes a loaded bitmap to ImageLoaderHelper.makeFittedBitmap with the target size, where
 * optional fixed width and height replace Glide's size. getId includes both overrides, so each
 * size gets its own cache entry.
 */
package ru.zendavex.backend.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class FittedBitmapGlideTransformation extends BitmapTransformation{

    private int overrideWidth = -1;
    private int overrideHeight = -1;

    public FittedBitmapGlideTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Here zero already counts as an override, unlike the circled and masked transforms; only
        // negative values such as the default -1 fall back to Glide's size.
        outWidth = overrideWidth >= 0 ? overrideWidth : outWidth;
        outHeight = overrideHeight >= 0 ? overrideHeight : outHeight;

        return ImageLoaderHelper.getInstance().makeFittedBitmap(toTransform, outWidth, outHeight);
    }

    @Override
    public String getId() {
        return "ru.zendavex.backend.image.FittedBitmapGlideTransformation:" + overrideWidth + "," + overrideHeight;
    }

    public void setOverrideWidth(int overrideWidth) {
        this.overrideWidth = overrideWidth;
    }

    public void setOverrideHeight(int overrideHeight) {
        this.overrideHeight = overrideHeight;
    }
}
