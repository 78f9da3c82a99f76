package ru.zendavex.backend.image;

import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

/**
 * Callbacks that report the outcome of one image load. The view argument may be null in every
 * callback, so check it before using it.
 */
public interface ImageLoadingListener {

    /**
     * Is called when image loading task was started
     *
     * @param imageUri Image URI
     * @param view     View for image. Can be <b>null</b>.
     */
    public void onLoadingStarted(String imageUri, View view);

    /**
     * Is called when an error was occurred during image loading
     *
     * @param imageUri     Image URI. Can be <b>null</b>.
     * @param view         View for image. Can be <b>null</b>.
     */
    public void onLoadingFailed(String imageUri, View view);

    /**
     * Is called when image is loaded successfully
     *
     * @param imageUri      Image URI
     * @param view          View for image. Can be <b>null</b>.
     * @param loadedDrawable Image drawable
     */
    public void onLoadingComplete(String imageUri, View view, GlideDrawable loadedDrawable);

}
