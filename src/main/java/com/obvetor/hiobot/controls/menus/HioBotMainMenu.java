/*
 * Base class for the bar menus. addOption inflates a menu_list_item row, gives it the caller's
 * identifier as view id and registers this object as its click listener, so onClick forwards that
 * identifier to the OnHioBotMenuSelected listener. Subclasses add rows in order. setSpace adds a
 * weighted spacer between groups, and clear empties the bar. The listener field is read at click
 * time, so it may be set before or after rows are added.
 */
package com.obvetor.hiobot.controls.menus;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.obvetor.common.Utils;
import com.obvetor.hioscreen.R;

public class HioBotMainMenu extends LinearLayout implements View.OnClickListener {
    private OnHioBotMenuSelected listener;

    public HioBotMainMenu(Context context) {
        super(context);
    }

    public HioBotMainMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHioBotMenuSelected(OnHioBotMenuSelected listener) {
        this.listener = listener;
    }

    protected void addOption(String text, int resFileImage, int identifier) {
        addOption(text, resFileImage, identifier, true);
    }

    /**
     * withAnimation adds a green highlight while pressed; without it the row relies on the
     * ordinary click path.
     */
    protected void addOption(String text, int resFileImage, int identifier, boolean withAnimation) {
        int textSize = 20;
        //Options for View
        int textSizeDp = Utils.pxToDp(textSize);
        // The font is loaded from assets again on each call.
        Typeface type = Typeface.createFromAsset(getContext().getAssets(), "fonts/open_sans_semi_bold.ttf");

        // Inflated with attachToRoot false so the row gets this layout's params but is added only
        // by addView after setup.
        LinearLayout child = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.menu_list_item, this, false);
        // This id is what onClick passes on, so it must be unique among rows.
        child.setId(identifier);
        child.setOnClickListener(this);

        if(withAnimation) {
            // Returning true consumes every touch event, so the click comes only from the
            // performClick call on release.
            child.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setBackgroundColor(Color.rgb(112, 169, 101));
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        v.setBackground(null);
                        break;
                    case MotionEvent.ACTION_UP:
                        // The release counts as a click only strictly inside the view; on a
                        // 100-pixel-wide row, x of 0 or 100 is ignored.
                        v.setBackground(null);
                        //Coordinates after UP
                        if (event.getX() > 0 && event.getX() < v.getWidth() && event.getY() > 0 && event.getY() < v.getHeight())
                            v.performClick();
                        break;
                }
                return true;
            });
        }

        //Set image
        ImageView image = child.findViewById(R.id.buttonImage);
        image.setImageResource(resFileImage);

        TextView buttonText = child.findViewById(R.id.buttonText);
        buttonText.setTextColor(Color.WHITE);
        // The unit is pixels, so the value from Utils.pxToDp is used as a pixel count.
        buttonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeDp);
        buttonText.setTypeface(type, Typeface.BOLD);
        buttonText.setText(text);

        addView(child);
    }

    protected void setSpace() {
        // Zero size with weight 1 lets the spacer take all leftover space along the layout's
        // orientation.
        Space blankSpace = new Space(getContext());
        blankSpace.setLayoutParams(new LayoutParams(0, 0));
        ((LayoutParams) blankSpace.getLayoutParams()).weight = 1;
        addView(blankSpace);
    }

    public void clear() {
        removeAllViews();
        // Requests a redraw after every row is removed.
        invalidate();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are dropped.
        if (listener != null)
            listener.onHioBotMenuOptionSelected(v.getId());
    }

}
