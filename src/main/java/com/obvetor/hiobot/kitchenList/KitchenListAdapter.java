/*
 * Turns a list of KitchenListItem rows into list views, drawing each row from one layout that
 * holds a header section, a body section and a modifiers section. getView shows the header for
 * order-header items (alias and order name) and the body for order lines (units and description).
 * It then shows or hides the modifiers text according to the item's showModifiers flag. The
 * isRobot flag, fixed at construction, switches row backgrounds to their disabled drawables and
 * adds a check icon to each line description. Row views are recycled, so each call resets the
 * visibility of all three sections and the backgrounds it uses.
 */
package com.obvetor.hiobot.kitchenList;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvetor.common.Utils;
import com.obvetor.hioscreen.R;

import java.util.ArrayList;

public class KitchenListAdapter extends BaseAdapter
{
    /**
     * Kept by reference, not copied, so changes the caller makes to this list appear once the
     * adapter is notified; getCount and getView read it directly.
     */
    private final ArrayList<KitchenListItem> data;
    private final Activity activity;
    private final LayoutInflater inflater;
    private final Typeface typefaceLight;
    private final int normalTextSize;
    /**
     * Fixed for the adapter's life; it selects the disabled backgrounds and the check icon in
     * getView.
     */
    private final boolean isRobot;

    public KitchenListAdapter(Activity activity, ArrayList<KitchenListItem> data, boolean isRobot)
    {
        this.data = data;
        this.isRobot = isRobot;
        this.activity = activity;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loaded once here and reused for every label in every row, instead of once per getView
        // call.
        typefaceLight = Typeface.createFromAsset(activity.getAssets(),
                "fonts/open_sans_semi_bold.ttf");
        // Shared text size for headers, units and descriptions; the modifiers text uses this value
        // minus 2.
        normalTextSize = Utils.pxToDp(12);
    }

    @Override
    public int getCount()
    {
        return data.size();
    }

    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        // A recycled view may come from either a header row or a line row, which is why every
        // branch below sets visibility explicitly.
        if (view == null)
            view = inflater.inflate(R.layout.kitchen_list_item, null);

        KitchenListItem kitchenListItem = this.data.get(position);
        LinearLayout itemHeader = view.findViewById(R.id.kitchenListItemHeader);
        LinearLayout itemBody = view.findViewById(R.id.kitchenListItemBody);
        TextView itemModifiers = view.findViewById(R.id.kitchenListItemModifiers);
        itemHeader.getLayoutParams().height = Utils.pxToDp(40);
        itemBody.getLayoutParams().height = Utils.pxToDp(40);

        if (kitchenListItem.isOrderHeader())
        {
            itemHeader.setVisibility(View.VISIBLE);
            itemBody.setVisibility(View.GONE);
            itemModifiers.setVisibility(View.GONE);

            TextView labelTableNumber = view.findViewById(R.id.labelTableNumber);
            // getAlias returns an empty string in place of null, so the table label never receives
            // null.
            labelTableNumber.setText(kitchenListItem.getAlias());
            labelTableNumber.setTextColor(Color.BLACK);
            labelTableNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            labelTableNumber.setTypeface(typefaceLight, Typeface.BOLD);
            labelTableNumber.getLayoutParams().width = Utils.pxToDp(70);

            TextView labelOrder = view.findViewById(R.id.labelOrder);
            labelOrder.setText(kitchenListItem.getOrderName());
            labelOrder.setTextColor(Color.BLACK);
            labelOrder.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            labelOrder.setTypeface(typefaceLight, Typeface.BOLD);
            labelOrder.setPadding(Utils.pxToDp(10), 0, Utils.pxToDp(10), 0);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)labelOrder.getLayoutParams();
            layoutParams.setMarginEnd(Utils.pxToDp(10));
        }
        else
        {
            // The modifiers section is left to the block after this branch, which shows or hides
            // it from the item's flag.
            itemHeader.setVisibility(View.GONE);
            itemBody.setVisibility(View.VISIBLE);

            TextView labelUnits = view.findViewById(R.id.labelUnits);
            labelUnits.setText(kitchenListItem.getUnits());
            labelUnits.setTextColor(Color.WHITE);
            labelUnits.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            labelUnits.setTypeface(typefaceLight, Typeface.BOLD);
            labelUnits.getLayoutParams().width = Utils.pxToDp(65);

            TextView labelDescription = view.findViewById(R.id.labelDescription);
            labelDescription.setText(kitchenListItem.getDescription());
            labelDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            labelDescription.setTypeface(typefaceLight, Typeface.BOLD);
            labelDescription.setTextColor(Color.BLACK);
            labelDescription.setPadding(Utils.pxToDp(10), 0, Utils.pxToDp(10), 0);

            // Only set when isRobot; because that flag never changes for this adapter, recycled
            // rows never carry the icon into a non-robot list.
            if (isRobot)
                labelDescription.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check1, 0);

            // Each of the four combinations of showModifiers and isRobot sets both backgrounds, so
            // a recycled row never keeps the previous item's drawables; the no_round and
            // square_top variants are used when the modifiers section is shown.
            if (kitchenListItem.isShowModifiers())
            {
                if (isRobot)
                {
                    labelUnits.setBackground(ContextCompat.getDrawable(activity, R.drawable.line_state_4_no_round));
                    labelDescription.setBackground(ContextCompat.getDrawable(activity, R.drawable.line_descri_no_round_disabled));
                }
                else
                {
                    labelUnits.setBackground(ContextCompat.getDrawable(activity, R.drawable.line_state_3_no_round));
                    labelDescription.setBackground(ContextCompat.getDrawable(activity, R.drawable.line_descri_square_top));
                }
            }
            else
            {
                if (isRobot)
                {
                    labelUnits.setBackground(ContextCompat.getDrawable(activity, R.drawable.line_state_4));
                    labelDescription.setBackground(ContextCompat.getDrawable(activity, R.drawable.line_descri_disabled));
                }
                else
                {
                    labelUnits.setBackground(ContextCompat.getDrawable(activity, R.drawable.line_state_3));
                    labelDescription.setBackground(ContextCompat.getDrawable(activity, R.drawable.line_descri_square));
                }
            }
        }

        // Runs for header rows too; generateFromOrders sets showModifiers to false for headers, so
        // this hides the section for them.
        if (kitchenListItem.isShowModifiers())
        {
            itemModifiers.setText(kitchenListItem.getModifiers());
            itemModifiers.setTextColor(activity.getResources().getColor(R.color.indigo));
            itemModifiers.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize - 2);
            itemModifiers.setTypeface(typefaceLight, Typeface.BOLD);
            itemModifiers.setVisibility(View.VISIBLE);
            if (isRobot)
                itemModifiers.setBackgroundResource(R.drawable.line_modifiers_disabled);
            else
                itemModifiers.setBackgroundResource(R.drawable.line_modifiers);
            itemModifiers.setPadding(Utils.pxToDp(90), 0, Utils.pxToDp(5), 0);
        }
        else
        {
            // Hiding is needed here because a recycled row may still show a previous item's
            // modifiers.
            itemModifiers.setVisibility(View.GONE);
        }

        return view;
    }
}
