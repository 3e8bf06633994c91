package com.obvetor.hiobot.controls.buttons;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.obvetor.common.screen.CustomTypeFace;
import com.obvetor.hiobot.entities.NumericButtonData;
import com.obvetor.hioscreen.R;

/**
 * Based on the NumericButtonData, this control creates a textview that changes its background
 * when is touched and is released into the textview.
 * If it is not released into the textview's max and min coordinates, the onclick event is not considered.
 * Is used to set a list of available numbers to select (form 0 to 9), and is used to confirm (accept) and delete characters from
 * the text that is being written
* */
public class NumericButtonSelection extends AppCompatTextView {
    private OnNumericButtonSelected listener;
    private NumericButtonData data;
    /**
     * Text size in sp, applied once by configure().
     */
    private int textSize=40;

    public NumericButtonSelection(Context context) {
        super(context);
        configure();
    }

    public NumericButtonSelection(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure();
    }

    public NumericButtonSelection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configure();
    }

    public NumericButtonSelection(Context context, NumericButtonData data){
        super( context);
        this.data = data;
        configure();
    }
    /**
     * textSize is assigned before configure() so the custom size is the one applied.
     */
    public NumericButtonSelection(Context context, NumericButtonData data, int textSize){
        super( context);
        this.data = data;
        this.textSize = textSize;
        configure();
    }
    public NumericButtonSelection(Context context, String caption, int value, NumericButtonData.NumericButtonType buttonType){
        super( context);
        this.data = new NumericButtonData(caption,value,buttonType);
        configure();
    }

    public void setOnNumericButtonSelected(OnNumericButtonSelected listener){
        this.listener = listener;
    }

    /**
     * Sets text, colors and background from data, so data must be set before this runs. Without
     * data, only the text size and alignment are set.
     */
    private void configure(){

        setTextAlignment(TEXT_ALIGNMENT_CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP,this.textSize);
        setGravity(Gravity.CENTER);
        if(data==null)return;
        // NUMBER buttons use black text; CONFIRM and DELETE use white.
        if(data.getButtonType()== NumericButtonData.NumericButtonType.NUMBER)
            setTextColor(0xFF000000);
        else
            setTextColor(0xFFFFFFFF);
        setTypeface(CustomTypeFace.getDroidSansTypeface(), Typeface.BOLD);
        setText(data.getCaption());
        setBackgroundResource(getBackgroundDrawableResource());
        // Swaps to the pressed background on touch down and restores it on release, whether or not
        // a listener is set.
        setOnTouchListener((viewClicked, event) -> {

            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    viewClicked.setBackgroundResource(R.drawable.numeric_button_select);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    viewClicked.setBackgroundResource(getBackgroundDrawableResource());
                    break;
                case MotionEvent.ACTION_UP:{
                    viewClicked.setBackgroundResource(getBackgroundDrawableResource());

                    if(listener==null)break;
                    // X bounds are inclusive and Y bounds exclusive; a release on the top or
                    // bottom edge, or anywhere outside, is dropped.
                    boolean userPressedInsideViewBounds=event.getX() >= 0 && event.getX() <= viewClicked.getWidth()
                            && event.getY() > 0 && event.getY() < viewClicked.getHeight();
                    if(!userPressedInsideViewBounds)break;
                    switch(this.data.getButtonType()){
                        case CONFIRM:
                            listener.onNumericAccept();
                            break;
                        case DELETE:
                            listener.onNumericDelete();
                            break;
                        case NUMBER:
                            listener.onNumericButtonSelected(this.data.getValue());
                            break;
                    }
                    break;
                }
            }
            // Consuming every event keeps the rest of the gesture, including ACTION_UP, coming to
            // this listener.
            return true;
        });
    }

    /**
     * Unknown button types fall back to the number background.
     */
    private int getBackgroundDrawableResource(){
        switch (data.getButtonType()){
            case CONFIRM:
                return R.drawable.numeric_button_confirm;
            case DELETE:
                return R.drawable.numeric_button_delete;
            case NUMBER:
                return R.drawable.numeric_button_number;
            default:
                return R.drawable.numeric_button_number;
        }
    }



    public NumericButtonData getData() { return data; }
}
