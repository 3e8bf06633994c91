/*
 * Hosts the configuration screens as two tabs in a pager and sends the edited screen configuration
 * out through SetupService. The quit button, the back key and onBackPressed all end in
 * closeConfiguration. It returns RESULT_OK unless the screen orientation differs from the one read
 * in onCreate; in that case a dialog is shown, and dismissing it cancels and closes the task
 * affinity. save takes a Realm and first recomputes which screens are visible and which one is the
 * default. It then copies the screen row, column states and situations into a HioScreenConfig and
 * passes that on with the local configuration id.
 */
package com.obvetor.hioscreen.configuration;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.Utils;
import com.obvetor.hioscreen.configuration.steps.LocationsFragment;
import com.obvetor.hioscreen.configuration.steps.NotificationsFragment;
import com.obvetor.hioscreen.db.pojo.Hsc__Screen;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenColumnState;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenSituation;
import com.obvetor.hioscreen.i18n.MsgCloud;
import com.obvetor.hioscreen.services.SetupService;
import com.obvetor.hioscreen.services.xmlClasses.ColumnStateConfig;
import com.obvetor.hioscreen.services.xmlClasses.HioScreenConfig;
import com.obvetor.hioscreen.services.xmlClasses.SituationConfig;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class ConfigurationActivity extends AppCompatActivity {

    //region Atributos
    private HashMap<String, LinearLayout> kitchenStateButtons = new HashMap<>();
    //endregion

    public HashMap<String, LinearLayout> getKitchenStateButtons() {
        // Returns the live map, so entries callers put into it are shared with this activity.
        return kitchenStateButtons;
    }

    private ImageButton btnQuit;

    /**
     * Orientation captured at creation and compared on close.
     */
    private boolean initialOrientationHorizontal;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuration);

        final ControlledViewPager viewPager = (ControlledViewPager) findViewById(R.id.configpager);
        btnQuit = (ImageButton) findViewById(R.id.btnQuit);
        AppBarLayout configBar = (AppBarLayout) findViewById(R.id.configbar);

        // Tabs appear in insertion order, status first and then locations, with titles taken from
        // MsgCloud.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new NotificationsFragment(), MsgCloud.getMessage("status"));
        adapter.addFragment(new LocationsFragment(), MsgCloud.getMessage("locations"));

        //set top bar height
        configBar.getLayoutParams().height = Utils.pxToDp(50);
        btnQuit.getLayoutParams().width = Utils.pxToDp(36);
        btnQuit.getLayoutParams().height = Utils.pxToDp(50);

        btnQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeConfiguration();
            }
        });

        initialOrientationHorizontal = Utils.screen().isHorizontal();

        // Shows the dark icon while pressed or dragged and the normal one otherwise; returning
        // false lets the click listener still run.
        btnQuit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();

                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                    btnQuit.setImageResource(R.drawable.quit_black);
                } else {
                    btnQuit.setImageResource(R.drawable.quit);
                }

                return false;
            }
        });

        viewPager.setAdapter(adapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.configtabs);
        tabLayout.setupWithViewPager(viewPager);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void closeConfiguration() {
        // Any orientation change since onCreate blocks the normal return and leads to the dialog
        // path instead.
        if (Utils.screen().isHorizontal() != initialOrientationHorizontal) {
            orientationChanged();
        } else {
            this.setResult(RESULT_OK);
            finish();
        }
    }

    protected void orientationChanged() {
        // Whether the dialog is closed with OK or dismissed another way, onDismiss runs. Every
        // path out of the dialog therefore sets RESULT_CANCELED and calls finishAffinity, which
        // finishes this activity and the activities below it in the same task that share its
        // affinity.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("HioScreen")
                .setMessage(MsgCloud.getMessage("orientationChanged"))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        setResult(RESULT_CANCELED);
                        finishAffinity();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back acts only on its first event, so held-key repeats are ignored. Back is always
        // consumed; other keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            onBackPressed();
        }

        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        closeConfiguration();
    }

    //region ViewPagerAdapter
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * The two lists are parallel: a fragment and its tab title share an index. Both are filled
         * before setAdapter attaches the adapter, so getCount is already final when the pager
         * first reads it.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        private ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        private void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
    //endregion

    public void save(Realm realm) {

        //region Preparar y guardar la configuración
        Hsc__Screen screen = realm.where(Hsc__Screen.class).equalTo("screenId", Utils.screen().getScreenId()).findFirst();
        // Visibility is fixed up first so that the visibleScreens and defaultVisibleScreen read
        // below reflect the current states and situations.
        checkScreenVisibility(realm, screen);

        HioScreenConfig screenConfig = new HioScreenConfig();
        screenConfig.minOrderKitchen = screen.getMinOrderKitchen();
        screenConfig.visibleScreens = screen.getVisibleScreens();
        screenConfig.defaultVisibleScreen = screen.getDefaultVisibleScreen();
        screenConfig.alarm1 = screen.getAlarm1();
        screenConfig.alarm2 = screen.getAlarm2();
        screenConfig.alarm3 = screen.getAlarm3();
        screenConfig.alarm4 = screen.getAlarm4();
        screenConfig.listNumber = screen.getListNumber();
        screenConfig.states = screen.getStates();

        screenConfig.screenId = screen.getScreenId();
        screenConfig.isHorizontal = screen.isHorizontal();
        // The outgoing copy is always marked unchanged.
        screenConfig.configurationChanged = false;

        // Takes every column state in the realm, not only this screen's, and stamps each copy with
        // this screen's id.
        RealmResults<Hsc__ScreenColumnState> columnStateConfigs = realm.where(Hsc__ScreenColumnState.class).findAll();
        ColumnStateConfig temp;

        for (Hsc__ScreenColumnState columnStateConfig : columnStateConfigs) {
            temp = new ColumnStateConfig();
            temp.screenId = screenConfig.screenId;
            temp.colNumber = columnStateConfig.getColNumber();
            temp.states = columnStateConfig.getStates();
            screenConfig.columnStates.add(temp);
        }

        // Situations are copied the same way, without a screen filter.
        RealmResults<Hsc__ScreenSituation> situations = realm.where(Hsc__ScreenSituation.class).findAll();
        SituationConfig tempS;

        for (Hsc__ScreenSituation situation : situations) {
            tempS = new SituationConfig();
            tempS.colNumber = situation.getColNumber();
            tempS.situationNumber = situation.getSituationNumber();
            tempS.visible = situation.isVisible();
            screenConfig.situations.add(tempS);
        }

        SetupService setup = new SetupService();
        // UUID.fromString throws IllegalArgumentException when the stored id is not in UUID form.
        setup.saveConfiguration(UUID.fromString(Utils.getDB().getConfiguration().getLocalConfigurationId()),
                screenConfig);
        //endregion
    }

    /**
     * Rebuilds the first three characters of visibleScreens as 0/1 flags and moves a default that
     * points at a hidden screen. Call and eat each need a '1' in the screen's states plus a
     * visible situation in column -2 or -1. Orders need a column state with a '1' plus a visible
     * situation in columns 1 to 4.
     */
    private void checkScreenVisibility(Realm realm, Hsc__Screen screen) {
        boolean conf = hasVisibleStates(realm, screen, false);
        boolean call = hasVisibleSituations(realm, screen, new Integer[]{-2});
        boolean eat = hasVisibleSituations(realm, screen, new Integer[]{-1});
        boolean orde = hasVisibleSituations(realm, screen, new Integer[]{1, 2, 3, 4});
        boolean stat = hasVisibleStates(realm, screen, true);
        StringBuilder visibleScreens = new StringBuilder();

        boolean hiddenOrders = !stat || !orde;
        boolean hiddenCall = !conf || !call;
        boolean hiddenEat = !conf || !eat;

        // Screen flags in order: orders (1), call (3), eat (2); a hidden default screen is moved to a visible one
        if (hiddenOrders) {
            visibleScreens.append("0");
        } else {

            // Example: orders hidden, call and eat shown, default 1. The orders branch appends 0;
            // the call branch moves the default to 3 and appends 1; the eat branch keeps 3 because
            // call is visible. The result is "011" with default 3. With all three hidden the flags
            // are "000" and the default is left as it was.
            if ((hiddenCall && screen.getDefaultVisibleScreen() == 3) ||
                    (hiddenEat && screen.getDefaultVisibleScreen() == 2)) {
                screen.setDefaultVisibleScreen(1);
            }

            visibleScreens.append("1");
        }

        if (hiddenCall) {
            visibleScreens.append("0");
        } else {

            if ((hiddenOrders && screen.getDefaultVisibleScreen() == 1) ||
                    (hiddenEat && screen.getDefaultVisibleScreen() == 2)) {
                screen.setDefaultVisibleScreen(3);
            }

            visibleScreens.append("1");
        }

        if (hiddenEat) {
            visibleScreens.append("0");
        } else {

            if ((hiddenOrders && screen.getDefaultVisibleScreen() == 1) ||
                    (hiddenCall && screen.getDefaultVisibleScreen() == 3)) {
                screen.setDefaultVisibleScreen(2);
            }

            visibleScreens.append("1");
        }

        // Characters past the third are kept as stored, so the existing string needs at least
        // three characters or substring throws.
        screen.setVisibleScreens(visibleScreens + screen.getVisibleScreens().substring(3));
        // insertOrUpdate writes to Realm, which requires the caller to be inside a write
        // transaction.
        realm.insertOrUpdate(screen);
    }

    private boolean hasVisibleSituations(Realm realm, Hsc__Screen screen, Integer[] colNumbers) {
        RealmResults<Hsc__ScreenSituation> screenSituations = realm.where(Hsc__ScreenSituation.class)
                .equalTo("screenId", screen.getScreenId())
                .in("colNumber", colNumbers)
                .equalTo("visible", true)
                .findAll();

        // True when at least one visible situation of this screen lies in any of the given
        // columns.
        return screenSituations.size() > 0;
    }

    private boolean hasVisibleStates(Realm realm, Hsc__Screen screen, boolean columnState) {

        // contains matches a substring, so a '1' anywhere in the states string counts. With
        // columnState true the check runs over this screen's column state rows; otherwise it uses
        // the screen's own states.
        if (columnState) {
            RealmResults<Hsc__ScreenColumnState> columnStates = realm.where(Hsc__ScreenColumnState.class)
                    .equalTo("screenId", screen.getScreenId())
                    .contains("states", "1")
                    .findAll();

            return columnStates.size() > 0;
        } else {
            return screen.getStates().contains("1");
        }
    }
}
