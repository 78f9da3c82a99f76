package ru.zendavex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Container that shows every touch event to the row listeners registered on it before its children
 * get it, so a sideways fling over a list row is seen; a listener returning true claims the gesture
 * and this view intercepts it (the children get a cancel).
 */
public class FlingTouchInterceptView extends FrameLayout {

    private final ArrayList<View.OnTouchListener> touchListeners = new ArrayList<View.OnTouchListener>();

    public FlingTouchInterceptView(Context context) {
        super(context);
    }

    public FlingTouchInterceptView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlingTouchInterceptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Adds a listener once; adding it again does nothing. */
    public void addTouchListener(View.OnTouchListener listener) {
        if (!touchListeners.contains(listener)) touchListeners.add(listener);
    }

    public void clearTouchListenerList() {
        touchListeners.clear();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean claimed = false;
        // Every listener sees every event, so each can follow its own gesture.
        for (View.OnTouchListener listener : new ArrayList<View.OnTouchListener>(touchListeners)) {
            if (listener.onTouch(this, ev)) claimed = true;
        }
        return claimed || super.onInterceptTouchEvent(ev);
    }
}
