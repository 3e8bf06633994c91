/*
 * Builds the configuration screen by inflating a layout into this frame and filling its two option
 * groups. The first group gets settings, Wi-Fi and map entries, and the second gets table, charge,
 * kitchen, wash and reception points. Each entry pairs a normal and a selected drawable with a
 * label looked up by key in MsgCloud and a ConfigurationButtons value. Both groups report
 * selections to the same listener, which tells them apart by that enum value.
 */
package com.obvetor.hiobot.frames;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.hiobot.controls.options.ConfigurationOptions;
import com.obvetor.hiobot.controls.options.OnConfigurationOptionsEvent;
import com.obvetor.hiobot.enums.ConfigurationButtons;
import com.obvetor.hioscreen.R;

public class HioBotConfigurationFrame extends RelativeLayout {

	private ConfigurationOptions configurationOptions;
	private ConfigurationOptions pointsOptions;
	
	public HioBotConfigurationFrame(Context context) {
		super(context);
	}

	public HioBotConfigurationFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	/**
	 * Inflation must come first, because both ConfigurationOptions views are found only inside the
	 * inflated layout. The caller's listener is attached before the options are added, so every
	 * added entry reports to it.
	 */
	public void createContent(OnConfigurationOptionsEvent optionsBehaviour) {
		
		inflate(this.getContext(), R.layout.layout_configuration_options, this);
		
		configurationOptions = this.findViewById(R.id.configurationOptions);
        
		configurationOptions.setOnConfigurationOptionsListener(optionsBehaviour);
        
		// Entries are added in display order. The last argument is the ConfigurationButtons value
		// the listener receives when the entry is chosen.
		configurationOptions.addOption(
        		R.drawable.hbm_config,
        		R.drawable.hbm_config_selected,
        		MsgCloud.getMessage("settings"),
        		ConfigurationButtons.SETTINGS);
        	
		configurationOptions.addOption(
        		R.drawable.hbm_wifi,
        		R.drawable.hbm_wifi_selected,
        		MsgCloud.getMessage("wifi"),
        		ConfigurationButtons.WIFI);
        	
		configurationOptions.addOption(
        		R.drawable.hbm_map,
        		R.drawable.hbm_map_selected,
        		MsgCloud.getMessage("mapConfiguration"),
        		ConfigurationButtons.MAP_CONFIGURATION);
        
        
        // This second group shares the listener with the first, so the handler must dispatch on
        // the ConfigurationButtons value and not on which group fired.
        pointsOptions = this.findViewById(R.id.pointsOptions);
        
        pointsOptions.setOnConfigurationOptionsListener(optionsBehaviour);
        
        pointsOptions.addOption(
        		R.drawable.hbm_table,
        		R.drawable.hbm_table_selected,
        		MsgCloud.getMessage("table"),
        		ConfigurationButtons.TABLE); 
        
        pointsOptions.addOption(
        		R.drawable.hbm_charge,
        		R.drawable.hbm_charge_selected,
        		MsgCloud.getMessage("Charge"),
        		ConfigurationButtons.CHARGE);
        
        pointsOptions.addOption(
        		R.drawable.hbm_kitchen,
        		R.drawable.hbm_kitchen_selected,
        		MsgCloud.getMessage("kitchen"),
        		ConfigurationButtons.KITCHEN);
        
        pointsOptions.addOption(
        		R.drawable.hbm_recycle,
        		R.drawable.hbm_recycle_selected,
        		MsgCloud.getMessage("wash"),
        		ConfigurationButtons.WASH);
        
        pointsOptions.addOption(
        		R.drawable.hbm_reception,
        		R.drawable.hbm_reception_selected,
        		MsgCloud.getMessage("reception"),
        		ConfigurationButtons.RECEPTION);

	}
}
