/*
 * Startup screen that refreshes the device configuration and then launches the main display. On
 * create it lays out a side image and a centred progress bar. With no internet it goes straight to
 * the stored configuration; with a HioBot licence it runs the data-sync importer; otherwise it
 * asks HioScreenService for the screen configuration. Results come back through the listener
 * callbacks implemented here: a screen configuration is written to Realm in one transaction and
 * gaps are filled with defaults, while import progress and state changes drive the bar and, on
 * STOPPED, the HioBot launch. The syncFinished flag is shared between the launch methods and a UI
 * timer that reports a timeout if the bar fills first.
 */
package com.obvetor.common.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvetor.common.Utils;
import com.obvetor.common.db.pojo.Hsc__Configuration;
import com.obvetor.hioscreen.db.pojo.Hsc__Screen;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenColumnState;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrder;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenSendOrder;
import com.obvetor.common.db.pojo.Hsc__ScreenSituation;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.services.HioBotService;
import com.obvetor.common.services.HioScreenService;
import com.obvetor.common.services.ServiceErrorType;
import com.obvetor.common.services.listeners.OnSetupServiceListener;
import com.obvetor.common.services.xmlClasses.ColumnStateConfig;
import com.obvetor.common.services.xmlClasses.HioScreenConfig;
import com.obvetor.common.services.xmlClasses.HioScreenSendOrder;
import com.obvetor.common.services.xmlClasses.OrderConfig;
import com.obvetor.common.services.xmlClasses.PosConfigInfo;
import com.obvetor.common.services.xmlClasses.SituationConfig;
import com.obvetor.common.sync.DataSyncImport;
import com.obvetor.common.sync.ProgressMonitor;
import com.obvetor.common.sync.api.ESyncState;
import com.obvetor.common.sync.api.IDataSyncImport;
import com.obvetor.common.sync.api.ImportAction;
import com.obvetor.common.sync.api.events.OnDataSyncExceptionListener;
import com.obvetor.common.sync.api.events.OnDataSyncProgressListener;
import com.obvetor.common.sync.api.events.OnDataSyncStateChangeListener;
import com.obvetor.common.validation.ValidationResponse;
import com.obvetor.hiobot.HioBotActivity;
import com.obvetor.hiobot.ReceptionistActivity;
import com.obvetor.hiobot.enums.HioBotWorkMode;
import com.obvetor.hioscreen.LogoActivity;
import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.orderSender.SendOrder;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Serves as the listener for both the setup service (configuration result and errors) and the
 * data-sync importer (exceptions, progress, state changes), so all of them report back to the same
 * progress bar and dialogs.
 */
public class SynchronitzationActivity  extends Activity implements OnSetupServiceListener, OnDataSyncExceptionListener, OnDataSyncProgressListener, OnDataSyncStateChangeListener {

    /**
     * Container inflated from the layout, into which the progress bar is added at absolute margins
     * by addCustomView.
     */
    private RelativeLayout laySyncronitzation;
    private ImageView sideImage;
    /**
     * Built in code by configureLayout, not inflated, so it is null until configureLayout has run;
     * every callback and both launch methods write to it.
     */
    private ProgressBar progressBar;
    /**
     * The importer is created with the activity, so the listeners can be attached to it before any
     * synchronisation starts.
     */
    private final IDataSyncImport dataSync = new DataSyncImport(new ProgressMonitor());
    /**
     * Set by openHioScreen and openHioBot; the timer reads it once the bar is full to tell a
     * finished sync from a timeout.
     */
    private boolean syncFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syncronitzation);

        sideImage = findViewById(R.id.sideImage);
        laySyncronitzation = findViewById(R.id.laySyncronitzation);

        // Must run before any branch below, because the offline launch paths and the callbacks all
        // write to progressBar.
        this.configureLayout();
        // Registered before synchronize is called, so exceptions, progress and state changes from
        // the importer reach this activity.
        this.dataSync.setOnDataSyncExceptionListener(this);
        this.dataSync.setOnDataSyncProgressListener(this);
        this.dataSync.setOnDataSyncStateChangeListener(this);

        // Offline: nothing is downloaded and the app opens with whatever configuration is already
        // stored in the local database.
        if (!Utils.hasInternet) {
            if (Utils.isHioBotLicense())
                openHioBot();
            else
                openHioScreen(Utils.getDB().getHscConfiguration().getScreenId());
        }
        else {
            // HioBot path: no timer is started here; completion is signalled by the importer
            // moving to STOPPED, which onChangeState turns into openHioBot.
            if (Utils.isHioBotLicense()) {
                Hsc__Configuration hscConfiguration = Utils.getDB().getHscConfiguration();
                HioBotService hioBotService = new HioBotService();
                hioBotService.setOnSetupServiceListener(this);
                dataSync.synchronize(hscConfiguration);
            }
            else {
                    // ---------------------------------------------------------------------------
                    // Criem la instància del servei i desem la referència al listener i cridem
                    // l'execució.
                    // ---------------------------------------------------------------------------
                Hsc__Configuration hscConfiguration = Utils.getDB().getHscConfiguration();
                // The stored local configuration id must be a UUID string; UUID.fromString throws
                // IllegalArgumentException on any other text.
                UUID uidconfig = UUID.fromString(hscConfiguration.getLocalConfigurationId());
                HioScreenService hioScreenService = new HioScreenService();
                hioScreenService.setOnSetupServiceListener(this);
                // The answer arrives asynchronously in onHioScreenSyncronitzationFinished, or in
                // onError on failure.
                hioScreenService.getConfiguration(uidconfig, hscConfiguration.getScreenId());
                // Timeout for the HioScreen path: the bar max is 120 and the timer ticks every 250
                // ms, so an untouched bar fills in 120 × 250 ms = 30 seconds.
                try {
                    //------------------------------------------------------------------------
                    // Temporitzador que avança la barra de progrés i, si arriba al màxim sense
                    // haver acabat la sincronització, indica que el temps s'ha esgotat.
                    //------------------------------------------------------------------------
                    new Timer().scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(() -> {
                                // The tick body runs on the UI thread, so reading and writing the
                                // bar here is in step with the callbacks that also post to the UI
                                // thread.
                                if(progressBar.getValue() < progressBar.getMaxValue())
                                    progressBar.setValue(progressBar.getValue() + 1);
                                else {
                                    // Resolves to TimerTask.cancel, which stops this task; the
                                    // Timer thread itself is not cancelled here.
                                    cancel();
                                    // The launch methods set the bar to its max and syncFinished
                                    // to true, so after a successful sync the next tick reaches
                                    // this branch, cancels quietly and reports nothing.
                                    if(!syncFinished)
                                        timeExpired();
                                }
                            });
                        }
                    }, 250, 250);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Positions the side image near the bottom-right corner and builds a progress bar centred on
     * the screen, using the real pixel size of the default display.
     */
    private void configureLayout() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        RelativeLayout.LayoutParams paramsSorryImage = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are measured from the top-left corner; on a 1920×1080 display the image starts
        // at 1570, 730, so it sits in the last 350 pixels of each axis.
        paramsSorryImage.leftMargin = width - 350;
        paramsSorryImage.topMargin = height - 350;
        this.sideImage.setLayoutParams(paramsSorryImage);

        // Created in code rather than from the layout, then placed by addCustomView.
        this.progressBar = new ProgressBar(this, null);
        this.progressBar.setCaption(MsgCloud.getMessage("download"));
        // Width is a fifth of the screen, e.g. 384 px on a 1920-wide display, with a fixed height
        // of 120.
        this.progressBar.setSize(width / 5, 120);
        // 120 is also the number of timer ticks before a timeout, so this value sets the 30-second
        // limit as well as the bar range.
        this.progressBar.setMaxValue(120);
        this.progressBar.setValue(0);

        // Centres using the total width reported by the bar; with a height of 120 on a 1080-pixel
        // display, y = (1080 − 120) / 2 = 480.
        int x = (width - progressBar.getTotalWidth()) / 2;
        int y = (height - 120) / 2;

        this.addCustomView(x, y, progressBar);
    }

    /**
     * Funció que permet afegir objectes al layout laySyncronitzation.
     * @param x: Marge esquerre de l'objecte
     * @param y: Marge superior de l'objecte
     * @param view: Objecte a afegir
     */
    public void addCustomView(int x, int y, View view) {
        // Wrap-content size plus top and left margins gives absolute placement at x, y inside the
        // RelativeLayout.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        param.setMargins(x, y, 0, 0);
        view.setLayoutParams(param);
        // Every view added through this method gets the same id, 1.
        view.setId(1);
        this.laySyncronitzation.addView(view);
    }

    /**
     * Runs with the configuration downloaded by HioScreenService; it rewrites the screen-related
     * Realm tables in one transaction and only then opens HioScreen, so LogoActivity reads the new
     * data.
     */
    @Override
    public void onHioScreenSyncronitzationFinished(final HioScreenConfig hioScreenConfig) {
        // executeTransaction runs synchronously on this thread, and try-with-resources closes the
        // Realm instance once the transaction has been committed or rolled back.
        try (Realm realmThread = Utils.getDB().getRealmThread()) {
            realmThread.executeTransaction(new Realm.Transaction() {
                @ParametersAreNonnullByDefault
                @Override
                public void execute(Realm bgRealm) {
                    // A null configuration leaves the database untouched; the check below also
                    // skips the launch, so the screen stays here until the timer reports a
                    // timeout.
                    if (hioScreenConfig == null)
                        return;
                    // ---------------------------------------------------------------------------
                    // Esborrem les configuracions de pantalles que no són necessàries.
                    // ---------------------------------------------------------------------------
                    bgRealm
                            .where(Hsc__Screen.class)
                            .notEqualTo("screenId", hioScreenConfig.screenId)
                            .findAll().deleteAllFromRealm();
                    // ---------------------------------------------------------------------------
                    // Obtenim la configuració que ens interessa i guardem els valors a la BBDD.
                    // ---------------------------------------------------------------------------
                    Hsc__Configuration conf = Utils.getDB().getHscConfigurationBackground(bgRealm);
                    // Screen and configuration objects are read through the transaction's Realm,
                    // so the changes below are saved when the transaction commits.
                    Hsc__Screen hioscreen = Utils.getDB().getScreenAsync(hioScreenConfig.screenId, bgRealm);

                    // Screen mode 4 forces a vertical layout by changing the incoming object
                    // before its values are copied.
                    if(hioScreenConfig.defaultVisibleScreen == 4)
                        hioScreenConfig.isHorizontal = false;
                    // From here on the server values overwrite the stored ones; invalid or empty
                    // values are corrected afterwards by setDefaultValueIfNecessary.
                    conf.setScreenId(hioScreenConfig.screenId);
                    conf.setShopId(hioScreenConfig.shopId);
                    hioscreen.setName(hioScreenConfig.name);
                    hioscreen.setAlarm1(hioScreenConfig.alarm1);
                    hioscreen.setAlarm2(hioScreenConfig.alarm2);
                    hioscreen.setAlarm3(hioScreenConfig.alarm3);
                    hioscreen.setAlarm4(hioScreenConfig.alarm4);
                    hioscreen.setVisibleScreens(hioScreenConfig.visibleScreens);
                    hioscreen.setDefaultVisibleScreen(hioScreenConfig.defaultVisibleScreen);
                    hioscreen.setStates(hioScreenConfig.states);
                    hioscreen.setHorizontal(hioScreenConfig.isHorizontal);
                    hioscreen.setServerModel(hioScreenConfig.serverModelId);
                    hioscreen.setServerIp(hioScreenConfig.serverIp);
                    hioscreen.setServerPort(hioScreenConfig.serverPort);
                    hioscreen.setServerId(hioScreenConfig.serverId);
                    hioscreen.setVisibleServiceTypes(hioScreenConfig.visibleServiceTypes);
                    hioscreen.setReducedSizeOrders(hioScreenConfig.reducedSizeOrders);
                    hioscreen.setScreenForSituation(hioScreenConfig.screenForSituation);
                    hioscreen.setPrinterModel(hioScreenConfig.printerModel);
                    hioscreen.setPrinterColumns(hioScreenConfig.printerColumns);
                    hioscreen.setPrinterIp(hioScreenConfig.printerIp);
                    hioscreen.setPrinterPort(hioScreenConfig.printerPort);
                    hioscreen.setPrinterEnabled(hioScreenConfig.printerEnabled);

                    // Template lists are shared through static fields in Utils and are replaced
                    // only when the server sent them; otherwise the previous lists stay.
                    if (hioScreenConfig.templateIds != null) {
                        Utils.templateIds = hioScreenConfig.templateIds;
                        Utils.templateNames = hioScreenConfig.templateNames;
                    }

                        // ---------------------------------------------------------------------------
                        // Si alguna configuració és incorrecte assignem als atributs una configuració
                        // per defecte.
                        // ---------------------------------------------------------------------------
                    setDefaultValueIfNecessary(hioscreen, bgRealm);

                        // ---------------------------------------------------------------------------
                        // Desem la configuració de la pantalla.
                        // ---------------------------------------------------------------------------
                    bgRealm.insertOrUpdate(hioscreen);

                        // ---------------------------------------------------------------------------
                        // Desem la cofiguració d'estats de columna.
                        // ---------------------------------------------------------------------------
                    bgRealm.where(Hsc__ScreenColumnState.class).findAll().deleteAllFromRealm();

                    // The column-state table has just been emptied, so the server list alone
                    // decides which column states exist after the commit.
                    for (ColumnStateConfig columnState : hioScreenConfig.columnStates) {
                        Hsc__ScreenColumnState state = new Hsc__ScreenColumnState();
                        state.setScreenId(columnState.screenId);
                        state.setColNumber(columnState.colNumber);
                        state.setStates(columnState.states);
                        bgRealm.insertOrUpdate(state);
                    }

                        // ---------------------------------------------------------------------------
                        // Desem la configuració de les situacions.
                        // ---------------------------------------------------------------------------
                    bgRealm.where(Hsc__ScreenSituation.class).findAll().deleteAllFromRealm();

                    // Each situation is linked to the saved screen's id, not to an id carried by
                    // the situation entry.
                    for (SituationConfig situation : hioScreenConfig.situations) {
                        Hsc__ScreenSituation hioScreenSituation = new Hsc__ScreenSituation();
                        hioScreenSituation.setColNumber(situation.colNumber);
                        hioScreenSituation.setScreenId(hioscreen.getScreenId());
                        hioScreenSituation.setSituationNumber(situation.situationNumber);
                        hioScreenSituation.setVisible(situation.visible);
                        hioScreenSituation.setImage(situation.situationImage);
                        hioScreenSituation.setSituationName(situation.situationName);
                        bgRealm.insertOrUpdate(hioScreenSituation);
                    }

                        // ---------------------------------------------------------------------------
                        // Desem la configuració de la funció SendOrder.
                        // ---------------------------------------------------------------------------
                    bgRealm.where(Hsc__ScreenSendOrder.class).findAll().deleteAllFromRealm();

                    // Each send-order rule is both registered with SendOrder in memory and stored
                    // in Realm.
                    for (HioScreenSendOrder hioScreenSendOrderConfiguration : hioScreenConfig.sendOrderConfiguration) {
                        Hsc__ScreenSendOrder hioScreenSendOrder = new Hsc__ScreenSendOrder();
                        hioScreenSendOrder.setOrder(hioScreenSendOrderConfiguration.order);
                        hioScreenSendOrder.setType(hioScreenSendOrderConfiguration.type);
                        hioScreenSendOrder.setSeconds(hioScreenSendOrderConfiguration.seconds);
                        SendOrder.addOrderConfiguration(hioScreenSendOrder);
                        bgRealm.insertOrUpdate(hioScreenSendOrder);
                    }

                    // Orders are replaced only when the server sends at least nine; with fewer,
                    // the stored orders (or the nine defaults created when none exist) are kept.
                    if (hioScreenConfig.orders.size() >= 9) {
                        bgRealm.where(Hsc__ScreenOrder.class).findAll().deleteAllFromRealm();

                        // Counts list positions from 1 and is used only to name orders that came
                        // without a name.
                        int orderNumber = 1;

                        for (OrderConfig orderConfig : hioScreenConfig.orders) {
                            Hsc__ScreenOrder screenOrder = new Hsc__ScreenOrder();
                            screenOrder.setScreenId(hioscreen.getScreenId());

                            // An empty or null name takes the default for its position, e.g. the
                            // third entry in the list becomes defaultOrder3 whatever its
                            // orderNumber is.
                            if (orderConfig.name != null && !orderConfig.name.equals("")) {
                                screenOrder.setName(orderConfig.name);
                            }
                            else {
                                screenOrder.setName(getOrderName(orderNumber));
                            }

                            // The stored order number comes from the server entry, not from the
                            // position counter.
                            screenOrder.setOrderNumber(orderConfig.orderNumber);
                            bgRealm.insertOrUpdate(screenOrder);

                            ++orderNumber;
                        }
                    }

                        // ---------------------------------------------------------------------------
                        // Guardem la configuració de HioScreen a la BBDD.
                        // ---------------------------------------------------------------------------
                    bgRealm.insertOrUpdate(conf);
                }
            });
        }

            // ---------------------------------------------------------------------------
            // La sincronització s'ha completat correctament. Obrim HioScreen.
            // ---------------------------------------------------------------------------
        if (hioScreenConfig != null)
            runOnUiThread(() -> openHioScreen(hioScreenConfig.screenId));
    }

    /**
     * Funció que es crida quan s'allibera la activity
     */
    @Override
    protected void onDestroy() {
        // Only delegates to the parent; the timer started in onCreate is not touched here.
        super.onDestroy();
    }

    /**
     * Funció que crida a l'activity HioScreen
     */
    private void openHioScreen(int screenId) {
        // Treiem el missatge del servei de sincronesació.
        this.progressBar.setCaption(MsgCloud.getMessage("finished"));

        // Together with the full bar set next, this makes the timer stop on its next tick without
        // calling timeExpired.
        this.syncFinished = true;
        this.progressBar.setValue(this.progressBar.getMaxValue());

        // LogoActivity receives the screen id under the extra key "screenId".
        Intent activity = new Intent(this, LogoActivity.class);
        activity.putExtra("screenId", screenId);
        startActivity(activity);

        // Removes this activity, so going back from the next screen does not return to the
        // synchronisation screen.
        finish();
    }

    /**
     * Funció que crida a l'activity HioBot
     */
    private void openHioBot() {
        // Treiem el missatge del servei de sincronesació.
        this.progressBar.setCaption(MsgCloud.getMessage("finished"));

        // Same flag and full bar as openHioScreen, so a running timer would stop without reporting
        // a timeout.
        this.syncFinished = true;
        this.progressBar.setValue(this.progressBar.getMaxValue());

        Intent activity;

        // Work mode is read from the stored configuration at launch time, so it reflects what the
        // sync just saved; RECEPTIONIST opens ReceptionistActivity, any other value opens
        // HioBotActivity.
        if (Utils.getDB().getHscConfiguration().getWorkMode() == HioBotWorkMode.RECEPTIONIST.value()) {
                activity = new Intent(this, ReceptionistActivity.class);
        }
        else
            activity = new Intent(this, HioBotActivity.class);

        startActivity(activity);

        finish();
    }

    /**
     * Funció amb la lògica de la configuració per defecte quan no hi ha configuració vàlida.
     */
    private void setDefaultValueIfNecessary(Hsc__Screen hioscreen, Realm bgRealm) {
        // A valid screen mask has exactly ten characters and is not all zeros; otherwise the first
        // three screens are shown and screen 3 is the default.
        if (hioscreen.getVisibleScreens() == null || hioscreen.getVisibleScreens().equals("")
                || hioscreen.getVisibleScreens().length() != 10 || hioscreen.getVisibleScreens().equals("0000000000")) {
            hioscreen.setVisibleScreens("1110000000");
            hioscreen.setDefaultVisibleScreen(3);
        }

        // Alarms count as unset only when all four are zero; then they become 0, 2, 4 and 6, and
        // any non-zero alarm keeps all four as sent.
        if ((hioscreen.getAlarm1() == 0
                && hioscreen.getAlarm2() == 0
                && hioscreen.getAlarm3() == 0
                && hioscreen.getAlarm4() == 0)) {
            hioscreen.setAlarm1(0);
            hioscreen.setAlarm2(2);
            hioscreen.setAlarm3(4);
            hioscreen.setAlarm4(6);
        }

        // Checks columns 1 to 4: a missing column state is created and one whose states text is
        // not ten characters is rewritten, with columns 1 and 3 getting the first state and
        // columns 2 and 4 the second.
        for (int i=1; i < 5; ++i) {
            Hsc__ScreenColumnState hioscreenColumnState =
                    bgRealm.where(Hsc__ScreenColumnState.class).equalTo("colNumber", i).findFirst();

            if (hioscreenColumnState == null) {
                hioscreenColumnState = new Hsc__ScreenColumnState();
                hioscreenColumnState.setScreenId(hioscreen.getScreenId());
                hioscreenColumnState.setColNumber(i);
                if (i == 1 || i == 3)
                    hioscreenColumnState.setStates("1000000000");
                else
                    hioscreenColumnState.setStates("0100000000");

                bgRealm.insertOrUpdate(hioscreenColumnState);
            }
            else {
                if (hioscreenColumnState.getStates() == null || hioscreenColumnState.getStates().equals("")
                        || hioscreenColumnState.getStates().length() != 10) {
                    if (i == 1 || i == 3)
                        hioscreenColumnState.setStates("1000000000");
                    else
                        hioscreenColumnState.setStates("0100000000");

                    bgRealm.insertOrUpdate(hioscreenColumnState);
                }
            }
        }

        // Visits columns −3 to −1 and 1 to 4; column 0 is skipped. A column with fewer than ten
        // situations gets the default set from createDefaultSituations.
        for (int i=-3; i < 5; ++i) {
            if (i == 0)
                continue;

            RealmResults<Hsc__ScreenSituation> situations =
                    bgRealm.where(Hsc__ScreenSituation.class).equalTo("colNumber", i).findAll();

            if (situations.size() < 10)
                createDefaultSituations(hioscreen, i, bgRealm);
        }

        // Orders belonging to any other screen are removed, so only this screen's orders remain.
        bgRealm.where(Hsc__ScreenOrder.class)
                .notEqualTo("screenId", hioscreen.getScreenId())
                .findAll().deleteAllFromRealm();

        RealmResults<Hsc__ScreenOrder> orders = bgRealm.where(Hsc__ScreenOrder.class)
                .equalTo("screenId", hioscreen.getScreenId())
                .sort("orderNumber")
                .findAll();

        // Default orders numbered 1 to 9 are created only when this screen has no orders at all;
        // existing orders are never topped up.
        if (orders.size() == 0)
            for (int i = 1; i < 10; ++i)
                createDefaultOrders(hioscreen, i, bgRealm);
    }

    /**
     * Inserts situations numbered 1 through 9 for one column. Negative columns show all of them;
     * columns 1 and 2 show only situation 1, columns 3 and 4 only situation 2, and every other
     * situation is left with its default visibility.
     */
    private void createDefaultSituations(Hsc__Screen hioscreen, int col, Realm bgRealm) {
        int sNum = 1;

        while (sNum < 10) {
            Hsc__ScreenSituation hioScreenSituation = new Hsc__ScreenSituation();
            hioScreenSituation.setColNumber(col);
            hioScreenSituation.setScreenId(hioscreen.getScreenId());
            hioScreenSituation.setSituationNumber(sNum);
            if (col < 0 || ((col == 1 || col == 2) && sNum == 1) || ((col == 3 || col == 4) && sNum == 2))
                hioScreenSituation.setVisible(true);

            bgRealm.insertOrUpdate(hioScreenSituation);
            ++sNum;
        }
    }

    /**
     * Builds one order for this screen with the given number and the matching localised default
     * name.
     */
    private void createDefaultOrders(Hsc__Screen hioscreen, int num, Realm bgRealm) {
        Hsc__ScreenOrder screenOrder = new Hsc__ScreenOrder();
        String name = getOrderName(num);
        screenOrder.setName(name);
        screenOrder.setScreenId(hioscreen.getScreenId());
        screenOrder.setOrderNumber(num);
        bgRealm.insertOrUpdate(screenOrder);
    }

    /**
     * Numbers 1 to 9 have their own message keys; any other number fills the {0} slot of the
     * generic defaultOrder text, so 12 becomes that text with {0} replaced by "12".
     */
    private String getOrderName(int num) {
        switch (num) {
            case 1:
                return MsgCloud.getMessage("defaultOrder1");
            case 2:
                return MsgCloud.getMessage("defaultOrder2");
            case 3:
                return MsgCloud.getMessage("defaultOrder3");
            case 4:
                return MsgCloud.getMessage("defaultOrder4");
            case 5:
                return MsgCloud.getMessage("defaultOrder5");
            case 6:
                return MsgCloud.getMessage("defaultOrder6");
            case 7:
                return MsgCloud.getMessage("defaultOrder7");
            case 8:
                return MsgCloud.getMessage("defaultOrder8");
            case 9:
                return MsgCloud.getMessage("defaultOrder9");
            default:
                return MsgCloud.getMessage("defaultOrder").replace("{0}", String.valueOf(num));
        }
    }

    /**
     * Funció que es crida quan el temps de sincronesació s'ha esgotat.
     */
    public void timeExpired() {
        // Called from the timer's UI runnable; it only marks the bar as failed and full, and
        // leaves the activity open without navigating or finishing.
        runOnUiThread(() -> {
            // Treiem el missatge del servei de sincronesació.
            progressBar.setCaption(MsgCloud.getMessage("error"));
            progressBar.setValue(progressBar.getMaxValue());
        });
    }

    /**
     * Setup-service failure: the bar shows an error and a dialog offers a close button that
     * finishes the activity.
     */
    @Override
    public void onError(String errorCode, StackTraceElement[] stackTrace, ServiceErrorType errorType, String errorTypeStr) {
        runOnUiThread(() -> {
            // Treiem el missatge del servei de sincronesació.
            progressBar.setCaption(MsgCloud.getMessage("error"));
            progressBar.setValue(progressBar.getMaxValue());

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(MsgCloud.getMessage("error") + " " + errorTypeStr)
                    .setMessage(errorCode)
                    .setNeutralButton(MsgCloud.getMessage("close"), (dialogInterface, i) -> finish());

            AlertDialog d = builder.create();
            // For an unregistered terminal the raw code is replaced by a localised validation
            // message, and dismissing the dialog in any way, not only the button, also finishes
            // the activity.
            if (errorCode.startsWith("UnregisteredTerminal")) {
                d.setMessage(MsgCloud.getMessage("unregisteredTerminal"));
                d.setTitle(MsgCloud.getMessage("validation"));
                d.setOnDismissListener(dialog -> finish());
            }

            d.show();
        });
    }

    /**
     * Importer failure: shows a dialog titled with a fixed synchronising label whose close button
     * finishes the activity; the progress bar is left as it is.
     */
    @Override
    public void onError(String errorMessage, StackTraceElement[] stackTraceElement) {
        runOnUiThread(() -> {
            String errorType = MsgCloud.getMessage("synchronizating");

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(MsgCloud.getMessage("error") + " " + errorType)
                    .setMessage(errorMessage)
                    .setNeutralButton(MsgCloud.getMessage("close"), (dialogInterface, i) -> finish());

            AlertDialog dialog = builder.create();
            dialog.show();
        });
    }

    /**
     * No action is taken for this event here.
     */
    @Override
    public void onPosInitialized(PosConfigInfo posConfigInfo) {

    }

    @Override
    public void onPosValidated(ValidationResponse validationResponse, boolean isValid) {

    }

    @Override
    public void onProgress(int i, int i1, String s) {
        runOnUiThread(() -> {
            // Integer arithmetic happens before the cast, so 3 of 7 gives 300 / 7 = 42; equal
            // counts are forced to exactly 100. The same formula appears in each progress callback
            // below.
            double percent = i == i1 ? 100 : i * 100 / i1;
            progressBar.setValue((int) percent);

            // On the last item the caption switches to the completion text, replacing the stage
            // caption set above.
            if (i == i1)
                progressBar.setCaption(MsgCloud.getMessage("SynchronizationCompleted"));
        });
    }

    /**
     * Shows the importer's own description of the current step as the caption.
     */
    @Override
    public void onProgressInfo(ImportAction importAction, String s) {
        runOnUiThread(() -> {
            progressBar.setCaption(s);
        });
    }

    /**
     * Configuration, sounds, media, available actions, situations and rooms each report through
     * one of these callbacks; they differ only in the caption shown while their stage is running.
     */
    @Override
    public void onPosConfigurationProgress(int i, int i1) {
        runOnUiThread(() -> {
            progressBar.setCaption(MsgCloud.getMessage("DownloadingConfiguration"));
            double percent = i == i1 ? 100 : i * 100 / i1;
            progressBar.setValue((int) percent);

            if (i == i1)
                progressBar.setCaption(MsgCloud.getMessage("SynchronizationCompleted"));
        });
    }

    @Override
    public void onSoundsDownloadProgress(int i, int i1) {
        runOnUiThread(() -> {
            progressBar.setCaption(MsgCloud.getMessage("DownloadingSounds"));
            double percent = i == i1 ? 100 : i * 100 / i1;
            progressBar.setValue((int) percent);

            if (i == i1)
                progressBar.setCaption(MsgCloud.getMessage("SynchronizationCompleted"));
        });
    }

    @Override
    public void onMediaDownloadProgress(int i, int i1) {
        runOnUiThread(() -> {
            progressBar.setCaption(MsgCloud.getMessage("DownloadingMedia"));
            double percent = i == i1 ? 100 : i * 100 / i1;
            progressBar.setValue((int) percent);

            if (i == i1)
                progressBar.setCaption(MsgCloud.getMessage("SynchronizationCompleted"));
        });
    }

    @Override
    public void onAvailableActionDownloadProgress(int i, int i1) {
        runOnUiThread(() -> {
            progressBar.setCaption(MsgCloud.getMessage("DownloadingAvailableActions"));
            double percent = i == i1 ? 100 : i * 100 / i1;
            progressBar.setValue((int) percent);

            if (i == i1)
                progressBar.setCaption(MsgCloud.getMessage("SynchronizationCompleted"));
        });
    }

    @Override
    public void onSituationsDownloadProgress(int i, int i1) {
        runOnUiThread(() -> {
            progressBar.setCaption(MsgCloud.getMessage("DownloadingSituations"));
            double percent = i == i1 ? 100 : i * 100 / i1;
            progressBar.setValue((int) percent);

            if (i == i1)
                progressBar.setCaption(MsgCloud.getMessage("SynchronizationCompleted"));
        });
    }

    @Override
    public void onRoomDownloadProgress(int i, int i1) {
        runOnUiThread(() -> {
            progressBar.setCaption(MsgCloud.getMessage("DownloadingRooms"));
            double percent = i == i1 ? 100 : i * 100 / i1;
            progressBar.setValue((int) percent);

            if (i == i1)
                progressBar.setCaption(MsgCloud.getMessage("SynchronizationCompleted"));
        });
    }

    @Override
    public void onAudit(ImportAction importAction, String s, int i, long l, String s1) {

    }

    /**
     * Only STOPPED is handled: it ends the HioBot sync and launches HioBot on the UI thread, and
     * every other state is ignored.
     */
    @Override
    public void onChangeState(ESyncState eState) {
        switch (eState) {
            case STOPPED:
                runOnUiThread(this::openHioBot);
                break;
        }
    }
}
