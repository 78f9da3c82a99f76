/*
 * Replacement for the android-viewbadger library's BadgeView (not the real library):
 * a TextView drawn on a rounded background of the badge colour. Usable in XML layouts.
 */
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class BadgeView extends TextView {

    private int badgeColor = Color.RED;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateBackGroundColor();
    }

    public void setBadgeBackgroundColor(int color) {
        badgeColor = color;
    }

    public int getBadgeBackgroundColor() {
        return badgeColor;
    }

    /** Applies the badge colour as a rounded background. */
    public void updateBackGroundColor() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(badgeColor);
        bg.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        setBackgroundDrawable(bg);
    }
}
