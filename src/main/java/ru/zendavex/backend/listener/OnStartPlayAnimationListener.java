/*
 * Single callback receiving a StreamGift and an initVideos flag when a play animation starts.
 */
package ru.zendavex.backend.listener;

import ru.zendavex.data.streamgift.StreamGift;

public interface OnStartPlayAnimationListener {
    public void onStartPlayAnimation(StreamGift gift, boolean initVideos);
}
