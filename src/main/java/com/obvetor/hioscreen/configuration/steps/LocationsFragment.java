/*
 * Builds the screen configuration step as three tabs. The kitchen and orders/tasks tabs hold
 * columns with location checkboxes and, on kitchen columns, per-state toggle buttons. The state
 * tab edits the call screen's look: banner slides or logo and title, background, typeface, colors
 * and a template to copy from. onCreateView loads the Realm data, builds every view, sets
 * configLoaded and then adds the tabs. Edits are written in a Realm transaction as they happen,
 * then passed on through config.save or SetupService. A template pick shows a progress dialog
 * until setupService calls back onTemplateLoaded or onError.
 */
package com.obvetor.hioscreen.configuration.steps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.Utils;
import com.obvetor.hioscreen.component.ComponentCreator;
import com.obvetor.hioscreen.configuration.ConfigurationActivity;
import com.obvetor.hioscreen.db.Database;
import com.obvetor.hioscreen.db.pojo.Hsc__OrderStateConfiguration;
import com.obvetor.hioscreen.db.pojo.Hsc__Screen;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenColumnState;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenSituation;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenSlideImage;
import com.obvetor.hioscreen.i18n.MsgCloud;
import com.obvetor.hioscreen.painting.ItemDrawer;
import com.obvetor.hioscreen.services.ServiceErrorType;
import com.obvetor.hioscreen.services.SetupService;
import com.obvetor.hioscreen.services.listeners.OnTemplateLoadedListener;
import com.obvetor.hioscreen.services.xmlClasses.OrderStateConfiguration;
import com.obvetor.hioscreen.services.xmlClasses.ScreenSlideImage;

import io.realm.Realm;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Implements OnTemplateLoadedListener so setupService can report the template requested in
 * showSpinnerDialog; onCreateView registers it as the listener once the views exist.
 */
public class LocationsFragment extends Fragment implements OnTemplateLoadedListener {

    private ViewGroup rootView;
    /**
     * Pixels per seekbar unit, used to slide each value label along with its thumb via leftMargin
     * = stepWidth * progress. It takes one third of Utils.screenWidth (the color dialog width set
     * in showColorPickerDialog), subtracts a margin and spreads the rest over 255 steps. If
     * screenWidth is 1920 and pxToDp(38) returns 57, (640 - 57) / 255 ≈ 2.29, so a value of 200
     * puts the label about 457 px in. It is computed once, when the fragment object is created.
     */
    private double stepWidth = ((Utils.screenWidth / 3.0) - Utils.pxToDp(38)) / 255.0;
    private TabHost tabHost;
    /**
     * Created in loadConfiguration and added to tabHost only after loadUI has drawn their
     * contents.
     */
    private TabHost.TabSpec tab1, tab2, tab3;
    private Typeface typeface;
    private EditText txtDuration, txtTitle, txtHex, txtPreset, txtTypeface;
    private LinearLayout layBanner;
    private View imgColor;
    private TextView lblDuration, lblLogoTitle, lblBackground, lblBackgroundColor, lblTypeface, lblTextColor, lblSepColor,
            lblBlue, lblRed, lblGreen, lblBlack, lblBanner, lblUsesCallScreen;
    /**
     * editingColor holds the swatch whose color the open picker dialog edits; colorClickListener
     * sets it and the accept button uses it to choose which config field to write.
     */
    private ImageView imgLogo, imgClearLogo, imgNewSlide, imgTitleColor, imgTitleSepColor, imgBackgroundColor, imgTextColor,
            imgSepColor, imgBackground, imgClearBackground, editingColor = null, chkLogoTitle, chkBanner, chkUsesCallScreen;
    private CheckBox chkTransparent;
    private RelativeLayout layTitle, listState;
    private SeekBar barRed, barGreen, barBlue, barOpacy;
    private ConfigurationActivity config;
    private int screenWidth;
    private Hsc__Screen screen;
    /**
     * Both lists are replaced in loadConfiguration with the rows for the current screen id;
     * kitchenStates is also searched by column number when a state button is toggled.
     */
    private List<Hsc__ScreenSituation> locations = new ArrayList<>();
    private List<Hsc__ScreenColumnState> kitchenStates = new ArrayList<>();
    /**
     * State buttons grouped by state index 0 to 4 across all kitchen columns, so
     * setVisibleButtonStates can show or hide every button of one state in a single loop.
     */
    private List<LinearLayout> pendingButtons = new ArrayList<>();
    private List<LinearLayout> toPrepareButtons = new ArrayList<>();
    private List<LinearLayout> preparingButtons = new ArrayList<>();
    private List<LinearLayout> readyButtons = new ArrayList<>();
    private List<LinearLayout> servedButtons = new ArrayList<>();
    private HorizontalScrollView scrollBanner;
    /**
     * These numbers serve three roles: view ids given to ComponentCreator and addImageView,
     * request codes for the image picker (IMAGE_*), and dialog kinds for showSpinnerDialog
     * (LBL_PRESET, LBL_TYPEFACE). Request codes and view ids share numbers but are compared in
     * different places. A checkbox and its label share one id, so a click listener can read getId
     * from either.
     */
    private static final int CHK_BANNER = 3, CHK_LOGOTITLE = 6, IMAGE_SLIDE = 1, IMAGE_LOGO = 2, IMAGE_BACKGROUND = 3, LBL_STEPTIME = 4,
            TXT_STEPTIME = 5, LBL_LOGO = 7, IMG_LOGO = 8, LBL_TITLE = 9, TXT_TITLE = 10, LBL_TITLECOLOR = 11, IMG_TITLECOLOR = 12,
            LBL_TITLESEPCOLOR = 13, IMG_TITLESEPCOLOR = 14, LBL_BACKGROUND = 15, IMG_BACKGROUND = 16, LBL_BKGCOLOR = 17, IMG_BKGCOLOR = 18,
            LBL_TYPEFACE = 19, TXT_TYPEFACE = 20, LBL_TEXTCOLOR = 21, IMG_TEXTCOLOR = 22, LBL_SEPCOLOR = 23, IMG_SEPCOLOR = 24, LBL_PRESET = 1,
            TXT_PRESET = 2, CHK_ISCALLSCREEN = 25;
    /**
     * The stored font setting is an index into typefaces (showSpinnerDialog saves which, setValues
     * reads typefaces[index]), so reordering this array changes what existing configurations mean.
     */
    private String[] templates, typefaces = {"Open Sans Light", "DK Crayon Crumble", "Segoe UI", "Glyphicons Halflings"};
    /**
     * configLoaded stays false until onCreateView has built the UI, so an early setUserVisibleHint
     * does not touch missing buttons; usesBanner mirrors the current banner/logo choice.
     */
    private boolean configLoaded = false, usesBanner = false;
    /**
     * Built lazily on the first showColorPickerDialog call and reused afterwards.
     */
    private Dialog colorDialog = null;
    private SetupService setupService = new SetupService();
    /**
     * Parsed in onCreateView and sent with every SetupService request.
     */
    private UUID terminalId;
    /**
     * The Realm object every call screen control edits; each setter call on it in this file sits
     * inside an executeTransaction block.
     */
    private Hsc__OrderStateConfiguration callScreenConfig;

    public LocationsFragment() {
        // Starts false so banner/logo clicks save their choice; only onTemplateLoaded sets it true
        // for a moment.
        assigningTemplate = false;
    }

    @Override
    public View onCreateView(final @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.activity_config_location, container, false);
        // UUID.fromString throws IllegalArgumentException if the stored configuration id is not a
        // valid UUID string.
        callScreenConfig = Utils.getDB().get_CallScreenConfig();
        terminalId = UUID.fromString(Utils.getDB().getConfiguration().getLocalConfigurationId());

        //import from UI layout
        config = (ConfigurationActivity) getActivity();
        // The ids come from the activity_config_location layout; the android.R.id ids are the ones
        // TabHost expects for its host, widget and content frame.
        FrameLayout tabContent = (FrameLayout) rootView.findViewById(android.R.id.tabcontent);
        tabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
        TabWidget tabs = (TabWidget) rootView.findViewById(android.R.id.tabs);
        RelativeLayout list1 = (RelativeLayout) rootView.findViewById(R.id.list1);
        RelativeLayout list2 = (RelativeLayout) rootView.findViewById(R.id.list2);
        RelativeLayout list3 = (RelativeLayout) rootView.findViewById(R.id.list3);
        RelativeLayout list4 = (RelativeLayout) rootView.findViewById(R.id.list4);
        RelativeLayout listTasks = (RelativeLayout) rootView.findViewById(R.id.listTasks);
        listState = (RelativeLayout) rootView.findViewById(R.id.listState);
        // One typeface from the assets is shared by column titles, state buttons, location labels
        // and the color dialog.
        typeface = Typeface.createFromAsset(config.getAssets(), "fonts/open_sans_light.ttf");

        //set UI margins and positions
        tabContent.setPadding(0, Utils.pxToDp(8), 0, 0);
        ((RelativeLayout.LayoutParams) list1.getLayoutParams()).setMarginStart(Utils.pxToDp(5));
        ((RelativeLayout.LayoutParams) list2.getLayoutParams()).setMarginStart(Utils.pxToDp(5));
        ((RelativeLayout.LayoutParams) list3.getLayoutParams()).setMarginStart(Utils.pxToDp(5));
        ((RelativeLayout.LayoutParams) list4.getLayoutParams()).setMarginStart(Utils.pxToDp(5));
        ((RelativeLayout.LayoutParams) listTasks.getLayoutParams()).setMarginStart(Utils.pxToDp(5));
        ((RelativeLayout.LayoutParams) listState.getLayoutParams()).setMarginStart(Utils.pxToDp(5));

        //get screenWidth
        Display display = config.getWindowManager().getDefaultDisplay();
        // Display width in pixels, used to place columns with the margin screenWidth / 2 -
        // configItemWidth - pxToDp(2).
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;

        //initialized listeners and UI
        loadConfiguration();
        // Order matters: loadConfiguration calls tabHost.setup(), creates the tab specs and loads
        // locations and kitchenStates, which loadUI needs to draw columns; configLoaded is set
        // only after both have run.
        loadUI();
        configLoaded = true;
        // The tabs are added after their content views have been filled.
        tabHost.addTab(tab1);
        tabHost.addTab(tab2);
        tabHost.addTab(tab3);
        // The tab bar height and the three title sizes are set after addTab, because the tab views
        // exist only from then on.
        tabs.getLayoutParams().height = Utils.pxToDp(50);
        ((TextView) tabs.getChildTabViewAt(0).findViewById(android.R.id.title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(14));
        ((TextView) tabs.getChildTabViewAt(1).findViewById(android.R.id.title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(14));
        ((TextView) tabs.getChildTabViewAt(2).findViewById(android.R.id.title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(14));

        //import templates
        templates = new String[Utils.templateNames.size()];
        // Copies the template names into an array for the AlertDialog list. Position i must match
        // Utils.templateIds.get(i), because showSpinnerDialog uses the picked index for both.
        for (int i = 0; i < Utils.templateNames.size(); i++) {
            templates[i] = Utils.templateNames.get(i);
        }

        // Registered last, so any template callback finds the views already built.
        setupService.setOnTemplateLoadedListener(this);

        return rootView;
    }

    private void loadConfiguration() {
        // The screen row is kept in a field because the state strings and the screen id are read
        // from it in several places.
        screen = Utils.screen();
        locations = Utils.getDB().get_Hsc__ScreenSituations(screen.getScreenId());
        kitchenStates = Utils.getDB().get_Hsc__ScreenColumnStates(screen.getScreenId());
        // TabHost.setup() must run before newTabSpec and addTab when the host is not inside a
        // TabActivity.
        tabHost.setup();

        //set UI titles and contents
        tab1 = tabHost.newTabSpec("TabKitchen");
        tab2 = tabHost.newTabSpec("TabOrdersAndTasks");
        tab3 = tabHost.newTabSpec("TabState");
        // Each tab spec gets its title from MsgCloud and its content from a view in the inflated
        // layout.
        tab1.setIndicator(MsgCloud.getMessage("screenKitchenTitle"));
        tab1.setContent(R.id.layKitchen);
        tab2.setIndicator(MsgCloud.getMessage("screenOrdersTitle") + "/" + MsgCloud.getMessage("screenTasksTitle"));
        tab2.setContent(R.id.layOrdersAndTasks);
        tab3.setIndicator(MsgCloud.getMessage("screenStateTitle"));
        tab3.setContent(R.id.layState);
    }

    private void loadUI() {
        // Empties the activity's map of kitchen state buttons before drawStateButton refills it,
        // so buttons from an earlier view do not stay registered.
        config.getKitchenStateButtons().clear();

        //tasks (-2), orders (-1) and the four kitchen columns
        for (int i = -2; i < 5; i++) {
            //there is no column 0
            if (i != 0) {
                //vertical screens only show the first two kitchen columns
                if (Utils.screen().isHorizontal() || i < 3) {
                    // Values run -2, -1, 1, 2, 3, 4; because i only grows, the break ends the loop
                    // at column 3 on a vertical screen, leaving -2, -1, 1 and 2.
                    drawColumn(i);
                } else {
                    break;
                }
            }
        }

        //state config
        drawStateLayout();
    }

    /**
     * Picks the layout and title for a column index, sizes it to ItemDrawer.configItemWidth, adds
     * the title and a separator, then the location checkboxes, and state buttons for kitchen
     * columns (i > 0). Any other index returns before anything is drawn.
     */
    private void drawColumn(int i) {
        RelativeLayout list = null;
        String title = "";

        switch (i) {
            case -2:
                list = (RelativeLayout) rootView.findViewById(R.id.listTasks);
                title = MsgCloud.getMessage("screenTasksTitle");
                break;
            case -1:
                // The orders column starts at half the screen minus one item width and pxToDp(2);
                // with screenWidth 1280, configItemWidth 300 and pxToDp(2) = 3 the margin is 640 -
                // 300 - 3 = 337.
                list = (RelativeLayout) rootView.findViewById(R.id.listOrders);
                title = MsgCloud.getMessage("screenOrdersTitle");
                ((RelativeLayout.LayoutParams) list.getLayoutParams()).setMarginStart(screenWidth / 2 - ItemDrawer.configItemWidth - Utils.pxToDp(2));
                break;
            case 1:
                list = (RelativeLayout) rootView.findViewById(R.id.list1);
                title = MsgCloud.getMessage("listDescription1");
                // On a vertical screen kitchen column 1 takes the same offset as the orders
                // column.
                if (!Utils.screen().isHorizontal()) {
                    ((RelativeLayout.LayoutParams) list.getLayoutParams()).setMarginStart(screenWidth / 2 - ItemDrawer.configItemWidth - Utils.pxToDp(2));
                }
                break;
            case 2:
                list = (RelativeLayout) rootView.findViewById(R.id.list2);
                title = MsgCloud.getMessage("listDescription2");
                break;
            case 3:
                list = (RelativeLayout) rootView.findViewById(R.id.list3);
                title = MsgCloud.getMessage("listDescription3");
                break;
            case 4:
                list = (RelativeLayout) rootView.findViewById(R.id.list4);
                title = MsgCloud.getMessage("listDescription4");
                break;
            default:
                return;
        }

        // Running vertical offset: title at pxToDp(8), separator pxToDp(28) below it, first
        // location row pxToDp(15) under the separator.
        int top = Utils.pxToDp(8);
        list.getLayoutParams().width = ItemDrawer.configItemWidth;
        list.setBackgroundResource(R.drawable.config_column_background);

        //draw UI (titles and separators)
        TextView txtTitle = new TextView(config);
        txtTitle.setText(title);
        txtTitle.setTextColor(getResources().getColor(R.color.text_color));
        txtTitle.setTypeface(typeface, Typeface.BOLD);
        txtTitle.setGravity(Gravity.CENTER);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(16));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.pxToDp(25));
        params.setMargins(0, top, 0, 0);
        // A generated id lets other views in the column be placed relative to the title if needed.
        txtTitle.setId(View.generateViewId());
        list.addView(txtTitle, params);

        top += Utils.pxToDp(28);

        View separator = new View(config);
        separator.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.pxToDp(1));

        params.setMargins(Utils.pxToDp(8), top, Utils.pxToDp(8), 0);
        list.addView(separator, params);
        separator.setBackgroundColor(getResources().getColor(R.color.header_background));

        // The offset passed here is where the first location checkbox row is drawn.
        loadCheckBoxos(list, i, top + Utils.pxToDp(15));

        //state buttons only on the kitchen columns
        if (i > 0) {
            createStateButtons(list, i);
        }

    }

    /**
     * Stacks five state buttons from the bottom up: state 4 is aligned to the parent bottom and
     * each next one sits ABOVE the id returned by the previous call, so from top to bottom they
     * read 0, 1, 2, 3, 4. Each button starts visible only if the screen state string has '1' at
     * its index; a shorter string hides it. With "11010", states 0, 1 and 3 are shown and 2 and 4
     * are GONE.
     */
    private void createStateButtons(RelativeLayout list, int column) {
        //get screen states
        String screenStates = screen.getStates();

        //add state buttons and fake buttons
        int images = drawStateButton(4, -1, list, column, screenStates.length() > 4 && screenStates.charAt(4) == '1');
        images = drawStateButton(3, images, list, column, screenStates.length() > 3 && screenStates.charAt(3) == '1');
        images = drawStateButton(2, images, list, column, screenStates.length() > 2 && screenStates.charAt(2) == '1');
        images = drawStateButton(1, images, list, column, screenStates.length() > 1 && screenStates.charAt(1) == '1');
        drawStateButton(0, images, list, column, screenStates.length() > 0 && screenStates.charAt(0) == '1');
    }

    /**
     * Builds one state button and returns its view id for the next button to anchor on; top is
     * that anchor id, or -1 for the bottom one. Its enabled look comes from the column's own state
     * string through isStateEnabled, while visible comes from the screen-wide string.
     */
    private int drawStateButton(int state, int top, RelativeLayout list, final int column, boolean visible) {
        final boolean enabled = isStateEnabled(state, column);

        //add button layout
        LinearLayout button = new LinearLayout(config);
        button.setId(View.generateViewId());
        // GONE removes the button from layout; setVisibleButtonStates later switches between
        // VISIBLE and INVISIBLE instead.
        if (!visible) {
            button.setVisibility(View.GONE);
        }
        // Each button is the column width less pxToDp(20), pxToDp(50) tall, with a pxToDp(10) left
        // and bottom margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ItemDrawer.configItemWidth - Utils.pxToDp(20), Utils.pxToDp(50));
        params.setMargins(Utils.pxToDp(10), 0, 0, Utils.pxToDp(10));
        if (top == -1) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            params.addRule(RelativeLayout.ABOVE, top);
        }
        button.setLayoutParams(params);

        //add text button
        final TextView txtText = new TextView(config);
        // The text takes three fifths of the button width and the fake button a quarter; with a
        // 280 px button, 280 / 5 * 3 = 168 and 280 / 4 = 70 (integer division happens before the
        // multiply).
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams((ItemDrawer.configItemWidth - Utils.pxToDp(20)) / 5 * 3, Utils.pxToDp(30));
        params2.setMargins(Utils.pxToDp(20), Utils.pxToDp(10), 0, 0);
        txtText.setLayoutParams(params2);
        txtText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(16));
        txtText.setTypeface(typeface);
        txtText.setTextColor(config.getResources().getColor(R.color.background));

        //add fake button
        final TextView fakeButton = new TextView(config);
        params2 = new LinearLayout.LayoutParams((ItemDrawer.configItemWidth - Utils.pxToDp(20)) / 4, Utils.pxToDp(26));
        params2.setMargins(Utils.pxToDp(8), Utils.pxToDp(9), 0, 0);
        fakeButton.setLayoutParams(params2);
        fakeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(10));
        fakeButton.setGravity(Gravity.CENTER);

        button.addView(txtText);
        // The served state (4) has no fake toggle, and its click handler returns at once, so it
        // cannot be switched.
        if (state != 4) {
            button.addView(fakeButton);
        }

        list.addView(button, params);
        // Applies the stored enabled look before any click.
        setButtonStyle(enabled, fakeButton, txtText, state, button);

        button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // On click, inside one transaction, maps the state to a character index (state 0
                // keeps index 0, 1 to 3 map to themselves, 4 stops), finds the column's
                // Hsc__ScreenColumnState by column number and flips that character. Then it saves
                // the row, restyles the button and calls config.save.
                try (Realm realmThread = Database.getRealmThread()) {
                    realmThread.executeTransaction(new Realm.Transaction() {
                        @Override
                        @ParametersAreNonnullByDefault
                        public void execute(Realm realm) {
                            int index = 0;
                            switch (state) {
                                case 1:
                                    index = 1;
                                    break;
                                case 2:
                                    index = 2;
                                    break;
                                case 3:
                                    index = 3;
                                    break;
                                case 4:
                                    return;
                            }

                            Hsc__ScreenColumnState screenColumnState = null;

                            for (Hsc__ScreenColumnState sColState : kitchenStates) {
                                if (column == sColState.getColNumber()) {
                                    screenColumnState = sColState;
                                    break;
                                }
                            }

                            // Flips one flag; charAt requires a row for this column whose string
                            // is longer than index. For "0110" and index 2, the '1' becomes '0'
                            // and the string becomes "0100".
                            char bit = screenColumnState.getStates().charAt(index) == '1' ? '0' : '1';
                            screenColumnState.setStates(screenColumnState.getStates().substring(0, index) + (bit) + screenColumnState.getStates().substring(index + 1));

                            realm.insertOrUpdate(screenColumnState);
                            // Restyles from the new bit, so the look follows the stored value and
                            // not a separate UI flag.
                            setButtonStyle(bit == '1', fakeButton, txtText, state, button);
                            config.save(realm);
                        }
                    });
                }
            }
        });

        //add state button to kitchen state buttons manager
        switch (state) {
            // The served button goes into its group as well, so setVisibleButtonStates covers all
            // five states.
            case 0:
                pendingButtons.add(button);
                break;
            case 1:
                toPrepareButtons.add(button);
                break;
            case 2:
                preparingButtons.add(button);
                break;
            case 3:
                readyButtons.add(button);
                break;
            case 4:
                servedButtons.add(button);
                break;
        }

        if (state != 4) {
            // Keyed by column followed by state, so column 2, state 3 gives "23"; served buttons
            // are not put in the activity map.
            config.getKitchenStateButtons().put(String.valueOf(column) + state, button);
        }
        return button.getId();
    }

    /**
     * Sets the state's caption and its normal or selected background, then gives the fake button a
     * rounded, transparent shape with a 1 px stroke. An enabled state shows "deactivate" in line
     * colors; a disabled one shows "activate" in text colors, so the caption names the action a
     * click performs.
     */
    private void setButtonStyle(boolean enabled, TextView fakeButton, TextView txtText, int state, LinearLayout button) {
        //define background shape
        int drawable = -1;

        switch (state) {
            case 0:
                txtText.setText(MsgCloud.getMessage("pending"));
                drawable = enabled ? R.drawable.state_button_pending_selected : R.drawable.state_button_pending;
                break;
            case 1:
                txtText.setText(MsgCloud.getMessage("toPrepare"));
                drawable = enabled ? R.drawable.state_button_toprepare_selected : R.drawable.state_button_toprepare;
                break;
            case 2:
                txtText.setText(MsgCloud.getMessage("preparing"));
                drawable = enabled ? R.drawable.state_button_preparing_selected : R.drawable.state_button_preparing;
                break;
            case 3:
                txtText.setText(MsgCloud.getMessage("ready"));
                drawable = enabled ? R.drawable.state_button_prepared_selected : R.drawable.state_button_prepared;
                break;
            case 4:
                txtText.setText(MsgCloud.getMessage("served"));
                drawable = enabled ? R.drawable.state_button_served_selected : R.drawable.state_button_served;
                break;
            default:
                break;
        }

        //set buttton background shapes
        button.setBackgroundResource(drawable);
        // A new drawable is made on each call, so restyling a button never changes another
        // button's shape.
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(Utils.pxToDp(3));
        shape.setColor(Color.TRANSPARENT);

        if (enabled) {
            shape.setStroke(1, config.getResources().getColor(R.color.line_background));
            fakeButton.setTextColor(getResources().getColor(R.color.line_background));
            txtText.setTextColor(getResources().getColor(R.color.line_background));
            fakeButton.setText(MsgCloud.getMessage("deactivate"));
        } else {
            shape.setStroke(1, config.getResources().getColor(R.color.header_background));
            fakeButton.setTextColor(getResources().getColor(R.color.text_color));
            txtText.setTextColor(getResources().getColor(R.color.text_color));
            fakeButton.setText(MsgCloud.getMessage("activate"));
        }

        fakeButton.setBackground(shape);
    }

    /**
     * Reads one character of a state string. For 0 to 4 the index equals the state, and other
     * values fall back to 0. Columns above 0 read their Hsc__ScreenColumnState; others read the
     * screen-wide string. A missing row leaves "", so the result is false. With "10110", state 2
     * gives true and state 1 gives false.
     */
    private boolean isStateEnabled(int state, int column) {
        String states = "";
        int index = 0;

        //compute state position
        switch (state) {
            case 0:
                index = 0;
                break;
            case 1:
                index = 1;
                break;
            case 2:
                index = 2;
                break;
            case 3:
                index = 3;
                break;
            case 4:
                index = 4;
                break;
        }

        //get desktop or kitchen states
        if (column > 0) {
            for (Hsc__ScreenColumnState sColState : kitchenStates) {
                if (column == sColState.getColNumber()) {
                    states = sColState.getStates();
                    break;
                }
            }
        } else {
            states = screen.getStates();
        }

        //return state
        return states.length() > index && states.charAt(index) == '1';
    }

    private void drawStateLayout() {
        // The state panel is two item widths plus pxToDp(5) wide, with the same start margin as
        // the orders column.
        listState.getLayoutParams().width = ItemDrawer.configItemWidth * 2 + Utils.pxToDp(5);
        listState.setBackgroundResource(R.drawable.config_column_background);
        ((RelativeLayout.LayoutParams) listState.getLayoutParams()).setMarginStart(screenWidth / 2 - ItemDrawer.configItemWidth - Utils.pxToDp(2));
        // Controls are laid out top-down with a running top; left and left + width are the two
        // columns used for paired controls.
        int width = ItemDrawer.configItemWidth;
        int left = Utils.pxToDp(8);
        int top = Utils.pxToDp(8);

        //Presets
        //-------
        ComponentCreator.addLabel(LBL_PRESET, left, top, MsgCloud.getMessage("template"), width, config, listState, Utils.pxToDp(16));

        //call screen checkbox
        top += Utils.pxToDp(20);
        // The call screen checkbox sits pxToDp(400) to the right on the template label's row (top
        // minus pxToDp(20)), with its label pxToDp(26) further right.
        chkUsesCallScreen = ComponentCreator.addCheckBox(CHK_ISCALLSCREEN, left + Utils.pxToDp(400), top - Utils.pxToDp(20), Utils.pxToDp(24), config, listState);
        lblUsesCallScreen = ComponentCreator.addLabel(CHK_ISCALLSCREEN, left + Utils.pxToDp(400 + 26), top, MsgCloud.getMessage("useCallScreen"), width,
                config, listState, Utils.pxToDp(16));

        //preset
        top += Utils.pxToDp(8);
        // Tapping opens the template list, since linkEvents makes the box not focusable.
        txtPreset = ComponentCreator.addTextBox(TXT_PRESET, left, top, width, config, listState, Utils.pxToDp(16));

        //banner checkbox
        top += Utils.pxToDp(28);
        // Each checkbox is placed pxToDp(20) above its label's top, the same offset
        // moveLayoutItems keeps when it moves them.
        chkBanner = ComponentCreator.addCheckBox(CHK_BANNER, left, top, Utils.pxToDp(24), config, listState);
        top += Utils.pxToDp(20);
        lblBanner = ComponentCreator.addLabel(CHK_BANNER, left + Utils.pxToDp(26), top, MsgCloud.getMessage("useBanner"), width, config,
                listState, Utils.pxToDp(16));
        top += Utils.pxToDp(28);

        //slide config
        //------------
        top = drawSlideConfig(top, width);

        //logo and title checkbox
        chkLogoTitle = ComponentCreator.addCheckBox(CHK_LOGOTITLE, left, top, Utils.pxToDp(24), config, listState);
        top += Utils.pxToDp(20);
        lblLogoTitle = ComponentCreator.addLabel(CHK_LOGOTITLE, left + Utils.pxToDp(26), top, MsgCloud.getMessage("logoAndTitle"), width,
                config, listState, Utils.pxToDp(16));

        //logo and title  config
        //----------------------
        top += Utils.pxToDp(28);
        // Returns the offset below the logo/title block, so the background section starts after
        // it.
        top = drawLogoAndTitleConfig(top, width);

        //background
        //----------
        lblBackground = ComponentCreator.addLabel(LBL_BACKGROUND, left, top, MsgCloud.getMessage("background"), width, config,
                listState, Utils.pxToDp(16));
        // The left column holds the background image controls and the right column the background
        // color.
        lblBackgroundColor = ComponentCreator.addLabel(LBL_BKGCOLOR, left + width, top, MsgCloud.getMessage("backgroundColor"), width, config,
                listState, Utils.pxToDp(16));
        top += Utils.pxToDp(28);

        // The background image is a 70-unit tile; its clear button is 30 units, pxToDp(75) to the
        // right and pxToDp(30) down, and shares id IMG_BACKGROUND.
        imgBackgroundColor = ComponentCreator.addColorPicker(IMG_BKGCOLOR, left + Utils.pxToDp(15), top, config, listState);
        imgBackground = addImageView(IMG_BACKGROUND, left + width, top, listState);
        imgClearBackground = addImageView(IMG_BACKGROUND, left + width + Utils.pxToDp(75), top + Utils.pxToDp(30), listState);
        imgClearBackground.setImageResource(R.drawable.remove);
        imgClearBackground.getLayoutParams().width = Utils.pxToDp(30);
        imgClearBackground.getLayoutParams().height = Utils.pxToDp(30);

        //typeface
        //--------
        top += Utils.pxToDp(70);
        // Typeface label and a text box that opens a list, not a keyboard.
        lblTypeface = ComponentCreator.addLabel(LBL_TYPEFACE, left, top, MsgCloud.getMessage("typeface"), width, config, listState,
                Utils.pxToDp(16));
        top += Utils.pxToDp(28);
        txtTypeface = ComponentCreator.addTextBox(TXT_TYPEFACE, left, top, width, config, listState, Utils.pxToDp(16));

        //colors
        //------
        top += Utils.pxToDp(42);
        // Text and separator color labels and their swatches share a row, left and right.
        lblTextColor = ComponentCreator.addLabel(LBL_TEXTCOLOR, left, top, MsgCloud.getMessage("textColor"), width, config, listState,
                Utils.pxToDp(16));
        lblSepColor = ComponentCreator.addLabel(LBL_SEPCOLOR, left + width, top, MsgCloud.getMessage("separatorColor"), width, config, listState,
                Utils.pxToDp(16));
        top += Utils.pxToDp(28);
        // Color swatches start empty here and get their circle bitmaps in setValues.
        imgTextColor = ComponentCreator.addColorPicker(IMG_TEXTCOLOR, left + Utils.pxToDp(15), top, config, listState);
        imgSepColor = ComponentCreator.addColorPicker(IMG_SEPCOLOR, left + Utils.pxToDp(15) + width, top, config, listState);

        //link events
        linkEvents();

        //set values from configuration
        setValues();

        //move compontents over the screen
        moveLayoutItems();
    }

    /**
     * Adds a 70-unit scroll strip holding a horizontal row whose last child is always the
     * add-image tile; slides are inserted before it as image plus remove-button pairs. The
     * duration box and its label go below. Returns top advanced by 70 + 38, the same 108 units
     * moveLayoutItems adds in banner mode.
     */
    private int drawSlideConfig(int top, int width) {
        //horizontal scrollview (to contain slide images)
        scrollBanner = new HorizontalScrollView(config);
        listState.addView(scrollBanner);
        scrollBanner.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, Utils.pxToDp(70)));
        ((RelativeLayout.LayoutParams) scrollBanner.getLayoutParams()).setMargins(Utils.pxToDp(5), top, Utils.pxToDp(5), 0);
        // The strip's height is read back from its layout params so the next rows start under it.
        top += scrollBanner.getLayoutParams().height;
        int left = Utils.pxToDp(8);

        //linear layout (to contain images)
        layBanner = new LinearLayout(config);
        layBanner.setOrientation(LinearLayout.HORIZONTAL);
        layBanner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollBanner.addView(layBanner);

        //new slide image
        imgNewSlide = addImage(BitmapFactory.decodeResource(getResources(), R.drawable.add_image), false);
        layBanner.addView(imgNewSlide);

        //step time
        txtDuration = ComponentCreator.addTextBox(TXT_STEPTIME, left, top, Utils.pxToDp(50), config, listState, Utils.pxToDp(16));
        lblDuration = ComponentCreator.addLabel(LBL_STEPTIME, left + Utils.pxToDp(60), top + Utils.pxToDp(6), MsgCloud.getMessage("duration"),
                width, config, listState, Utils.pxToDp(16));
        top += Utils.pxToDp(38);

        return top;
    }

    /**
     * Makes either a 70x60 slide tile or a 30x30 remove button with margins. setOnClickListener
     * takes the value of removeImage at the time of the call; remove buttons are made only after
     * linkEvents has assigned it.
     */
    private ImageView addImage(Bitmap image, boolean deleteButton) {
        //create image view
        ImageView imgView = new ImageView(config);

        //set parameters and some actions
        if (deleteButton) {
            imgView.setLayoutParams(new LinearLayout.LayoutParams(Utils.pxToDp(30), Utils.pxToDp(30)));
            ((LinearLayout.LayoutParams) imgView.getLayoutParams()).setMargins(Utils.pxToDp(2), Utils.pxToDp(30), Utils.pxToDp(5), 0);
            imgView.setOnClickListener(removeImage);
        } else {
            imgView.setLayoutParams(new LinearLayout.LayoutParams(Utils.pxToDp(70), Utils.pxToDp(60)));
        }

        //linkImage
        imgView.setImageBitmap(image);
        return imgView;
    }

    /**
     * Builds the logo, title and title color controls inside their own RelativeLayout placed at
     * top, so the whole block can be hidden and moved at once. Children use offsets inside the
     * layout, starting from pxToDp(8). Inner height grows 8 + 28 + 75 + 28 + 55 = 194 units, and
     * the result is layoutTop plus that.
     */
    private int drawLogoAndTitleConfig(int top, int width) {
        //relative layout (to contain the elements)
        layTitle = new RelativeLayout(config);
        listState.addView(layTitle);
        layTitle.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        ((RelativeLayout.LayoutParams) layTitle.getLayoutParams()).setMargins(0, top, 0, 0);
        int layoutTop = top;
        int left = Utils.pxToDp(8);
        top = Utils.pxToDp(8);

        //logo
        ComponentCreator.addLabel(LBL_LOGO, left, top, MsgCloud.getMessage("logo"), width, config, layTitle, Utils.pxToDp(16));
        ComponentCreator.addLabel(LBL_TITLE, left + Utils.pxToDp(150), top, MsgCloud.getMessage("title"), width, config, layTitle, Utils.pxToDp(16));
        top += Utils.pxToDp(28);

        // The logo tile and its clear button share id IMG_LOGO; the button is shown only while a
        // logo is stored.
        imgLogo = addImageView(IMG_LOGO, left, top, layTitle);
        imgClearLogo = addImageView(IMG_LOGO, left + Utils.pxToDp(75), top + Utils.pxToDp(30), layTitle);
        imgClearLogo.setImageResource(R.drawable.remove);
        imgClearLogo.getLayoutParams().width = Utils.pxToDp(30);
        imgClearLogo.getLayoutParams().height = Utils.pxToDp(30);

        //title
        txtTitle = ComponentCreator.addTextBox(TXT_TITLE, left + Utils.pxToDp(150), top, width, config, layTitle, Utils.pxToDp(16));
        // Sentence capitalisation and a Done key; linkEvents adds a 50-character limit and saves
        // the title when the box loses focus.
        txtTitle.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        txtTitle.setImeOptions(EditorInfo.IME_ACTION_DONE);

        //title color
        top += Utils.pxToDp(75);
        ComponentCreator.addLabel(LBL_TITLECOLOR, left, top, MsgCloud.getMessage("titleColor"), width, config, layTitle, Utils.pxToDp(16));
        ComponentCreator.addLabel(LBL_TITLESEPCOLOR, left + width, top, MsgCloud.getMessage("titleSeparatorColor"), width, config, layTitle,
                Utils.pxToDp(16));
        top += Utils.pxToDp(28);
        imgTitleColor = ComponentCreator.addColorPicker(IMG_TITLECOLOR, left + Utils.pxToDp(15), top, config, layTitle);
        imgTitleSepColor = ComponentCreator.addColorPicker(IMG_TITLESEPCOLOR, left + Utils.pxToDp(15) + width, top, config, layTitle);

        top += Utils.pxToDp(55);

        return layoutTop + top;
    }

    /**
     * Places a 70x70 tile with margins inside a RelativeLayout, shows the add-image placeholder
     * centered without scaling up, and sets the given id; callers replace the image or resize the
     * tile.
     */
    private ImageView addImageView(int id, int left, int top, RelativeLayout layout) {
        ImageView image = new ImageView(config);
        image.setId(id);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.pxToDp(70), Utils.pxToDp(70));
        params.setMargins(left, top, 0, 0);
        image.setLayoutParams(params);
        image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.add_image));
        image.setScaleType(ScaleType.CENTER_INSIDE);
        layout.addView(image);
        return image;
    }

    /**
     * Set in linkEvents and shared by the logo, background and slide remove buttons.
     */
    private OnClickListener removeImage;

    /**
     * Creates the listeners and attaches them to the state tab's controls; drawStateLayout calls
     * it before setValues, because setValues uses performClick on the banner checkboxes.
     */
    private void linkEvents() {
        //image choosing
        //--------------
        final OnClickListener pickImage = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");

                if (v == imgNewSlide) {
                    startActivityForResult(photoPickerIntent, IMAGE_SLIDE);
                } else if (v == imgLogo) {
                    startActivityForResult(photoPickerIntent, IMAGE_LOGO);
                } else if (v == imgBackground) {
                    startActivityForResult(photoPickerIntent, IMAGE_BACKGROUND);
                }
            }
        };

        //remove images
        //-------------
        removeImage = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getParent() == layBanner) {
                    final int index = ((ViewGroup) v.getParent()).indexOfChild(v) - 1, imagePosition = index / 2;
                    ((ViewGroup) v.getParent()).removeViewAt(index);
                    ((ViewGroup) v.getParent()).removeView(v);

                    try (Realm realmThread = Database.getRealmThread()) {
                        realmThread.executeTransaction(new Realm.Transaction() {
                            @Override
                            @ParametersAreNonnullByDefault
                            public void execute(Realm realm) {
                                // The removal request is built from the image before
                                // deleteFromRealm, since a deleted Realm object can no longer be
                                // read.
                                removeBannerImage(callScreenConfig.getImages().get(imagePosition));
                                callScreenConfig.getImages().get(imagePosition).deleteFromRealm();
                            }
                        });
                    }

                } else if (v == imgClearLogo) {
                    // Puts the placeholder back and hides the clear button, then clears the stored
                    // logo and sends the changed configuration.
                    imgLogo.setImageResource(R.drawable.add_image);
                    imgClearLogo.setVisibility(View.GONE);

                    try (Realm realmThread = Database.getRealmThread()) {
                        realmThread.executeTransaction(new Realm.Transaction() {
                            @Override
                            @ParametersAreNonnullByDefault
                            public void execute(Realm realm) {
                                callScreenConfig.setLogo(null);
                                realm.insertOrUpdate(callScreenConfig);
                                saveOrderConfiguration();
                            }
                        });
                    }

                } else if (v == imgClearBackground) {
                    // Same steps as the logo case, for the background image.
                    imgBackground.setImageResource(R.drawable.add_image);
                    imgClearBackground.setVisibility(View.GONE);

                    try (Realm realmThread = Database.getRealmThread()) {
                        realmThread.executeTransaction(new Realm.Transaction() {
                            @Override
                            @ParametersAreNonnullByDefault
                            public void execute(Realm realm) {
                                callScreenConfig.setBackground(null);
                                realm.insertOrUpdate(callScreenConfig);
                                saveOrderConfiguration();
                            }
                        });
                    }
                }
            }
        };

        //color pickers
        //-------------
        final OnClickListener colorClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {

                editingColor = (ImageView) v;

                if (editingColor == imgTitleColor) {
                    showColorPickerDialog(callScreenConfig.getTitleColor());
                } else if (editingColor == imgTitleSepColor) {
                    showColorPickerDialog(callScreenConfig.getSeparatorColor());
                } else if (editingColor == imgBackgroundColor) {
                    showColorPickerDialog(callScreenConfig.getBackGroundColor());
                } else if (editingColor == imgTextColor) {
                    showColorPickerDialog(callScreenConfig.getTextColor());
                } else if (editingColor == imgSepColor) {
                    showColorPickerDialog(callScreenConfig.getTextSeparatorColor());
                }
            }
        };

        //banner checkbox click
        //---------------------
        final OnClickListener chkBannerClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean oldUsesBanner = usesBanner;

                if (v.getId() == CHK_BANNER) {
                    usesBanner = true;
                } else if (v.getId() == CHK_LOGOTITLE) {
                    usesBanner = false;
                }

                if (usesBanner) {
                    scrollBanner.setVisibility(View.VISIBLE);
                    txtDuration.setVisibility(View.VISIBLE);
                    lblDuration.setVisibility(View.VISIBLE);
                    layTitle.setVisibility(View.GONE);
                    chkBanner.setImageResource(R.drawable.checked);
                    chkLogoTitle.setImageResource(R.drawable.unchecked);
                } else {
                    scrollBanner.setVisibility(View.GONE);
                    txtDuration.setVisibility(View.GONE);
                    lblDuration.setVisibility(View.GONE);
                    layTitle.setVisibility(View.VISIBLE);
                    chkBanner.setImageResource(R.drawable.unchecked);
                    chkLogoTitle.setImageResource(R.drawable.checked);
                }

                // onTemplateLoaded clicks from inside its own transaction and saves the
                // configuration itself afterwards, so during that call the click only updates the
                // views.
                if (!assigningTemplate) {
                    try (Realm realmThread = Database.getRealmThread()) {
                        realmThread.executeTransaction(new Realm.Transaction() {
                            @Override
                            @ParametersAreNonnullByDefault
                            public void execute(Realm realm) {
                                callScreenConfig.setUseBanner(usesBanner);
                                realm.insertOrUpdate(callScreenConfig);
                                saveOrderConfiguration();
                            }
                        });
                    }
                }

                // Items below are moved only when the mode changes, as their positions depend on
                // it alone.
                if (usesBanner != oldUsesBanner) {
                    moveLayoutItems();
                }
            }
        };

        //call screen checkbox click
        //--------------------------
        final OnClickListener chkCallScreenClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                try (Realm realmThread = Database.getRealmThread()) {
                    realmThread.executeTransaction(new Realm.Transaction() {
                        @Override
                        @ParametersAreNonnullByDefault
                        public void execute(Realm realm) {
                            String visibleScreens = Utils.screen().getVisibleScreens(), newVisibles;

                            if (visibleScreens.charAt(3) == '1') {
                                newVisibles = visibleScreens.substring(0, 3) + "0" + visibleScreens.substring(4);

                                //the first screen still visible becomes the default one
                                for (int i = 0; i < newVisibles.length(); i++) {
                                    if (newVisibles.charAt(i) == '1') {
                                        Utils.screen().setDefaultVisibleScreen(i + 1);
                                        break;
                                    }
                                }

                                chkUsesCallScreen.setImageResource(R.drawable.unchecked);
                            } else {
                                newVisibles = visibleScreens.substring(0, 3) + "1" + visibleScreens.substring(4);
                                Utils.screen().setDefaultVisibleScreen(4);
                                chkUsesCallScreen.setImageResource(R.drawable.checked);

                                //the call screen turns off the horizontal layout
                                screen.setHorizontal(false);
                                realm.insertOrUpdate(screen);
                            }

                            Utils.screen().setVisibleScreens(newVisibles);
                            realm.insertOrUpdate(Utils.screen());
                            config.save(realm);
                        }
                    });
                }
            }
        };

        chkUsesCallScreen.setOnClickListener(chkCallScreenClick);
        lblUsesCallScreen.setOnClickListener(chkCallScreenClick);

        //preset
        //------
        txtPreset.setFocusable(false);
        // Not focusable, so a tap opens the template list instead of the keyboard.
        txtPreset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpinnerDialog(LBL_PRESET, MsgCloud.getMessage("templates"), templates);
            }
        });

        //typefaces
        //---------
        txtTypeface.setFocusable(false);
        // Same pattern for the typeface list, which shows the fixed typefaces array.
        txtTypeface.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpinnerDialog(LBL_TYPEFACE, MsgCloud.getMessage("typeface"), typefaces);
            }
        });

        //link images to their functions
        //------------------------------
        //slide
        imgNewSlide.setOnClickListener(pickImage);
        // A numeric keyboard for the slide duration; the value is saved on focus loss.
        txtDuration.setInputType(InputType.TYPE_CLASS_NUMBER);
        txtDuration.setImeOptions(EditorInfo.IME_ACTION_DONE);

        //logo and title
        txtTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        // The logo tile opens the picker; its clear button uses the shared removeImage handler.
        imgLogo.setOnClickListener(pickImage);
        imgClearLogo.setOnClickListener(removeImage);
        imgTitleColor.setOnClickListener(colorClickListener);
        imgTitleSepColor.setOnClickListener(colorClickListener);

        //backgrounds
        imgBackgroundColor.setOnClickListener(colorClickListener);
        // The background tile and its clear button use the same two handlers as the logo.
        imgBackground.setOnClickListener(pickImage);
        imgClearBackground.setOnClickListener(removeImage);

        //text colors
        imgTextColor.setOnClickListener(colorClickListener);
        imgSepColor.setOnClickListener(colorClickListener);

        //checkboxes
        chkBanner.setOnClickListener(chkBannerClick);
        // Label clicks trigger the same handler as the checkbox images.
        lblBanner.setOnClickListener(chkBannerClick);
        chkLogoTitle.setOnClickListener(chkBannerClick);
        lblLogoTitle.setOnClickListener(chkBannerClick);

        //call update events
        //textboxes
        txtDuration.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs when focus leaves; empty or non-numeric text returns before any write, so
                // the stored step time stays as it was.
                if (!hasFocus) {
                    final int stepTime;
                    try {
                        stepTime = Integer.parseInt(((TextView) v).getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }

                    try (Realm realmThread = Database.getRealmThread()) {
                        realmThread.executeTransaction(new Realm.Transaction() {
                            @Override
                            @ParametersAreNonnullByDefault
                            public void execute(Realm realm) {
                                callScreenConfig.setStepTime(stepTime);
                                realm.insertOrUpdate(callScreenConfig);
                                saveOrderConfiguration();
                            }
                        });
                    }
                }
            }
        });

        // Saves whatever the title box holds when it loses focus; the length filter keeps it to 50
        // characters.
        txtTitle.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    try (Realm realmThread = Database.getRealmThread()) {
                        realmThread.executeTransaction(new Realm.Transaction() {
                            @Override
                            @ParametersAreNonnullByDefault
                            public void execute(Realm realm) {
                                callScreenConfig.setTitle(((TextView) v).getText().toString());
                                realm.insertOrUpdate(callScreenConfig);
                                saveOrderConfiguration();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Copies the stored configuration into the state tab. performClick selects banner or logo mode
     * and, because assigningTemplate is false, also writes that choice and calls
     * saveOrderConfiguration. Slides are inserted from index 0 in list order, each followed by its
     * remove button. getFontTypeFace must be an index within typefaces.
     */
    private void setValues() {
        if (callScreenConfig.isUseBanner()) {
            chkBanner.performClick();
        } else {
            chkLogoTitle.performClick();
        }

        //add images
        int i = 0;
        for (Hsc__ScreenSlideImage image : callScreenConfig.getImages()) {
            // Images land at 2k and remove buttons at 2k + 1, the layout removeImage relies on.
            layBanner.addView(addImage(Utils.getBitmapFromBytes(image.getImage(), config), false), i++);
            layBanner.addView(addImage(BitmapFactory.decodeResource(getResources(), R.drawable.remove), true), i++);
        }

        //is used with call screen
        if (Utils.screen().getDefaultVisibleScreen() == 4) {
            chkUsesCallScreen.setImageResource(R.drawable.checked);
        } else {
            chkUsesCallScreen.setImageResource(R.drawable.unchecked);
        }

        //slide
        txtDuration.setText(String.valueOf(callScreenConfig.getStepTime()));

        //logo
        imgLogo.setImageBitmap(Utils.getBitmapFromBytes(callScreenConfig.getLogo(), config));
        // The clear button is shown only when a logo is stored; the tile shows whatever
        // getBitmapFromBytes returns for the stored bytes.
        if (callScreenConfig.getLogo() != null)
            imgClearLogo.setVisibility(View.VISIBLE);
        else
            imgClearLogo.setVisibility(View.GONE);

        //title
        txtTitle.setText(callScreenConfig.getTitle());
        // Each swatch is drawn as a ringed circle of its stored color.
        imgTitleColor.setImageBitmap(createChoosenColorLayout(callScreenConfig.getTitleColor()));
        imgTitleSepColor.setImageBitmap(createChoosenColorLayout(callScreenConfig.getSeparatorColor()));

        //background
        imgBackgroundColor.setImageBitmap(createChoosenColorLayout(callScreenConfig.getBackGroundColor()));
        imgBackground.setImageBitmap(Utils.getBitmapFromBytes(callScreenConfig.getBackground(), config));
        if (callScreenConfig.getBackground() != null)
            imgClearBackground.setVisibility(View.VISIBLE);
        else
            imgClearBackground.setVisibility(View.GONE);

        //typeface
        txtTypeface.setText(typefaces[callScreenConfig.getFontTypeFace()]);
        imgTextColor.setImageBitmap(createChoosenColorLayout(callScreenConfig.getTextColor()));
        imgSepColor.setImageBitmap(createChoosenColorLayout(callScreenConfig.getTextSeparatorColor()));
    }

    /**
     * Moves every control below the mode section to match the current mode. The logo/title
     * checkbox row starts at 120 units, plus 108 in banner mode; the logo/title block takes 189
     * units only when it is shown. Without banner the background labels land at 120 + 28 + 189 =
     * 337; with banner at 228 + 28 = 256. Only topMargin fields change; views keep their
     * horizontal places.
     */
    private void moveLayoutItems() {
        //logo and title
        int top = Utils.pxToDp(120);

        //slide config
        if (usesBanner) {
            top += Utils.pxToDp(88 + 20);
        }

        ((RelativeLayout.LayoutParams) lblLogoTitle.getLayoutParams()).topMargin = top;
        ((RelativeLayout.LayoutParams) chkLogoTitle.getLayoutParams()).topMargin = top - Utils.pxToDp(20);
        top += Utils.pxToDp(28);

        //title  config
        if (!usesBanner) {
            ((RelativeLayout.LayoutParams) layTitle.getLayoutParams()).topMargin = top;
            top += Utils.pxToDp(189);
        }

        //background
        ((RelativeLayout.LayoutParams) lblBackground.getLayoutParams()).topMargin = top;
        ((RelativeLayout.LayoutParams) lblBackgroundColor.getLayoutParams()).topMargin = top;
        top += Utils.pxToDp(28);
        ((RelativeLayout.LayoutParams) imgBackgroundColor.getLayoutParams()).topMargin = top;
        ((RelativeLayout.LayoutParams) imgBackground.getLayoutParams()).topMargin = top;
        ((RelativeLayout.LayoutParams) imgClearBackground.getLayoutParams()).topMargin = top + Utils.pxToDp(30);

        //typeface
        top += Utils.pxToDp(70);
        ((RelativeLayout.LayoutParams) lblTypeface.getLayoutParams()).topMargin = top;
        top += Utils.pxToDp(28);
        ((RelativeLayout.LayoutParams) txtTypeface.getLayoutParams()).topMargin = top;

        //colors
        top += Utils.pxToDp(42);
        ((RelativeLayout.LayoutParams) lblTextColor.getLayoutParams()).topMargin = top;
        ((RelativeLayout.LayoutParams) lblSepColor.getLayoutParams()).topMargin = top;
        top += Utils.pxToDp(28);
        ((RelativeLayout.LayoutParams) imgTextColor.getLayoutParams()).topMargin = top;
        ((RelativeLayout.LayoutParams) imgSepColor.getLayoutParams()).topMargin = top;

    }

    /**
     * Runs when this page becomes visible or hidden; after the first build it re-reads the screen
     * state string so state buttons match it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && configLoaded) {
            setVisibleButtonStates();
        }
    }

    /**
     * Applies the same character rule as createStateButtons to every grouped button: '1' at the
     * state's index shows them, anything else or a shorter string makes them INVISIBLE, which
     * keeps their space in the layout.
     */
    private void setVisibleButtonStates() {
        //get screen states
        String screenStates = screen.getStates();
        boolean isStateVisible;

        //served
        isStateVisible = screenStates.length() > 4 && screenStates.charAt(4) == '1';

        for (LinearLayout buttonLayout : servedButtons) {
            if (isStateVisible)
                buttonLayout.setVisibility(View.VISIBLE);
            else
                buttonLayout.setVisibility(View.INVISIBLE);
        }

        //ready
        isStateVisible = screenStates.length() > 3 && screenStates.charAt(3) == '1';

        for (LinearLayout buttonLayout : readyButtons) {
            if (isStateVisible)
                buttonLayout.setVisibility(View.VISIBLE);
            else
                buttonLayout.setVisibility(View.INVISIBLE);
        }

        //preparing
        isStateVisible = screenStates.length() > 2 && screenStates.charAt(2) == '1';

        for (LinearLayout buttonLayout : preparingButtons) {
            if (isStateVisible)
                buttonLayout.setVisibility(View.VISIBLE);
            else
                buttonLayout.setVisibility(View.INVISIBLE);
        }

        //to prepare
        isStateVisible = screenStates.length() > 1 && screenStates.charAt(1) == '1';

        for (LinearLayout buttonLayout : toPrepareButtons) {
            if (isStateVisible)
                buttonLayout.setVisibility(View.VISIBLE);
            else
                buttonLayout.setVisibility(View.INVISIBLE);
        }

        //pending
        isStateVisible = screenStates.length() > 0 && screenStates.charAt(0) == '1';

        for (LinearLayout buttonLayout : pendingButtons) {
            if (isStateVisible)
                buttonLayout.setVisibility(View.VISIBLE);
            else
                buttonLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Writes the location's visible flag and saves the activity's configuration in one
     * transaction.
     */
    private void updateLocationvisibility(final Hsc__ScreenSituation situation, final boolean visible) {
        try (Realm realmThread = Database.getRealmThread()) {
            realmThread.executeTransaction(new Realm.Transaction() {
                @Override
                @ParametersAreNonnullByDefault
                public void execute(Realm realm) {
                    situation.setVisible(visible);
                    realm.insertOrUpdate(situation);
                    config.save(realm);
                }
            });
        }
    }

    /**
     * Collects the locations whose column number equals i and draws one checkbox row for each,
     * pxToDp(30) apart from top. Labels are numbered from 1 within the column, so three locations
     * give "location 1", "location 2" and "location 3" in the message's language. A column with no
     * locations draws nothing.
     */
    private void loadCheckBoxos(RelativeLayout list, int i, int top) {
        List<Hsc__ScreenSituation> columnLocations = new ArrayList<Hsc__ScreenSituation>();

        for (final Hsc__ScreenSituation situation : locations) {
            if (situation.getColNumber() == i) {
                columnLocations.add(situation);
            }
        }

        for (int e = 0; e < columnLocations.size(); e++) {
            //create checkbox
            final ImageView img = new ImageView(config);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.pxToDp(20), Utils.pxToDp(20));
            params.setMargins(Utils.pxToDp(10), top, 0, 0);
            img.setLayoutParams(params);
            img.setScaleType(ScaleType.FIT_CENTER);

            //place text
            final TextView txt = new TextView(config);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.pxToDp(20));
            params2.setMargins(Utils.pxToDp(40), top, 0, 0);
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(14));
            txt.setLayoutParams(params2);
            txt.setText(MsgCloud.getMessage("location") + " " + (e + 1));

            // Captured as final so both click listeners toggle this row's own location.
            final Hsc__ScreenSituation situation = columnLocations.get(e);

            // A visible location is drawn bold with a checked box; a hidden one plain with an
            // empty box.
            if (situation.isVisible()) {
                txt.setTypeface(typeface, Typeface.BOLD);
                img.setImageResource(R.drawable.checked);
            } else {
                txt.setTypeface(typeface);
                img.setImageResource(R.drawable.unchecked);
            }

            //make checkbox clickable
            img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBoxPressed(situation, txt, img);
                }
            });

            txt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBoxPressed(situation, txt, img);
                }
            });

            list.addView(img);
            list.addView(txt);
            top += Utils.pxToDp(30);
        }
    }

    /**
     * updateLocationvisibility calls setVisible on this same object, so isVisible here already
     * returns the new value and the style follows what was stored.
     */
    private void checkBoxPressed(final Hsc__ScreenSituation situation, TextView txt, ImageView img) {
        updateLocationvisibility(situation, !situation.isVisible());

        if (situation.isVisible()) {
            // Bold is applied to the label's current typeface.
            txt.setTypeface(txt.getTypeface(), Typeface.BOLD);
            img.setImageResource(R.drawable.checked);
        } else {
            // Goes back to the plain font, as drawn for an unticked location.
            txt.setTypeface(typeface);
            img.setImageResource(R.drawable.unchecked);
        }
    }

    /**
     * updatingHexAutomatically stops the hex TextWatcher from reacting to text this class sets;
     * updatingSeekBarsAutomatically makes the seekbar listener return while the hex box or the
     * transparent checkbox move the bars.
     */
    private boolean updatingHexAutomatically = false, updatingSeekBarsAutomatically = false;

    /**
     * Opens the color dialog for one stored color. A color of 0 opens as alpha 255 with all
     * channels 0, written "#FF000000". The dialog and its listeners are built on the first call
     * and reused, so later calls only refill the labels, bars and hex text.
     */
    public void showColorPickerDialog(int color) {
        //put values on variables
        final int red = Color.red(color), blue = Color.blue(color), green = Color.green(color), black = color != 0 ? Color.alpha(color)
                : 255;

        //the dialog is built only once
        if (colorDialog == null) {
            colorDialog = new Dialog(config);
            colorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            colorDialog.setCancelable(false);
            colorDialog.setContentView(R.layout.dialog_color_picker);
            LinearLayout layDialog = (LinearLayout) colorDialog.findViewById(R.id.layDialog);
            imgColor = colorDialog.findViewById(R.id.imgColor);
            lblRed = (TextView) colorDialog.findViewById(R.id.lblRed);
            barRed = (SeekBar) colorDialog.findViewById(R.id.barRed);
            lblGreen = (TextView) colorDialog.findViewById(R.id.lblGreen);
            barGreen = (SeekBar) colorDialog.findViewById(R.id.barGreen);
            lblBlue = (TextView) colorDialog.findViewById(R.id.lblBlue);
            barBlue = (SeekBar) colorDialog.findViewById(R.id.barBlue);
            lblBlack = (TextView) colorDialog.findViewById(R.id.lblBlack);
            barOpacy = (SeekBar) colorDialog.findViewById(R.id.barOpacy);
            LinearLayout layHex = (LinearLayout) colorDialog.findViewById(R.id.layHex);
            txtHex = (EditText) colorDialog.findViewById(R.id.txtHex);
            chkTransparent = (CheckBox) colorDialog.findViewById(R.id.chkTransparent);
            LinearLayout layButtons = (LinearLayout) colorDialog.findViewById(R.id.layButtons);
            Button btnCancel = (Button) colorDialog.findViewById(R.id.btnCancel), btnAccept = (Button) colorDialog.findViewById(R.id.btnAccept);

            lblRed.setTextSize(Utils.pxToDp(16));
            lblGreen.setTextSize(Utils.pxToDp(16));
            lblBlue.setTextSize(Utils.pxToDp(16));
            lblBlack.setTextSize(Utils.pxToDp(16));
            txtHex.setTextSize(Utils.pxToDp(16));
            chkTransparent.setTextSize(Utils.pxToDp(16));
            btnCancel.setTextSize(Utils.pxToDp(16));
            btnAccept.setTextSize(Utils.pxToDp(16));

            lblRed.setTypeface(typeface);
            lblGreen.setTypeface(typeface);
            lblBlue.setTypeface(typeface);
            lblBlack.setTypeface(typeface);
            txtHex.setTypeface(typeface);
            chkTransparent.setTypeface(typeface);
            btnCancel.setTypeface(typeface);
            btnAccept.setTypeface(typeface);

            ((LinearLayout.LayoutParams) lblRed.getLayoutParams()).topMargin = Utils.pxToDp(7);
            ((LinearLayout.LayoutParams) lblGreen.getLayoutParams()).topMargin = Utils.pxToDp(7);
            ((LinearLayout.LayoutParams) lblBlue.getLayoutParams()).topMargin = Utils.pxToDp(7);
            ((LinearLayout.LayoutParams) lblBlack.getLayoutParams()).topMargin = Utils.pxToDp(7);
            ((LinearLayout.LayoutParams) layHex.getLayoutParams()).topMargin = Utils.pxToDp(7);
            ((LinearLayout.LayoutParams) layButtons.getLayoutParams()).topMargin = Utils.pxToDp(7);
            ((LinearLayout.LayoutParams) btnAccept.getLayoutParams()).leftMargin = Utils.pxToDp(7);

            //set seekbar values
            setSeekBarAndTextColor(255, red < 80 ? 80 : red, 0, 0, barRed, lblRed);
            // Each bar is tinted in its own channel, with values under 80 tinted as 80; the
            // opacity bar is tinted black with alpha no lower than 25.
            setSeekBarAndTextColor(255, 0, green < 80 ? 80 : green, 0, barGreen, lblGreen);
            setSeekBarAndTextColor(255, 0, 0, blue < 80 ? 80 : blue, barBlue, lblBlue);
            setSeekBarAndTextColor(black < 25 ? 25 : black, 0, 0, 0, barOpacy, lblBlack);

            //add seekbar listeners
            SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    if (updatingSeekBarsAutomatically)
                        return;

                    int redLocal = 0, greenLocal = 0, blueLocal = 0, blackLocal = 255;
                    TextView associatedText = null;

                    if (seekBar == barRed) {
                        associatedText = lblRed;
                        redLocal = progress >= 80 ? progress : 80;
                    } else if (seekBar == barGreen) {
                        associatedText = lblGreen;
                        greenLocal = progress >= 80 ? progress : 80;
                    } else if (seekBar == barBlue) {
                        associatedText = lblBlue;
                        blueLocal = progress >= 80 ? progress : 80;
                    } else if (seekBar == barOpacy) {
                        associatedText = lblBlack;
                        blackLocal = progress >= 25 ? progress : 25;
                        // The transparent checkbox follows the opacity bar reaching 0.
                        chkTransparent.setChecked(progress == 0);
                    }

                    if (associatedText != null) {
                        associatedText.setText(String.valueOf(progress));
                        setSeekBarAndTextColor(blackLocal, redLocal, greenLocal, blueLocal, seekBar, associatedText);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) associatedText.getLayoutParams();
                        params.leftMargin = (int) (stepWidth * progress);
                    }

                    if (!lblRed.getText().toString().equals(""))
                        redLocal = Integer.valueOf(lblRed.getText().toString());

                    if (!lblGreen.getText().toString().equals(""))
                        greenLocal = Integer.valueOf(lblGreen.getText().toString());

                    if (!lblBlue.getText().toString().equals(""))
                        blueLocal = Integer.valueOf(lblBlue.getText().toString());

                    if (!lblBlack.getText().toString().equals(""))
                        blackLocal = Integer.valueOf(lblBlack.getText().toString());

                    final int color = Color.argb(blackLocal, redLocal, greenLocal, blueLocal);
                    imgColor.setBackgroundColor(color);
                    // The hex write is guarded so the TextWatcher does not feed it back into the
                    // bars.
                    updatingHexAutomatically = true;
                    txtHex.setText(String.format("#%02X%02X%02X%02X", blackLocal, redLocal, greenLocal, blueLocal));
                    updatingHexAutomatically = false;
                }
            };

            barRed.setOnSeekBarChangeListener(seekBarListener);
            barGreen.setOnSeekBarChangeListener(seekBarListener);
            barBlue.setOnSeekBarChangeListener(seekBarListener);
            barOpacy.setOnSeekBarChangeListener(seekBarListener);

            //set hex text box
            txtHex.getLayoutParams().width = Utils.pxToDp(100);
            // Nine characters fit the longest "#AARRGGBB" form.
            txtHex.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
            txtHex.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Handles typing only. Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and
                    // throws otherwise, so partial text such as "#FF" is skipped until it parses.
                    // A valid value updates the labels, margins, tints and bar progress;
                    // "#80FF0000" gives alpha 128, red 255, green 0 and blue 0.
                    if (!updatingHexAutomatically) {
                        //put color on seekbars
                        try {
                            updatingSeekBarsAutomatically = true;
                            int resultColor = Color.parseColor(txtHex.getText().toString());
                            imgColor.setBackgroundColor(resultColor);
                            int redC = Color.red(resultColor), greenC = Color.green(resultColor), blueC = Color.blue(resultColor),
                                    black = Color.alpha(resultColor);
                            lblRed.setText(String.valueOf(redC));
                            lblGreen.setText(String.valueOf(greenC));
                            lblBlue.setText(String.valueOf(blueC));
                            lblBlack.setText(String.valueOf(black));
                            chkTransparent.setChecked(black == 0);

                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lblRed.getLayoutParams();
                            params.leftMargin = (int) (stepWidth * redC);
                            params = (LinearLayout.LayoutParams) lblGreen.getLayoutParams();
                            params.leftMargin = (int) (stepWidth * greenC);
                            params = (LinearLayout.LayoutParams) lblBlue.getLayoutParams();
                            params.leftMargin = (int) (stepWidth * blueC);
                            params = (LinearLayout.LayoutParams) lblBlack.getLayoutParams();
                            params.leftMargin = (int) (stepWidth * black);

                            setSeekBarAndTextColor(255, redC < 80 ? 80 : redC, 0, 0, barRed, lblRed);
                            setSeekBarAndTextColor(255, 0, greenC < 80 ? 80 : greenC, 0, barGreen, lblGreen);
                            setSeekBarAndTextColor(255, 0, 0, blueC < 80 ? 80 : blueC, barBlue, lblBlue);
                            setSeekBarAndTextColor(black < 25 ? 25 : black, 0, 0, 0, barOpacy, lblBlack);

                            barRed.setProgress(redC);
                            barGreen.setProgress(greenC);
                            barBlue.setProgress(blueC);
                            barOpacy.setProgress(black);

                        } catch (Exception e) {
                        } finally {
                            // The flag is cleared in finally, so a parse failure does not leave
                            // the seekbar listener turned off.
                            updatingSeekBarsAutomatically = false;
                        }
                    }

                }
            });

            //dialog Style
            layDialog.getLayoutParams().width = (int) Utils.screenWidth / 3;
            layDialog.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layDialog.setPadding(Utils.pxToDp(5), Utils.pxToDp(5), Utils.pxToDp(5), Utils.pxToDp(5));

            //Translations
            chkTransparent.setText(MsgCloud.getMessage("transparent"));
            btnCancel.setText(MsgCloud.getMessage("cancel"));
            btnAccept.setText(MsgCloud.getMessage("accept"));

            //events
            chkTransparent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Moves the opacity bar to 0 or 255 with the seekbar listener suppressed, so
                    // the listener returns at once.
                    updatingSeekBarsAutomatically = true;
                    barOpacy.setProgress(chkTransparent.isChecked() ? 0 : 255);
                    updatingSeekBarsAutomatically = false;
                }
            });

            // Cancel closes the dialog without writing; the next open refills it from the stored
            // color.
            btnCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    colorDialog.dismiss();
                }
            });

            // Accept parses the hex text, writes it to the configuration field of the swatch in
            // editingColor, sends the configuration, redraws that swatch and closes the dialog.
            btnAccept.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    int pickedColor = 0;

                    try {
                        // Text that does not parse is not stored, and the dialog stays open.
                        pickedColor = Color.parseColor(txtHex.getText().toString());
                    } catch (Exception e) {
                        return;
                    }

                    final int colorPicked = pickedColor;

                    if (editingColor == imgTitleColor) {
                        try (Realm realmThread = Database.getRealmThread()) {
                            realmThread.executeTransaction(new Realm.Transaction() {
                                @Override
                                @ParametersAreNonnullByDefault
                                public void execute(Realm realm) {
                                    callScreenConfig.setTitleColor(colorPicked);
                                    realm.insertOrUpdate(callScreenConfig);
                                    saveOrderConfiguration();
                                }
                            });
                        }
                    } else if (editingColor == imgTitleSepColor) {
                        try (Realm realmThread = Database.getRealmThread()) {
                            realmThread.executeTransaction(new Realm.Transaction() {
                                @Override
                                @ParametersAreNonnullByDefault
                                public void execute(Realm realm) {
                                    callScreenConfig.setSeparatorColor(colorPicked);
                                    realm.insertOrUpdate(callScreenConfig);
                                    saveOrderConfiguration();
                                }
                            });
                        }
                    } else if (editingColor == imgBackgroundColor) {
                        try (Realm realmThread = Database.getRealmThread()) {
                            realmThread.executeTransaction(new Realm.Transaction() {
                                @Override
                                @ParametersAreNonnullByDefault
                                public void execute(Realm realm) {
                                    callScreenConfig.setBackGroundColor(colorPicked);
                                    realm.insertOrUpdate(callScreenConfig);
                                    saveOrderConfiguration();
                                }
                            });
                        }
                    } else if (editingColor == imgTextColor) {
                        try (Realm realmThread = Database.getRealmThread()) {
                            realmThread.executeTransaction(new Realm.Transaction() {
                                @Override
                                @ParametersAreNonnullByDefault
                                public void execute(Realm realm) {
                                    callScreenConfig.setTextColor(colorPicked);
                                    realm.insertOrUpdate(callScreenConfig);
                                    saveOrderConfiguration();
                                }
                            });
                        }
                    } else if (editingColor == imgSepColor) {
                        try (Realm realmThread = Database.getRealmThread()) {
                            realmThread.executeTransaction(new Realm.Transaction() {
                                @Override
                                @ParametersAreNonnullByDefault
                                public void execute(Realm realm) {
                                    callScreenConfig.setTextSeparatorColor(colorPicked);
                                    realm.insertOrUpdate(callScreenConfig);
                                    saveOrderConfiguration();
                                }
                            });
                        }
                    }

                    // The swatch is redrawn from the parsed value, matching what was just stored.
                    editingColor.setImageBitmap(createChoosenColorLayout(pickedColor));

                    colorDialog.dismiss();
                }
            });
        }

        // Each label is set before its bar, because setProgress may run the listener, which reads
        // all four labels. Channels not yet refilled still show the previous values then, so the
        // hex text is written again at the end, guarded.
        imgColor.setBackgroundColor(color);

        lblRed.setText(String.valueOf(red));
        barRed.setProgress(red);

        lblGreen.setText(String.valueOf(green));
        barGreen.setProgress(green);

        lblBlue.setText(String.valueOf(blue));
        barBlue.setProgress(blue);

        lblBlack.setText(String.valueOf(black));
        barOpacy.setProgress(black);

        updatingHexAutomatically = true;
        txtHex.setText(String.format("#%02X%02X%02X%02X", black, red, green, blue));
        updatingHexAutomatically = false;

        colorDialog.show();
    }

    //set color to seekBar and text
    private void setSeekBarAndTextColor(int alpha, int red, int green, int blue, SeekBar seekBar, TextView text) {
        int color = Color.argb(alpha, red, green, blue);
        text.setTextColor(color);
        seekBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        seekBar.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // A cancelled or failed pick returns a result other than RESULT_OK and changes nothing.
        // Any exception while reading or storing the image is printed and the rest of the step is
        // skipped.
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if (resultCode == Activity.RESULT_OK) {
            try {
                final Uri imageUri = imageReturnedIntent.getData();
                final Bitmap selectedImage;
                // The stream is closed by try-with-resources once the bitmap is decoded;
                // getBytesFromBitmap then gives the bytes to store.
                try (InputStream imageStream = config.getContentResolver().openInputStream(imageUri)) {
                    selectedImage = BitmapFactory.decodeStream(imageStream);
                }

                //get image in bytes to be storaged
                final byte[] imageBytes = Utils.getBytesFromBitmap(selectedImage);

                if (requestCode == IMAGE_SLIDE) {
                    // Inserts before the add tile: the remove button first, then the image at the
                    // same index, which pushes the button after it. From [add], indx is 0: [del,
                    // add], then [img, del, add].
                    final int indx = layBanner.getChildCount() - 1;
                    layBanner.addView(addImage(BitmapFactory.decodeResource(getResources(), R.drawable.remove), true), indx);
                    layBanner.addView(addImage(selectedImage, false), indx);

                    try (Realm realmThread = Database.getRealmThread()) {
                        realmThread.executeTransaction(new Realm.Transaction() {
                            @Override
                            @ParametersAreNonnullByDefault
                            public void execute(Realm realm) {
                                Hsc__ScreenSlideImage image = new Hsc__ScreenSlideImage();
                                image.generateKey();
                                // Positions are one-based: with two images already stored, the new
                                // one gets 3.
                                image.setPosition(callScreenConfig.getImages().size() + 1);
                                image.setScreenId(Utils.screen().getScreenId());
                                image.setImage(imageBytes);
                                callScreenConfig.getImages().add(image);
                                // The new image is added to the configuration's list in the
                                // transaction and also sent to the server.
                                saveBannerImage(image);
                            }
                        });
                    }

                } else if (requestCode == IMAGE_LOGO) {
                    // The logo and background branches show the picked bitmap, show the clear
                    // button, store the bytes and send the configuration.
                    imgLogo.setImageBitmap(selectedImage);
                    imgClearLogo.setVisibility(View.VISIBLE);

                    try (Realm realmThread = Database.getRealmThread()) {
                        realmThread.executeTransaction(new Realm.Transaction() {
                            @Override
                            @ParametersAreNonnullByDefault
                            public void execute(Realm realm) {
                                callScreenConfig.setLogo(imageBytes);
                                realm.insertOrUpdate(callScreenConfig);
                                saveOrderConfiguration();
                            }
                        });
                    }
                } else if (requestCode == IMAGE_BACKGROUND) {
                    imgBackground.setImageBitmap(selectedImage);
                    imgClearBackground.setVisibility(View.VISIBLE);

                    try (Realm realmThread = Database.getRealmThread()) {
                        realmThread.executeTransaction(new Realm.Transaction() {
                            @Override
                            @ParametersAreNonnullByDefault
                            public void execute(Realm realm) {
                                callScreenConfig.setBackground(imageBytes);
                                realm.insertOrUpdate(callScreenConfig);
                                saveOrderConfiguration();
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a plain list; on a pick it writes in one transaction. A template pick fills the box
     * and asks setupService for that template, whose details arrive in onTemplateLoaded. A
     * typeface pick stores the index which. Both paths then save and send the current
     * configuration.
     */
    private void showSpinnerDialog(final int type, String header, final String[] values) {
        AlertDialog.Builder builder = new AlertDialog.Builder(config);
        builder.setTitle(header);
        builder.setItems(values, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {

                try (Realm realmThread = Database.getRealmThread()) {
                    realmThread.executeTransaction(new Realm.Transaction() {
                        @Override
                        @ParametersAreNonnullByDefault
                        public void execute(Realm realm) {
                            switch (type) {
                                case LBL_PRESET:
                                    txtPreset.setText(values[which]);
                                    // which indexes both the templates array and
                                    // Utils.templateIds, so the two must stay in the same order.
                                    setupService.getTemplateDetail(terminalId, Utils.templateIds.get(which));
                                    break;
                                case LBL_TYPEFACE:
                                    callScreenConfig.setFontTypeFace(which);
                                    txtTypeface.setText(values[which]);
                                    break;
                            }
                            realm.insertOrUpdate(callScreenConfig);
                            saveOrderConfiguration();
                        }
                    });
                }

                dialog.dismiss();
                // Shown after a template pick. Only onTemplateLoaded and onError hide it.
                if (type == LBL_PRESET) {
                    showProgressDialog(MsgCloud.getMessage("loading"), MsgCloud.getMessage("pleaseWait"));
                }
            }
        });

        builder.show();
    }

    //generate circle colors image
    private Bitmap createChoosenColorLayout(int color) {
        // Draws a square bitmap pxToDp(40) wide: a full-size circle in the fixed border color,
        // then a pxToDp(17)-radius circle in the chosen color with SRC_IN, which paints only where
        // the border circle already is. If pxToDp returns its input, that leaves a 3-unit ring. A
        // fully transparent color clears the inner disc.
        final Bitmap bitmap = Bitmap.createBitmap(Utils.pxToDp(40), Utils.pxToDp(40), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paintBorder = new Paint();
        final Paint paintBackground = new Paint();
        paintBorder.setAntiAlias(true);
        paintBackground.setAntiAlias(true);
        paintBackground.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paintBorder.setColor(Color.parseColor("#FFDCDCDC"));
        paintBackground.setColor(color);
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getWidth() / 2, paintBorder);
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, Utils.pxToDp(17), paintBackground);
        return bitmap;
    }

    /**
     * Converts the Realm configuration to the service class and sends it with the terminal id;
     * callers run it right after insertOrUpdate.
     */
    private void saveOrderConfiguration() {
        setupService.saveOrderStateConfiguration(terminalId, OrderStateConfiguration.createFromOrderStateConfig(callScreenConfig));
    }

    /**
     * Sends one new slide image to the server.
     */
    private void saveBannerImage(Hsc__ScreenSlideImage image) {
        setupService.insertSlideImage(terminalId, ScreenSlideImage.createFromSlideImage(image));
    }

    /**
     * Sends a slide removal request; removeImage calls it before deleting the image from Realm.
     */
    private void removeBannerImage(Hsc__ScreenSlideImage image) {
        setupService.removeSlideImage(terminalId, ScreenSlideImage.createFromSlideImage(image));
    }

    /**
     * Non-null only while a progress dialog is showing; hideProgressDialog sets it back to null.
     */
    private ProgressDialog progressDialog;
    /**
     * True only while onTemplateLoaded refreshes the views, so the banner click handler skips its
     * own save.
     */
    private boolean assigningTemplate;

    /**
     * Runs on the UI thread through runOnUiThread, so the service may call it from any thread. It
     * copies eleven look settings from the template (not its slide images) into callScreenConfig.
     * Then it refreshes every control with assigningTemplate set, clears the flag, stores and
     * sends the configuration once, and hides the progress dialog.
     */
    @Override
    public void onTemplateLoaded(final Hsc__OrderStateConfiguration orderConfig) {
        config.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try (Realm realmThread = Database.getRealmThread()) {
                    realmThread.executeTransaction(new Realm.Transaction() {
                        @Override
                        @ParametersAreNonnullByDefault
                        public void execute(Realm realm) {
                            callScreenConfig.setUseBanner(orderConfig.isUseBanner());
                            callScreenConfig.setStepTime(orderConfig.getStepTime());
                            callScreenConfig.setLogo(orderConfig.getLogo());
                            callScreenConfig.setTitle(orderConfig.getTitle());
                            callScreenConfig.setTitleColor(orderConfig.getTitleColor());
                            callScreenConfig.setSeparatorColor(orderConfig.getSeparatorColor());
                            callScreenConfig.setBackground(orderConfig.getBackground());
                            callScreenConfig.setBackGroundColor(orderConfig.getBackGroundColor());
                            callScreenConfig.setTextColor(orderConfig.getTextColor());
                            callScreenConfig.setTextSeparatorColor(orderConfig.getTextSeparatorColor());
                            callScreenConfig.setFontTypeFace(orderConfig.getFontTypeFace());

                            // Set before performClick so the banner handler changes views and
                            // layout but does not write.
                            assigningTemplate = true;

                            if (callScreenConfig.isUseBanner()) {
                                chkBanner.performClick();
                            } else {
                                chkLogoTitle.performClick();
                            }

                            txtDuration.setText(String.valueOf(callScreenConfig.getStepTime()));
                            imgLogo.setImageBitmap(Utils.getBitmapFromBytes(callScreenConfig.getLogo(), config));

                            if (callScreenConfig.getLogo() != null)
                                imgClearLogo.setVisibility(View.VISIBLE);
                            else
                                imgClearLogo.setVisibility(View.GONE);

                            txtTitle.setText(callScreenConfig.getTitle());
                            imgTitleColor.setImageBitmap(createChoosenColorLayout(callScreenConfig.getTitleColor()));
                            imgTitleSepColor.setImageBitmap(createChoosenColorLayout(callScreenConfig.getSeparatorColor()));
                            imgBackgroundColor.setImageBitmap(createChoosenColorLayout(callScreenConfig.getBackGroundColor()));
                            imgBackground.setImageBitmap(Utils.getBitmapFromBytes(callScreenConfig.getBackground(), config));

                            if (callScreenConfig.getBackground() != null)
                                imgClearBackground.setVisibility(View.VISIBLE);
                            else
                                imgClearBackground.setVisibility(View.GONE);

                            txtTypeface.setText(typefaces[callScreenConfig.getFontTypeFace()]);
                            imgTextColor.setImageBitmap(createChoosenColorLayout(callScreenConfig.getTextColor()));
                            imgSepColor.setImageBitmap(createChoosenColorLayout(callScreenConfig.getTextSeparatorColor()));

                            assigningTemplate = false;
                            // The single write and send for all copied fields happen after the
                            // views are refreshed.
                            realm.insertOrUpdate(callScreenConfig);
                            saveOrderConfiguration();
                        }
                    });
                }

                hideProgressDialog();
            }
        });
    }

    /**
     * Any service error hides the progress dialog, so a failed template request does not leave it
     * on screen.
     */
    @Override
    public void onError(String message, StackTraceElement[] stackTrace, ServiceErrorType serviceErrorType, String serviceName) {
        hideProgressDialog();
    }

    /**
     * Hides any dialog already open first, so at most one is shown; it is indeterminate and cannot
     * be cancelled by the user.
     */
    public void showProgressDialog(String strTitle, String strMessage) {
        hideProgressDialog();

        if (progressDialog == null)
            progressDialog = ProgressDialog.show(config, strTitle, strMessage, true, false);
    }

    public void hideProgressDialog() {
        // Dismisses only a dialog still showing, but clears the field in either case so the next
        // show starts fresh.
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
