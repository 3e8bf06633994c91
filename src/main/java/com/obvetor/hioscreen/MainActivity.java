/*
 * Runs the main order-display screen: it hosts four fragments in a pager, polls a sync service for
 * orders, stores them in Realm and redraws the visible fragment plus a bottom status bar. onCreate
 * picks the screen row from the "screenId" extra, optionally starts the local server, then builds
 * the UI through initialize, configure and loadUI. initialize starts a "syncThread" handler, and
 * refreshDelayed posts syncOrders to it. Each export ends in onExportOrdersFinished or onError,
 * and both schedule the next syncOrders, so the calls form a continuous polling loop. Shared state
 * includes the frags list indexed by pager position, the five line lists rebuilt by
 * refreshStatusBar, and the alert/sellersDialog pair that noAlertVisible uses to allow only one
 * dialog at a time.
 */
package com.obvetor.hioscreen;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.obvetor.hioscreen.callScreen.CallScreenFragment;
import com.obvetor.hioscreen.component.CustomLinearLayout;
import com.obvetor.hioscreen.db.Database;
import com.obvetor.hioscreen.db.Syncronization;
import com.obvetor.hioscreen.db.pojo.Hsc__Configuration;
import com.obvetor.hioscreen.db.pojo.Hsc__Screen;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenColumnState;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderHeader;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLine;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenSituation;
import com.obvetor.hioscreen.history.ChangeLog;
import com.obvetor.hioscreen.i18n.MsgCloud;
import com.obvetor.hioscreen.kitchen.KitchenFragment;
import com.obvetor.hioscreen.nanohttpd.LocalServer;
import com.obvetor.hioscreen.nanohttpd.NetServerProxy;
import com.obvetor.hioscreen.orderSender.SendOrder;
import com.obvetor.hioscreen.orders.OrdersFragment;
import com.obvetor.hioscreen.painting.ItemDrawer;
import com.obvetor.hioscreen.painting.ItemUpdater;
import com.obvetor.hioscreen.painting.PaintResults;
import com.obvetor.hioscreen.painting.UpdateFilter;
import com.obvetor.hioscreen.popups.ModalBackground;
import com.obvetor.hioscreen.popups.OrderPopup;
import com.obvetor.hioscreen.popups.OrderPopupListener;
import com.obvetor.hioscreen.services.ResourceClient;
import com.obvetor.hioscreen.services.ServiceErrorType;
import com.obvetor.hioscreen.services.SetupService;
import com.obvetor.hioscreen.services.listeners.OnImportExportListener;
import com.obvetor.hioscreen.services.listeners.OnSetupServiceListener;
import com.obvetor.hioscreen.services.localServer.LocalServerService;
import com.obvetor.hioscreen.services.xmlClasses.HioScreenConfig;
import com.obvetor.hioscreen.services.xmlClasses.Order;
import com.obvetor.hioscreen.services.xmlClasses.Orders;
import com.obvetor.hioscreen.services.xmlClasses.PosConfigInfo;
import com.obvetor.hioscreen.socket.SocketServerThread;
import com.obvetor.hioscreen.tasks.TasksFragment;
import com.obvetor.hioscreen.validation.ValidationResponse;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.Semaphore;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Implements the import/export, setup, popup and local-proxy listener interfaces, so those
 * services call back into this activity; UI work from those callbacks is routed through
 * runOnUiThread.
 */
public class MainActivity extends AppCompatActivity implements OnImportExportListener, DialogInterface.OnDismissListener, OnSetupServiceListener, OrderPopupListener, LocalProxyInterface {

    /**
     * Static, so one synchronization object outlives any single activity instance; configure sets
     * its setup service, shop id and terminal id each time the UI is built.
     */
    private final static Syncronization sync = new Syncronization();
    /**
     * Fragments in pager order (tasks, kitchen, orders, call screen); pager positions index
     * straight into this list, so its order must match the order the adapter received them.
     */
    private final List<Fragment> frags = new ArrayList<>();

    private final ItemUpdater updater = new ItemUpdater();
    /**
     * Holds the active seller/description filters and draws the filter buttons; initialize hands
     * it the seller and search buttons so it can restyle them.
     */
    private final UpdateFilter updateFilter = new UpdateFilter();

    private TextView lblClock;
    private Handler handler;
    private HandlerThread syncThread;
    private Timer waitTimer;
    private Timer clockTimer;
    private AlertDialog alert;
    private AlertDialog sellersDialog;

    private ImageButton btnSellers;
    private ArrayAdapter<String> sellersAdapter;
    private ImageView btnWifi;
    /**
     * Wait-time labels for each fragment; every entry's tag is an order line or header, and the
     * wait timer drops entries whose Realm object is no longer valid.
     */
    private final ArrayList<TextView> orderTimers = new ArrayList<>();
    private final ArrayList<TextView> kitchenTimers = new ArrayList<>();
    private final ArrayList<TextView> tasksTimers = new ArrayList<>();

    /**
     * Set by onError once the terminal cannot be validated; from then on syncOrders never exports
     * again and only reschedules itself.
     */
    private boolean posDisabled = false;
    /**
     * Keeps at most one configuration-change request outstanding; set before
     * getConfigurationChanges and cleared in onSyncronitzationFinished.
     */
    private boolean isCheckingConfiguration = false;

    private ViewPager2 mPager;
    private DrawerLayout mDrawerLayout;
    /**
     * Stays -1 until loadUI selects the default tab or a tab button is pressed.
     */
    private int currentTabIndex = -1;
    private RelativeLayout left_drawer;
    private LinearLayout layBtnsFiltre;
    private TextView lblStatusReady, lblStatusPreparing, lblStatusToPrepare, lblStatusPendent, lblStatus;
    private LinearLayout pbStatus, pbStatusPendent, pbStatusToPrepare, pbStatusPreparing, pbStatusReady;
    private LinearLayout layBottomMenu;

    /**
     * Null when the asset could not be opened, which turns order sounds off in doSoundIfNecessary.
     */
    private AssetFileDescriptor soundFile;
    private MediaPlayer player;

    private ImageButton btnShutDown, btnScreens, btnUndo, btnSearch;
    private LinearLayout layProgress;
    private LinearLayout laySlidePanel;
    private View closePanel, bottomSeparator;
    public   SetupService setupService;
    private ModalBackground background;
    private OrderPopup orderPopup;
    /**
     * isReloading and reloadAgain together collapse overlapping reload requests into at most one
     * extra pass; see reload.
     */
    private boolean isReloading = false;
    private boolean reloadAgain = false;

    /**
     * Rebuilt on every refreshStatusBar call; total holds every counted line and doubles as the
     * duplicate check in fillStates.
     */
    private final List<Hsc__ScreenOrderLine> total = new ArrayList<>();
    private final List<Hsc__ScreenOrderLine> completed = new ArrayList<>();
    private final List<Hsc__ScreenOrderLine> working = new ArrayList<>();
    private final List<Hsc__ScreenOrderLine> toPrepare = new ArrayList<>();
    private final List<Hsc__ScreenOrderLine> pending = new ArrayList<>();
    private UUID terminalId;

    /**
     * Written only by the private getVisibleStates, and true only when the current states string
     * really has its fourth flag set.
     */
    public boolean readyStateVisible = false;

    /**
     * Lines whose order number is at most this value are moved to the to-prepare state when an
     * export arrives.
     */
    private  static final int MINORDERKITCHEN = 1;

    /**
     * Chooses the label list by class-name suffix of the current page; the call screen matches
     * none of the three suffixes and gets a fresh empty list, so the wait timer updates nothing
     * there.
     */
    public ArrayList<TextView> getTimers() {
        String _f = getCurrentFragment();
        if (_f.endsWith("OrdersFragment"))
            return orderTimers;
        if (_f.endsWith("KitchenFragment"))
            return kitchenTimers;
        if (_f.endsWith("TasksFragment"))
            return tasksTimers;
        return new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Intent _it = getIntent();
        // With no extra, screen 1 is used.
        int screenId=_it.getIntExtra("screenId",1);

        // The player gets its data source here but is only prepared when a sound is actually
        // played in doSoundIfNecessary.
        player=new MediaPlayer();
        try {
            soundFile=this.getAssets().openFd("orderRecived.mp3");
            player.setDataSource(soundFile.getFileDescriptor(),soundFile.getStartOffset(),soundFile.getLength());
        } catch (IOException e) {
            // A missing or unreadable asset leaves soundFile null instead of failing startup.
            soundFile=null;
        }

        // Refreshes the UI-thread Realm so the screen query below sees rows written by other
        // threads.
        Utils.getDB().getRealm().refresh();

        Utils.setScreen(Utils.getDB().getRealm().where(Hsc__Screen.class).equalTo("screenId", screenId).findFirst());
        // Must run after setScreen, because the server decision reads the screen that was just
        // selected.
        SetupService.initializeLocalServer(Utils.screen());
        if (SetupService.isLocalServer()) {
            // Keystore loading and service start run on a separate thread; NetServerProxy.listener
            // is set first so proxied calls can reach queueChanges and reloadFragment.
            new Thread(() -> {
                NetServerProxy.listener = this;
                LocalServer.CERTIFICATE_KEYSTORE = ResourceClient.initializeSSLCertificates(getResources().openRawResource(+R.raw.nanohttpd));
                startService(new Intent(MainActivity.this, LocalServerService.class));
            }).start();
        } else if (Utils.screen().getServerModel() == 1) {
            // A client of the local server trusts its certificate before the first call.
            ResourceClient.initializeSSLCertificates(getResources().openRawResource(+R.raw.nanohttpd));
        }

        // The layout must be inflated before initialize, which looks up every view by id.
        setContentView(R.layout.activity_main);
        initialize();
        // Created after initialize, so saveLog, onExportOrdersFinished and onError can use the
        // field, but nothing inside initialize may rely on it; configure builds its own separate
        // instance.
        setupService=new SetupService();
        setupService.setOnSetupServiceListener(this);
        // UUID.fromString throws IllegalArgumentException if the stored configuration id is not a
        // well-formed UUID.
        terminalId = UUID.fromString(Utils.getDB().getConfiguration().getLocalConfigurationId());

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        background = findViewById(R.id.modalBackground);
        // The modal background covers the full display size from the metrics read above.
        background.setSize(metrics.widthPixels, metrics.heightPixels);
        background.hide();
        orderPopup = findViewById(R.id.orderPopup);
        orderPopup.setOrderPopupListener(this);
        orderPopup.initialize(this);
        orderPopup.centerInScreen(metrics);
        orderPopup.hide();

        this.saveLog("HioScreen OnCreate version: 9.29.12.5");
    }
    public Syncronization getSync() {
        return sync;
    }

    public ItemUpdater getUpdater() {
        return updater;
    }

    public UpdateFilter getUpdateFilter() {
        return updateFilter;
    }

    /**
     * Looks for the first KitchenFragment in frags, whether or not it is the current page, and
     * returns null if there is none.
     */
    public ViewGroup getKitchenColumn(int n) {
        for (Fragment fragment : frags) {
            if (fragment instanceof KitchenFragment) {
                KitchenFragment frag = (KitchenFragment) fragment;
                return frag.getKitchenColumn(n);
            }
        }
        return null;
    }
    /**
     * Returns the kitchen fragment only while it is the current page, otherwise null; the next two
     * getters follow the same rule for their types.
     */
    public KitchenFragment getKitchenFragment() {
        Fragment fragment = frags.get(mPager.getCurrentItem());
        if (fragment instanceof KitchenFragment)
            return (KitchenFragment) fragment;
        return null;
    }

    public OrdersFragment getOrdersFragment() {
        Fragment fragment = frags.get(mPager.getCurrentItem());
        if (fragment instanceof OrdersFragment)
            return (OrdersFragment) fragment;
        return null;
    }

    public TasksFragment getTasksFragment() {
        Fragment fragment = frags.get(mPager.getCurrentItem());
        if (fragment instanceof TasksFragment)
            return (TasksFragment) fragment;
        return null;
    }

    /**
     * Returns the current page's layout groups, or an empty list for the call screen.
     */
    public List<ViewGroup> getFragmentLayout() {
        Fragment fragment = frags.get(mPager.getCurrentItem());
        if (fragment instanceof TasksFragment)
            return ((TasksFragment) fragment).getLayout();
        else if (fragment instanceof KitchenFragment)
            return ((KitchenFragment) fragment).getLayout();
        else if (fragment instanceof OrdersFragment)
            return ((OrdersFragment) fragment).getLayout();
        return new ArrayList<>();
    }

    /**
     * Casts the current page without checking it; reload and setConected call it only after
     * isCallScreenFragment has confirmed the type, and any other page would raise
     * ClassCastException.
     */
    public CallScreenFragment getCallScreenFragment() {
        return (CallScreenFragment) frags.get(mPager.getCurrentItem());
    }

    /**
     * Builds all views, starts the sync handler thread and the two repeating timers; called once
     * from onCreate.
     */
    private void initialize() {

        mPager = findViewById(R.id.pager);
        // Swiping is disabled, so pages change only through the tab buttons, the screens button or
        // loadUI.
        mPager.setUserInputEnabled(false);

        mDrawerLayout = findViewById(R.id.drawer_layout);

        /* Left Drawer*/
        left_drawer = findViewById(R.id.left_drawer);

        btnShutDown = findViewById(R.id.btnShutDown);
        btnScreens = findViewById(R.id.btnScreen);
        btnUndo = findViewById(R.id.btnUndo);
        btnSellers = findViewById(R.id.btnSeller);
        layBtnsFiltre = findViewById(R.id.layBtnsFiltre);
        btnSearch = findViewById(R.id.btnSearch);

        pbStatus = findViewById(R.id.pbStatus);
        pbStatusPendent = findViewById(R.id.pbStatusPendent);
        pbStatusToPrepare = findViewById(R.id.pbStatusToPrepare);
        pbStatusPreparing = findViewById(R.id.pbStatusPreparing);
        pbStatusReady = findViewById(R.id.pbStatusReady);
        lblStatusPendent = findViewById(R.id.lblStatusPendent);
        lblStatusToPrepare = findViewById(R.id.lblStatusToPrepare);
        lblStatusPreparing = findViewById(R.id.lblStatusPreparing);
        lblStatusReady = findViewById(R.id.lblStatusReady);
        lblClock = findViewById(R.id.lblClock);
        lblStatus = findViewById(R.id.lblStatus);
        btnWifi = findViewById(R.id.btnWifi);
        layProgress = findViewById(R.id.layProgress);
        laySlidePanel = findViewById(R.id.slidePanel);
        closePanel = findViewById(R.id.closePanel);
        layBottomMenu = findViewById(R.id.layBottomMenu);

        updateFilter.setSellerButton(btnSellers);
        updateFilter.setDescriptionButton(btnSearch);
        // Reflects the global connection flag at startup; setConected updates it later.
        if (!Utils.hasInternet)
            btnWifi.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.connection_off));

        setBottomPanelSizes();
        setMenuButtonParameters(btnUndo.getLayoutParams());
        setMenuButtonParameters(btnSellers.getLayoutParams());
        setMenuButtonParameters(btnScreens.getLayoutParams());
        setMenuButtonParameters(btnShutDown.getLayoutParams());

        lblStatus.setText(MsgCloud.getMessage("state"));
        lblStatusPendent.setText(MsgCloud.getMessage("pending"));
        lblStatusToPrepare.setText(MsgCloud.getMessage("toPrepare"));
        lblStatusPreparing.setText(MsgCloud.getMessage("ready"));
        lblStatusReady.setText(MsgCloud.getMessage("served"));

        lblClock.setText(getSystemHourFormatted());
        lblClock.setTextColor(Color.BLACK);

        btnSearch.getLayoutParams().width = Utils.pxToDp(6 * 10);
        btnSearch.getLayoutParams().height = Utils.pxToDp(44 - 2);
        ((LinearLayout.LayoutParams) btnSearch.getLayoutParams()).setMargins(Utils.pxToDp(4), Utils.pxToDp(9), Utils.pxToDp(4), Utils.pxToDp(2));

        // The pager's bottom margin is the menu height plus 2, so page content stays above the
        // menu; setFullScreenMode later resets it to 0.
        PaintResults.BOTTOMMARGIN = layBottomMenu.getLayoutParams().height + Utils.pxToDp(2);
        ((RelativeLayout.LayoutParams) mPager.getLayoutParams()).bottomMargin = PaintResults.BOTTOMMARGIN;

        // With only one visible screen there is nothing to switch to, so the screens button is
        // hidden.
        if (Utils.screen() != null && Utils.screen().numberOfVisibleScreens() == 1) {
            btnScreens.setVisibility(View.GONE);
        }

        RelativeLayout.LayoutParams _lp = (RelativeLayout.LayoutParams) closePanel.getLayoutParams();
        _lp.width = Utils.pxToDp(25);
        _lp.height = Utils.pxToDp(25);
        _lp.bottomMargin = Utils.pxToDp(50 * 3);
        _lp.rightMargin = Utils.pxToDp(20 * 1);
        closePanel.setLayoutParams(_lp);

        // Tapping the close icon repeats the screens-button action, which hides the slide panel
        // again.
        closePanel.setOnClickListener(view -> btnScreens.performClick());

        // configure calls loadUI, which fills frags, so it must run before loadTabButtons builds
        // one button per fragment.
        configure();
        loadTabButtons();

        // Every sync poll runs on this looper thread, off the UI thread; handler must exist before
        // the first refreshDelayed call, which follows immediately.
        HandlerThread thread = new HandlerThread("syncThread");
        syncThread = thread;
        thread.start();
        handler = new Handler(thread.getLooper());
        // Starts the first poll after 1 ms; every later poll is scheduled from the callbacks.
        refreshDelayed(1);

        // Runs with a thread Realm when the activity starts, pruning old data before the first
        // poll.
        Utils.getDB().delete3DaysOldData(Utils.getDB().getRealmThread());

        waitTimer = new Timer();
        // Every 6000 ms this updates the current page's wait labels on the UI thread, then
        // recomputes the status bar.
        waitTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                try {
                    runOnUiThread(() -> {
                        try {
                            ArrayList<TextView> _timers = getTimers();

                            // Index-based loop, because entries are removed while iterating; the
                            // i-- keeps the next element from being skipped.
                            for (int i = 0; i < _timers.size(); i++) {
                                TextView _item = _timers.get(i);
                                int _millis = 0;
                                if (_item.getTag() instanceof Hsc__ScreenOrderLine) {
                                    Hsc__ScreenOrderLine _line = (Hsc__ScreenOrderLine) _item.getTag();

                                    if (!_line.isValid()) {
                                        _timers.remove(i);
                                        i--;
                                        continue;
                                    }

                                    // Waits are counted from the to-prepare time when it is set,
                                    // otherwise from creation.
                                    _millis = Utils.getMinutes(_line.getToPrepareTicks() == 0 ? _line.getCreationTimeTicks() : _line.getToPrepareTicks());
                                } else if (_item.getTag() instanceof Hsc__ScreenOrderHeader) {
                                    Hsc__ScreenOrderHeader _header = (Hsc__ScreenOrderHeader) _item.getTag();

                                    if (!_header.isValid()) {
                                        _timers.remove(i);
                                        i--;
                                        continue;
                                    }

                                    // A header label shows the wait of the header's first-line
                                    // ticks.
                                    _millis = Utils.getMinutes(Utils.getFirstLineTicks(_header));
                                }

                                // Background colour follows the minute count. The text is capped:
                                // 125 minutes shows as 99'.
                                _item.setBackgroundResource(ItemDrawer.getBackgroundFromWaitingTime(_millis));
                                _item.setText(Math.min(_millis, 99) + "'"); //No s'amostra mes de 99 min d'espera!!
                            }
                            refreshStatusBar();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                }
            }
        }, 0, 6000);

        clockTimer = new Timer();
        // Runs every 500 ms, so the seconds shown never lag more than half a second.
        clockTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> lblClock.setText(getSystemHourFormatted()));
            }
        }, 0, 500);
    }

    /**
     * Applies fixed pxToDp sizes to the bottom bar, the separators and the drawer's five progress
     * rows; the progress bars all get the same width, which refreshStatusBar reads back through
     * pbStatus.getWidth.
     */
    private void setBottomPanelSizes() {
        bottomSeparator = findViewById(R.id.bottomSeparator);
        View _separator1 = findViewById(R.id.verticalSeparator1);
        View _separator2 = findViewById(R.id.verticalSeparator2);

        bottomSeparator.getLayoutParams().height = Utils.pxToDp(1);
        ((RelativeLayout.LayoutParams) bottomSeparator.getLayoutParams()).bottomMargin = Utils.pxToDp(50);

        _separator1.getLayoutParams().width = Utils.pxToDp(1);
        ((LinearLayout.LayoutParams) _separator1.getLayoutParams()).setMargins(Utils.pxToDp(10), Utils.pxToDp(15), 0, 0);

        _separator2.getLayoutParams().width = Utils.pxToDp(1);
        ((LinearLayout.LayoutParams) _separator2.getLayoutParams()).setMargins(Utils.pxToDp(10), Utils.pxToDp(15), 0, 0);

        layBottomMenu.getLayoutParams().height = Utils.pxToDp(50);

        btnWifi.getLayoutParams().width = Utils.pxToDp(40);
        ((LinearLayout.LayoutParams) btnWifi.getLayoutParams()).topMargin = Utils.pxToDp(10);

        layProgress.getLayoutParams().width = Utils.pxToDp(210);

        left_drawer.getLayoutParams().width = Utils.pxToDp(230);

        lblStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(16));
        lblStatus.getLayoutParams().height = Utils.pxToDp(18);
        ((LinearLayout.LayoutParams) lblStatus.getLayoutParams()).topMargin = Utils.pxToDp(10);

        pbStatus.getLayoutParams().height = Utils.pxToDp(18);
        pbStatus.getLayoutParams().width = Utils.pxToDp(195);

        laySlidePanel.getLayoutParams().height = Utils.pxToDp(190);
        laySlidePanel.getLayoutParams().width = Utils.pxToDp(250);

        View _layProgressPendent = findViewById(R.id.layProgressPendent);
        ((RelativeLayout.LayoutParams) _layProgressPendent.getLayoutParams()).bottomMargin = Utils.pxToDp(40);
        lblStatusPendent.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(16));
        ((RelativeLayout.LayoutParams) lblStatusPendent.getLayoutParams()).topMargin = Utils.pxToDp(10);
        pbStatusPendent.getLayoutParams().width = Utils.pxToDp(195);
        pbStatusPendent.getLayoutParams().height = Utils.pxToDp(18);

        View _layProgressToPrepare = findViewById(R.id.layProgressToPrepare);
        ((RelativeLayout.LayoutParams) _layProgressToPrepare.getLayoutParams()).bottomMargin = Utils.pxToDp(10);
        lblStatusToPrepare.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(16));
        ((RelativeLayout.LayoutParams) lblStatusToPrepare.getLayoutParams()).topMargin = Utils.pxToDp(10);
        pbStatusToPrepare.getLayoutParams().width = Utils.pxToDp(195);
        pbStatusToPrepare.getLayoutParams().height = Utils.pxToDp(18);

        View _layProgressPreparing = findViewById(R.id.layProgressPreparing);
        ((RelativeLayout.LayoutParams) _layProgressPreparing.getLayoutParams()).bottomMargin = Utils.pxToDp(10);
        lblStatusPreparing.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(16));
        ((RelativeLayout.LayoutParams) lblStatusPreparing.getLayoutParams()).topMargin = Utils.pxToDp(10);
        pbStatusPreparing.getLayoutParams().width = Utils.pxToDp(195);
        pbStatusPreparing.getLayoutParams().height = Utils.pxToDp(18);

        View _layProgressReady = findViewById(R.id.layProgressReady);
        ((RelativeLayout.LayoutParams) _layProgressReady.getLayoutParams()).bottomMargin = Utils.pxToDp(10);
        lblStatusReady.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(16));
        ((RelativeLayout.LayoutParams) lblStatusReady.getLayoutParams()).topMargin = Utils.pxToDp(10);
        pbStatusReady.getLayoutParams().width = Utils.pxToDp(195);
        pbStatusReady.getLayoutParams().height = Utils.pxToDp(18);
    }

    /**
     * Gives each bottom menu button the same square size.
     */
    private void setMenuButtonParameters(ViewGroup.LayoutParams params) {
        params.width = Utils.pxToDp(50);
        params.height = Utils.pxToDp(50);
    }

    /**
     * Starts the socket server thread, then builds the UI, then wires sync. The SetupService
     * created here only carries the import/export listener, and sync uses it; it is a different
     * object from the setupService field, which carries the setup listener.
     */
    private void configure() {
        Hsc__Configuration conf = Utils.getDB().getConfiguration();
        new Thread(new SocketServerThread(9004, this, conf.getLocalConfigurationId())).start();

        SetupService setupService = new SetupService();
        setupService.setOnImportExportListener(this);
        loadUI();

        sync.setSetupService(setupService);
        sync.setShopId(conf.getShopId());
        sync.setTerminalId(UUID.fromString(conf.getLocalConfigurationId()));
    }

    /**
     * Builds the pager adapter, wires every bottom-bar and drawer action, and selects the default
     * page.
     */
    private void loadUI() {
        Adapter adapter = new Adapter(getSupportFragmentManager(), getLifecycle());

        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        left_drawer.setOnClickListener(view -> mDrawerLayout.closeDrawer(GravityCompat.START));

        // Fragments are created only while frags is empty, so a repeated call does not add
        // duplicate pages or replace the adapter.
        if (frags.size() == 0) {
            TasksFragment tasksFragment = new TasksFragment();
            frags.add(tasksFragment);
            adapter.addFragment(tasksFragment);

            KitchenFragment kitchenFragment = new KitchenFragment();
            frags.add(kitchenFragment);
            adapter.addFragment(kitchenFragment);

            OrdersFragment ordersFragment = new OrdersFragment();
            frags.add(ordersFragment);
            adapter.addFragment(ordersFragment);

            CallScreenFragment callScreenFragment = new CallScreenFragment();
            frags.add(callScreenFragment);
            adapter.addFragment(callScreenFragment);

            mPager.setAdapter(adapter);
        }

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/open_sans_light.ttf");
        lblStatus.setTypeface(typeface);

        // The confirm button deletes the last-open log and terminates the process with
        // System.exit; cancel just dismisses.
        btnShutDown.setOnClickListener(view -> {
            try {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);

                alertDialogBuilder.setTitle(getString(R.string.app_name));

                alertDialogBuilder.setMessage(MsgCloud.getMessage("leave_app"));

                alertDialogBuilder.setPositiveButton(MsgCloud.getMessage("close"), (dialog, id) -> {
                    deleteLog();
                    System.exit(0);
                });

                alertDialogBuilder.setNegativeButton(MsgCloud.getMessage("cancel"), (dialog, id) -> dialog.dismiss());
                // The dialog is shown only if neither the shared alert nor the sellers dialog is
                // on screen.
                if (noAlertVisible()) {
                    alert = alertDialogBuilder.create();
                    alert.show();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });

        // With exactly two visible screens the button switches straight to the other one. The
        // visible-screens characters map as 0 kitchen, 1 tasks, 2 orders, 3 call screen. Example:
        // "1010" while on kitchen skips tasks (char 1 is '0') and switches to orders (char 2 is
        // '1').
        btnScreens.setOnClickListener(view -> {
            if (Utils.screen().numberOfVisibleScreens() == 2) {
                for (Fragment f : frags) {
                    if (f != frags.get(mPager.getCurrentItem())) {
                        if (Utils.screen().getVisibleScreens().charAt(0) == '1' && f.getClass().toString().endsWith("KitchenFragment") ||
                                Utils.screen().getVisibleScreens().charAt(1) == '1' && f.getClass().toString().endsWith("TasksFragment") ||
                                Utils.screen().getVisibleScreens().charAt(2) == '1' && f.getClass().toString().endsWith("OrdersFragment") ||
                                Utils.screen().getVisibleScreens().charAt(3) == '1' && f.getClass().toString().endsWith("CallScreenFragment")) {
                            currentTabIndex = frags.indexOf(f);
                            clearFilter();
                            mPager.setCurrentItem(currentTabIndex);
                            return;
                        }
                    }
                }
            } else {
                // With any other count the button toggles the slide panel of tab buttons, and the
                // close icon follows its visibility.
                if (laySlidePanel.getVisibility() == View.GONE)
                    laySlidePanel.setVisibility(View.VISIBLE);
                else
                    laySlidePanel.setVisibility(View.GONE);
                closePanel.setVisibility(laySlidePanel.getVisibility());
            }
        });
        // Executes the first queued change log entry, then enables the button only if entries
        // remain.
        btnUndo.setOnClickListener(view -> {
            if (ChangeLog.getChangeLogs().size() > 0)
                ChangeLog.getChangeLogs().get(0).executeChangeLog(MainActivity.this);
            enableUndo(ChangeLog.getChangeLogs().size() > 0);
        });
        btnSellers.setOnClickListener(view -> {
            // The sellers dialog is built once and reused; later clicks only refresh its list and
            // show it.
            if (sellersDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(MsgCloud.getMessage("seller"));

                RelativeLayout main = new RelativeLayout(MainActivity.this);
                View.inflate(this, R.layout.activity_sellers, main);

                EditText txtSellers = main.findViewById(R.id.txtSellers);
                ListView lvSellers = main.findViewById(R.id.lvSellers);

                sellersAdapter = new ArrayAdapter<>(this,
                        android.R.layout.simple_list_item_1, android.R.id.text1, Utils.getDB().getAllSellers(""));
                lvSellers.setAdapter(sellersAdapter);
                lvSellers.setOnItemClickListener((adapterView, view1, i, l) -> {
                    String _seller = sellersAdapter.getItem(i);
                    // The first row is always treated as an empty seller, which removes the seller
                    // filter.
                    if (i == 0)
                        _seller = "";
                    // Filter type 3 is the seller filter; type 2, used by the search dialog,
                    // filters by description.
                    updateFilter.filterBy(MainActivity.this, _seller, 3, btnSellers);
                    sellersDialog.dismiss();
                });

                txtSellers.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        // The list is re-queried from 3 typed characters onward or once the field
                        // is emptied; 1 or 2 characters leave the current list unchanged.
                        if (s.length() >= 3) {
                            refreshSellersAdapter(s.toString());
                        } else if (s.length() == 0) {
                            refreshSellersAdapter("");
                        }
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });

                builder.setView(main);
                // Cancelling clears the seller filter rather than keeping the previous choice.
                builder.setNegativeButton(MsgCloud.getMessage("cancel"), (dialog, id) -> updateFilter.filterBy(MainActivity.this, "", 3, btnSellers));
                sellersDialog = builder.create();
                // Keeps the soft keyboard hidden when the dialog opens.
                sellersDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
            if (noAlertVisible()) {
                // The list is reset to all sellers each time the dialog is shown, discarding any
                // earlier search text result.
                refreshSellersAdapter("");
                sellersDialog.show();
            }
        });
        // A new search dialog is built on every click. Accept filters by the typed text; cancel
        // clears the description filter.
        btnSearch.setOnClickListener(view1 -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle(MsgCloud.getMessage("search"));
            final EditText input = new EditText(MainActivity.this);

            builder.setView(input);

            builder.setPositiveButton(MsgCloud.getMessage("accept"),
                    (dialog, which) -> updateFilter.filterBy(MainActivity.this, input.getText().toString(), 2, btnSearch));
            builder.setNegativeButton(MsgCloud.getMessage("cancel"),
                    (dialog, which) -> updateFilter.filterBy(MainActivity.this, "", 2, btnSearch));
            if (noAlertVisible())
                builder.show();
        });
        layProgress.setOnClickListener(view -> mDrawerLayout.openDrawer(GravityCompat.START));
        lblStatus.setOnClickListener(view -> mDrawerLayout.openDrawer(GravityCompat.START));
        pbStatus.setOnClickListener(view -> mDrawerLayout.openDrawer(GravityCompat.START));

        // The default-screen code maps as 1 kitchen, 2 orders, 3 tasks, 4 call screen, which is a
        // different order from the visible-screens string. If nothing matches, the pager stays on
        // position 0, the tasks fragment.
        int tab = Utils.screen().getDefaultVisibleScreen();

        for (int i = 0; i < frags.size(); i++) {

            if ((tab == 1 && frags.get(i).getClass().toString().endsWith("KitchenFragment")) ||
                    (tab == 2 && frags.get(i).getClass().toString().endsWith("OrdersFragment")) ||
                    (tab == 3 && frags.get(i).getClass().toString().endsWith("TasksFragment")) ||
                    (tab == 4 && frags.get(i).getClass().toString().endsWith("CallScreenFragment"))) {

                currentTabIndex = i;
                // Jumps without animation at startup.
                mPager.setCurrentItem(i, false);
            }
        }

        // Runs after the pager is positioned, because the buttons depend on which fragment is
        // current.
        populateBtnsFiltre();
    }

    /**
     * Pairs the enabled state with the matching icon, so the button never looks active while
     * disabled.
     */
    public void enableUndo(boolean enabled) {
        btnUndo.setEnabled(enabled);
        if (enabled) {
            btnUndo.setImageResource(R.drawable.undo);
        } else {
            btnUndo.setImageResource(R.drawable.undo_disabled);
        }
    }

    /**
     * Clears the panel first, so calling it again does not duplicate buttons. The call screen gets
     * no button.
     */
    @SuppressLint("CutPasteId")
    private void loadTabButtons() {

        laySlidePanel.removeAllViews();

        for (Fragment f : frags) {
            if (!(f instanceof CallScreenFragment)) {
                laySlidePanel.addView(createFragmentButton(f));
            }
        }
    }

    /**
     * Builds one icon-and-title row; pressing it closes the slide panel, clears the filter and
     * switches the pager to that fragment.
     */
    @SuppressLint("ClickableViewAccessibility")
    private LinearLayout createFragmentButton(Fragment f) {

        CustomLinearLayout lay = new CustomLinearLayout(this);
        lay.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams laySingleDescription_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.pxToDp(40));
        laySingleDescription_lp.setMarginStart(Utils.pxToDp(10));
        lay.setLayoutParams(laySingleDescription_lp);

        TextView text = new TextView(this);
        LinearLayout.LayoutParams text_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.pxToDp(40));
        text_lp.gravity = Gravity.CENTER;
        text.setLayoutParams(text_lp);

        ImageView img = new ImageView(this);
        LinearLayout.LayoutParams img_lp = new LinearLayout.LayoutParams(Utils.pxToDp(22), Utils.pxToDp(22));
        img_lp.gravity = Gravity.CENTER_VERTICAL;
        img.setLayoutParams(img_lp);
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);

        if (f instanceof TasksFragment) {
            text.setText(MsgCloud.getMessage("screenTasksTitle"));
            img.setBackgroundResource(R.drawable.tasks_icon);
        } else if (f instanceof KitchenFragment) {
            text.setText(MsgCloud.getMessage("screenKitchenTitle"));
            img.setBackgroundResource(R.drawable.kitchen_icon);
        } else if (f instanceof OrdersFragment) {
            text.setText(MsgCloud.getMessage("screenOrdersTitle"));
            img.setBackgroundResource(R.drawable.orders_icon);
        }

        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(16));
        text.setTextColor(0xffc1c1c1);
        text.setGravity(Gravity.CENTER);

        text.setPadding(Utils.pxToDp(3), 0, Utils.pxToDp(3), 0);


        // Highlights the row on press and hides the panel on release or an outside touch.
        // performClick is invoked for every delivered touch event, not only on release, and
        // returning false leaves the event to the view's own handling.
        lay.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    view.setBackgroundColor(getResources().getColor(R.color.urgency_2));
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_UP:
                    laySlidePanel.setVisibility(View.GONE);
                    closePanel.setVisibility(View.GONE);
                    view.setBackgroundColor(Color.TRANSPARENT);
                    break;
                default:
                    break;
            }
            view.performClick();
            return false;
        });

        // The filter is cleared before switching, so a filter set on one page never carries over
        // to another.
        lay.setOnClickListener(v -> {
            currentTabIndex = frags.indexOf(f);
            clearFilter();
            mPager.setCurrentItem(currentTabIndex);
        });

        lay.addView(img);
        lay.addView(text);

        return lay;
    }

    /**
     * Replaces the adapter contents with sellers matching value; an empty value lists all sellers.
     */
    private void refreshSellersAdapter(final String value) {
        sellersAdapter.clear();
        sellersAdapter.addAll(Utils.getDB().getAllSellers(value));
        sellersAdapter.notifyDataSetChanged();
    }

    public void populateBtnsFiltre() {
        populateBtnsFiltre(null);
    }

    /**
     * Builds filter buttons from the current page's visible states and situations, optionally
     * counting orders not yet in the database. Returns early when the pager index has no matching
     * fragment.
     */
    public void populateBtnsFiltre(Collection<Hsc__ScreenOrderHeader> extraOrders) {
        if (mPager.getCurrentItem() >= frags.size())
            return;

        String _currentFragment = getCurrentFragment();
        List<Integer> _visibleStates = getVisibleStates(_currentFragment);
        String _visibleSituations = getVisibleSituations(_currentFragment, null);

        updateFilter.drawAllButtons(_visibleSituations, _visibleStates, layBtnsFiltre, MainActivity.this, extraOrders);
    }

    /**
     * Handles one export batch. In a single Realm transaction it merges each order into the
     * database, promotes first-order lines, plays a sound for new visible lines, triggers sending
     * of later orders and stores the screen version. It then requests configuration changes if
     * flagged, marks the terminal connected, reloads the page if anything arrived, and schedules
     * the next poll.
     */
    @Override
    public void onExportOrdersFinished(Orders orders, Hsc__Screen screenClone) {

        Log.e("HSC LOG", "ExportOrders finished");
        List<Hsc__ScreenOrderHeader> orderHeaderList = new ArrayList<>();

        // A thread Realm opened here is closed in the finally block whatever happens.
        Realm realm = Utils.getDB().getRealmThread();

        try {
            // Stays -1 unless a merged order carries a version; only a value above 0 is written to
            // the screen.
            long maxVersion = -1;
            // All orders share one transaction; an exception anywhere cancels the whole batch,
            // including the screen update.
            realm.beginTransaction();

            // Computed with the transaction's Realm so the situation query runs on this thread.
            String _visibleSituations = getVisibleSituations(getCurrentFragment(), realm);
            List<String> _addedGuids = new ArrayList<>();

            for (Order order : orders.getList()) {
                List<String> _existingGuids = Utils.getDB().getSaleLineGuids(order.getHeader().saleGuid, realm);
                Hsc__ScreenOrderHeader _existingDbOrder = realm.where(Hsc__ScreenOrderHeader.class).equalTo("saleGuid", order.getHeader().saleGuid).findFirst();
                // True for a brand-new sale or one whose stored header is not yet finalized.
                boolean _hadInvisibleLines = _existingDbOrder == null || !_existingDbOrder.isFinalized();

                // A finalized header with one line that has no sale line guid is treated as a
                // close notice: only the stored header is marked finalized, and maxVersion is not
                // updated.
                if (order.getHeader().finalized && _existingDbOrder != null && order.getLines().size() == 1 && (order.getLines().get(0).saleLineGuid == null || order.getLines().get(0).saleLineGuid.equals(""))) {
                    _existingDbOrder.setFinalized(true);
                    clearFilter();
                    realm.insertOrUpdate(_existingDbOrder);
                } else {

                    // Builds and stores the header with its lines, passing the forced flag from
                    // the last import.
                    Hsc__ScreenOrderHeader _orderHeader = Order.createOrderHeaderFromOrder(order, realm, getSync().getForcedInLastImport());
                    for (Hsc__ScreenOrderLine _orderLine : _orderHeader.getLines()) {
                        boolean _addedPreviously = _existingGuids.contains(_orderLine.getSaleLineGuid());
                        // Lines of the first order, or of orders that are sent automatically, move
                        // from state 0 to 1 and receive a to-prepare time when they have none.
                        // Example: a new line of order 1 with state 0 and ticks 0 becomes state 1
                        // with the header's order ticks; a line already stored before gets the
                        // current time instead.
                        if (MINORDERKITCHEN >= _orderLine.getOrder() || SendOrder.sendOrderAutomatically(_orderLine.getOrder())) {
                            if (_orderLine.getState() == 0)
                                _orderLine.setState(1);
                            if (_orderLine.getToPrepareTicks() <= 0) {
                                if (_addedPreviously)
                                    _orderLine.setToPrepareTicks(new Date().getTime());
                                else
                                    _orderLine.setToPrepareTicks(_orderHeader.getOrderTicks());
                            }
                        }

                        // New line guids are collected so doSoundIfNecessary can tell which lines
                        // just arrived.
                        if (!_addedPreviously) {
                            _addedGuids.add(_orderLine.getSaleLineGuid());
                        }
                    }

                    if (_orderHeader.reproduceSoundAfterReciving) {
                        doSoundIfNecessary(realm, _orderHeader, _addedGuids);

                    }
                    // Cleared after each created header, so later orders in the same batch read
                    // the flag only after it was cleared.
                    getSync().clearForcedInLastImport();

                    // A finalized order is skipped unless it is new or was not finalized before.
                    if (!order.getHeader().finalized || _hadInvisibleLines)
                        orderHeaderList.add(_orderHeader);

                    if (maxVersion < order.getHeader().version)
                        maxVersion = order.getHeader().version;
                }

                // Reset per order, so sound checks see only the lines added by that order.
                _addedGuids.clear();
            }

            // A successful export resets the connection date to 0, which onError reads as "no
            // failure recorded since the last success".
            screenClone.setLastConnectionDate(0L);
            // Only orders with visible situations go on to the order-sending step below.
            List<Hsc__ScreenOrderHeader> visibleList = Utils.getDB().getVisibleOrders(orderHeaderList, _visibleSituations);
            orderHeaderList.clear();
            orderHeaderList.addAll(visibleList);

            for (Hsc__ScreenOrderHeader header : orderHeaderList) {

                // Headers without lines are skipped before _orders.get(0) is read.
                if (header.getLines().size() == 0)
                    continue;

                List<Integer> _orders = header.getOrders();
                // the first order is done when all its lines are in state 3, 4, 5 or 6
                boolean _firstOrderDone = true;
                for (Hsc__ScreenOrderLine _firstOrderLine : header.getLinesByOrder(_orders.get(0))) {
                    if (!(_firstOrderLine.getState() == 5 ||
                            _firstOrderLine.getState() == 6 ||
                            _firstOrderLine.getState() == 3 ||
                            _firstOrderLine.getState() == 4)) {
                        _firstOrderDone = false;
                        break;
                    }
                }

                // When the first order is done, the second order is sent with the forced flag
                // true.
                if (_firstOrderDone && _orders.size() > 1) {
                    SendOrder.sendNextOrderIfNecessary(_orders.get(1), true, header.getSaleGuid(), this, realm);
                }

                // Every order after the first, including the second again, is then offered with
                // the flag false.
                for (int i = 1; i < _orders.size(); i++) {
                    SendOrder.sendNextOrderIfNecessary(_orders.get(i), false, header.getSaleGuid(), this, realm);
                }
            }

            if (maxVersion > 0) {
                screenClone.setVersion(maxVersion);
            }
            realm.insertOrUpdate(screenClone);

            realm.commitTransaction();

        } catch (Exception e) {
            realm.cancelTransaction();
            Log.e("HSC LOG", "ExportOrders error" + e.getMessage());
        } finally {
            realm.close();
        }

        // Only one configuration request is issued at a time; the flag is cleared in
        // onSyncronitzationFinished.
        if (!isCheckingConfiguration && orders.configurationChanged) {
            isCheckingConfiguration = true;
            setupService.getConfigurationChanges(terminalId);
        }

        // The syncing flag is released even when the transaction failed, so syncOrders can run
        // again.
        getSync().setIsSyncronizing(false);
        runOnUiThread(() -> setConected(true));

        // An empty batch does not redraw the page.
        if (!orders.getList().isEmpty())
            reloadCurrentFragment();

        // The next poll follows 3000 ms after a finished export.
        refreshDelayed(3000);
    }

    /**
     * Posts reload to the UI thread, because it touches views and the UI-thread Realm.
     */
    public void reloadCurrentFragment() {
        runOnUiThread(this::reload);
    }

    /**
     * Reloads the current page. Because the method is synchronized, another thread waits for the
     * lock rather than seeing isReloading set; the reloadAgain branch is reached when reload is
     * re-entered on the same thread during a reload, and then exactly one extra pass runs after
     * the current one finishes.
     */
    public synchronized void reload() {

        if (!isReloading) {
            isReloading = true;
            try {
                // The single permit is released in finally, even when a fragment reload throws.
                semaphore.acquire();
                // Refreshes the UI Realm so the fragments see rows committed by the sync thread.
                Utils.getDB().getRealm().refresh();

                if (isCallScreenFragment()) {
                    getCallScreenFragment().reloadOrders();
                } else if (isOrdersFragment()) {
                    getOrdersFragment().reloadOrders();
                } else if (isKitchenFragment()) {
                    getKitchenFragment().reloadOrders();
                } else if (isTasksFragment()) {
                    getTasksFragment().reloadTasks();
                }

                ItemDrawer.setFragmentChanged(false);
                mPager.invalidate();
            } catch (Exception e) {

                // Failures are written to the log through ItemDrawer instead of propagating to the
                // caller.
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                ItemDrawer.saveLog(sw.toString());

            } finally {
                semaphore.release();
            }
            isReloading = false;
            if (reloadAgain) {
                reloadAgain = false;
                reload();
            }
        } else {
            if (!reloadAgain)
                reloadAgain = true;
        }

    }

    /**
     * Single-permit semaphore taken around each reload pass.
     */
    private final Semaphore semaphore = new Semaphore(1);

    /**
     * After an import the pending import is removed and the next poll runs almost at once, 1 ms
     * later.
     */
    @Override
    public void onImportOrdersFinished() {
        Log.e("HSC LOG", "ImportOrders finished");
        getSync().removePendingImport();
        getSync().setIsSyncronizing(false);
        runOnUiThread(() -> setConected(true));
        refreshDelayed(1);
    }

    /**
     * Updates the global connection flag and the wifi icon, and tells the call screen to show or
     * hide its out-of-service state; it touches views, so callers run it on the UI thread.
     */
    private void setConected(boolean value) {
        Utils.hasInternet = value;
        if (value) {
            btnWifi.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.connection_on));
        } else {
            btnWifi.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.connection_off));
        }

        if (isCallScreenFragment())
            ((CallScreenFragment) frags.get(mPager.getCurrentItem())).showOutOfService(!value);
    }

    /**
     * Runs on the sync handler thread. While the terminal is disabled or sync is busy it only
     * re-checks after 1000 ms; otherwise it exports, and the export callback schedules the next
     * poll.
     */
    private void syncOrders() {
        if (!posDisabled && !getSync().isBusy()) {
            sync.exportOrders(Utils.getDB().getRealmThread());
        } else {
            refreshDelayed(1000);
        }
    }

    /**
     * For export/import failures it marks the terminal offline and retries after 3000 ms, then
     * applies the validation rule below; any other source gets a plain error dialog.
     */
    @Override
    public void onError(String message, StackTraceElement[] stackTrace, ServiceErrorType messageType, String source) {
        Log.e("HSC ERROR", message);
        getSync().setIsSyncronizing(false);
        runOnUiThread(() -> {

            if ((source.startsWith("exportOrders") || source.startsWith("importOrders"))) {
                setConected(false);
                refreshDelayed(3000);

                // The first failure after a success stores the current time as the connection
                // date. Example: failing first at time T stores T; later failures compare against
                // T, and once T is more than 5 days old the terminal is disabled.
                if (Utils.screen().getLastConnectionDate() == 0 && !message.startsWith("UnregisteredTerminal")) {
                    // try-with-resources closes this Realm after the transaction.
                    try (Realm screenRealm = Utils.getDB().getRealmThread()) {
                        screenRealm.executeTransaction(new Realm.Transaction() {


                            @Override
                            @ParametersAreNonnullByDefault
                            public void execute(Realm realm) {
                                Utils.screen().setLastConnectionDate(new Date().getTime());
                                realm.insertOrUpdate(Utils.screen());
                            }
                        });
                    }
                } else {
                    Calendar _cal = Calendar.getInstance();
                    _cal.setTime(new Date());
                    _cal.add(Calendar.DATE, -5);
                    // An unregistered-terminal message disables the terminal at once, without
                    // waiting 5 days.
                    if (_cal.getTime().getTime() > Utils.screen().getLastConnectionDate() || message.startsWith("UnregisteredTerminal")) {

                        posDisabled = true;
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle(MsgCloud.getMessage("validation")).
                                setMessage(MsgCloud.getMessage("posCannotBeValidated")).
                                setNeutralButton(MsgCloud.getMessage("close"), (dialog, which) -> dialog.dismiss());

                        if (noAlertVisible()) {
                            alert = builder.create();
                            // Dismissing the validation alert finishes the activity through
                            // onDismiss.
                            alert.setOnDismissListener(this);
                            alert.show();
                        }
                    }
                }

            } else {
                try {
                    if (alert == null || !alert.isShowing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle(MsgCloud.getMessage("error") + " " + source).
                                setMessage(message).
                                setNeutralButton(MsgCloud.getMessage("close"), (dialog, which) -> dialog.dismiss());

                        if (noAlertVisible()) {
                            alert = builder.create();
                            // An unregistered terminal replaces the message and title and finishes
                            // the activity on dismiss; other errors clear the dismiss listener so
                            // closing them keeps the screen open.
                            if (message.startsWith("UnregisteredTerminal")) {
                                alert.setMessage(MsgCloud.getMessage("unregisteredTerminal"));
                                alert.setOnDismissListener(this);
                                alert.setTitle(MsgCloud.getMessage("validation"));
                            } else
                                alert.setOnDismissListener(null);

                            alert.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Registered only on validation alerts, so those are the only dialogs that close the activity.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }

    /**
     * Stops both timers and quits the sync thread before the superclass teardown, which drops
     * pending polls; it also closes the socket server and releases the player.
     */
    @Override
    protected void onDestroy() {
        if (waitTimer != null)
            waitTimer.cancel();
        if (clockTimer != null)
            clockTimer.cancel();
        if (syncThread != null)
            syncThread.quit();
        SocketServerThread.close();
        if (player != null)
            player.release();
        super.onDestroy();
    }

    @Override
    public void onPosInitialized(PosConfigInfo posConfigInfo) {
    }

    @Override
    public void onPosValidated(ValidationResponse code) {
    }

    /**
     * A changed configuration raises the static CallScreenFragment.changeConfig flag; clearing
     * isCheckingConfiguration allows the next request.
     */
    @Override
    public void onSyncronitzationFinished(HioScreenConfig config) {
        Log.e("HSC LOG", "getHioScreenConfig finished");
        if (config != null && config.configurationChanged)
            CallScreenFragment.changeConfig = true;
        isCheckingConfiguration = false;
    }

    /**
     * Draws a horizontal bar of up to four urgency colours from left to right. Each non-empty
     * segment is solid except its last single pixels, which blend toward the colour of the next
     * non-empty segment. Example: widths {60,0,30,0} with single 10 draw urgency_1 over 0-50, a
     * blend to urgency_3 over 50-60, urgency_3 over 60-80, and a blend from urgency_3 to itself
     * over 80-90.
     */
    private class ColorBarDrawable extends Drawable {

        /**
         * Width of one unit, which is also the length of each blend.
         */
        private float single;
        private float[] widthColors;

        private void setWidthColors(float[] widthColors) {
            this.widthColors = widthColors;
        }

        private void setSingle(float single) {
            this.single = single;
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            int _posX = 0;
            // Uses pbStatus's measured height for every bar this drawable is set on;
            // setBottomPanelSizes gives all the bars the same height.
            int _height = pbStatus.getMeasuredHeightAndState();
            Paint _colorBar = new Paint();
            Paint _linearGradient = new Paint();
            _linearGradient.setDither(true);

            for (int i = 0; i < widthColors.length; i++) {
                // Zero-width segments are skipped and do not advance _posX.
                if (widthColors[i] > 0) {
                    float _startGradient = _posX + widthColors[i] - single;
                    float _endGradient = _posX + widthColors[i];
                    switch (i) {
                        case 0:
                            _colorBar.setColor(ContextCompat.getColor(MainActivity.this, R.color.urgency_1));
                            _linearGradient.setShader(
                                    (widthColors[1] > 0 ? new LinearGradient(_startGradient, 0, _endGradient, 0, _colorBar.getColor(), ContextCompat.getColor(MainActivity.this, R.color.urgency_2), Shader.TileMode.CLAMP) :
                                            (widthColors[2] > 0 ? new LinearGradient(_startGradient, 0, _endGradient, 0, _colorBar.getColor(), ContextCompat.getColor(MainActivity.this, R.color.urgency_3), Shader.TileMode.CLAMP) :
                                                    (widthColors[3] > 0 ? new LinearGradient(_startGradient, 0, _endGradient, 0, _colorBar.getColor(), ContextCompat.getColor(MainActivity.this, R.color.urgency_4), Shader.TileMode.CLAMP) :
                                                            new LinearGradient(_startGradient, 0, _endGradient, 0, _colorBar.getColor(), ContextCompat.getColor(MainActivity.this, R.color.urgency_1), Shader.TileMode.CLAMP)))));
                            canvas.drawRect(_posX, 0, _startGradient, _height, _colorBar);
                            canvas.drawRect(_startGradient, 0, _endGradient, _height, _linearGradient);
                            break;
                        case 1:
                            _colorBar.setColor(ContextCompat.getColor(MainActivity.this, R.color.urgency_2));
                            _linearGradient.setShader(
                                    widthColors[2] > 0 ? new LinearGradient(_startGradient, 0, _endGradient, 0, _colorBar.getColor(), ContextCompat.getColor(MainActivity.this, R.color.urgency_3), Shader.TileMode.CLAMP) :
                                            (widthColors[3] > 0 ? new LinearGradient(_startGradient, 0, _endGradient, 0, _colorBar.getColor(), ContextCompat.getColor(MainActivity.this, R.color.urgency_4), Shader.TileMode.CLAMP) :
                                                    new LinearGradient(_startGradient, 0, _endGradient, 0, _colorBar.getColor(), ContextCompat.getColor(MainActivity.this, R.color.urgency_2), Shader.TileMode.CLAMP)));
                            canvas.drawRect(_posX, 0, _startGradient, _height, _colorBar);
                            canvas.drawRect(_startGradient, 0, _endGradient, _height, _linearGradient);
                            break;
                        case 2:
                            _colorBar.setColor(ContextCompat.getColor(MainActivity.this, R.color.urgency_3));

                            _linearGradient.setShader(
                                    widthColors[3] > 0 ? new LinearGradient(_startGradient, 0, _endGradient, 0, _colorBar.getColor(), ContextCompat.getColor(MainActivity.this, R.color.urgency_4), Shader.TileMode.CLAMP) :
                                            new LinearGradient(_startGradient, 0, _endGradient, 0, _colorBar.getColor(), ContextCompat.getColor(MainActivity.this, R.color.urgency_3), Shader.TileMode.CLAMP));
                            canvas.drawRect(_posX, 0, _startGradient, _height, _colorBar);
                            canvas.drawRect(_startGradient, 0, _endGradient, _height, _linearGradient);
                            break;

                        // The last colour has nothing after it, so it is drawn solid over its full
                        // width.
                        case 3:
                            _colorBar.setColor(ContextCompat.getColor(MainActivity.this, R.color.urgency_4));
                            canvas.drawRect(_posX, 0, _endGradient, _height, _colorBar);
                            break;

                    }
                    _posX += widthColors[i];
                }
            }
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {

        }

        /**
         * Reports the drawable as opaque; setAlpha and setColorFilter above have no effect.
         */
        @Override
        public int getOpacity() {
            return PixelFormat.OPAQUE;
        }
    }

    public void refreshStatusBar() {
        refreshStatusBar(null);
    }

    /**
     * Recounts the lines by state from the database headers plus optional extra orders, then
     * redraws each progress bar and its label. Each bar is scaled to its own unit count, so a
     * non-empty bar always spans the full width. Example: a width of 200 and 8 units give 25 per
     * unit.
     */
    public void refreshStatusBar(Collection<Hsc__ScreenOrderHeader> extraOrders) {
        total.clear();
        completed.clear();
        working.clear();
        toPrepare.clear();
        pending.clear();

        String _currentFragment = getCurrentFragment();
        List<Integer> _visibleStates = getVisibleStates(_currentFragment);
        String _visibleSituations = getVisibleSituations(_currentFragment, null);

        fillStates(_visibleSituations, _visibleStates, Utils.getDB().get_ScreenOrderHeader());
        // fillStates returns at once for null, so the overload without extra orders is safe.
        fillStates(_visibleSituations, _visibleStates, extraOrders);

        float _total = getLineListTotal(total);
        float _readyUnits = getLineListTotal(completed);
        float _preparingUnits = getLineListTotal(working);
        float _forPreparingUnits = getLineListTotal(toPrepare);
        float _pendentUnits = getLineListTotal(pending);
        // Before layout getWidth returns 0, so every segment width is 0 and nothing is drawn.
        int _width = pbStatus.getWidth();

        if (_total > 0)
            setProgress(total, _width / _total, pbStatus);
        else
            pbStatus.setBackgroundColor(Color.TRANSPARENT);

        String _tReady = MsgCloud.getMessage("ready") + " (" + ((int) _readyUnits) + ")";
        String _tPreparing = MsgCloud.getMessage("preparing") + " (" + ((int) _preparingUnits) + ")";
        String _tToPrepare = MsgCloud.getMessage("toPrepare") + " (" + ((int) _forPreparingUnits) + ")";
        String _tPendent = MsgCloud.getMessage("pending") + " (" + ((int) _pendentUnits) + ")";

        lblStatusReady.setText(_tReady);
        if (_readyUnits > 0)
            setProgress(completed, _width / _readyUnits, pbStatusReady);
        else
            pbStatusReady.setBackgroundColor(Color.TRANSPARENT);

        lblStatusPreparing.setText(_tPreparing);
        if (_preparingUnits > 0)
            setProgress(working, _width / _preparingUnits, pbStatusPreparing);
        else
            pbStatusPreparing.setBackgroundColor(Color.TRANSPARENT);

        lblStatusToPrepare.setText(_tToPrepare);
        if (_forPreparingUnits > 0)
            setProgress(toPrepare, _width / _forPreparingUnits, pbStatusToPrepare);
        else
            pbStatusToPrepare.setBackgroundColor(Color.TRANSPARENT);

        lblStatusPendent.setText(_tPendent);
        if (_pendentUnits > 0)
            setProgress(pending, _width / _pendentUnits, pbStatusPendent);
        else
            pbStatusPendent.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * A line is counted only if its state is visible, it is not already in total and one of its
     * situations is visible. States 0-3 go to the pending, to-prepare, working and completed
     * lists; any other state is not counted even when visible. Returns with nothing added on null.
     */
    private void fillStates(String _visibleSituations, List<Integer> _visibleStates, Collection<Hsc__ScreenOrderHeader> extraOrders) {
        if (extraOrders == null)
            return;

        for (Hsc__ScreenOrderHeader order : extraOrders) {
            for (Hsc__ScreenOrderLine line : order.getLines()) {

                if (!_visibleStates.contains(line.getState()) ||
                        line.isLineAlreadyAdded(total) ||
                        !isLineSituationVisible(_visibleSituations, line.getSituations()))
                    continue;

                switch (line.getState()) {
                    case 0:
                        pending.add(line);
                        total.add(line);
                        break;
                    case 1:
                        toPrepare.add(line);
                        total.add(line);
                        break;
                    case 2:
                        working.add(line);
                        total.add(line);
                        break;
                    case 3:
                        completed.add(line);
                        total.add(line);
                        break;
                }
            }
        }
    }

    /**
     * Matches the two flag strings position by position and returns true at the first index where
     * both hold '1'. Example: visible "0110" and line "0100" match at index 1. Positions beyond
     * the line string never match, and an empty visible string gives false.
     */
    public boolean isLineSituationVisible(String _visibleSituations, String _lineSituations) {
        for (int i = 0; i < _visibleSituations.length(); i++) {
            if (_lineSituations.length() > i && _lineSituations.charAt(i) == '1' && _visibleSituations.charAt(i) == '1')
                return true;
        }

        return false;
    }

    /**
     * Builds the set of visible line states from one states string (non-kitchen pages) or from
     * each kitchen column's string. Outside the kitchen states 1, 2 and 3 are always included.
     * Example: a non-kitchen "10001" yields [0,1,2,3,4]. Each string is read at indexes 0-4, so it
     * needs at least five characters.
     */
    @SuppressLint("SwitchIntDef")
    private List<Integer> getVisibleStates(String currentFragment) {
        List<Integer> _states = new ArrayList<>();
        List<String> _list = new ArrayList<>();
        boolean _isKitchen=currentFragment.endsWith("KitchenFragment");
        if (_isKitchen) {
            Realm realm = Utils.getDB().getRealmThread();
            // A vertical screen reads columns 1-2; a horizontal one reads columns 1-4.
            RealmResults<Hsc__ScreenColumnState> _result=  !Utils.screen().isHorizontal() ?
                    realm.where(Hsc__ScreenColumnState.class).in("colNumber",new Integer[]{1,2}).findAll().sort("colNumber") :
                    realm.where(Hsc__ScreenColumnState.class).in("colNumber",new Integer[]{1,2,3,4}).findAll().sort("colNumber");
            realm.close();
            for(Hsc__ScreenColumnState _h : _result) {
                _list.add(_h.getStates());
            }


        } else {
            _list.add(Utils.screen().getStates());
        }

        // Reset on every call, so the flag always describes the page last asked about.
        readyStateVisible = false;
        for (String _screenStates:_list){

            if (_screenStates.charAt(0) == '1' && !_states.contains(0))
                _states.add(0);

            if ((_screenStates.charAt(1) == '1' || !_isKitchen) && !_states.contains(1))
                _states.add(1);

            if ((_screenStates.charAt(2) == '1'  || !_isKitchen) && !_states.contains(2))
                _states.add(2);

            if ((_screenStates.charAt(3) == '1'  || !_isKitchen) && !_states.contains(3)) {
                _states.add(3);
                if (_screenStates.charAt(3) == '1')
                    readyStateVisible = true;
            }

            if (_screenStates.charAt(4) == '1' && !_states.contains(4))
                _states.add(4);


        }

        return _states;
    }

    /**
     * Same state rules as the private overload, but takes the screen and Realm from the caller,
     * leaves the Realm open and does not touch readyStateVisible, so it can run inside the export
     * transaction.
     */
    @SuppressLint("SwitchIntDef")
    public List<Integer> getVisibleStates(String currentFragment,Hsc__Screen screen,Realm realm) {
        List<Integer> _states = new ArrayList<>();
        List<String> _list = new ArrayList<>();
        boolean _isKitchen=currentFragment.endsWith("KitchenFragment");
        if (_isKitchen) {
            RealmResults<Hsc__ScreenColumnState> _result=  !screen.isHorizontal() ?
                    realm.where(Hsc__ScreenColumnState.class).in("colNumber",new Integer[]{1,2}).findAll().sort("colNumber") :
                    realm.where(Hsc__ScreenColumnState.class).in("colNumber",new Integer[]{1,2,3,4}).findAll().sort("colNumber");
            for(Hsc__ScreenColumnState _h : _result) {
                _list.add(_h.getStates());
            }


        } else {
            _list.add(screen.getStates());
        }

        for (String _screenStates:_list){

            if (_screenStates.charAt(0) == '1' && !_states.contains(0))
                _states.add(0);

            if ((_screenStates.charAt(1) == '1' || !_isKitchen) && !_states.contains(1))
                _states.add(1);

            if ((_screenStates.charAt(2) == '1'  || !_isKitchen) && !_states.contains(2))
                _states.add(2);

            if ((_screenStates.charAt(3) == '1'  || !_isKitchen) && !_states.contains(3)) {
                _states.add(3);

            }

            if (_screenStates.charAt(4) == '1' && !_states.contains(4))
                _states.add(4);


        }
        return _states;
    }

    /**
     * Builds a '0'/'1' string, one character per situation, for the given page; the call screen,
     * which matches no branch, gets "". For the kitchen, situations from several columns are
     * merged so that a situation visible in any column is visible. Example: column 1 with
     * situation 1 shown and 2 hidden, plus column 2 with 1 hidden and 2 shown, gives "11".
     */
    private String getVisibleSituations(String currentFragment,Realm realm) {
        List<Integer> _addedNumbers=new ArrayList<>();
        RealmResults<Hsc__ScreenSituation> _situationList = null;
        boolean _closeAtFinish =false;
        // With no Realm supplied, a thread Realm is opened here and closed further down.
        if (realm==null) {
            realm = Utils.getDB().getRealmThread();
            _closeAtFinish=true;
        }

        // The background configuration and screen are read only to know whether the kitchen layout
        // is horizontal.
        Hsc__Configuration _configurationBg=Utils.getDB().getConfigurationBackground(realm);
        Hsc__Screen _screenBg=Utils.getDB().getScreenAsync(_configurationBg.getScreenId(),realm);

        if (currentFragment.endsWith("KitchenFragment")) {
           if (_screenBg.isHorizontal())
            _situationList = realm.where(Hsc__ScreenSituation.class).in("colNumber",new Integer[]{1,2,3,4}).findAll().sort("situationNumber").sort("colNumber");
           else
               _situationList = realm.where(Hsc__ScreenSituation.class).in("colNumber",new Integer[]{1,2}).findAll().sort("situationNumber").sort("colNumber");
        } else if (currentFragment.endsWith("OrdersFragment")) {

            _situationList = realm.where(Hsc__ScreenSituation.class).equalTo("colNumber", -1).findAll();
        } else if (currentFragment.endsWith("TasksFragment")) {

            _situationList = realm.where(Hsc__ScreenSituation.class).equalTo("colNumber", -2).findAll();
        }

        if (_closeAtFinish)
            realm.close();

        if (_situationList == null) {
            return "";
        }

        StringBuilder _visibleSituations = new StringBuilder();
        for (Hsc__ScreenSituation situation : _situationList) {
            if (currentFragment.endsWith("KitchenFragment") && situation.getColNumber()>=0) {
                if (_addedNumbers.contains(situation.getSituationNumber())){
                  // A repeated situation number can only turn '0' into '1'. The character is found
                  // at situationNumber-1, so this relies on situations first appearing in number
                  // order starting at 1.
                  if (_visibleSituations.charAt(situation.getSituationNumber()-1)=='0' && situation.isVisible())
                      _visibleSituations.replace(situation.getSituationNumber()-1,situation.getSituationNumber(),"1");
                } else {
                    _visibleSituations.append(situation.isVisible() ? "1" : "0");
                    _addedNumbers.add(situation.getSituationNumber());
                }
            }
            else if (currentFragment.endsWith("OrdersFragment") && situation.getColNumber() == -1)
                _visibleSituations.append(situation.isVisible() ? "1" : "0");
            else if (currentFragment.endsWith("TasksFragment") && situation.getColNumber() == -2)
                _visibleSituations.append(situation.isVisible() ? "1" : "0");
        }

        return _visibleSituations.toString();
    }

    /**
     * Same result as the private overload, but uses the caller's screen and Realm and never closes
     * the Realm.
     */
    public String getVisibleSituations(String currentFragment,Hsc__Screen screen,Realm realm) {
        List<Integer> _addedNumbers=new ArrayList<>();
        RealmResults<Hsc__ScreenSituation> _situationList = null;



        if (currentFragment.endsWith("KitchenFragment")) {
            if (screen.isHorizontal())
                _situationList = realm.where(Hsc__ScreenSituation.class).in("colNumber",new Integer[]{1,2,3,4}).findAll().sort("situationNumber").sort("colNumber");
            else
                _situationList = realm.where(Hsc__ScreenSituation.class).in("colNumber",new Integer[]{1,2}).findAll().sort("situationNumber").sort("colNumber");
        } else if (currentFragment.endsWith("OrdersFragment")) {

            _situationList = realm.where(Hsc__ScreenSituation.class).equalTo("colNumber", -1).findAll();
        } else if (currentFragment.endsWith("TasksFragment")) {

            _situationList = realm.where(Hsc__ScreenSituation.class).equalTo("colNumber", -2).findAll();
        }


        if (_situationList == null) {
            return "";
        }

        StringBuilder _visibleSituations = new StringBuilder();
        for (Hsc__ScreenSituation situation : _situationList) {
            if (currentFragment.endsWith("KitchenFragment") && situation.getColNumber()>=0) {
                if (_addedNumbers.contains(situation.getSituationNumber())){
                    if (_visibleSituations.charAt(situation.getSituationNumber()-1)=='0' && situation.isVisible())
                        _visibleSituations.replace(situation.getSituationNumber()-1,situation.getSituationNumber(),"1");
                } else {
                    _visibleSituations.append(situation.isVisible() ? "1" : "0");
                    _addedNumbers.add(situation.getSituationNumber());
                }
            }
            else if (currentFragment.endsWith("OrdersFragment") && situation.getColNumber() == -1)
                _visibleSituations.append(situation.isVisible() ? "1" : "0");
            else if (currentFragment.endsWith("TasksFragment") && situation.getColNumber() == -2)
                _visibleSituations.append(situation.isVisible() ? "1" : "0");
        }

        return _visibleSituations.toString();
    }

    /**
     * Sorts each line's units into four urgency buckets by wait minutes, checking alarm 4, then 3,
     * then 2; an alarm of 0 or less is skipped. Example: alarms 10/20/0 and a 25-minute wait put
     * the units in the alarm-3 bucket. Bucket widths are units times singularWidth.
     */
    private void setProgress(List<Hsc__ScreenOrderLine> lines, float singularWidth, LinearLayout layout) {

        float _noClass = 0f;
        float _urgency2 = 0f;
        float _urgency3 = 0f;
        float _urgency4 = 0f;

        for (Hsc__ScreenOrderLine line : lines) {

            long _timeToCheck = line.getToPrepareTicks() == 0 ? line.getCreationTimeTicks() : line.getToPrepareTicks();
            int _eleSceons = Utils.getMinutes(_timeToCheck);

            if (_eleSceons >= Utils.screen().getAlarm4() && Utils.screen().getAlarm4() > 0)
                _urgency4 += line.getUnits();
            else if (_eleSceons >= Utils.screen().getAlarm3() && Utils.screen().getAlarm3() > 0)
                _urgency3 += line.getUnits();
            else if (_eleSceons >= Utils.screen().getAlarm2() && Utils.screen().getAlarm2() > 0)
                _urgency2 += line.getUnits();
            else
                _noClass += line.getUnits();
        }

        float[] _widthColors = {_noClass * singularWidth, _urgency2 * singularWidth, _urgency3 * singularWidth, _urgency4 * singularWidth};
        ColorBarDrawable _bg = new ColorBarDrawable();

        _bg.setWidthColors(_widthColors);
        _bg.setSingle(singularWidth);
        layout.setBackground(_bg);
        layout.invalidate();
    }

    /**
     * Sums the units of the lines into an int.
     */
    private int getLineListTotal(List<Hsc__ScreenOrderLine> line_list) {
        int _res = 0;

        for (Hsc__ScreenOrderLine line : line_list) {
            _res += line.getUnits();
        }

        return _res;
    }

    /**
     * Class.toString gives "class " plus the full name, so every caller compares with endsWith
     * rather than equality.
     */
    public String getCurrentFragment() {
        return frags.get(mPager.getCurrentItem()).getClass().toString();
    }

    public boolean isOrdersFragment() {
        return getCurrentFragment().endsWith("OrdersFragment");
    }

    public boolean isKitchenFragment() {
        return getCurrentFragment().endsWith("KitchenFragment");
    }

    public boolean isCallScreenFragment() {
        return getCurrentFragment().endsWith("CallScreenFragment");
    }

    public boolean isTasksFragment() {
        return getCurrentFragment().endsWith("TasksFragment");
    }

    /**
     * True only when neither the shared alert nor the sellers dialog is showing; every dialog in
     * this activity is gated by it.
     */
    public boolean noAlertVisible() {
        return (alert == null || !alert.isShowing())
        && (sellersDialog == null || !sellersDialog.isShowing());
    }

    /**
     * Applies only when the call screen is enabled in the visible-screens string. It hides the
     * bottom bar and separator, removes the pager margin set in initialize and hides the system
     * bars.
     */
    public void setFullScreenMode() {
        if (Utils.screen().getVisibleScreens().charAt(3) == '1') {
            layBottomMenu.setVisibility(View.GONE);
            bottomSeparator.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) mPager.getLayoutParams()).bottomMargin = 0;

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * Plays the order sound when a newly added line of the header is visible on the current page.
     * Lines in states 4 and 6 are skipped, and only the first new line found is tested before the
     * loop stops. Nothing plays when the asset is missing or the default screen is the call screen
     * (4).
     */
    private void doSoundIfNecessary(Realm realm, Hsc__ScreenOrderHeader _orderHeader, List<String> _addedGuids) {
        boolean _addSound= false;
        String _currentFragment = getCurrentFragment();
        boolean _noLineChecked=true;
        Hsc__Configuration _configurationBg=Utils.getDB().getConfigurationBackground(realm);
        Hsc__Screen _screenBg=Utils.getDB().getScreenAsync(_configurationBg.getScreenId(),realm);
        // Uses the overloads that take the caller's Realm, because this runs inside the export
        // transaction.
        List<Integer> _visibleStates = getVisibleStates(_currentFragment,_screenBg,realm);
        String _visibleSituations = getVisibleSituations(_currentFragment,_screenBg,realm);
        Realm _rThread=Utils.getDB().getRealmThread();

        for (Hsc__ScreenOrderLine line: _orderHeader.getLines()) {

            if (line.getState() == 4 || line.getState() == 6)
                continue;

            if (_addedGuids.contains(line.getSaleLineGuid()))
            {
                _noLineChecked=false;
                if (_visibleStates.contains(line.getState()) && isLineSituationVisible(_visibleSituations, line.getSituations())) {

                    _addSound = true;
                }
                break;
            }
        }
        _rThread.close();

        if (!_noLineChecked && _addSound && soundFile != null && _screenBg.getDefaultVisibleScreen() !=4) {
            try {

                // The player is prepared only here. On completion it is released and replaced by a
                // fresh player already given the data source, so the next sound can prepare it
                // again.
                player.prepare();
                player.setOnCompletionListener(mp -> {
                    player.stop();
                    player.reset();
                    player.release();
                    player = new MediaPlayer();
                    try {
                        player.setDataSource(soundFile.getFileDescriptor(),soundFile.getStartOffset(),soundFile.getLength());
                    } catch (IOException e) {
                    }
                });
                player.start();
            } catch (Exception e) {
            }
        }
    }

    /**
     * English locales get a 12-hour clock with AM/PM; all others get 24-hour time.
     */
    private String getSystemHourFormatted() {
        SimpleDateFormat sdf;
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("en"))
            sdf = new SimpleDateFormat("hh:mm:ss a", Locale.US);
        else
            sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);

        return sdf.format(new Date());
    }

    /**
     * Loads the sale's header from the UI-thread Realm and shows it over the modal background, all
     * on the UI thread.
     */
    public void showOrderPopup(String saleGuid) {
        runOnUiThread(() -> {
            orderPopup.setOrder(Database.get_ScreenOrderHeaderByIdThread(saleGuid, Utils.getDB().getRealm()));

            background.show();
            orderPopup.show();
        });
    }

    /**
     * Closing the popup also deletes the last-open log file.
     */
    @Override
    public void onClose() {
        deleteLog();
        runOnUiThread(() -> {
            background.hide();
            orderPopup.hide();
        });
    }

    /**
     * Every poll goes through this method, so all syncOrders calls run on the sync handler thread.
     */
    private void refreshDelayed(int miliseconds) {
        handler.postDelayed(this::syncOrders, miliseconds);
    }

    /**
     * Posted to the UI thread, because clearing the filter restyles buttons and the export
     * callback calls it from the sync side.
     */
    public void clearFilter()
    {
        runOnUiThread(() -> updateFilter.clearFilter());
    }

    /**
     * Hands changes received from the local server proxy to the shared sync object.
     */
    @Override
    public void queueChanges(Orders orders, Realm realm) {
        getSync().queueChange(orders,realm);
    }

    @Override
    public void reloadFragment() {
        reloadCurrentFragment();
    }

    /**
     * Removes the last-open log file from the public DCIM directory and ignores any failure.
     */
    private void deleteLog()
    {
        try {
            File _file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath(), "HioScreenLastOpen.log");
            _file.delete();
        }catch (Exception ignored){}
    }
    /**
     * Sends the message to the setup service tagged with the sync terminal id; it requires
     * setupService to be set already.
     */
    public void saveLog(String message)
    {
        setupService.saveLog(sync.getTerminalId(), message, 0xFF);
    }
}
