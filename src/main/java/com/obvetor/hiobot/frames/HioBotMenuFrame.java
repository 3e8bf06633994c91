/*
 * A side-menu panel for the robot screen, hosted by either a HioBotActivity or a
 * ReceptionistActivity, that turns the controller's current state into a column of image buttons
 * and routes each tap to controller commands, dialogs or other activities. One of the initialize
 * overloads must run first: it stores the controller and the host, looks up the child views and
 * wires the exit and finish buttons. setOptions then rebuilds the shared items list from the
 * controller state and its target points, and hands off to redrawItems. redrawItems inflates one
 * button per named item and dispatches its clicks on the item type. Table-name input comes back
 * through onClick, which this frame receives as the PointNameInputDialog listener.
 */
package com.obvetor.hiobot.frames;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvetor.common.Utils;
import com.obvetor.common.db.pojo.Hbot__SoundGroups;
import com.obvetor.common.entities.HioBotSoundReason;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.hiobot.HioBotActivity;
import com.obvetor.hiobot.MainController;
import com.obvetor.hiobot.ReceptionistActivity;
import com.obvetor.hiobot.activities.HioBotBasicConfigActivity;
import com.obvetor.hiobot.activities.HioBotConfigurationActivity;
import com.obvetor.hiobot.activities.HioBotWifiActivity;
import com.obvetor.hiobot.dialog.EasyDialog;
import com.obvetor.hiobot.dialog.PointNameInputDialog;
import com.obvetor.hiobot.enums.HioBotWorkMode;
import com.obvetor.hiobot.map.HiobotMapActivity;
import com.obvetor.hiobot.menuList.MenuListItem;
import com.obvetor.hiobot.models.TargetPoint;
import com.obvetor.hiobot.utils.DialogUtils;
import com.obvetor.hiobot.utils.ToastUtils;
import com.obvetor.hiobot.utils.VoiceHelper;
import com.obvetor.hioscreen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the name-input listener itself, so every table number typed into pointNameInputDialog
 * arrives in this frame's onClick.
 */
public class HioBotMenuFrame extends RelativeLayout implements PointNameInputDialog.OnClickListener {
    /**
     * Rebuilt from scratch by setOptions and read by redrawItems; getItems hands out this same
     * list instance, so callers see it cleared and refilled on each setOptions.
     */
    private final List<MenuListItem> items = new ArrayList<MenuListItem>();
    private LinearLayout itemContainer;
    private LinearLayout btnFinished;
    private LinearLayout btnExit;
    /**
     * Only one of the two host fields is set by a single initialize call; getActivity prefers this
     * one if both were ever set.
     */
    private HioBotActivity hiobotActivity;
    private ReceptionistActivity receptionistActivity;
    /**
     * Created lazily on the first introTableNumber call and reused for every later table-number
     * prompt.
     */
    private PointNameInputDialog pointNameInputDialog;

    public static int WIDTH = 300;
	MainController controller;

    public HioBotMenuFrame(Context context) {
        super(context);
    }

    public HioBotMenuFrame(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public HioBotMenuFrame(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    /**
     * Must be called after the layout is inflated, because init resolves child views with
     * findViewById, and before setOptions, which reads the controller and the button fields that
     * init assigns.
     */
    public void initialize(HioBotActivity hiobotActivity, MainController controller) {
        this.controller = controller;
        this.hiobotActivity = hiobotActivity;
        init();
    }

    public void initialize(ReceptionistActivity receptionistActivity, MainController controller) {
        this.controller = controller;
        this.receptionistActivity = receptionistActivity;
        init();
    }

    /**
     * Assigns btnExit, itemContainer and btnFinished and attaches their listeners; a later
     * setOptions or redrawItems call relies on these fields being non-null.
     */
    private void init() {
        btnExit = (LinearLayout) findViewById(R.id.btn_exit);

        final ImageView btn_exit_BtnImage = (ImageView) btnExit.findViewById(R.id.buttonImage);
        btn_exit_BtnImage.setImageResource(R.drawable.hbm_close);
        // Exit asks for confirmation first. With no config password set it stops speech and
        // finishes the host activity directly; otherwise it opens a second passcode dialog before
        // finishing.
        btnExit.setOnClickListener(v -> EasyDialog.getInstance(getActivity()).confirm(MsgCloud.getMessage("confirmExitApp"), (dialog, view) -> {
            dialog.dismiss();
            if (view == R.id.btn_confirm) {
                // An empty config password means no passcode step, so a confirmed exit finishes
                // immediately.
                if (controller.getConfig().getConfigPassword().isEmpty()){
                    VoiceHelper.stop();
                    // getActivity returns null when neither initialize overload has stored a host,
                    // so finish is guarded here.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    EasyDialog.newCustomInstance(getActivity(), R.layout.layout_input_route_name).showInputRouteNameDialog(MsgCloud.getMessage("passcode"), MsgCloud.getMessage("accept"), MsgCloud.getMessage("cancel"), (dialog1, id) -> {
                        if (id == R.id.btn_confirm) {
                            // The typed passcode is read from the et_content field of the dialog
                            // through EasyDialog.getInstance(), then compared exactly with the
                            // stored config password.
                            String pass = ((EditText) EasyDialog.getInstance().getView(R.id.et_content)).getText().toString();
                            if (pass.equals(controller.getConfig().getConfigPassword())) {
                                VoiceHelper.stop();
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            } else {
                                ToastUtils.showLongToast(MsgCloud.getMessage("passwordWrong"));
                            }
                        }
                        // Dismisses on any button, including after a wrong passcode; the user has
                        // to tap exit again to retry.
                        dialog1.dismiss();
                    });
                }
            }
        }));
        // Swaps to the pressed image on ACTION_DOWN and back on up, outside or cancel. Returning
        // false leaves the event unconsumed, so the click listener above still fires.
        btnExit.setOnTouchListener((v, event) -> {
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
					btn_exit_BtnImage.setImageResource(MenuListItem.getImageResourceFromType(7, true));
					break;

            	case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_CANCEL:
					btn_exit_BtnImage.setImageResource(MenuListItem.getImageResourceFromType(7, false));
					break;
            }
            return false;
        });

        itemContainer = (LinearLayout) findViewById(R.id.linearLayout);

        btnFinished = (LinearLayout) findViewById(R.id.btn_finished);

        final ImageView btn_finished_BtnImage = (ImageView) btnFinished.findViewById(R.id.buttonImage);
		btn_finished_BtnImage.setImageResource(R.drawable.hbm_finish);
        // Only the pressed-image feedback is attached to the finish button in this class;
        // setOptions keeps it hidden.
        btnFinished.setOnTouchListener((v, event) -> {
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
					btn_finished_BtnImage.setImageResource(MenuListItem.getImageResourceFromType(15, true));
					break;

				case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_CANCEL:
					btn_finished_BtnImage.setImageResource(MenuListItem.getImageResourceFromType(15, false));
					break;
            }
            return false;
        });
    }

    /**
     * Returns hiobotActivity when set, else receptionistActivity, else null. Many callers below
     * use the result without a null check.
     */
    final Activity getActivity() {
        Activity result = null;
        if (hiobotActivity != null) {
            result = hiobotActivity;
        } else if (receptionistActivity != null) {
            result = receptionistActivity;
        }
        return result;
    }


    /**
     * Clears the items and hides both bottom buttons, then adds entries according to
     * controller.getState(). Every branch makes the exit button visible again, while the finish
     * button stays GONE after this method in every state.
     */
    public void setOptions() {
        items.clear();
        // The target point list is fetched once and passed to getTpvPoints, getChargePoint and
        // getReciclePoint, so all entries of one menu come from the same snapshot.
        List<TargetPoint> targetPointList = controller.getTargetPointList();
        btnFinished.setVisibility(GONE);
        btnExit.setVisibility(GONE);
        switch (controller.getState()) {
            // State 1 lists table points, go-to, the recycle point if any, reset and config. It
            // has no charge point, and it is the only state in this method that adds the reset
            // item.
            case 1:
                items.addAll(MenuListItem.generatePoints(controller.getTpvPoints(targetPointList)));
                items.add(MenuListItem.addGoTo());
                // generatePoint can yield null here, for instance when there is no such point, and
                // a null result is simply not added.
                MenuListItem recyclePoint = MenuListItem.generatePoint(controller.getReciclePoint(targetPointList));
                if (recyclePoint != null) {
                    items.add(recyclePoint);
                }
                items.add(MenuListItem.addReset());
                items.add(MenuListItem.addConfig());
                // In this state "More" needs welcome or celebration enabled, or receptionist
                // work mode, as in the other states.
                if ((controller.getConfig().isWelcomeAction() || controller.getConfig().isCelebrationAction())
                        || controller.getConfig().getWorkMode() == HioBotWorkMode.RECEPTIONIST.value() ) {
                    items.add(MenuListItem.addMore());
                }
                btnExit.setVisibility(VISIBLE);
                break;

            // States 2 and 16 share one list: table points, charge point, recycle point, go-to,
            // config and, under the usual condition, More.
            case 2:
            case 16:
                items.addAll(MenuListItem.generatePoints(controller.getTpvPoints(targetPointList)));
                MenuListItem chargePoint = MenuListItem.generatePoint(controller.getChargePoint(targetPointList));
                if (chargePoint != null) {
                    items.add(chargePoint);
                }
                MenuListItem recyPoint = MenuListItem.generatePoint(controller.getReciclePoint(targetPointList));
                if (recyPoint != null) {
                    items.add(recyPoint);
                }
                items.add(MenuListItem.addGoTo());
                items.add(MenuListItem.addConfig());
                if (controller.getConfig().isWelcomeAction() || controller.getConfig().isCelebrationAction()
                        || controller.getConfig().getWorkMode() == HioBotWorkMode.RECEPTIONIST.value()) {
                    items.add(MenuListItem.addMore());
                }
                btnExit.setVisibility(VISIBLE);
                break;

            // State 3 omits the recycle point and places More before config.
            case 3:
                items.addAll(MenuListItem.generatePoints(controller.getTpvPoints(targetPointList)));
                MenuListItem charPoint = MenuListItem.generatePoint(controller.getChargePoint(targetPointList));
                if (charPoint != null) {
                    items.add(charPoint);
                }
                items.add(MenuListItem.addGoTo());
                if (controller.getConfig().isWelcomeAction() || controller.getConfig().isCelebrationAction()
                        || controller.getConfig().getWorkMode() == HioBotWorkMode.RECEPTIONIST.value()) {
                    items.add(MenuListItem.addMore());
                }
                items.add(MenuListItem.addConfig());
                btnExit.setVisibility(VISIBLE);
                break;

            // State 4 adds the finish item only while actionInTable is not 5.
            case 4:
                items.addAll(MenuListItem.generatePoints(controller.getTpvPoints(targetPointList)));
                MenuListItem chargingPoint = MenuListItem.generatePoint(controller.getChargePoint(targetPointList));
                if (chargingPoint != null) {
                    items.add(chargingPoint);
                }
                MenuListItem reciPoint = MenuListItem.generatePoint(controller.getReciclePoint(targetPointList));
                if (reciPoint != null) {
                    items.add(reciPoint);
                }
                items.add(MenuListItem.addGoTo());
                if (controller.getActionInTable() != 5){
                    items.add(MenuListItem.addFinish());
                }
                items.add(MenuListItem.addConfig());
                // Because && binds tighter than ||, receptionist work mode alone adds More.
                // Otherwise More needs actionInTable 5 and welcome or celebration enabled.
                // Example: actionInTable 4 with welcome on and no receptionist mode gives finish
                // but no More; actionInTable 5 with welcome on gives More and no finish.
                if (controller.getActionInTable() == 5 && (controller.getConfig().isWelcomeAction() || controller.getConfig().isCelebrationAction())
                        || controller.getConfig().getWorkMode() == HioBotWorkMode.RECEPTIONIST.value()) {
                    items.add(MenuListItem.addMore());
                }
                btnExit.setVisibility(VISIBLE);
                break;

            // State 6 builds the same list as the default branch.
            case 6:
                items.addAll(MenuListItem.generatePoints(controller.getTpvPoints(targetPointList)));
                MenuListItem chppPoint = MenuListItem.generatePoint(controller.getChargePoint(targetPointList));
                if (chppPoint != null) {
                    items.add(chppPoint);
                }
                MenuListItem rePoint = MenuListItem.generatePoint(controller.getReciclePoint(targetPointList));
                if (rePoint != null) {
                    items.add(rePoint);
                }
                items.add(MenuListItem.addGoTo());
                items.add(MenuListItem.addConfig());
                if (controller.getConfig().isWelcomeAction() || controller.getConfig().isCelebrationAction()
                        || controller.getConfig().getWorkMode() == HioBotWorkMode.RECEPTIONIST.value()) {
                    items.add(MenuListItem.addMore());
                }
                btnExit.setVisibility(VISIBLE);
                break;

            // These states show no menu items at all; redrawItems then leaves the container empty
            // and only the exit button remains.
            case 5:
            case 7:
            case 11:
            case 15:
                btnExit.setVisibility(VISIBLE);
                break;

            // These states offer only the config entry.
            case 8:
            case 13:
                items.add(MenuListItem.addConfig());
                btnExit.setVisibility(VISIBLE);
                break;

            default:
                items.addAll(MenuListItem.generatePoints(controller.getTpvPoints(targetPointList)));
                MenuListItem remPoint = MenuListItem.generatePoint(controller.getChargePoint(targetPointList));
                if (remPoint != null) {
                    items.add(remPoint);
                }
                MenuListItem recyclingPoint = MenuListItem.generatePoint(controller.getReciclePoint(targetPointList));
                if (recyclingPoint != null) {
                    items.add(recyclingPoint);
                }
				items.add(MenuListItem.addGoTo());
                items.add(MenuListItem.addConfig());
                if (controller.getConfig().isWelcomeAction() || controller.getConfig().isCelebrationAction()
                        || controller.getConfig().getWorkMode() == HioBotWorkMode.RECEPTIONIST.value()) {
                    items.add(MenuListItem.addMore());
                }
                btnExit.setVisibility(VISIBLE);
                break;
        }
        // Rebuilds the views from the list just assembled; its success flag is not used here.
        redrawItems();
    }


    /**
     * Returns true after rebuilding the container, or false if anything throws on the way. With no
     * host stored, getActivity() is null and the asset lookup throws before removeAllViews, so the
     * old buttons stay and false is returned. A failure inside the loop leaves the container
     * partly filled.
     */
    public boolean redrawItems() {
        boolean ok = true;
        try {
            Typeface.createFromAsset(getActivity().getAssets(), "fonts/open_sans_semi_bold.ttf");
            Utils.pxToDp(20);

            // Clears the previous buttons first, so repeated setOptions calls replace the menu
            // instead of appending to it.
            itemContainer.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < items.size(); i++) {
                final MenuListItem currentItem = items.get(i);
                // Items with an empty name get no view, so they take no space in the menu even
                // though they stay in the list.
                if (!currentItem.getName().equals("")) {
                    View v = inflater.inflate(R.layout.menu_list_item_image, itemContainer, false);
                    // Encodes the item as "type@@destination@@name"; for example, type 6 with
                    // destination "T5" and name "5" gives "6@@T5@@5". The click handler parses
                    // only the first part, so extra separators inside the names do not affect
                    // dispatch.
                    v.setTag(currentItem.getType() + "@@" + currentItem.getDestinationName() + "@@" + currentItem.getName());
					final ImageView ci_BtnImage = (ImageView) v.findViewById(R.id.buttonImage);
                    ci_BtnImage.setImageResource(MenuListItem.getImageResourceFromType(currentItem.getType(), false));
					
                    // Same pressed-image feedback as the bottom buttons, keyed on this item's
                    // type; returning false keeps the click handler below working.
                    v.setOnTouchListener((view, event) -> {
						switch(event.getAction()){
							case MotionEvent.ACTION_DOWN:
								ci_BtnImage.setImageResource(MenuListItem.getImageResourceFromType(currentItem.getType(), true));
								break;
	
							case MotionEvent.ACTION_UP:
							case MotionEvent.ACTION_OUTSIDE:
							case MotionEvent.ACTION_CANCEL:
								ci_BtnImage.setImageResource(MenuListItem.getImageResourceFromType(currentItem.getType(), false));
								break;
						}
						return false;
					});
                    v.setOnClickListener(view -> {
                        // The menu is hidden before the action runs, so an early return such as
                        // the low-battery check still leaves it hidden. hideMenu only has an
                        // effect for a HioBotActivity host.
                        hideMenu(true);
                        // the first part of the tag is the item type
                        switch (Integer.parseInt(view.getTag().toString().split("@@")[0])) {
                            // Type 1 resets the point steps and sets actionInTable to 5 before
                            // asking for the table. In states 9 and 10, onClick then marks the
                            // table instead of driving to it.
                            case 1:
                                if (checkLowBattery()) return;
                                controller.resetPointsSteps();
                                controller.setActionInTable(5);
                                // Autonomous mode asks for the table number locally; otherwise the
                                // host asks the HioPos side.
                                if (controller.getConfig().isAutonomous()) {
                                    introTableNumber();
                                } else {
                                    askHioPosMarkTable();
                                }
                                break;

							case 2:
                                if (checkLowBattery()) return;
                                // With exactly one kitchen point the robot goes there at once with
                                // mode 3. An empty list creates no buttons and no dialog, so the
                                // tap does nothing.
                                final List<String> kitchenPoints = controller.getKitchenPoints();
                                if (kitchenPoints.size() == 1) {
                                    controller.goPoint(kitchenPoints.get(0), 3);
                                } else {
                                    List<MenuListItem> kitchenItems = new ArrayList<>();
                                    for (int j = 0; j < kitchenPoints.size(); j++) {
                                        // Buttons are numbered by list index and labelled with the
                                        // first "kitchen_" prefix removed; for
                                        // ["kitchen_A","kitchen_B"], choosing index 1 sends the
                                        // robot to "kitchen_B".
                                        kitchenItems.add(MenuListItem.addCustomButton(j, kitchenPoints.get(j).replaceFirst("kitchen_", "")));
                                    }
                                    if (!kitchenItems.isEmpty()) {
                                        EasyDialog.newCustomInstance(getActivity(), R.layout.layout_more_options).showMoreOptions(MsgCloud.getMessage("KitchenList"), kitchenItems, -1, (dialog, i1) -> {
                                            dialog.dismiss();
                                            // Any index outside the list, such as a cancel value,
                                            // is ignored instead of throwing.
                                            if (i1 >=0 && i1 < kitchenPoints.size()) {
                                                controller.goPoint(kitchenPoints.get(i1), 3);
                                            }
                                        });
                                    }
                                }
                                break;

                            case 3:
                                // Type 3 sends goPoint with an empty name and mode 4, with no
                                // low-battery check, unlike types 1, 2, 4, 6 and 16.
                                controller.goPoint("", 4);
                                break;

							case 4:
                                if (checkLowBattery()) return;
                                controller.goPoint("", 6);
                                break;

                            case 6:
                                if (checkLowBattery()) return;
                                if (controller.getConfig().isAutonomous()) {
                                    introTableNumber();
                                } else {
                                    askHioPosGoToTable();
                                }
                                break;

							case 8:
                                // A non-empty config password puts a passcode dialog in front of
                                // the configuration screen; without one, speech stops and the
                                // screen opens directly.
                                if (controller.getConfig().getConfigPassword().length() > 0) {
                                    EasyDialog.newCustomInstance(getActivity(), R.layout.layout_input_route_name).showInputRouteNameDialog(MsgCloud.getMessage("passcode"), MsgCloud.getMessage("accept"), MsgCloud.getMessage("cancel"), new EasyDialog.OnViewClickListener() {
                                        @Override
                                        public void onViewClick(Dialog dialog, int id) {
											if (id == R.id.btn_confirm) {
												String pass = ((EditText) EasyDialog.getInstance().getView(R.id.et_content)).getText().toString();
												if (pass != null && pass.equals(controller.getConfig().getConfigPassword())) {
													VoiceHelper.stop();
													Intent intent = new Intent(getActivity(), HioBotConfigurationActivity.class);
													getActivity().startActivity(intent);
												} else {
													ToastUtils.showLongToast(MsgCloud.getMessage("passwordWrong"));
												}
											}
											// The passcode dialog closes whatever button was
											// pressed, right or wrong.
											dialog.dismiss();
                                        }
                                    });
                                } else {
                                    VoiceHelper.stop();
									Intent intent = new Intent(getActivity(), HioBotConfigurationActivity.class);
                                    getActivity().startActivity(intent);
                                }
                                break;

                            case 9: {
                                // Type 9 always shows the passcode dialog, even with an empty
                                // config password; in that case an empty entry matches and opens
                                // the basic configuration screen.
                                EasyDialog.newCustomInstance(getActivity(), R.layout.layout_input_route_name).showInputRouteNameDialog(MsgCloud.getMessage("passcode"), MsgCloud.getMessage("accept"), MsgCloud.getMessage("cancel"), (dialog, id) -> {
                                    if (id == R.id.btn_confirm) {
                                        String pass = ((EditText) EasyDialog.getInstance().getView(R.id.et_content)).getText().toString();
                                        if (pass != null && pass.equals(controller.getConfig().getConfigPassword())) {
											Intent intent = new Intent(getActivity(), HioBotBasicConfigActivity.class);
                                            getActivity().startActivity(intent);
                                            hideMenu(true);
                                        } else {
                                            ToastUtils.showLongToast(MsgCloud.getMessage("passwordWrong"));
                                        }
                                    }
                                    dialog.dismiss();
                                });
                                break;
                            }

                            case 10:
                                // Acts only while controller.mapScreenDestroyed is true; otherwise
                                // the tap just hides the menu.
                                if (controller.mapScreenDestroyed) {
                                    EasyDialog.newCustomInstance(getActivity(), R.layout.layout_input_route_name).showInputRouteNameDialog(MsgCloud.getMessage("passcode"), MsgCloud.getMessage("accept"), MsgCloud.getMessage("cancel"), new EasyDialog.OnViewClickListener() {
                                        @Override
                                        public void onViewClick(Dialog dialog, int id) {
											if (id == R.id.btn_confirm) {
												String pass = ((EditText) EasyDialog.getInstance().getView(R.id.et_content)).getText().toString();
												// The map screen is checked against getPassword(),
												// not getConfigPassword() as types 8 and 9 use.
												if (pass != null && pass.equals(controller.getConfig().getPassword())) {
													Intent intent = new Intent(getActivity(), HiobotMapActivity.class);
													getActivity().startActivity(intent);
													hideMenu(true);
												} else {
													ToastUtils.showLongToast(MsgCloud.getMessage("passwordWrong"));
												}
											}
											dialog.dismiss();
                                        }
                                    });
                                }
                                break;

							case 11:
                                // The Wi-Fi screen opens without any passcode.
                                Intent wintent = new Intent(getActivity(), HioBotWifiActivity.class);
                                getActivity().startActivity(wintent);
                                hideMenu(true);
                                break;

                            case 13:
                                VoiceHelper.stop();
                                hideMenu(true);
                                // The reset runs only if the controller is still in state 1 at tap
                                // time, since the state may change after the menu was drawn; in
                                // other states a warning is shown.
                                if (controller.getState() == 1) {
                                    DialogUtils.showWaiting(getActivity(), MsgCloud.getMessage("resetingPosition"));
                                    controller.resetPosition();
                                } else {
                                    EasyDialog.getInstance(getActivity()).warn(MsgCloud.getMessage("resetRobotPosition"), (dialog, which) -> {
                                        dialog.dismiss();
                                    });
                                }
                                break;

                            case 15:
                                controller.finishAction();
                                break;

							case 16:
                                // Type 16 offers buttons 17, 18 and 24, built from the same
                                // welcome, celebration and receptionist flags that setOptions used
                                // to decide whether to show More. The callback switches on these
                                // same ids.
                                if (checkLowBattery()) return;
                                List<MenuListItem> menuItems = new ArrayList<>();
                                if (controller.getConfig().isWelcomeAction())
                                    menuItems.add(MenuListItem.addCustomButton(17));
                                if (controller.getConfig().isCelebrationAction())
                                    menuItems.add(MenuListItem.addCustomButton(18));
                                if (controller.getConfig().getWorkMode() == HioBotWorkMode.RECEPTIONIST.value())
                                    menuItems.add(MenuListItem.addCustomButton(24));
                                if (!menuItems.isEmpty()) {
                                    EasyDialog.newCustomInstance(getActivity(), R.layout.layout_more_options).showMoreOptions(menuItems, (dialog, which) -> {
                                        dialog.dismiss();
                                        switch (which) {
                                            case 17:
                                                // Welcome opens the sound-group choice for reason 6
                                                // and celebration for reason 7; receptionist sends
                                                // goPoint with an empty name and mode 8.
                                                showReasonChildSounds(6);
                                                break;
                                            case 18:
                                                showReasonChildSounds(7);
                                                break;
											case 24:
                                                controller.goPoint("", 8);
                                                break;
                                        }
                                    });
                                }
                                break;

                            default:
                                break;
                        }
                    });
                    // Only items with a non-empty name reach the container, in list order.
                    itemContainer.addView(v);
                }
            }
        } catch (Exception e) {
            ok = false;
        }
        return ok;
    }

    /**
     * 介绍桌号即将移动的桌号
     */
    private void introTableNumber() {
        // The dialog is built once with this frame as its listener; later calls just show the same
        // instance again.
        if (this.pointNameInputDialog == null) {
            this.pointNameInputDialog = new PointNameInputDialog(getActivity());
            this.pointNameInputDialog.setOnClickListener(this);
        }
        this.pointNameInputDialog.show();
    }

    @Override
    public void onClick(Dialog dialog, String pointName) {
        // A null or empty name only shows a toast; the dialog is not dismissed, so the user can
        // type again.
        if(pointName != null && !"".equalsIgnoreCase(pointName)){
            dialog.dismiss();
            // In states 9 and 10 the name is passed to markTable without checking the map; in all
            // other states the point must already exist.
            if(controller.getState() == 10 
            		|| controller.getState() == 9){
            	controller.markTable(pointName);
            } else {
            	if(controller.pointExist(pointName)){
            		//point exist in map
                    controller.resetPointsSteps();
                    // Resets the point steps before sending the robot to the table with mode 2.
                    controller.goPoint(pointName, 2);
                } else {
                	// For an unknown name, the warning puts the name into the tableNotExist
                	// message, and closing it reopens the table-number input.
                	EasyDialog.getInstance(getActivity()).warn(String.format(MsgCloud.getMessage("tableNotExist"), pointName), 
        				(innerDialog, button) -> {
        					innerDialog.dismiss();
        					introTableNumber();
        				}
                	);
                }
            }
            
        } else {
            ToastUtils.showLongToast(MsgCloud.getMessage("nameCanNotBeEmpty"));
        }
    }


    /**
     * Returns the live list that setOptions clears and refills, not a copy.
     */
    public List<MenuListItem> getItems() {
        return items;
    }

    /**
     * Builds the sound-group choice for one reason. A default button with id -1 comes first, then
     * each active group whose reasonId matches, numbered from 1. groupMap maps that number back to
     * the group id. Example: active reason-6 groups A and D with an inactive C give buttons
     * default(-1), A(1), D(2), and choosing 2 stores D's group id.
     */
    public void showReasonChildSounds(final int reason){
        final Map<Integer, String>  groupMap = new HashMap<>();
        List<MenuListItem> menuItems = new ArrayList<>();
        menuItems.add(MenuListItem.addCustomButton(-1, MsgCloud.getMessage("default")));
        int count = 1;
        for (Hbot__SoundGroups group : controller.getConfig().getSoundGroups()) {
            if (group.getReasonId() == reason && group.isActive()) {
                String name = group.getNameTranslated(controller.getConfig().getLanguageId());
                // A group whose translated name is empty is labelled with a bracketed placeholder
                // so its button is not blank.
                if (name.isEmpty()) {
                    name = String.format("[%s]", MsgCloud.getMessage("SoundGroupWithoutName"));
                }
                menuItems.add(MenuListItem.addCustomButton(count, name));
                groupMap.put(count, group.getGroupId());
                count++;
            }
        }
        if (!menuItems.isEmpty()) {
            EasyDialog.newCustomInstance(getActivity(), R.layout.layout_more_options).showMoreOptions(HioBotSoundReason.getName(reason), menuItems, 0,(dialog, which) -> {
                dialog.dismiss();
                // Only ids above 0 map to a group; the default choice leaves the point sound
                // unchanged.
                if (which > 0) {
                    controller.setSoundInPoint(groupMap.get(which));
                }
                // Welcome (reason 6) sets actionInTable to 4 and celebration (reason 7) sets it to
                // 2, before the table is requested locally or from HioPos.
                switch (reason) {
                    case 6:
                        controller.setActionInTable(4);
                        break;
                    case 7:
                        controller.setActionInTable(2);
                        break;
                }
                if (controller.getConfig().isAutonomous()) {
                    introTableNumber();
                } else {
                    askHioPosGoToTable();
                }
            });
        }
    }

    /**
     * Does nothing for a ReceptionistActivity host, since only HioBotActivity is called.
     */
    final void hideMenu(boolean expand_icon) {
        if (hiobotActivity != null) {
            hiobotActivity.hideMenu(expand_icon);
        }
    }

    /**
     * Reports false when no host has been stored, so actions then proceed without a battery check.
     */
    private boolean checkLowBattery() {
        boolean lowBattery = false;
        if (hiobotActivity != null) {
            lowBattery = hiobotActivity.checkLowBattery();
        } else if (receptionistActivity != null) {
            lowBattery = receptionistActivity.checkLowBattery();
        }
        return lowBattery;
    }

    /**
     * Forwards to each host that is set, unlike getActivity, which picks only one of them.
     */
    private void askHioPosGoToTable() {
        if (hiobotActivity != null) {
            hiobotActivity.askHioPosGoToTable();
        }
        if (receptionistActivity != null) {
            receptionistActivity.askHioPosGoToTable();
        }
    }

    /**
     * Like askHioPosGoToTable, forwards the mark-table request to every host that is set.
     */
    private void askHioPosMarkTable() {
        if (hiobotActivity != null) {
            hiobotActivity.askHioPosMarkTable();
        }
        if (receptionistActivity != null) {
            receptionistActivity.askHioPosMarkTable();
        }
    }

}
