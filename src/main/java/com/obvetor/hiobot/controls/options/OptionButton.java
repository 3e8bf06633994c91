/*
 * Option tile that inflates controls_option_button and shows an image and a label. A touch
 * listener swaps in the pressed image and the colour #efff99 on press, and restores the normal
 * image and white text on release or cancel. On release inside the view it reports its
 * ConfigurationButtons value to the listener. The listener returns true for every event, so
 * selection comes only from this touch handling and not from a click listener.
 */
package com.obvetor.hiobot.controls.options;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetor.hiobot.enums.ConfigurationButtons;
import com.obvetor.hioscreen.R;

public class OptionButton extends RelativeLayout {
    private final ImageView buttonImage;
    private final TextView buttonText;
    private final ConfigurationButtons buttonType;
    private OnConfigurationOptionsEvent listener;

    public OptionButton(Context context, int resImage, int resImagePressed, String text, ConfigurationButtons buttonType) {
        super(context);

        inflate(getContext(), R.layout.controls_option_button, this);

        buttonImage = findViewById(R.id.buttonImage);
        buttonImage.setImageResource(resImage);
        buttonText = findViewById(R.id.buttonText);
        buttonText.setText(text);

        this.buttonType = buttonType;

        // resImage and resImagePressed are captured by this lambda, so the images are fixed at
        // construction.
        this.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    buttonImage.setImageResource(resImagePressed);
                    buttonText.setTextColor(Color.parseColor("#efff99"));
                    break;
                // Both images are restored before the bounds check, so a release outside the view
                // still clears the pressed look.
                case MotionEvent.ACTION_UP:
                    buttonImage.setImageResource(resImage);
                    buttonText.setTextColor(Color.WHITE);

                    //Coordinates after UP
                    if (listener != null &&
                            event.getX() >= 0 && event.getX() <= v.getWidth() &&
                            event.getY() >= 0 && event.getY() < v.getHeight()) {
                        // The bounds are inclusive on x and on the top edge but exclusive at the
                        // bottom. On a 200 by 80 view, x of 200 counts and y of 80 does not. With
                        // no listener, only the visual change happens.
                        listener.onConfigurationOptionSelected(this.buttonType);
                    }

                    break;
                // Cancel restores the look but never reports a selection.
                case MotionEvent.ACTION_CANCEL:
                    buttonImage.setImageResource(resImage);
                    buttonText.setTextColor(Color.WHITE);
                    break;
            }
            return true;
        });
    }

    public void setOnConfigurationOptionsListener(OnConfigurationOptionsEvent listener) {
        this.listener = listener;
    }
}
