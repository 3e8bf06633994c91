/*
 * A Material TabLayout that, once bound to a ViewPager, rebuilds one tab per adapter page from its
 * page title and sets a light Open Sans typeface, loaded from assets, on each tab's text view.
 */
package com.obvetor.hioscreen.tabs;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class CustomTabLayout extends TabLayout {

    /**
     * Runs during construction, so the font asset is read once per instance, before any tab
     * exists.
     */
    private final Typeface typeface = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/open_sans_light.ttf");

    public CustomTabLayout(@NonNull Context context) {
        super(context);
    }

    public CustomTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        super.setupWithViewPager(viewPager);
        // Removes the tabs the superclass just created so the loop below can rebuild them and
        // reach each tab's view.
        this.removeAllTabs();

        // Relies on the first child being the strip of tab views and on each tab view holding its
        // text view at child index 1.
        ViewGroup tabStrip = (ViewGroup) getChildAt(0);
        // Requires a ViewPager whose adapter is already set; the page count and titles come from
        // it.
        PagerAdapter adapter = viewPager.getAdapter();
        int size = adapter.getCount();
        for (int i = 0; i < size; i++) {
            this.addTab(this.newTab().setText(adapter.getPageTitle(i)));
            ViewGroup tabViewGroup = (ViewGroup) tabStrip.getChildAt(i);
            AppCompatTextView tabTextView = (AppCompatTextView) tabViewGroup.getChildAt(1);
            tabTextView.setTypeface(typeface);
        }
    }
}
