/*
 * Shows or hides the description label ("stick") of one item row and the diners count next to it.
 * Child views are found by their tags "stick", "stickText" and "diners". A label is shown only
 * when its description differs from the one shown by the nearest earlier row that is not tagged
 * "modifier". Whenever the diners view changes visibility, the child just before it is made
 * narrower or wider by pxToDp(40).
 */
package com.obvetor.hioscreen.painting;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvetor.hioscreen.Utils;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderHeader;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ItemUpdater {

    public ItemUpdater(){
        DecimalFormatSymbols df = new DecimalFormatSymbols(Locale.getDefault());
        df.setDecimalSeparator('.');
        df.setGroupingSeparator(',');
    }


    /**
     * Sets the stick text in every case, then decides visibility. When the description is empty or
     * repeats the previous row's, the stick, its text and the diners view are all hidden.
     */
    public void showOrHideStick(ViewGroup stickLayout, Hsc__ScreenOrderHeader header){

        ViewGroup linearLayout = (ViewGroup) stickLayout.getParent();

        String description = "";
        if(header != null){
            description = ItemDrawer.getTwoLinedDescription(header.getDescription());
        }
        // Example: two rows of the same header in a row: the first, at index 0, shows the stick,
        // and the second finds the same text before it and hides its own. An empty description
        // never shows, and a row with no parent never shows.
        boolean showStick    = (!description.equals(""))
                && (linearLayout!= null
                && (linearLayout.indexOfChild(stickLayout) == 0  || !isDescriptionEqualToViewStick(linearLayout, stickLayout, description)));

        View stick    = null;
        View stickT   = null;
        View diners   = null;

        for(int i = 0; i < stickLayout.getChildCount(); i++){

            View v = stickLayout.getChildAt(i);
            if(v.getTag() == null)continue;

            String tag = v.getTag().toString();
            switch (tag){

                case "diners":
                    diners = v;
                    break;
                case "stickText":
                    stickT = v;
                    break;
                case "stick":
                    stick = v;
                    break;
            }
        }

        if(stick != null && stickT != null){

            TextView stickDescription  = (TextView)stickT;
            // The text is written even when hidden, because isDescriptionEqualToViewStick reads
            // the stickText of earlier rows.
            stickDescription.setText(description);

            if(showStick){

                stickDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, ItemDrawer.getTextSizeByTextLength(stickDescription.getText().toString()));
                stick.setVisibility(View.VISIBLE);
                stickT.setVisibility(View.VISIBLE);


                // header cannot be null here, because showStick needs a non-empty description, and
                // that only comes from a non-null header.
                if(diners != null && header.getDiners() > 0){
                    ((TextView)diners).setText(String.valueOf(header.getDiners()));
                    // The width is changed only when visibility really flips, so repeated calls do
                    // not shrink the neighbour again. The diners view must not be the first child,
                    // because its index minus one is used.
                    if(diners.getVisibility() == View.GONE){
                        ViewGroup.LayoutParams params = stickLayout.getChildAt(stickLayout.indexOfChild(diners) - 1).getLayoutParams();
                        params.width -= Utils.pxToDp(40);
                    }

                    diners.setVisibility(View.VISIBLE);
                }else if(diners != null){
                    if(diners.getVisibility() == View.VISIBLE){
                        ViewGroup.LayoutParams params = stickLayout.getChildAt(stickLayout.indexOfChild(diners) - 1).getLayoutParams();
                        params.width += Utils.pxToDp(40);
                    }
                    diners.setVisibility(View.GONE);
                }

            }else{
                stick.setVisibility(View.GONE);
                stickT.setVisibility(View.GONE);

                if(diners != null){
                    if(diners.getVisibility() == View.VISIBLE){
                        ViewGroup.LayoutParams params = stickLayout.getChildAt(stickLayout.indexOfChild(diners) - 1).getLayoutParams();
                        params.width += Utils.pxToDp(40);
                    }
                    diners.setVisibility(View.GONE);
                }

            }

        }

    }

    /**
     * Walks back from stickLayout past rows tagged "modifier" and compares with the first earlier
     * row's stickText. An empty stickText means that row showed nothing, so the search goes on
     * before it.
     */
    private boolean isDescriptionEqualToViewStick(ViewGroup linearLayout, ViewGroup stickLayout, String description){


        int previousViewIndex = linearLayout.indexOfChild(stickLayout) -1 ;
        ViewGroup previousView = (ViewGroup)linearLayout.getChildAt(previousViewIndex);
        // The index is checked before getTag is called, so reaching -1 stops the loop without
        // touching a missing view.
        while (previousViewIndex >= 0 && "modifier".equals(previousView.getTag())){
            previousView = (ViewGroup)linearLayout.getChildAt(--previousViewIndex);
        }
        if(previousViewIndex < 0) return false;


        for(int i = 0; i < previousView.getChildCount(); i++){

            View v = previousView.getChildAt(i);
            if(v.getTag() == null)continue;

            if(v.getTag().toString().equals("stickText")){
                TextView text = (TextView)v;
                String desc = text.getText().toString();
                if(desc.equals("")){
                    // Recursing with previousView as the new start continues the search before
                    // that row.
                    return isDescriptionEqualToViewStick(linearLayout, previousView, description);
                }else{
                    return desc.equals(description);
                }

            }
        }

        // An earlier row with no stickText child counts as different, so the caller shows the
        // stick.
        return false;

    }

}
