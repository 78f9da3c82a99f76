/*
 * Feeds a ViewPager one ImageView page per photo, taken from an album from a start index on and
 * kept in this adapter's own list. Each page shows the stub resource at once, and Glide then loads
 * the photo's getImage640x480 image into it, falling back to the stub on error. When any photo
 * arrives, the progress stub under root is hidden. The page key is the ImageView itself, so
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package ru.zendavex.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.util.ArrayList;
import java.util.List;

import ru.zendavex.app.R;
import ru.zendavex.data.Album;
import ru.zendavex.data.Photo;
import ru.zendavex.ui.BaseFragment;
import ru.zendavex.view.LPViewPager;

/**
 * One page per album photo. Each page shows the stub picture until Glide has loaded the photo
 * (and keeps it on failure); a loaded photo hides the root's progress stub.
 */
public class PhotoViewPagerAdapter extends PagerAdapter {

    private final Activity activity;
    private final View root;
    private final int stubRes;
    private final List<Photo> photos = new ArrayList<Photo>();

    public PhotoViewPagerAdapter(Activity activity, View root, BaseFragment fragment,
            LPViewPager pager, int stubRes) {
        this.activity = activity;
        this.root = root;
        this.stubRes = stubRes;
    }

    /**
     * Shows the album's photos from startIndex on. The caller calls notifyDataSetChanged.
     */
    public void setPhotos(Album album, int startIndex) {
        photos.clear();
        if (album != null) {
            // A negative startIndex counts as 0, and one at or past the end leaves no pages; for
            // example, an album of 5 with startIndex 2 gives photos 2, 3 and 4, so page 0 is album
            // photo 2.
            for (int i = Math.max(startIndex, 0); i < album.photos.size(); i++) {
                photos.add(album.photos.get(i));
            }
        }
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The stub is set before the view is added, so the page is never blank while Glide's
        // request starts.
        image.setImageResource(stubRes);
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        Glide.with(activity)
                .load(photos.get(position).getImage640x480())
                .placeholder(stubRes)
                .error(stubRes)
                .into(new GlideDrawableImageViewTarget(image) {
                    @Override
                    public void onResourceReady(GlideDrawable resource,
                            GlideAnimation<? super GlideDrawable> animation) {
                        // The super call puts the drawable into the view; only then is the
                        // progress stub hidden.
                        super.onResourceReady(resource, animation);
                        // Looked up on each load, and may be null when root has no such view;
                        // hiding it again is harmless.
                        View progress = root.findViewById(R.id.image_loader_progress_stub);
                        if (progress != null) {
                            progress.setVisibility(View.GONE);
                        }
                    }
                });
        // The view itself is the key that isViewFromObject and destroyItem receive back.
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
