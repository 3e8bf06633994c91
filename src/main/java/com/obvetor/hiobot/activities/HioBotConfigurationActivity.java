/*
 * Runs the robot configuration screen. It registers itself as the shared controller's listener and
 * loads the current map into the main menu. Taps on menu options and configuration buttons go to
 * the settings and Wi-Fi activities, to a map editor guarded by a passcode, or to point-marking
 * calls on the controller. Switching maps takes several callbacks: option 10 requests the map
 * list, onMapListLoaded offers a picker, and the chosen name waits in newMapToApply until the
 * robot is charging or reports state 1. onApplyMapReposition then requests target points, and
 * onPointsLoaded refreshes the menu and clears the pending name. Most callbacks that touch views
 * wrap their work in runOnUiThread.
 */
package com.obvetor.hiobot.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.EditText;

import com.obvetor.common.activity.BaseActivity;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.services.ServiceErrorType;
import com.obvetor.common.services.xmlClasses.Orders;
import com.obvetor.hiobot.MainController;
import com.obvetor.hiobot.controls.menus.HioBotConfigurationMainMenu;
import com.obvetor.hiobot.controls.menus.OnHioBotMenuSelected;
import com.obvetor.hiobot.controls.options.OnConfigurationOptionsEvent;
import com.obvetor.hiobot.dialog.EasyDialog;
import com.obvetor.hiobot.dialog.PointNameInputDialog;
import com.obvetor.hiobot.enums.ConfigurationButtons;
import com.obvetor.hiobot.frames.HioBotConfigurationFrame;
import com.obvetor.hiobot.listeners.MainBotControllerListener;
import com.obvetor.hiobot.map.HiobotMapActivity;
import com.obvetor.hiobot.menuList.MenuListItem;
import com.obvetor.hiobot.room.TableSelectorActivity;
import com.obvetor.hiobot.utils.ToastUtils;
import com.obvetor.hioscreen.R;

import java.util.ArrayList;
import java.util.List;

public class HioBotConfigurationActivity extends BaseActivity implements OnHioBotMenuSelected, OnConfigurationOptionsEvent, PointNameInputDialog.OnClickListener, MainBotControllerListener {

	private HioBotConfigurationFrame configurationFrame;
	private HioBotConfigurationMainMenu menu;
	/**
	 * Created on first use by introTableNumber and then reused, so its click listener is attached
	 * only once.
	 */
	private PointNameInputDialog pointNameInputDialog;

	/**
	 * Shared singleton; this activity makes itself the listener in both onCreate and onResume.
	 */
	private MainController controller;
	/**
	 * Lets anonymous dialog listeners reach the activity as a Context.
	 */
	private Activity context;

	/**
	 * Map picked in the chooser but not yet applied; null or empty means nothing is pending.
	 * onMapListLoaded sets it, and onPointsLoaded or cancelling the charging-wait dialog clears it
	 * to "".
	 */
	private String newMapToApply;
	/**
	 * Request code that onActivityResult matches to handle the table selector's answer.
	 */
	private final int REQUEST_MARK_TABLE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		setContentView(R.layout.activity_hiobot_configuration);
		controller = MainController.getInstance();
		controller.setState(9);
		// Registers for callbacks before asking for the current map, so the resulting callbacks
		// reach this screen.
		controller.setListener(this);
		controller.loadCurrentMap();

		configurationFrame = (HioBotConfigurationFrame) findViewById(R.id.frame);
		configurationFrame.createContent(this);
		menu = (HioBotConfigurationMainMenu) findViewById(R.id.mainMenu);
		menu.setOnHioBotMenuSelected(this);
		// Seeds the menu with the map name the controller holds right now; onGetMap can replace it
		// later.
		menu.setCurrentMap(controller.getCurrentMap());
		menu.reconfigure();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering again on every resume brings controller callbacks back to this screen after
		// another activity was in front.
		controller.setListener(this);
		controller.loadCurrentMap();
	}

	// Editar nombre de la mesa
	private void introTableNumber() {
		if (pointNameInputDialog == null) {
			pointNameInputDialog = new PointNameInputDialog(this);
			pointNameInputDialog.setOnClickListener(this);
		}
		pointNameInputDialog.show();
	}

	private void applyMap() {
		// Cancelling this dialog only dismisses it; the applyMap call below still goes ahead.
		EasyDialog.getCancelableLoadingInstance(this).loadingCancelable(String.format("%s\n\n%s", MsgCloud.getMessage("applyingMap"), MsgCloud.getMessage("waitLongAction")), (dialog, which) -> {
			dialog.dismiss();
		});
		// Callers set newMapToApply before reaching here: the chooser sets it directly, and
		// onRobotChangeState checks it is non-empty.
		controller.applyMap(newMapToApply);
	}

	@Override
	public void onHioBotMenuOptionSelected(int option) {
		switch (option) {
			// Option 7 closes the screen.
			case 7:
				finish();
				break;
			// Option 10 starts the map-list flow. onMapListLoaded dismisses this loading dialog
			// when the list arrives, and onMapNameChanged reuses this path.
			case 10:
				EasyDialog.getCancelableLoadingInstance(this).loadingCancelable(MsgCloud.getMessage("loadingMaps"), (dialog, which) -> {
					dialog.dismiss();
				});
				controller.loadMapList();
				break;
		}
	}

	@Override
	public void onConfigurationOptionSelected(ConfigurationButtons option) {
		switch (option) {
			case SETTINGS:
				// Bot config
				Intent settingsActivity = new Intent(HioBotConfigurationActivity.this, HioBotBasicConfigActivity.class);
				startActivity(settingsActivity);
				break;
			case WIFI:
				// WIFI Config
				Intent wifiActivity = new Intent(HioBotConfigurationActivity.this, HioBotWifiActivity.class);
				startActivity(wifiActivity);
				break;
			case MAP_CONFIGURATION:
				// Construir mapa
                // Pedir la contraseña antes de abrir el editor de mapas
                EasyDialog.newCustomInstance(this, R.layout.layout_input_route_name)
                        .showInputRouteNameDialog(MsgCloud.getMessage("passcode"), MsgCloud.getMessage("accept"), MsgCloud.getMessage("cancel"), new EasyDialog.OnViewClickListener() {
                            @Override
                            public void onViewClick(Dialog dialog, int viewId) {
                                // Only the confirm button checks the passcode. Any other view
                                // simply falls through to the dismiss below.
                                if (viewId == R.id.btn_confirm) {
                                    String editText = ((EditText) EasyDialog.getInstance().getView(R.id.et_content)).getText().toString();
                                    // The map editor opens only when the typed text equals the
                                    // configured password; otherwise a toast is shown and the
                                    // dialog still closes.
                                    if (editText != null && editText.equals(controller.getConfig().getPassword())) {
                                        Intent intent = new Intent(context, HiobotMapActivity.class);
                                        startActivity(intent);
                                    } else {
                                        ToastUtils.showLongToast(MsgCloud.getMessage("passwordWrong"));
                                    }
                                }
                                dialog.dismiss();
                            }
                        });
				break;
			case TABLE:
				// Marcar mesa
				if (controller.getConfig().isAutonomous()) {
					introTableNumber();
				} else {
					Intent i = new Intent(this, TableSelectorActivity.class);
					startActivityForResult(i, REQUEST_MARK_TABLE);
				}
				break;
			case CHARGE:
				// Marcar Carga
				controller.markChargePoint(this);
				break;
			case KITCHEN:
				// Marcar Producto
				controller.markProductPoint(this);
				break;
			case WASH:
				// Marcar Reciclaje
				controller.markRecyclePoint(this);
				break;
			case RECEPTION:
				// Marcar Reception
				controller.markReceptionPoint(this);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_MARK_TABLE:
				// Extras are read only on RESULT_OK, so a cancelled selector marks nothing.
				if (resultCode == RESULT_OK) {
					String point = data.getStringExtra("tableName");
					controller.markTable(point);
				}
				break;
		}
	}

	@Override
	public void onClick(Dialog dialog, String text) {
		// Null or empty text keeps the dialog open and shows a toast. Valid text closes the dialog
		// first and then marks the table.
		if (text != null && !"".equalsIgnoreCase(text)) {
			dialog.dismiss();
			controller.markTable(text);
		} else {
			ToastUtils.showLongToast(MsgCloud.getMessage("nameCanNotBeEmpty"));
		}
	}

	@Override
	public void onError(String message, StackTraceElement[] ste, ServiceErrorType errorType, String errorCode) {
		runOnUiThread(() -> {
			// Replaces whatever EasyDialog is showing, such as a loading dialog, with a warning
			// carrying the controller's message.
			EasyDialog.getInstance(this).dismiss();
			EasyDialog.getInstance(this).warn(message, (dialog, which) -> {
				dialog.dismiss();
			});
		});
	}

	@Override
	public void onInfoLoaded() {
	}

	@Override
	public void onRobotRepositioned() {
	}

	@Override
	public void onPointsLoaded() {
		// Last step of a map apply. It refreshes the menu with the new map name, and clearing
		// newMapToApply stops onRobotChangeState from applying again. The loading dialog is then
		// swapped for a confirmation that has the map name formatted in.
		runOnUiThread(() -> {
			menu.setCurrentMap(controller.getCurrentMap());
			menu.reconfigure();
			newMapToApply = "";
			EasyDialog.getInstance(this).dismiss();
			EasyDialog.getInstance(this).warn(String.format(MsgCloud.getMessage("mapApplied"), controller.getCurrentMap()), (dialog, which) -> {
				dialog.dismiss();
			});
		});
	}

	@Override
	public void onRobotChangeState() {
		// Ignores state changes while an apply is already running, so a change during the apply
		// cannot start a second one.
		if (controller.isApplyingMap()) return;
		runOnUiThread(() -> {
			// Starts the pending apply only in state 1 with a non-empty pending name; all other
			// state changes do nothing here.
			if (controller.getState() == 1 && !(newMapToApply == null || newMapToApply.isEmpty())) {
				EasyDialog.getInstance(this).dismiss();
				applyMap();
			}
		});
	}

	@Override
	public void onApplyMapReposition() {
		runOnUiThread(() -> {
			// After the apply repositions the robot, this requests the target points;
			// onPointsLoaded then finishes the flow on this screen.
			controller.loadTargetPointList();
		});
	}

	@Override
	public boolean onActiveTrays() {
		return false;
	}

	@Override
	public void onShowMessage(String title, String desc, String btn) {
		// Closes the cancelable loading dialog before showing the title and description. The btn
		// argument is not used.
		EasyDialog.getCancelableLoadingInstance(this).dismiss();
		EasyDialog.getInstance(this).warn(title, desc, (dialog, which) -> dialog.dismiss());
	}

	@Override
	public void onBatteryPercentage() {
	}

	@Override
	public void onMapListLoaded(List<String> mapList) {
		runOnUiThread(() -> {
			List<MenuListItem> list = new ArrayList<>();
			// Items are numbered from 1, so a defaultIndex of 0 means the current map is not in
			// the list. With maps [A, B] and current map B, the items are 1:A and 2:B and
			// defaultIndex becomes 2.
			int defaultIndex = 0;
			for (int i = 0; i < mapList.size(); i++) {
				list.add(MenuListItem.addString(i+1, mapList.get(i)));
				if (mapList.get(i).equals(controller.getCurrentMap()))
					defaultIndex = i+1;
			}

			EasyDialog.getInstance(this).dismiss();

			if (list.size() != 0) {
                EasyDialog.newCustomInstance(this, R.layout.layout_more_options)
                        .showMoreOptions(MsgCloud.getMessage("maps"), list, defaultIndex, (dialog, position) -> {
                            // The position is 1-based to match the item numbers, so position 1
                            // reads mapList index 0.
                            String selectedMap = mapList.get(position-1);
                            dialog.dismiss();
                            // Picking the map already in use does nothing.
                            if (!controller.getCurrentMap().equals(selectedMap)) {
                                newMapToApply = selectedMap;
                                // When the robot is charging, the apply starts at once. Otherwise
                                // a cancelable dialog waits, and onRobotChangeState starts the
                                // apply later. Cancelling that dialog clears the pending name and
                                // resets the controller's apply state.
                                if (controller.isCharging()) {
                                    applyMap();
                                } else {
                                    EasyDialog.getCancelableLoadingInstance(context).loadingCancelable(String.format(MsgCloud.getMessage("MoveRobotChargingPosition"), selectedMap), (dialog2, which) -> {
                                        newMapToApply = "";
                                        controller.resetApplyMap();
                                        dialog2.dismiss();
                                    });
                                }
                            }
                        });
			} else {
				EasyDialog.getInstance(context).warn(MsgCloud.getMessage("noAvailableMaps"), (dialog, which) -> {
					dialog.dismiss();
				});
			}
		});
	}

	@Override
	public void onOrdersReadyLoaded(Orders orders) {
	}

	@Override
	public void onMapApplied(String map) {
	}

	@Override
	public void onGetMap(String map) {
		// Updates only the stored map name; the menu is not reconfigured here.
		menu.setCurrentMap(map);
	}

	@Override
	public void onMapNameChanged(boolean b, String errorMsg) {
		if (!b) {
			EasyDialog.getInstance(this).dismiss();
			EasyDialog.getInstance(this).warn(MsgCloud.getMessage("Error"), errorMsg, (dialog, which) -> {
				dialog.dismiss();
			});
		} else {
			// On success this reloads the map list by reusing option 10.
			onHioBotMenuOptionSelected(10);
		}
	}


	@Override
	public boolean onHasRobotDishes() {
		return false;
	}

	@Override
	public void onNavigationOnDifferentWifi(String ip) {}

	@Override
	public void onHideQR() {}

	@Override
	public void onShowQR(Bitmap bitmap, int i) {}

	@Override
	public void onNavMode(int i) {}

	@Override
	public void onWifiConnected() {}

	@Override
	public void onWifiError() {}

}
