/*
 * Downloads the screen configuration for this device, writes it into the local Realm database, and
 * then opens MainActivity with the stored screen id. onCreate builds the layout first. When
 * Utils.hasInternet is false, it opens MainActivity at once with the screen id already stored;
 * otherwise it asks SetupService for the configuration and starts a timer that fills the progress
 * bar. SetupService answers through onSyncronitzationFinished or onError. The first of these
 * replaces the stored screen, column states, situations, resend settings and orders in one
 * transaction, fills unset values with defaults and opens the screen. The syncFinished flag,
 * shared by the timer and openHioScreen, decides whether a full bar means a timeout.
 */
package com.obvetor.hioscreen.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvetor.hioscreen.MainActivity;
import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.Utils;
import com.obvetor.hioscreen.db.pojo.Hsc__Configuration;
import com.obvetor.hioscreen.db.pojo.Hsc__Screen;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenColumnState;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrder;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenSendOrder;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenSituation;
import com.obvetor.hioscreen.i18n.MsgCloud;
import com.obvetor.hioscreen.orderSender.SendOrder;
import com.obvetor.hioscreen.services.ServiceErrorType;
import com.obvetor.hioscreen.services.SetupService;
import com.obvetor.hioscreen.services.listeners.OnSetupServiceListener;
import com.obvetor.hioscreen.services.xmlClasses.ColumnStateConfig;
import com.obvetor.hioscreen.services.xmlClasses.HioScreenConfig;
import com.obvetor.hioscreen.services.xmlClasses.HioScreenSendOrder;
import com.obvetor.hioscreen.services.xmlClasses.OrderConfig;
import com.obvetor.hioscreen.services.xmlClasses.PosConfigInfo;
import com.obvetor.hioscreen.services.xmlClasses.SituationConfig;
import com.obvetor.hioscreen.validation.ValidationResponse;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import javax.annotation.ParametersAreNonnullByDefault;

public class SyncronitzationActivity extends Activity implements OnSetupServiceListener {

    /**
     * Built in code by configureLayout rather than taken from the layout; the timer,
     * openHioScreen, onError and timeExpired all update it, so configureLayout must run before any
     * of them.
     */
    private ProgressBar       progressBar;
    private ImageView         sideImage;
    private RelativeLayout    laySyncronitzation;
    /**
     * Set to true only by openHioScreen; the timer reads it when the bar is full to tell a
     * finished sync from a timeout.
     */
    private boolean           syncFinished;

    public SyncronitzationActivity(){
        syncFinished = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_syncronitzation);

        sideImage = findViewById(R.id.sideImage);
        laySyncronitzation = findViewById(R.id.laySyncronitzation);

        // Must come before either branch below, because openHioScreen and the timer both use the
        // progress bar created here.
        configureLayout();

        if(!Utils.hasInternet){
            // Offline start: no download is attempted, and the configuration already stored
            // locally decides which screen opens.
            openHioScreen(Utils.getDB().getConfiguration().getScreenId());
        }
        else {
            SetupService setupService = new SetupService();
            setupService.setOnSetupServiceListener(this);
            // The request carries the stored local configuration id, parsed as a UUID, and the
            // stored screen id; the answer arrives later through the listener methods of this
            // class.
            setupService.getConfiguration(UUID.fromString(Utils.getDB().getConfiguration().getLocalConfigurationId()), Utils.getDB().getConfiguration().getScreenId());

            try {
                Timer timer = new Timer();
                TimerTask ta = new TimerTask() {
                    @Override
                    public void run() {

                        // Timer threads may not touch views, so each tick is posted to the UI
                        // thread. With a maximum of 120 and a 250 ms period, the bar is full after
                        // 120 ticks, about 30 seconds; the next tick cancels this task and, unless
                        // openHioScreen has run, reports the timeout.
                        runOnUiThread(() -> {
                            if (progressBar.getValue() < progressBar.getMaxValue())
                                progressBar.setValue(progressBar.getValue() + 1);
                            else {
                                // Stops further ticks of this task; this is reached after a
                                // timeout, and also after openHioScreen or onError, since both set
                                // the value to the maximum.
                                cancel();

                                // After onError the flag is still false, so timeExpired also runs
                                // here and sets the same error caption again.
                                if(!syncFinished)
                                    timeExpired();
                            }
                        });
                    }
                };
                // First tick after 250 ms, then one every 250 ms.
                timer.scheduleAtFixedRate(ta, 250, 250);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Places the side image and creates the progress bar in the middle of the screen, sizing both
     * from the display's pixel size.
     */
    private void configureLayout() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Puts the image's top-left corner 350 px in from the right and bottom edges; on a 1920 x
        // 1080 display that is left 1570, top 730.
        layoutParams.leftMargin = width - 350;
        layoutParams.topMargin  = height-350;
        sideImage.setLayoutParams(layoutParams);

        // calcular tamaño barra y colocarla centrada
        int progressBarHeight = 120;
        progressBar = new ProgressBar(this, null);
        progressBar.setCaption(MsgCloud.getMessage("download"));
        progressBar.setSize(width / 5, progressBarHeight);
        // The bar's height doubles as its maximum value, so changing progressBarHeight also
        // changes how long the timer runs before a timeout.
        progressBar.setMaxValue(progressBarHeight);
        progressBar.setValue(0);
        // Centres the bar: on a 1920 x 1080 display the bar is set 384 wide and top is (1080 -
        // 120) / 2 = 480; left uses the bar's own getTotalWidth rather than width / 5.
        int left = (width - progressBar.getTotalWidth()) / 2;
        int top = (height - progressBarHeight) / 2;
        addCustomView(left, top, progressBar);
    }

    /**
     * Adds a view to the root layout at the given pixel offsets from its top-left corner, keeping
     * the view's wrapped size; every view added this way gets id 1.
     */
    public void addCustomView(int left, int top, View customView) {
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lParams.setMargins(left, top, 0, 0);
        customView.setLayoutParams(lParams);
        customView.setId(1);
        laySyncronitzation.addView(customView);
    }

    @Override
    public void onPosInitialized(PosConfigInfo posConfigInfo) {
    }

    @Override
    public void onPosValidated(ValidationResponse response) {
    }

    @Override
    public void onSyncronitzationFinished(HioScreenConfig hioScreenConfig) {
        // Use local database to store/update
        try (Realm realm = Utils.getDB().getRealmThread()){
            // The transaction runs on the thread that reports the sync and all the writes below commit
            // together.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                @ParametersAreNonnullByDefault
                public void execute(Realm realm) {

                    // A null configuration commits an empty transaction, and the code after the
                    // try skips opening the screen, so the activity stays on the progress bar
                    // until the timer reports the timeout.
                    if(hioScreenConfig == null)
                        return;

                    // Eliminar otras configuraciones para no guardar basura
                    realm.where(Hsc__Screen.class).notEqualTo("screenId", hioScreenConfig.screenId).findAll().deleteAllFromRealm();
                    // Read after the delete above, so any Hsc__Screen row left in the database has
                    // the received screen id.
                    Hsc__Configuration configuration = Utils.getDB().getConfigurationBackground(realm);
                    Hsc__Screen screen = Utils.getDB().getScreenAsync(hioScreenConfig.screenId, realm);

                    //Forzar la pantalla a vertical si la pantalla visible por defecto es la 4
                    if (hioScreenConfig.defaultVisibleScreen == 4) {
                        // Changed on the received object itself, so the setHorizontal call below
                        // stores the forced value.
                        hioScreenConfig.isHorizontal = false;
                    }

                    configuration.setScreenId(hioScreenConfig.screenId);
                    configuration.setShopId(hioScreenConfig.shopId);
                    screen.setName(hioScreenConfig.name);
                    screen.setAlarm1(hioScreenConfig.alarm1);
                    screen.setAlarm2(hioScreenConfig.alarm2);
                    screen.setAlarm3(hioScreenConfig.alarm3);
                    screen.setAlarm4(hioScreenConfig.alarm4);
                    screen.setVisibleScreens(hioScreenConfig.visibleScreens);
                    screen.setDefaultVisibleScreen(hioScreenConfig.defaultVisibleScreen);
                    screen.setStates(hioScreenConfig.states);
                    screen.setHorizontal(hioScreenConfig.isHorizontal);
                    screen.setServerModel(hioScreenConfig.serverModelId);
                    screen.setServerIp(hioScreenConfig.serverIp);
                    screen.setServerPort(hioScreenConfig.serverPort);                                        
                    screen.setServerId(hioScreenConfig.serverId);
                    screen.setVisibleServiceTypes(hioScreenConfig.visibleServiceTypes);                    
                    screen.setReducedSizeOrders(hioScreenConfig.reducedSizeOrders);                    
                    screen.setScreenForSituation(hioScreenConfig.screenForSituation);                    
                    screen.setPrinterModel(hioScreenConfig.printerModel);                    
                    screen.setPrinterColumns(hioScreenConfig.printerColumns);                    
                    screen.setPrinterIp(hioScreenConfig.printerIp);                    
                    screen.setPrinterPort(hioScreenConfig.printerPort);                    
                    screen.setPrinterEnabled(hioScreenConfig.printerEnabled);

                    // Template ids and names are kept only in static fields of Utils, not in the
                    // database; both are replaced only when the server sends template ids.
                    if (hioScreenConfig.templateIds != null) {
                        Utils.templateIds = hioScreenConfig.templateIds;
                        Utils.templateNames = hioScreenConfig.templateNames;
                    }
                    
                    // Realizar comprobaciones de valores no asignados y establecerlos por defecto y guardar
                    setDefaultValueIfNecessary(screen, realm);

                    realm.insertOrUpdate(screen);

                    // Borrar y añadir estados de columnas de esta configuración
                    realm.where(Hsc__ScreenColumnState.class).findAll().deleteAllFromRealm();
                    // Column states and situations are replaced wholesale with the server's lists,
                    // so an empty list leaves that table empty after this sync.
                    for (ColumnStateConfig cs : hioScreenConfig.columnStates) {
                        Hsc__ScreenColumnState columnStates = new Hsc__ScreenColumnState();
                        columnStates.setScreenId(cs.screenId);
                        columnStates.setColNumber(cs.colNumber);
                        columnStates.setStates(cs.states);
                        realm.insertOrUpdate(columnStates);
                    }

                    // Borrar y añadir situacions de esta configuración
                    realm.where(Hsc__ScreenSituation.class).findAll().deleteAllFromRealm();
                    for (SituationConfig sc : hioScreenConfig.situations) {
                        Hsc__ScreenSituation situation = new Hsc__ScreenSituation();
                        situation.setColNumber(sc.colNumber);
                        // Uses the stored screen's id rather than one sent with the entry, unlike
                        // column states above, which keep the id sent with each entry.
                        situation.setScreenId(screen.getScreenId());
                        situation.setSituationNumber(sc.situationNumber);
                        situation.setVisible(sc.visible);
                        situation.setImage(sc.situationImage);
                        situation.setSituationName(sc.situationName);
                        realm.insertOrUpdate(situation);
                    }

                    // Borrar y añadir los parámetros de reenvio de comandas
                    realm.where(Hsc__ScreenSendOrder.class).findAll().deleteAllFromRealm();
                    for (HioScreenSendOrder so : hioScreenConfig.sendOrderConfiguration) {
                        // Tenemos una nueva orden para la configuración, la guardamos en la BD del dispositivo
                        Hsc__ScreenSendOrder newOrderConfiguration = new Hsc__ScreenSendOrder();
                        newOrderConfiguration.setOrder(so.order);
                        newOrderConfiguration.setType(so.type);
                        newOrderConfiguration.setSeconds(so.seconds);

                        // También la guardamos en memoria global
                        SendOrder.addOrderConfiguration(newOrderConfiguration);
                        realm.insertOrUpdate(newOrderConfiguration);
                    }

                    // Si se reciben al menos 9 órdenes, reemplazar las existentes; las que no tienen nombre reciben el nombre por defecto
                    if (hioScreenConfig.orders.size() >= 9) {
                        realm.where(Hsc__ScreenOrder.class).findAll().deleteAllFromRealm();
                        // Counts received entries from 1 and picks an unnamed entry's default name
                        // by its place in the list, not by its orderNumber; for example, an
                        // unnamed third entry gets the defaultOrder3 text.
                        int position = 1;
                        for (OrderConfig os : hioScreenConfig.orders) {
                            Hsc__ScreenOrder screenOrder = new Hsc__ScreenOrder();
                            screenOrder.setScreenId(screen.getScreenId());
                            if(os.name == null || os.name.equals(""))
                                screenOrder.setName(getOrderName(position));
                            else
                                screenOrder.setName(os.name);
                            screenOrder.setOrderNumber(os.orderNumber);
                            realm.insertOrUpdate(screenOrder);
                            position++;
                        }
                    }

                    // Written last, after the screen id and shop id set above.
                    realm.insertOrUpdate(configuration);
                }
            });
        }

        // Once the transaction has committed, starting the activity is posted to the UI thread.
        if (hioScreenConfig != null) {
            runOnUiThread(() -> {
                openHioScreen(hioScreenConfig.screenId);
            });
        }
    }

    /**
     * Marks the sync as done before filling the bar, so the timer's next tick cancels itself
     * without reporting a timeout. It then opens MainActivity with the screen id as the screenId
     * extra and closes this activity so it is not left behind.
     */
    private void openHioScreen(int screenId){
        progressBar.setCaption(MsgCloud.getMessage("finished"));
        syncFinished = true;
        progressBar.setValue(progressBar.getMaxValue());
        Intent intent = new Intent(this, MainActivity.class);

        intent.putExtra("screenId", screenId);
        startActivity(intent);
        finish();
    }

    /**
     * Fills unset or malformed screen values with defaults and adds missing column states,
     * situations and orders, all inside the caller's transaction.
     */
    private void setDefaultValueIfNecessary(Hsc__Screen screen, Realm realm){
        // Pantallas visibles por defecto si no hay un valor válido de 10 posiciones o todas están desactivadas

        if (screen.getVisibleScreens() == null  || screen.getVisibleScreens().equals("") ||
            screen.getVisibleScreens().length() != 10   || screen.getVisibleScreens().equals("0000000000")) {
            // The default turns on the first three of the ten positions and makes screen 3 the
            // default.
            screen.setVisibleScreens("1110000000");
            screen.setDefaultVisibleScreen(3);
        }

        // Si no hay nada, ponerlo por defecto
        if (screen.getAlarm1() == 0 && screen.getAlarm2() == 0 && screen.getAlarm3() == 0 && screen.getAlarm4() == 0) {
            // Only when all four alarms are 0; any non-zero alarm keeps all four as received.
            screen.setAlarm1(0);
            screen.setAlarm2(2);
            screen.setAlarm3(4);
            screen.setAlarm4(6);
        }

        // Asignar estados de columnas por defecto si no existen a una nueva pantalla
        for (int c=1; c<5; c++) {
            // Looked up by column number alone, so a row for the same column under another screen
            // id counts as present.
            Hsc__ScreenColumnState columnState = realm.where(Hsc__ScreenColumnState.class).equalTo("colNumber", c).findFirst();

            if (columnState == null) {
                // Asignar estados por defecto para un nuevo valor en la BD
                columnState = new Hsc__ScreenColumnState();
                columnState.setScreenId(screen.getScreenId());
                columnState.setColNumber(c);

                // Columns 1 and 3 start with the first state on, columns 2 and 4 with the second.
                if (c == 1 || c == 3)
                    columnState.setStates("1000000000");
                else
                    columnState.setStates("0100000000");

                realm.insertOrUpdate(columnState);
            }//if column state null
            else {
                // Asignar estados por defecto cuando están vacíos o no tienen 10 posiciones
                if (columnState.getStates() == null || columnState.getStates().equals("") || columnState.getStates().length() != 10) {
                    if ((c == 1 || c == 3))
                        columnState.setStates("1000000000");
                    else
                        columnState.setStates("0100000000");

                    realm.insertOrUpdate(columnState);
                }//if states null or empty or len != 10
            }//else column state null
        }//for column state

        // Crear las situaciones por defecto si no existen
        for (int c=-3; c<5; c++) {
            if (c != 0) {
                int sizeSituation = realm.where(Hsc__ScreenSituation.class).equalTo("colNumber", c).findAll().size();

                // createDefaultSituations writes nine rows, so a column holding only those nine
                // still counts as under ten and is passed to it again on the next call.
                if (sizeSituation < 10) {
                    createDefaultSituations(screen, c, realm);
                }
            }//if not 0
        }//for situation column

        // Crear las órdenes por defecto si no existen
        realm.where(Hsc__ScreenOrder.class).notEqualTo("screenId", screen.getScreenId()).findAll().deleteAllFromRealm();
        RealmResults<Hsc__ScreenOrder> ordersDefined = realm.where(Hsc__ScreenOrder.class).equalTo("screenId", screen.getScreenId()).sort("orderNumber").findAll();
        if (ordersDefined.size() == 0) {
            for (int o = 1; o < 10; o++) {
                createDefaultOrders(screen, o, realm);
            }//for order
        }//if orders size is 0
    }

    /**
     * Writes situations 1 to 9 for one column. Every situation of a negative column is visible,
     * columns 1 and 2 show only situation 1, and columns 3 and 4 show only situation 2. All other
     * rows are left without a setVisible call.
     */
    private void createDefaultSituations(Hsc__Screen screen, int columnNumber, Realm realm) {
        for (int i=1; i<10; i++) {
            Hsc__ScreenSituation common = new Hsc__ScreenSituation();

            common.setColNumber(columnNumber);
            common.setScreenId(screen.getScreenId());
            common.setSituationNumber(i);

            if (columnNumber < 0)
                common.setVisible(true);
            else if (((columnNumber == 1 || columnNumber == 2) && i == 1) ||
                    ((columnNumber == 3 || columnNumber == 4) && i == 2))
                common.setVisible(true);

            realm.insertOrUpdate(common);
        }
    }

    private void createDefaultOrders(Hsc__Screen screen, int orderNumber, Realm realm) {
        // Crear orden por defecto
        Hsc__ScreenOrder common = new Hsc__ScreenOrder();
        common.setName(getOrderName(orderNumber));
        common.setScreenId(screen.getScreenId());
        common.setOrderNumber(orderNumber);

        realm.insertOrUpdate(common);
    }

    // Devuelve el nombre de la orden por defecto en el idioma actual
    private String getOrderName(int orderIndex) {
        // Indexes 1 to 9 each have their own message key. Any other index, such as 10 or 0, uses
        // the defaultOrder text with {0} replaced by the number, so 12 gives that text with 12 in
        // place of {0}.
        switch (orderIndex) {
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
                String orderName = MsgCloud.getMessage("defaultOrder");

                return orderName.replace("{0}", String.valueOf(orderIndex));
        }
    }

    @Override
    public void onError(String errorMessage, StackTraceElement[] stackTrace, ServiceErrorType serviceErrorType, String errorTitle) {
        // Posted to the UI thread because views and dialogs may only be touched there.
        runOnUiThread(() -> {
            progressBar.setCaption(MsgCloud.getMessage("error"));
            // Filling the bar leaves syncFinished false, so the timer's next tick also calls
            // timeExpired.
            progressBar.setValue(progressBar.getMaxValue());

            //Diálogo de error con un botón que cierra la actividad
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(MsgCloud.getMessage("error") + " " + errorTitle)
                    .setMessage(errorMessage)
                    .setNeutralButton(MsgCloud.getMessage("close"), (dialog, id) -> finish());

            AlertDialog alert = builder.create();
            // For an unregistered terminal the server text is replaced by a translated message,
            // and any dismissal, not only the button, ends the activity.
            if (errorMessage.startsWith("UnregisteredTerminal")) {
                alert.setMessage(MsgCloud.getMessage("unregisteredTerminal"));
                alert.setTitle(MsgCloud.getMessage("validation"));
                alert.setOnDismissListener(dialog -> finish());
            }
            alert.show();
        });
    }

    /**
     * Only shows the error state on the bar; it neither opens another screen nor closes the
     * activity.
     */
    public void timeExpired() {
        runOnUiThread(()->{
            progressBar.setCaption(MsgCloud.getMessage("error"));
            progressBar.setValue(progressBar.getMaxValue());
        });
    }
}
