/*
 * Lets staff enter a table number for each of four trays on a numeric keypad, then sends the robot
 * off from the kitchen. Tapping a tray's text view selects it as the target, keypad digits append
 * to it, delete removes its last character, and each tray's cancel icon clears it. On confirm,
 * each filled tray is checked with the controller; if all exist, the activity is told to proceed.
 * The activity then reads the entries through getTableDestinationList, and activeTrays reports
 * whether any tray is filled.
 */
package com.obvetor.hiobot.frames;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hiobot.HioBotActivity;
import com.obvetor.hiobot.MainController;
import com.obvetor.hiobot.controls.buttons.NumericButtonSelection;
import com.obvetor.hiobot.controls.buttons.OnNumericButtonSelected;
import com.obvetor.hiobot.dialog.EasyDialog;
import com.obvetor.hiobot.entities.NumericButtonData;
import com.obvetor.hiobot.entities.TableDestination;
import com.obvetor.hiobot.entities.TableDestinationList;
import com.obvetor.hioscreen.R;

import java.util.ArrayList;
import java.util.List;

public class HioBotKitchenAutonomousFrame extends RelativeLayout implements View.OnClickListener, OnNumericButtonSelected {

	private HioBotActivity activity;

	private TextView tvLayer1, tvLayer2, tvLayer3, tvLayer4;
	private ImageView ivLayer1, ivLayer2, ivLayer3, ivLayer4;

	/**
	 * The tray text view that keypad input goes to. It is set by onClick, and initialize and show
	 * click tray one, so it is non-null before any keypad button can fire.
	 */
	private TextView tvSelectedLayer;

	private MainController mainController;


	public HioBotKitchenAutonomousFrame(Context context) {
		super(context);
	}

	public HioBotKitchenAutonomousFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HioBotKitchenAutonomousFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	public void initialize(HioBotActivity activity, MainController controller) {
		this.mainController = controller;
		this.activity = activity;

		this.tvLayer1 = (TextView) this.findViewById(R.id.tv_layer_one);
		this.tvLayer2 = (TextView) this.findViewById(R.id.tv_layer_two);
		this.tvLayer3 = (TextView) this.findViewById(R.id.tv_layer_three);
		this.tvLayer4 = (TextView) this.findViewById(R.id.tv_layer_four);

		this.tvLayer1.setOnClickListener(this);
		this.tvLayer2.setOnClickListener(this);
		this.tvLayer3.setOnClickListener(this);
		this.tvLayer4.setOnClickListener(this);

		this.ivLayer1 = (ImageView) this.findViewById(R.id.iv_cancel_selected_one);
		this.ivLayer2 = (ImageView) this.findViewById(R.id.iv_cancel_selected_two);
		this.ivLayer3 = (ImageView) this.findViewById(R.id.iv_cancel_selected_three);
		this.ivLayer4 = (ImageView) this.findViewById(R.id.iv_cancel_selected_four);

		this.ivLayer1.setOnClickListener(this);
		this.ivLayer2.setOnClickListener(this);
		this.ivLayer3.setOnClickListener(this);
		this.ivLayer4.setOnClickListener(this);

		// Selecting tray one before building the keypad ensures tvSelectedLayer is set before any
		// digit can arrive.
		tvLayer1.performClick();

		// The keypad is built as four rows of three buttons. Each row list is handed to
		// addOptions, which creates one button per entry.
		List<NumericButtonData> data = new ArrayList<>();
		data.add(new NumericButtonData("1", 1, NumericButtonData.NumericButtonType.NUMBER));
		data.add(new NumericButtonData("2", 2, NumericButtonData.NumericButtonType.NUMBER));
		data.add(new NumericButtonData("3", 3, NumericButtonData.NumericButtonType.NUMBER));

		addOptions((LinearLayout) this.findViewById(R.id.numbers_one), data);

		data = new ArrayList<>();
		data.add(new NumericButtonData("4", 4, NumericButtonData.NumericButtonType.NUMBER));
		data.add(new NumericButtonData("5", 5, NumericButtonData.NumericButtonType.NUMBER));
		data.add(new NumericButtonData("6", 6, NumericButtonData.NumericButtonType.NUMBER));

		addOptions((LinearLayout) this.findViewById(R.id.numbers_two), data);

		data = new ArrayList<>();
		data.add(new NumericButtonData("7", 7, NumericButtonData.NumericButtonType.NUMBER));
		data.add(new NumericButtonData("8", 8, NumericButtonData.NumericButtonType.NUMBER));
		data.add(new NumericButtonData("9", 9, NumericButtonData.NumericButtonType.NUMBER));

		addOptions((LinearLayout) this.findViewById(R.id.numbers_three), data);

		// The bottom row mixes types. Delete and confirm carry value 0, like the "0" key, so the
		// button type, not the value, decides which callback fires.
		data = new ArrayList<>();
		data.add(new NumericButtonData(MsgCloud.getMessage("delete"), 0, NumericButtonData.NumericButtonType.DELETE));
		data.add(new NumericButtonData("0", 0, NumericButtonData.NumericButtonType.NUMBER));
		data.add(new NumericButtonData(MsgCloud.getMessage("march"), 0, NumericButtonData.NumericButtonType.CONFIRM));

		addOptions((LinearLayout) this.findViewById(R.id.numbers_four), data);

	}

	/**
	 * Each button gets width 0 and the same weight, so the buttons in a row share its width
	 * equally. The scaled margin spaces them on all sides, and this frame receives their
	 * callbacks.
	 */
	private void addOptions(LinearLayout parent, List<NumericButtonData> data) {

		for (NumericButtonData numericButton : data) {
			NumericButtonSelection option = new NumericButtonSelection(activity, numericButton);

			int margin = ScreenHelper.getScaled(15);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			params.setMargins(margin, margin, margin, margin);

			params.weight = 1.3f;
			option.setLayoutParams(params);

			option.setOnNumericButtonSelected(this);

			parent.addView(option);
		}

	}


	/**
	 * Resets the screen for a new trip: all four trays are emptied and their cancel icons hidden,
	 * and tray one is reselected before the frame becomes visible.
	 */
	public void show() {
		clearValue(tvLayer1, ivLayer1);
		clearValue(tvLayer2, ivLayer2);
		clearValue(tvLayer3, ivLayer3);
		clearValue(tvLayer4, ivLayer4);

		tvLayer1.performClick();

		this.setVisibility(View.VISIBLE);
	}


	private void unSelectAll() {
		tvLayer1.setBackgroundResource(R.drawable.bg_layer_normal);
		tvLayer2.setBackgroundResource(R.drawable.bg_layer_normal);
		tvLayer3.setBackgroundResource(R.drawable.bg_layer_normal);
		tvLayer4.setBackgroundResource(R.drawable.bg_layer_normal);
	}


	private void clearValue(TextView textView, ImageView imageView) {
		textView.setText("");
		imageView.setVisibility(View.INVISIBLE);
	}


	/**
	 * Appends the digit to the selected tray's text. For example, "1" followed by 2 becomes "12".
	 * The cancel icon is then shown.
	 */
	private void addSelectedValue(int value) {
		tvSelectedLayer.setText(String.format("%s%s", tvSelectedLayer.getText().toString(), value));

		checkVisibilityClearButton();
	}


	/**
	 * The trim check skips an empty or blank field. Otherwise the last character is removed, for
	 * example "12" becomes "1", and the cancel icon is hidden once the field is empty.
	 */
	private void deleteLastValue() {

		if (tvSelectedLayer.getText().toString().trim().length() > 0) {
			tvSelectedLayer.setText(tvSelectedLayer.getText().toString().substring(0,
					tvSelectedLayer.getText().toString().length() - 1));
			checkVisibilityClearButton();
		}

	}


	/**
	 * Picks the cancel icon that belongs to the selected tray by view id. The icon is visible only
	 * while that tray holds non-blank text.
	 */
	private void checkVisibilityClearButton() {

		int value = View.VISIBLE;

		if (tvSelectedLayer.getText().toString().trim().length() == 0)
			value = View.INVISIBLE;

		switch (tvSelectedLayer.getId()) {
			case R.id.tv_layer_one:
				ivLayer1.setVisibility(value);
				break;
			case R.id.tv_layer_two:
				ivLayer2.setVisibility(value);
				break;
			case R.id.tv_layer_three:
				ivLayer3.setVisibility(value);
				break;
			case R.id.tv_layer_four:
				ivLayer4.setVisibility(value);
				break;
			default:
				break;
		}

	}


	/**
	 * Checks the trays in order from one to four. The first unknown table shows one warning and
	 * stops, and setKitchenPoints runs only when every filled tray exists. Empty trays pass.
	 */
	private void confirm() {

		if (!existPoint(tvLayer1))
			return;
		if (!existPoint(tvLayer2))
			return;
		if (!existPoint(tvLayer3))
			return;
		if (!existPoint(tvLayer4))
			return;

		activity.setKitchenPoints();
	}


	/**
	 * An empty tray counts as valid. A filled tray is valid only if the controller knows the
	 * point, and otherwise the table number is formatted into the localized "tableNotExist"
	 * warning.
	 */
	private boolean existPoint(TextView tvLayer) {
		if (tvLayer.getText().toString().length() > 0) {
			if (!mainController.pointExist(tvLayer.getText().toString())) {
				EasyDialog.getInstance(activity).warn(String.format(MsgCloud.getMessage("tableNotExist"), tvLayer.getText().toString()), (dialog, which) -> {
					dialog.dismiss();
				});

				return false;
			}
		}

		return true;
	}


	/**
	 * Builds one destination per filled tray, tagged with that tray's number. For example, tray 2
	 * holding "15" gives TableDestination("15", {2}), and empty trays are skipped, so the list may
	 * be empty.
	 */
	public TableDestinationList getTableDestinationList() {

		TableDestinationList tableList = new TableDestinationList();

		if (tvLayer1.getText().toString().length() > 0)
			tableList.add(new TableDestination(tvLayer1.getText().toString(), new int[]{1}));

		if (tvLayer2.getText().toString().length() > 0)
			tableList.add(new TableDestination(tvLayer2.getText().toString(), new int[]{2}));

		if (tvLayer3.getText().toString().length() > 0)
			tableList.add(new TableDestination(tvLayer3.getText().toString(), new int[]{3}));

		if (tvLayer4.getText().toString().length() > 0)
			tableList.add(new TableDestination(tvLayer4.getText().toString(), new int[]{4}));

		return tableList;
	}


	/**
	 * Tapping a tray resets all backgrounds and then highlights and selects the tapped one.
	 * Tapping a cancel icon clears its own tray and hides that icon, even when a different tray is
	 * selected.
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.tv_layer_one:
			case R.id.tv_layer_two:
			case R.id.tv_layer_three:
			case R.id.tv_layer_four:
				unSelectAll();
				TextView textView = (TextView) view;
				textView.setBackgroundResource(R.drawable.bg_layer_selected);
				tvSelectedLayer = textView;
				break;
			case R.id.iv_cancel_selected_one:
				clearValue(tvLayer1, (ImageView) view);
				break;
			case R.id.iv_cancel_selected_two:
				clearValue(tvLayer2, (ImageView) view);
				break;
			case R.id.iv_cancel_selected_three:
				clearValue(tvLayer3, (ImageView) view);
				break;
			case R.id.iv_cancel_selected_four:
				clearValue(tvLayer4, (ImageView) view);
				break;
			default:
				break;
		}

	}


	/**
	 * True when at least one tray has any text, including whitespace, because this checks isEmpty
	 * without trimming.
	 */
	public boolean activeTrays() {
		return !(tvLayer1.getText().toString().isEmpty() && tvLayer2.getText().toString().isEmpty() &&
				tvLayer3.getText().toString().isEmpty() && tvLayer4.getText().toString().isEmpty());
	}


	@Override
	public void onNumericButtonSelected(int value) {
		addSelectedValue(value);
	}


	@Override
	public void onNumericDelete() {
		deleteLastValue();
	}


	@Override
	public void onNumericAccept() {
		confirm();
	}

}
