/*
 * DrawerLayout with no behaviour of its own; the three constructors pass straight to the
 * superclass, so the view can be built in code or inflated from XML.
 */
package ru.zendavex.ui;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * The home screen's side drawer layout (used from activity_user_home.xml).
 */
public class LPDrawer extends DrawerLayout {

    public LPDrawer(Context context) {
        super(context);
    }

    public LPDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LPDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
