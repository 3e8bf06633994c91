/*
 * Shows a scrolling list of text options as an overlay inside a given RelativeLayout, placed below
 * or above an anchor point, and reports the tapped option to the activity. Values, item height,
 * width, parent, display metrics and activity must be set before draw. draw computes the position,
 * rebuilds one EditText row per value, attaches the view to the parent once and starts expand. A
 * tap that ends without scrolling passes the row text to activity.dropdownValueChanged and hides
 * the view, and the next draw makes it visible again.
 */
package com.obvetor.hioscreen.component;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.Utils;
import com.obvetor.hioscreen.start.UserTermsActivity;

import java.util.ArrayList;
import java.util.List;

public class DropDown extends LinearLayout {

    /**
     * Options in display order; setValues appends to this list, so entries from earlier calls
     * stay.
     */
    private List<String> values = new ArrayList<>();
    private RelativeLayout parent;
    private int width;
    private int itemHeight;
    private DisplayMetrics metrics;
    private UserTermsActivity activity;
    private Typeface segoeCondensedTypeface;
    /**
     * Text of the last row chosen by touch; starts empty.
     */
    private String selecedValue = "";
    /**
     * Set once the view has been added to parent, so later draw calls only reposition it instead
     * of adding it a second time.
     */
    private boolean added = false;
    /**
     * True when the last draw placed the list above the anchor; expand then animates with padding
     * instead of height.
     */
    private boolean inverted = false;
    /**
     * Set by any scroll change reported through the scroll view's tree observer and cleared on
     * each row's ACTION_DOWN, so a drag that scrolls the list between down and up is not taken as
     * a selection.
     */
    private boolean scrolling = false;
    private boolean vertical = false;
    private LinearLayout contentLayout;
    private ScrollView scroll;

    public DropDown(Context context) {
        super(context);
        // Views nest as this layout, then a ScrollView, then a vertical layout holding the rows,
        // so rows beyond the capped height scroll.
        scroll = new ScrollView(context);

        scroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                scrolling = true;
            }
        });

        addView(scroll);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(contentLayout);
    }

    public void setValues(List<String> values) {
        this.values.addAll(values);
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setParent(RelativeLayout parent) {
        this.parent = parent;
    }

    public void setDisplayMetrics(DisplayMetrics displayMetrics) {
        this.metrics = displayMetrics;
    }

    public void setActivity(UserTermsActivity activity) {
        this.activity = activity;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public void draw(int leftMargin, int topMargin) {
        // The list is capped at five rows high; for example, 8 values at itemHeight 40 give 200
        // instead of 320.
        int height = values.size() * itemHeight;

        if (values.size() > 5) {
            height = 5 * itemHeight;
        }

        int[] parentPosition = new int[2];
        parent.getLocationOnScreen(parentPosition);

        // topMargin comes in as a screen Y and leaves as a margin relative to the parent. Below:
        // with topMargin 600, itemHeight 40, height 200, screen 1280 and parent at Y 100, the list
        // starts at 640 on screen, which is margin 540. Above: the list ends at the anchor,
        // starting at topMargin - height, or at the parent's top edge when that start would lie
        // above the parent.
        if (topMargin + height < metrics.heightPixels) {
            int top = topMargin + itemHeight;
            topMargin = top - parentPosition[1];
            inverted = false;
        } else {
            int topM = topMargin - height;

            if (topM > parentPosition[1]) {
                topM = topM - parentPosition[1];
                topMargin = topM;
                inverted = true;
            } else {
                topMargin = 0;
            }
        }

        // Rows are rebuilt on every draw, and the first and last flags let addOption pick the end
        // backgrounds.
        contentLayout.removeAllViews();
        boolean first = true;

        for (int i = 0; i < values.size(); i++) {
            addOption(values.get(i), first, i == values.size() - 1);
            first = false;
        }

        // The scroll view gets the capped height while the content wraps all rows, which is what
        // makes the overflow scrollable.
        scroll.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(width,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.topMargin = topMargin;
        params.leftMargin = leftMargin;
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(params);

        if (!added) {
            parent.addView(this);
            added = true;
        }

        // bringToFront keeps the overlay above siblings that were added to the parent after it.
        expand(height);
        this.bringToFront();
    }

    public void expand(final int targetHeight) {

        // Opening downward, the view collapses to 1 pixel and then grows. When inverted it keeps
        // its full height, and its content starts pushed down by top padding that shrinks to zero,
        // so the rows slide upward into place.
        if (!inverted) {
            this.getLayoutParams().height = 1;
        }

        this.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {

                if (inverted) {
                    int height;

                    if (interpolatedTime == 1) {
                        height = 0;
                    } else {
                        height = targetHeight - (int) (targetHeight * interpolatedTime);
                    }

                    contentLayout.setPadding(0, height, 0, 0);
                } else {
                    int height;

                    if (interpolatedTime == 1) {
                        // At the end the height switches to WRAP_CONTENT instead of the exact
                        // target, so the layout sizes the view to its content.
                        height = LayoutParams.WRAP_CONTENT;
                    } else {
                        height = (int) (targetHeight * interpolatedTime);
                    }

                    DropDown.this.getLayoutParams().height = height;
                }

                DropDown.this.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Duration is twice the height in dp, in milliseconds: 200 px at density 2 gives 200 ms.
        a.setDuration((int) (targetHeight / metrics.density) * 2);
        DropDown.this.startAnimation(a);
    }

    private void addOption(String value, boolean first, boolean last) {

        // The typeface is loaded from assets for the first row and reused for the rest.
        if (segoeCondensedTypeface == null) {
            segoeCondensedTypeface = Typeface.createFromAsset(this.activity.getAssets(), "fonts/Segoe Condensed.ttf");
        }

        EditText field = new EditText(this.getContext());
        field.setLayoutParams(new LinearLayout.LayoutParams(width, itemHeight));

        // A single value gets the fully rounded button background; otherwise top, middle and
        // bottom pieces form one continuous list.
        if (first && last) {
            field.setBackgroundResource(R.drawable.gray_button);
        } else if (first) {
            field.setBackgroundResource(R.drawable.gray_dropdown_top);
        } else if (last) {
            field.setBackgroundResource(R.drawable.gray_dropdown_bottom);
        } else {
            field.setBackgroundResource(R.drawable.gray_dropdown_middle);
        }

        field.setTextColor(0xFF555555);
        field.setTypeface(segoeCondensedTypeface);

        // Vertical mode uses the larger text size, converted by Utils.pxToDp and then applied as
        // pixels.
        if (!vertical) {
            field.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(23));
        } else {
            field.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(33));
        }

        field.setGravity(Gravity.BOTTOM);
        // Not focusable and with no cursor, the EditText works as a display-only row.
        field.setFocusable(false);
        field.setCursorVisible(false);
        field.setText(value);

        contentLayout.addView(field);

        field.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // Consuming ACTION_DOWN is needed for the row to receive the matching ACTION_UP.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scrolling = false;
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                    if (!scrolling) {
                        selecedValue = ((EditText) view).getText().toString();
                        activity.dropdownValueChanged(selecedValue);
                        setVisibility(View.GONE);
                    }
                }

                return false;
            }
        });
    }
}
