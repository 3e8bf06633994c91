package com.obvetor.hiobot.controls.options;

import com.obvetor.hiobot.enums.ConfigurationButtons;

/**
 * Receives the button type of an OptionButton released inside its bounds.
 */
public interface OnConfigurationOptionsEvent {
    void onConfigurationOptionSelected(ConfigurationButtons buttonType);
}
