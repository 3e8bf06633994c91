/*
 * Builds the alarms-and-orders configuration step and writes each setting to the Realm database as
 * soon as the user changes it. onCreateView finds and styles the inflated views, tags the nine
 * order fields with their order numbers and attaches focus listeners, then calls loadConfiguration
 * to fill the fields from the current screen record. It then draws five order-state toggle buttons
 * and two orientation checkboxes into the same container. The screen field set by
 * loadConfiguration is shared by the alarm listeners, isStateEnabled and the state-button click
 * handler, so loadConfiguration must run before createStateButtons. Most edits end with
 * config.save(realm) inside the same transaction.
 */
package com.obvetor.hioscreen.configuration.steps;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.Utils;
import com.obvetor.hioscreen.component.ComponentCreator;
import com.obvetor.hioscreen.configuration.ConfigurationActivity;
import com.obvetor.hioscreen.db.Database;
import com.obvetor.hioscreen.db.pojo.Hsc__Screen;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenColumnState;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrder;
import com.obvetor.hioscreen.i18n.MsgCloud;
import com.obvetor.hioscreen.painting.ItemDrawer;

import java.util.List;

import io.realm.Realm;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * A Fragment whose whole UI is built in onCreateView; every other method either fills the views
 * from stored data or persists a user change.
 */
public class NotificationsFragment extends Fragment {

    /**
     * Checkbox images created by addOrientationButtons; toggleOrientation swaps their checked and
     * unchecked drawables so that exactly one shows as checked.
     */
    private ImageView chkVertical;
    private ImageView chkHorizontal;
    /**
     * Passed as the first argument to ComponentCreator.addCheckBox, one value for each orientation
     * checkbox.
     */
    private static final int CHECK_VERTICAL = 1;
    private static final int CHECK_HORIZONTAL = 2;
    /**
     * Starts as the stored orientation and is overwritten by toggleOrientation just before its
     * transaction reads it back, so the transaction stores the value the user picked.
     */
    private boolean horizontal;

    /**
     * One minute threshold per urgency level. alarmTabMethods saves each field to the matching
     * alarm1..alarm4 property when the field loses focus.
     */
    private EditText txtMinAlarm1;
    private EditText txtMinAlarm2;
    private EditText txtMinAlarm3;
    private EditText txtMinAlarm4;

    /**
     * Its id is the BELOW anchor that loadConfiguration uses for the second column of orders in
     * horizontal mode.
     */
    private TextView lblOrders;
    /**
     * The nine order name fields. Each one's tag holds its order number, which saveOrders uses to
     * find the matching Hsc__ScreenOrder record.
     */
    private EditText txtOrder1;
    private EditText txtOrder2;
    private EditText txtOrder3;
    private EditText txtOrder4;
    private EditText txtOrder5;
    private EditText txtOrder6;
    private EditText txtOrder7;
    private EditText txtOrder8;
    private EditText txtOrder9;
    /**
     * Labels 6 to 9 are kept as fields because loadConfiguration re-anchors them beside fields 1
     * to 4 when the screen is horizontal.
     */
    private View lblOrder6;
    private View lblOrder7;
    private View lblOrder8;
    private View lblOrder9;

    /**
     * Host activity. It supplies assets, resources, the kitchen state button map and save(realm),
     * which each transaction here calls.
     */
    private ConfigurationActivity config;
    /**
     * Loaded once in onCreateView and reused by drawStateButton, so it must be set before
     * createStateButtons runs.
     */
    private Typeface typeface;
    /**
     * Screen record read by loadConfiguration. Alarm edits and state toggles change this same
     * object and write it with insertOrUpdate.
     */
    private Hsc__Screen screen;

    /**
     * Inflates the layout, wires and styles the views, loads stored values and only then draws the
     * state and orientation controls, in that order.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.activity_config_notification, container, false);
        // The cast requires the host activity to be a ConfigurationActivity; any other host throws
        // ClassCastException here.
        config = ((ConfigurationActivity)getActivity());
        horizontal = Utils.screen().isHorizontal();
        RelativeLayout layNotifications = v.findViewById(R.id.layConfigLocations);
        TextView lblTitle = v.findViewById(R.id.lblTitle);
        txtMinAlarm1 = v.findViewById(R.id.txtMinAlarm1);
        txtMinAlarm2 = v.findViewById(R.id.txtMinAlarm2);
        txtMinAlarm3 = v.findViewById(R.id.txtMinAlarm3);
        txtMinAlarm4 = v.findViewById(R.id.txtMinAlarm4);
        TextView lblAlarms = v.findViewById(R.id.lblAlarms);
        TextView lblAlarm1 = v.findViewById(R.id.lblAlarm1);
        TextView lblAlarm2 = v.findViewById(R.id.lblAlarm2);
        TextView lblAlarm3 = v.findViewById(R.id.lblAlarm3);
        TextView lblAlarm4 = v.findViewById(R.id.lblAlarm4);
        View layAlarm1 = v.findViewById(R.id.layAlarm1);
        View layAlarm2 = v.findViewById(R.id.layAlarm2);
        View layAlarm3 = v.findViewById(R.id.layAlarm3);
        View layAlarm4 = v.findViewById(R.id.layAlarm4);

        View lblOrder1 = v.findViewById(R.id.lblOrder1);
        View lblOrder2 = v.findViewById(R.id.lblOrder2);
        View lblOrder3 = v.findViewById(R.id.lblOrder3);
        View lblOrder4 = v.findViewById(R.id.lblOrder4);
        View lblOrder5 = v.findViewById(R.id.lblOrder5);
        lblOrder6 = v.findViewById(R.id.lblOrder6);
        lblOrder7 = v.findViewById(R.id.lblOrder7);
        lblOrder8 = v.findViewById(R.id.lblOrder8);
        lblOrder9 = v.findViewById(R.id.lblOrder9);
        lblOrders = v.findViewById(R.id.lblOrders);

        txtOrder1 = v.findViewById(R.id.txtOrder1);
        txtOrder2 = v.findViewById(R.id.txtOrder2);
        txtOrder3 = v.findViewById(R.id.txtOrder3);
        txtOrder4 = v.findViewById(R.id.txtOrder4);
        txtOrder5 = v.findViewById(R.id.txtOrder5);
        txtOrder6 = v.findViewById(R.id.txtOrder6);
        txtOrder7 = v.findViewById(R.id.txtOrder7);
        txtOrder8 = v.findViewById(R.id.txtOrder8);
        txtOrder9 = v.findViewById(R.id.txtOrder9);

        // Layout
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layNotifications.getLayoutParams();
        // The preceding cast requires the root view's parent to be a LinearLayout. As with every
        // size in this class, the margin values go through Utils.pxToDp.
        layoutParams.setMargins(0, Utils.pxToDp(16), Utils.pxToDp(10), 0);

        // TextView
        lblAlarms.setText(MsgCloud.getMessage("alarmDescription"));
        // All four alarm rows share the same "minutes" caption; only the edit fields differ.
        lblAlarm1.setText(MsgCloud.getMessage("minutes"));
        lblAlarm2.setText(MsgCloud.getMessage("minutes"));
        lblAlarm3.setText(MsgCloud.getMessage("minutes"));
        lblAlarm4.setText(MsgCloud.getMessage("minutes"));
        lblOrders.setText(MsgCloud.getMessage("ordersDescription"));

        // COMPLEX_UNIT_PX makes the value from Utils.pxToDp be used as raw pixels, with no further
        // density scaling by the TextView.
        lblAlarms.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(14));
        lblAlarm1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(14));
        lblAlarm2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(14));
        lblAlarm3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(14));
        lblAlarm4.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(14));
        txtMinAlarm1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(14));
        txtMinAlarm2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(14));
        txtMinAlarm3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(14));
        txtMinAlarm4.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(14));
        lblOrders.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(14));

        txtOrder1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(14));
        txtOrder2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(14));
        txtOrder3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(14));
        txtOrder4.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(14));
        txtOrder5.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(14));
        txtOrder6.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(14));
        txtOrder7.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(14));
        txtOrder8.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(14));
        txtOrder9.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(14));

        // Adapt the layout params of certain views to make them resolution independent
        adaptLayoutParams(layAlarm1, 1);
        // The second argument picks the urgency background drawable: 1 to 4 map to
        // minutes_urgent_1 to minutes_urgent_4.
        adaptLayoutParams(layAlarm2, 2);
        adaptLayoutParams(layAlarm3, 3);
        adaptLayoutParams(layAlarm4, 4);

        // Order labels pass 0, which matches no background branch, so they are only resized and
        // given margins.
        adaptLayoutParams(lblOrder1, 0);
        adaptLayoutParams(lblOrder2, 0);
        adaptLayoutParams(lblOrder3, 0);
        adaptLayoutParams(lblOrder4, 0);
        adaptLayoutParams(lblOrder5, 0);
        adaptLayoutParams(lblOrder6, 0);
        adaptLayoutParams(lblOrder7, 0);
        adaptLayoutParams(lblOrder8, 0);
        adaptLayoutParams(lblOrder9, 0);

        // Set font to every view
        typeface = Typeface.createFromAsset(config.getAssets(), "fonts/open_sans_light.ttf");
        lblAlarms.setTypeface(typeface);
        txtMinAlarm1.setTypeface(typeface);
        txtMinAlarm2.setTypeface(typeface);
        txtMinAlarm3.setTypeface(typeface);
        txtMinAlarm4.setTypeface(typeface);
        lblAlarm1.setTypeface(typeface);
        lblAlarm2.setTypeface(typeface);
        lblAlarm3.setTypeface(typeface);
        lblAlarm4.setTypeface(typeface);
        lblOrders.setTypeface(typeface);

        txtOrder1.setTypeface(typeface);
        txtOrder2.setTypeface(typeface);
        txtOrder3.setTypeface(typeface);
        txtOrder4.setTypeface(typeface);
        txtOrder5.setTypeface(typeface);
        txtOrder6.setTypeface(typeface);
        txtOrder7.setTypeface(typeface);
        txtOrder8.setTypeface(typeface);
        txtOrder9.setTypeface(typeface);

        // The Integer tags are unboxed by the focus listener into the orderNumber stored with each
        // Hsc__ScreenOrder, so tag N must stay on the field for order N.
        txtOrder1.setTag(1);
        txtOrder2.setTag(2);
        txtOrder3.setTag(3);
        txtOrder4.setTag(4);
        txtOrder5.setTag(5);
        txtOrder6.setTag(6);
        txtOrder7.setTag(7);
        txtOrder8.setTag(8);
        txtOrder9.setTag(9);

        // Order names are saved only when a field loses focus, not on each keystroke.
        setTextChangedListener(txtOrder1);
        setTextChangedListener(txtOrder2);
        setTextChangedListener(txtOrder3);
        setTextChangedListener(txtOrder4);
        setTextChangedListener(txtOrder5);
        setTextChangedListener(txtOrder6);
        setTextChangedListener(txtOrder7);
        setTextChangedListener(txtOrder8);
        setTextChangedListener(txtOrder9);

        lblTitle.setText(MsgCloud.getMessage("alarmsAndOrders"));
        // Setting height directly on the existing layout params takes effect at the next layout
        // pass, before the view is first drawn.
        lblTitle.getLayoutParams().height = Utils.pxToDp(50);
        lblTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(20));
        lblTitle.setTypeface(lblTitle.getTypeface(), Typeface.BOLD);
        lblTitle.setTextColor(Color.BLACK);
        lblTitle.setGravity(Gravity.CENTER);
        lblTitle.setTypeface(typeface);

        // The listeners read the screen field only when they fire, and by then loadConfiguration
        // below has set it.
        alarmTabMethods();
        // Must come before createStateButtons: isStateEnabled and the click handlers dereference
        // screen, which is null until this call.
        loadConfiguration();

        // State buttons and orientation controls share this RelativeLayout and are placed by
        // absolute margins, not by layout rules.
        final RelativeLayout layButtons = v.findViewById(R.id.layStates);
        createStateButtons(layButtons);
        // addOrientationButtons ends by calling toggleOrientation, so opening this step also
        // writes the current orientation back and calls config.save.
        addOrientationButtons(layButtons);

        return v;
    }

    /**
     * Turns a view into a 25 by 25 square with top margin 8 and left margin 15, all passed through
     * Utils.pxToDp. The cast requires the view's parent to be a RelativeLayout. A minutes value
     * outside 1 to 4 leaves the background unchanged.
     */
    private void adaptLayoutParams(View view, int minutes) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

        layoutParams.width = Utils.pxToDp(25);
        layoutParams.height = Utils.pxToDp(25);
        layoutParams.topMargin = Utils.pxToDp(8);
        layoutParams.leftMargin = Utils.pxToDp(15);

        if (minutes == 4) {
            view.setBackgroundResource(R.drawable.minutes_urgent_4);
        } else if (minutes == 3) {
            view.setBackgroundResource(R.drawable.minutes_urgent_3);
        } else if (minutes == 2) {
            view.setBackgroundResource(R.drawable.minutes_urgent_2);
        } else if (minutes == 1) {
            view.setBackgroundResource(R.drawable.minutes_urgent_1);
        }
    }

    /**
     * Fills the alarm fields from the screen record and the order fields from stored
     * Hsc__ScreenOrder records. In horizontal mode it also moves orders 6 to 9 into a second
     * column. A field with no stored record keeps the text from the layout.
     */
    private void loadConfiguration() {
        screen = Utils.screen();
        Utils.hideKeyboard(config);

        txtMinAlarm1.setText(String.valueOf(screen.getAlarm1()));
        txtMinAlarm2.setText(String.valueOf(screen.getAlarm2()));
        txtMinAlarm3.setText(String.valueOf(screen.getAlarm3()));
        txtMinAlarm4.setText(String.valueOf(screen.getAlarm4()));

        // Queries every Hsc__ScreenOrder in the Realm; records whose orderNumber is outside 1 to 9
        // match no case and are skipped.
        List<Hsc__ScreenOrder> screenOrderList = Utils.getDB().getRealm().where(Hsc__ScreenOrder.class).findAll();
        for (Hsc__ScreenOrder screenOrder : screenOrderList) {
            String screenOrderName = screenOrder.getName();

            // A null or empty stored name is shown as its localized default; for example, order 3
            // with name "" displays the "defaultOrder3" message. The default is only shown here,
            // but saveOrders stores whatever text the field holds once it loses focus.
            switch (screenOrder.getOrderNumber()) {
                case 1:
                    if (screenOrderName == null || screenOrderName.equals(""))
                        screenOrderName = MsgCloud.getMessage("defaultOrder1");
                    txtOrder1.setText(screenOrderName);
                    break;
                case 2:
                    if (screenOrderName == null || screenOrderName.equals(""))
                        screenOrderName = MsgCloud.getMessage("defaultOrder2");
                    txtOrder2.setText(screenOrderName);
                    break;
                case 3:
                    if (screenOrderName == null || screenOrderName.equals(""))
                        screenOrderName = MsgCloud.getMessage("defaultOrder3");
                    txtOrder3.setText(screenOrderName);
                    break;
                case 4:
                    if (screenOrderName == null || screenOrderName.equals(""))
                        screenOrderName = MsgCloud.getMessage("defaultOrder4");
                    txtOrder4.setText(screenOrderName);
                    break;
                case 5:
                    if (screenOrderName == null || screenOrderName.equals(""))
                        screenOrderName = MsgCloud.getMessage("defaultOrder5");
                    txtOrder5.setText(screenOrderName);
                    break;
                case 6:
                    if (screenOrderName == null || screenOrderName.equals(""))
                        screenOrderName = MsgCloud.getMessage("defaultOrder6");
                    txtOrder6.setText(screenOrderName);
                    break;
                case 7:
                    if (screenOrderName == null || screenOrderName.equals(""))
                        screenOrderName = MsgCloud.getMessage("defaultOrder7");
                    txtOrder7.setText(screenOrderName);
                    break;
                case 8:
                    if (screenOrderName == null || screenOrderName.equals(""))
                        screenOrderName = MsgCloud.getMessage("defaultOrder8");
                    txtOrder8.setText(screenOrderName);
                    break;
                case 9:
                    if (screenOrderName == null || screenOrderName.equals(""))
                        screenOrderName = MsgCloud.getMessage("defaultOrder9");
                    txtOrder9.setText(screenOrderName);
                    break;
            }
        }

        // Reads the stored orientation, not the horizontal field. Toggling orientation later does
        // not re-run this layout until the view is rebuilt. In horizontal mode, label 6 and field
        // 6 go below lblOrders, and labels 6 to 9 sit to the right of fields 1 to 4.
        if (screen.isHorizontal()) {
            ((RelativeLayout.LayoutParams) lblOrder6.getLayoutParams()).addRule(RelativeLayout.BELOW, lblOrders.getId());
            ((RelativeLayout.LayoutParams) txtOrder6.getLayoutParams()).addRule(RelativeLayout.BELOW, lblOrders.getId());

            ((RelativeLayout.LayoutParams) lblOrder6.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, txtOrder1.getId());
            ((RelativeLayout.LayoutParams) lblOrder7.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, txtOrder2.getId());
            ((RelativeLayout.LayoutParams) lblOrder8.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, txtOrder3.getId());
            ((RelativeLayout.LayoutParams) lblOrder9.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, txtOrder4.getId());
        }
    }

    /**
     * Adds a focus listener, not a text watcher: the name is saved once, when the field loses
     * focus, using the order number held in the field's tag.
     */
    private void setTextChangedListener(final EditText txt) {
        txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on focus loss only; gaining focus does nothing.
                if (!hasFocus)
                    saveOrders(txt, (int) txt.getTag());
            }
        });
    }

    /**
     * Upserts the name for one order number: it reuses the first record with that number or
     * creates one tagged with the current screen id. executeTransaction runs synchronously and
     * commits at the end, or cancels if the block throws.
     */
    private void saveOrders(final EditText txt, final int orderNumber) {

        Utils.getDB().getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {

                // The string "orderNumber" must match the model's field name, or the query throws.
                Hsc__ScreenOrder screenOrder = realm.where(Hsc__ScreenOrder.class)
                        .equalTo("orderNumber", orderNumber).findFirst();

                // A new record gets its order number and screen id only at creation; an existing
                // record keeps its stored screen id.
                if (screenOrder == null) {
                    screenOrder = new Hsc__ScreenOrder();
                    screenOrder.setOrderNumber(orderNumber);
                    screenOrder.setScreenId(Utils.screen().getScreenId());
                }

                // Stores the text as typed, including an empty string. loadConfiguration later
                // shows an empty name as the default text.
                screenOrder.setName(txt.getText().toString());
                realm.copyToRealmOrUpdate(screenOrder);
            }
        });
    }

    /**
     * Attaches the same save-on-blur logic to the four alarm fields, each bound to its own alarm
     * property. A thread Realm is opened in try-with-resources, so it is closed after every save.
     */
    private void alarmTabMethods() {

        // Alarm 1
        txtMinAlarm1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Integer.valueOf throws NumberFormatException for empty text, non-digits or
                    // values beyond the int range. The transaction cancels and rethrows, and the
                    // catch below restores the stored value. For example, clearing the field puts
                    // back the previous alarm1. A value like "-5" parses and is stored.
                    try (Realm realm = Database.getRealmThread()) {
                        realm.executeTransaction(new Realm.Transaction() {
                            @ParametersAreNonnullByDefault
                            @Override
                            public void execute(Realm realm) {
                                // The EditText is read inside the transaction; this works because
                                // executeTransaction runs the block on the calling UI thread.
                                screen.setAlarm1(Integer.valueOf(((EditText) v).getText().toString()));
                                realm.insertOrUpdate(screen);
                                // Saving inside the same transaction lets the activity's writes
                                // commit together with the alarm change.
                                config.save(realm);
                            }
                        });

                    } catch (NumberFormatException e) {
                        ((EditText) v).setText(String.valueOf(screen.getAlarm1()));
                    }
                }
            }
        });

        // Alarm 2
        txtMinAlarm2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                if (!hasFocus) {

                    // Same parse, store and restore flow as alarm 1, applied to alarm2.
                    try (Realm realm = Database.getRealmThread()) {
                        realm.executeTransaction(new Realm.Transaction() {
                            @ParametersAreNonnullByDefault
                            @Override
                            public void execute(Realm realm) {
                                // Non-numeric input escapes the transaction as
                                // NumberFormatException and is caught below.
                                screen.setAlarm2(Integer.valueOf(((EditText) v).getText().toString()));
                                realm.insertOrUpdate(screen);
                                config.save(realm);
                            }
                        });
                    } catch (NumberFormatException e) {
                        ((EditText) v).setText(String.valueOf(screen.getAlarm2()));
                    }

                }
            }
        });

        // Alarm 3
        txtMinAlarm3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Same flow for alarm3; the Realm closes when the try block ends, whether the
                    // parse succeeds or fails.
                    try (Realm realm = Database.getRealmThread()) {
                        realm.executeTransaction(new Realm.Transaction() {
                            @ParametersAreNonnullByDefault
                            @Override
                            public void execute(Realm realm) {
                                // Writes the shared screen object, so isStateEnabled and later
                                // edits see the new alarm3 at once.
                                screen.setAlarm3(Integer.valueOf(((EditText) v).getText().toString()));
                                realm.insertOrUpdate(screen);
                                config.save(realm);
                            }
                        });
                    } catch (NumberFormatException e) {
                        ((EditText) v).setText(String.valueOf(screen.getAlarm3()));
                    }
                }
            }
        });

        // Alarm 4
        txtMinAlarm4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Same flow for alarm4.
                    try (Realm realm = Database.getRealmThread()) {
                        realm.executeTransaction(new Realm.Transaction() {
                            @ParametersAreNonnullByDefault
                            @Override
                            public void execute(Realm realm) {
                                // As with the other alarms, there is no range check; any value
                                // that parses to an int is stored.
                                screen.setAlarm4(Integer.valueOf(((EditText) v).getText().toString()));
                                realm.insertOrUpdate(screen);
                                config.save(realm);
                            }
                        });
                    } catch (NumberFormatException e) {
                        ((EditText) v).setText(String.valueOf(screen.getAlarm4()));
                    }
                }
            }
        });
    }

    /**
     * Stacks the five state buttons, in state order 0 to 4, down the container. For example, the
     * first top margin is pxToDp(70), and each following one adds pxToDp(75), so the fifth sits at
     * pxToDp(70) + 4 × pxToDp(75).
     */
    private void createStateButtons(RelativeLayout layout) {
        int topMargin = Utils.pxToDp(70);

        drawStateButton(0, topMargin, layout);
        topMargin += Utils.pxToDp(75);

        drawStateButton(1, topMargin, layout);
        topMargin += Utils.pxToDp(75);

        drawStateButton(2, topMargin, layout);
        topMargin += Utils.pxToDp(75);

        drawStateButton(3, topMargin, layout);
        topMargin += Utils.pxToDp(75);

        drawStateButton(4, topMargin, layout);
    }

    /**
     * Places the vertical checkbox and its tablet image, then the horizontal pair to their right,
     * and marks the stored orientation as checked. addCheckBox is given the container, while the
     * two images are added explicitly below.
     */
    private void addOrientationButtons(RelativeLayout rlContainer) {

        // Vertical mode
        int xPos = (int) (Utils.screenWidth / 4.0) - ItemDrawer.configItemWidth / 2 + Utils.pxToDp(30);
        if (!Utils.screen().isHorizontal())
            xPos = (int) (xPos / 2.5);
        int yPos = Utils.pxToDp(500);
        chkVertical = ComponentCreator.addCheckBox(CHECK_VERTICAL, xPos, yPos, Utils.pxToDp(24), config, rlContainer);

        // The vertical image starts 30 past its checkbox. Continuing the example: 200 + 30 = 230.
        xPos += Utils.pxToDp(30);
        ImageView imgVertical = new ImageView(config);
        imgVertical.setImageResource(R.drawable.tablet_vertical);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Utils.pxToDp(50), Utils.pxToDp(60));
        layoutParams.setMargins(xPos, yPos, 0, 0);
        imgVertical.setLayoutParams(layoutParams);

        // Horizontal mode
        xPos += (ItemDrawer.configItemWidth / 2) - Utils.pxToDp(50);
        chkHorizontal = ComponentCreator.addCheckBox(CHECK_HORIZONTAL, xPos, yPos, Utils.pxToDp(24), config, rlContainer);

        xPos += Utils.pxToDp(38);
        ImageView imgHorizontal = new ImageView(config);
        imgHorizontal.setImageResource(R.drawable.tablet_horizontal);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(Utils.pxToDp(50), Utils.pxToDp(60));
        layoutParams2.setMargins(xPos, yPos, 0, 0);
        imgHorizontal.setLayoutParams(layoutParams2);

        rlContainer.addView(imgVertical);
        rlContainer.addView(imgHorizontal);

        // Runs toggleOrientation once so the check images match the stored value. This also writes
        // that value back and calls config.save.
        toggleOrientation(!Utils.screen().isHorizontal());

        // The checkbox and its image trigger the same toggle, so tapping either one selects that
        // orientation.
        chkVertical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleOrientation(true);
            }
        });

        chkHorizontal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleOrientation(false);
            }
        });

        imgVertical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleOrientation(true);
            }
        });

        // Selecting the current orientation again still rewrites it and calls config.save.
        imgHorizontal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleOrientation(false);
            }
        });
    }

    /**
     * Updates the check images and the horizontal field, then stores the choice on a screen record
     * loaded in this transaction's Realm through getScreenAsync, not on the screen field.
     * Positions already computed from the old orientation are not recalculated.
     */
    private void toggleOrientation(boolean isVertical) {

        if (isVertical) {
            chkVertical.setImageResource(R.drawable.checked);
            chkHorizontal.setImageResource(R.drawable.unchecked);
        } else {
            chkVertical.setImageResource(R.drawable.unchecked);
            chkHorizontal.setImageResource(R.drawable.checked);
        }

        // Must be set before the transaction below, because the anonymous transaction reads this
        // field rather than the parameter.
        horizontal = !isVertical;

        try (Realm realm = Database.getRealmThread()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Hsc__Screen screen = Utils.getDB().getScreenAsync(Utils.screen().getScreenId(), realm);
                    screen.setHorizontal(horizontal);
                    realm.insertOrUpdate(screen);
                    config.save(realm);
                }
            });
        }
    }

    /**
     * Builds one toggle button for a state: a LinearLayout holding a state label and an action
     * label. Its look comes from the stored states string. A click flips that state's character,
     * and turning a state off also clears it in every column-state string and restyles the
     * matching kitchen button.
     */
    private void drawStateButton(final int state, int topMargin, RelativeLayout canvas) {
        final boolean stateEnabled = isStateEnabled(state);

        final LinearLayout layStateButton = new LinearLayout(config);
        // A generated id gives each runtime-created button a unique id inside the layout.
        layStateButton.setId(View.generateViewId());

        // The button's inner width is configItemWidth - pxToDp(20). With configItemWidth 300 and
        // screenWidth 1280, that is 280, and xPos = 320 - 140 = 180. On a vertical screen with
        // screenHeight 1280, xPos = (int)(640 - 280) / 2 = 180.
        int xPos = (int) (Utils.screenWidth / 4.0) - (ItemDrawer.configItemWidth - Utils.pxToDp(20)) / 2;
        if (!Utils.screen().isHorizontal())
            xPos = (int) ((Utils.screenHeight / 2.0) - (ItemDrawer.configItemWidth - Utils.pxToDp(20))) / 2;

        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(ItemDrawer.configItemWidth - Utils.pxToDp(20), Utils.pxToDp(50));
        buttonLayoutParams.setMargins(xPos, topMargin, 0, Utils.pxToDp(10));
        layStateButton.setLayoutParams(buttonLayoutParams);

        final TextView btnState = new TextView(config);
        // Integer division runs before the multiply: with an inner width of 280, the label is 280
        // / 5 × 3 = 168 wide and the action label is 280 / 4 = 70.
        LinearLayout.LayoutParams stateLayoutParams = new LinearLayout.LayoutParams((ItemDrawer.configItemWidth - Utils.pxToDp(20)) / 5 * 3, Utils.pxToDp(30));
        stateLayoutParams.setMargins(Utils.pxToDp(20), Utils.pxToDp(10), 0, 0);
        btnState.setLayoutParams(stateLayoutParams);
        btnState.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(16));
        btnState.setTypeface(typeface);
        btnState.setTextColor(config.getResources().getColor(R.color.background));

        final TextView txtActive = new TextView(config);
        LinearLayout.LayoutParams activeLayoutParams = new LinearLayout.LayoutParams((ItemDrawer.configItemWidth - Utils.pxToDp(20)) / 4, Utils.pxToDp(26));
        activeLayoutParams.setMargins(Utils.pxToDp(8), Utils.pxToDp(9), 0, 0);
        txtActive.setLayoutParams(activeLayoutParams);
        txtActive.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(10));
        txtActive.setGravity(Gravity.CENTER);

        layStateButton.addView(btnState);
        layStateButton.addView(txtActive);

        // The same params object is passed to addView, so the margins set above are used as is.
        canvas.addView(layStateButton, buttonLayoutParams);

        // The initial style reflects the stored bit, read through isStateEnabled.
        setButtonStyle(stateEnabled, txtActive, btnState, state, layStateButton);

        layStateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try (Realm realm = Database.getRealmThread()) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @ParametersAreNonnullByDefault
                        @Override
                        public void execute(Realm realm) {
                            // Each case maps the state to the same index, so the index equals the
                            // state for 0 to 4; any other state uses index 0.
                            int stateIndex = 0;
                            switch (state) {
                                case 0: //PENDING
                                    stateIndex = 0;
                                    break;
                                case 1: //TO_PREPARE
                                    stateIndex = 1;
                                    break;
                                case 2: //PREPARING
                                    stateIndex = 2;
                                    break;
                                case 3: //PREPARED
                                    stateIndex = 3;
                                    break;
                                case 4: //DELIVERED
                                    stateIndex = 4;
                                    break;
                            }

                            char newValue;
                            // Flips one character: '1' becomes '0', and any other character
                            // becomes '1'.
                            if (screen.getStates().charAt(stateIndex) == '1')
                                newValue = '0';
                            else
                                newValue = '1';

                            // Splices the new character in at the index. For example, states
                            // "11010" with state 2 becomes "11110".
                            screen.setStates(screen.getStates().substring(0, stateIndex) + newValue + screen.getStates().substring(stateIndex + 1));
                            realm.insertOrUpdate(screen);

                            // Only disabling cascades. Enabling a state leaves column states and
                            // kitchen buttons untouched.
                            if (newValue == '0') {
                                List<Hsc__ScreenColumnState> screenColumnStates = Utils.getDB().get_Hsc__ScreenColumnStates(screen.getScreenId());
                                for (Hsc__ScreenColumnState screenColumnState : screenColumnStates) {
                                    // The same one-character splice is applied to each
                                    // column-state string for this screen, so a column can never
                                    // keep a state the screen has switched off.
                                    screenColumnState.setStates(screenColumnState.getStates().substring(0, stateIndex) + newValue + screenColumnState.getStates().substring(stateIndex + 1));
                                    realm.insertOrUpdate(screenColumnState);
                                }

                                for (String stateKey : config.getKitchenStateButtons().keySet()) {
                                    // Drops the key's first character and parses the rest as the
                                    // state number: a one-character prefix followed by 3 yields 3.
                                    // A non-numeric remainder throws NumberFormatException inside
                                    // the transaction.
                                    int kitchenState = Integer.valueOf(stateKey.substring(1));
                                    if (state == kitchenState) {
                                        disableKitchenButton(config.getKitchenStateButtons().get(stateKey), kitchenState);
                                    }
                                }
                            }

                            // Restyles the tapped button from the new bit. UI calls are allowed
                            // here because the transaction block runs on the calling UI thread.
                            setButtonStyle(newValue == '1', txtActive, btnState, state, layStateButton);
                            // Saved inside the same transaction, so the states change and the
                            // activity's data commit together.
                            config.save(realm);

                        }
                    });
                }

            }
        });
    }

    /**
     * Sets the state's localized label and the background, choosing the selected or plain drawable
     * for states 0 to 4. It also styles the action label: "hide" or "show" for states 0 and 4,
     * "deactivate" or "activate" for the others. If the state matches no case, resource keeps -1
     * and the label text is left unchanged.
     */
    private void setButtonStyle(boolean enable, TextView txtActive, TextView txtState, int state, LinearLayout btnState) {
        int resource = -1;

        switch (state) {
            case 0: // PENDING
                txtState.setText(MsgCloud.getMessage("pending"));
                resource = enable ? R.drawable.state_button_pending_selected : R.drawable.state_button_pending;
                break;

            case 1: //TO_PREPARE
                txtState.setText(MsgCloud.getMessage("toPrepare"));
                resource = enable ? R.drawable.state_button_toprepare_selected : R.drawable.state_button_toprepare;
                break;

            case 2: //PREPARING
                txtState.setText(MsgCloud.getMessage("preparing"));
                resource = enable ? R.drawable.state_button_preparing_selected : R.drawable.state_button_preparing;
                break;

            case 3: //PREPARED
                txtState.setText(MsgCloud.getMessage("ready"));
                resource = enable ? R.drawable.state_button_prepared_selected : R.drawable.state_button_prepared;
                break;

            case 4: //DELIVERED
                txtState.setText(MsgCloud.getMessage("served"));
                resource = enable ? R.drawable.state_button_served_selected : R.drawable.state_button_served;
                break;
        }

        btnState.setBackgroundResource(resource);

        // A new rounded, transparent drawable is built on each call. Its stroke width is a raw 1
        // pixel, not passed through pxToDp.
        GradientDrawable mGradientDrawable = new GradientDrawable();
        mGradientDrawable.setCornerRadius(Utils.pxToDp(3));
        mGradientDrawable.setColor(Color.TRANSPARENT);

        if (enable) {
            mGradientDrawable.setStroke(1, config.getResources().getColor(R.color.line_background));
            txtActive.setTextColor(getResources().getColor(R.color.line_background));
            txtState.setTextColor(getResources().getColor(R.color.line_background));

            // Example: an enabled state 4 reads "hide", while an enabled state 2 reads
            // "deactivate".
            if (state == 4 || state == 0)
                txtActive.setText(MsgCloud.getMessage("hide"));
            else
                txtActive.setText(MsgCloud.getMessage("deactivate"));

        } else {
            mGradientDrawable.setStroke(1, config.getResources().getColor(R.color.header_background));
            txtActive.setTextColor(getResources().getColor(R.color.text_color));
            txtState.setTextColor(getResources().getColor(R.color.text_color));

            if (state == 4 || state == 0)
                txtActive.setText(MsgCloud.getMessage("show"));
            else
                txtActive.setText(MsgCloud.getMessage("activate"));
        }

        txtActive.setBackground(mGradientDrawable);

    }

    /**
     * Applies the disabled look to a kitchen state button held by the activity. It expects the
     * button's first child to be the state label and the second the action label, the order
     * drawStateButton uses. State 4 and other values keep their background but still get the
     * disabled text styling and the "activate" label.
     */
    private void disableKitchenButton(LinearLayout kitchenButton, int state) {

        switch (state) {
            case 0: // PENDING
                kitchenButton.setBackgroundResource(R.drawable.state_button_pending);
                break;
            case 1: //TO_PREPARE
                kitchenButton.setBackgroundResource(R.drawable.state_button_toprepare);
                break;
            case 2: //PREPARING
                kitchenButton.setBackgroundResource(R.drawable.state_button_preparing);
                break;
            case 3: //PREPARED
                kitchenButton.setBackgroundResource(R.drawable.state_button_prepared);
                break;
            default:
                break;
        }

        GradientDrawable mGradientDrawable = new GradientDrawable();
        mGradientDrawable.setCornerRadius(Utils.pxToDp(3));
        mGradientDrawable.setColor(Color.TRANSPARENT);

        TextView txtState = (TextView) kitchenButton.getChildAt(0);
        TextView txtActive = (TextView) kitchenButton.getChildAt(1);

        mGradientDrawable.setStroke(1, config.getResources().getColor(R.color.header_background));
        txtActive.setTextColor(getResources().getColor(R.color.text_color));
        txtState.setTextColor(getResources().getColor(R.color.text_color));
        txtActive.setText(MsgCloud.getMessage("activate"));

        txtActive.setBackground(mGradientDrawable);

    }

    /**
     * Returns true only when the states string has '1' at the state's index. A string too short to
     * reach that index counts as disabled; for example, "10" with state 3 fails the length check
     * and returns false.
     */
    private boolean isStateEnabled(int state) {
        boolean enabled;

        String states = screen.getStates();

        int stateIndex = 0;
        switch (state) {
            case 0: //PENDING
                stateIndex = 0;
                break;
            case 1: //TO_PREPARE
                stateIndex = 1;
                break;
            case 2: //PREPARING
                stateIndex = 2;
                break;
            case 3: //PREPARED
                stateIndex = 3;
                break;
            case 4: //DELIVERED
                stateIndex = 4;
                break;
        }

        if (states.length() <= stateIndex || states.charAt(stateIndex) != '1')
            enabled = false;
        else
            enabled = true;

        return enabled;
    }

}
