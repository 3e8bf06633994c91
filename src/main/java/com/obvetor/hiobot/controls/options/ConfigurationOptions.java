/*
 * Container that builds an OptionButton for each addOption call and lays them out in order. Each
 * button is given the listener held at that moment, and selections are reported straight from the
 * button to that listener with its ConfigurationButtons value.
 */
package com.obvetor.hiobot.controls.options;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obvetor.hiobot.enums.ConfigurationButtons;

public class ConfigurationOptions extends LinearLayout {
    private OnConfigurationOptionsEvent listener;

    public ConfigurationOptions(Context context) {
        super(context);
    }

    public ConfigurationOptions(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnConfigurationOptionsListener(OnConfigurationOptionsEvent listener) {
        this.listener = listener;
    }

    public void addOption(int resImage, int resImagePressed, String text, ConfigurationButtons buttonType) {
        OptionButton optionButton = new OptionButton(getContext(), resImage, resImagePressed, text, buttonType);
        // The listener is passed at creation, so setOnConfigurationOptionsListener must be called
        // before addOption; buttons added earlier keep whatever listener was set then, possibly
        // null.
        optionButton.setOnConfigurationOptionsListener(listener);

        addView(optionButton);
    }


}
