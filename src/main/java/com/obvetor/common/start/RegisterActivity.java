/*
 * Runs the registration screen. onCreate checks whether the display is wider than tall, stores
 * that as the landscape flag, sizes the menu bar and wires up the menu, message box and register
 * frame. It must run before any other method uses those fields. The register frame calls back into
 * showException, finishRegister and showCountryRegion, and the first two post their work to the UI
 * thread. Picker results come back through onActivityResult, which passes them to the frame, while
 * the menu either triggers the frame's accept or closes the screen with a cancelled result.
 */
package com.obvetor.common.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.obvetor.common.Utils;
import com.obvetor.common.activity.GuiceActivity;
import com.obvetor.common.activity.countryregion.CountryRegionListActivity;
import com.obvetor.common.db.pojo.Hsc__Configuration;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.messagebox.MessageBox;
import com.obvetor.common.messagebox.OnMessageBoxEventListener;
import com.obvetor.common.screen.CustomTypeFace;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hioscreen.R;

public class RegisterActivity extends GuiceActivity implements OnMenuSelectedListener, OnMessageBoxEventListener {

	/**
	 * Request code for the country/region picker; onActivityResult treats every other request code
	 * as a combo box selection.
	 */
	public final static int REQUEST_COUNTRY_REGION_SELECTION						= 1;

	private Hsc__Configuration hscConfiguration;

	private RegisterMenu menu;
	private MessageBox messageBox;
	private RegisterFrame registerFrame;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		ScreenHelper.Initialize(this);
		CustomTypeFace.initialize(this);

		this.hscConfiguration = Utils.getDB().getHscConfiguration();

		setContentView(R.layout.activity_hiobot_register);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		int height = displayMetrics.heightPixels;
		int width = displayMetrics.widthPixels;

		// A square display, where width equals height, counts as portrait. The flag is stored
		// first so that the message box can read it back when it is initialized below.
		boolean isHorizontal = width > height;

		Utils.setHorizontalUserterms(isHorizontal);

		this.menu = (RegisterMenu) this.findViewById(R.id.main_menu);
		this.menu.setOnMenuSelectedListener(this);
		this.menu.setSize(width, Utils.pxToDp(74));

		this.messageBox = (MessageBox) this.findViewById(R.id.messageBox);
		this.messageBox.setOnMessageBoxEventListener(this);
		this.messageBox.initialize(Utils.isHorizontalUserterms());

		this.registerFrame = (RegisterFrame) this.findViewById(R.id.register_frame);
		this.registerFrame.setActivity(this);
	}

	public void showException(final String errorMessage) {
		runOnUiThread(() -> {

			hideProgressDialog();
			messageBox.show(MsgCloud.getMessage("warning"), errorMessage, true);
		});
	}

	public void finishRegister(String user, String password) {
		runOnUiThread(() -> {

			Intent resultIntent = new Intent();
			resultIntent.putExtra("user", user);
			resultIntent.putExtra("password", password);
			setResult(Activity.RESULT_OK, resultIntent);
			finish();
		});
	}

	public void showCountryRegion(boolean onlyCountry, int selectedCountryId) {
		Intent intent = new Intent(this, CountryRegionListActivity.class);
		intent.putExtra("countryMode", onlyCountry);
		if (!onlyCountry) {
			// Only region mode sends the current country id; country mode leaves it out.
			intent.putExtra("countryId", selectedCountryId);
		}
		startActivityForResult(intent, REQUEST_COUNTRY_REGION_SELECTION);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case REQUEST_COUNTRY_REGION_SELECTION:
				// The result is forwarded even when the picker was cancelled; the second argument
				// tells the frame that the result was not OK.
				registerFrame.setCountryRegionSelected(data, resultCode != Activity.RESULT_OK);
				break;
			default:
				// Other requests update the frame only on OK, using the request code to pick the
				// combo box and the "value" extra as its text.
				if (resultCode == Activity.RESULT_OK) {
					String value = data.getStringExtra("value");
					registerFrame.setComboBoxValue(requestCode, value);
				}
				break;
		}
	}

	@Override
	public void onMessageBoxResult(int messageBoxID, boolean isOk, int tag) {}

	@Override
	public void onMenuSelected(Object src, int selectedIndex) {
		// 1 = accept, 2 = cancel
		switch (selectedIndex) {
		case 1:
			// getCurrentFocus can return null when no view holds focus, so it is checked before
			// clearFocus.
			if (getCurrentFocus() != null)
				getCurrentFocus().clearFocus();
			this.registerFrame.accept();
			break;
		case 2:
			setResult(Activity.RESULT_CANCELED);
			finish();
			// Passing 0 and 0 turns off the closing transition animation.
			overridePendingTransition(0, 0);
			break;
		}
	}
}
