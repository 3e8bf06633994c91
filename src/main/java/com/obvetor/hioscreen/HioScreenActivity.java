/*
 * Runs the order display screen: it loads the configured screen record from Realm, builds four
 * pager tabs (tasks, kitchen, orders, call screen) and wires the bottom menu for undo, seller
 * filter, search, tab switching and shutdown. A fixed-rate timer calls syncOrders, which asks
 * Syncronization to export orders. The service answers through onExportOrdersFinished, which
 * merges the received orders into Realm in one transaction, promotes lines, pushes follow-up
 * orders, may play a sound and then reloads the visible fragment. The same timer tick recolors the
 * waiting-time labels and rebuilds the status bar, which sums line units per state and paints them
 * as urgency bars with ColorBarDrawable. Most lookups index frags with mPager.getCurrentItem(), so
 * frags has to stay in adapter order, and currentTabIndex decides which page the pager may show.
 */
package com.obvetor.hioscreen;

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
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obvetor.common.Utils;
import com.obvetor.common.db.Database;
import com.obvetor.common.db.Syncronization;
import com.obvetor.common.db.component.CustomLinearLayout;
import com.obvetor.common.db.pojo.Hsc__Configuration;
import com.obvetor.common.db.pojo.Hsc__Screen;
import com.obvetor.common.db.pojo.Hsc__ScreenColumnState;
import com.obvetor.common.db.pojo.Hsc__ScreenOrderHeader;
import com.obvetor.common.db.pojo.Hsc__ScreenOrderLine;
import com.obvetor.common.db.pojo.Hsc__ScreenSituation;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.nanohttpd.LocalServer;
import com.obvetor.common.nanohttpd.NetServerProxy;
import com.obvetor.common.painting.ItemDrawer;
import com.obvetor.common.painting.ItemUpdater;
import com.obvetor.common.painting.PaintResults;
import com.obvetor.common.painting.UpdateFilter;
import com.obvetor.common.services.HioScreenService;
import com.obvetor.common.services.ResourceClient;
import com.obvetor.common.services.ServiceErrorType;
import com.obvetor.common.services.listeners.OnImportExportListener;
import com.obvetor.common.services.listeners.OnSetupServiceListener;
import com.obvetor.common.services.localServer.LocalServerService;
import com.obvetor.common.services.xmlClasses.HioScreenConfig;
import com.obvetor.common.services.xmlClasses.Order;
import com.obvetor.common.services.xmlClasses.OrderLine;
import com.obvetor.common.services.xmlClasses.Orders;
import com.obvetor.common.services.xmlClasses.PosConfigInfo;
import com.obvetor.common.socket.SocketServerThread;
import com.obvetor.common.validation.ValidationResponse;
import com.obvetor.hioscreen.callScreen.CallScreenFragment;
import com.obvetor.hioscreen.configuration.ControlledViewPager;
import com.obvetor.hioscreen.history.ChangeLog;
import com.obvetor.hioscreen.kitchen.KitchenFragment;
import com.obvetor.hioscreen.orderSender.SendOrder;
import com.obvetor.hioscreen.orders.OrdersFragment;
import com.obvetor.hioscreen.popups.ModalBackground;
import com.obvetor.hioscreen.popups.OrderPopup;
import com.obvetor.hioscreen.popups.OrderPopupListener;
import com.obvetor.hioscreen.tasks.TasksFragment;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.IOException;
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
 * Besides hosting the screens, the activity is the callback target for export and import results,
 * setup-service results, dialog dismissal (which finishes it), closing the order popup, and local
 * proxy requests that queue order changes and ask for a reload.
 */
public class HioScreenActivity extends AppCompatActivity implements
    OnImportExportListener,
    DialogInterface.OnDismissListener,
    OnSetupServiceListener,
    OrderPopupListener,
    LocalProxyInterface
{
    /**
     * Fragments in the order they were added to the pager adapter; getCurrentFragment and the
     * typed getters read it with mPager.getCurrentItem(), so an index here is taken to mean the
     * same page in the pager.
     */
    private final List<Fragment> frags = new ArrayList<>();
    /**
     * Parsed from the local configuration id in onCreate and sent with each
     * getConfigurationChanges request.
     */
    private UUID terminalId;

    private View bottomSeparator;
    private HioScreenService hioScreenService;
    private ControlledViewPager mPager;
    private TabLayout tabLayout;
    private DrawerLayout mDrawerLayout;
    private RelativeLayout left_drawer;

    private ImageButton btnScreens;

    private ImageButton btnUndo;
    private ImageButton btnSellers;
    private LinearLayout layBtnsFiltre;
    private ImageButton btnSearch;
    private ImageButton btnShutDown;

    private LinearLayout pbStatus;
    private LinearLayout pbStatusPendent;
    private LinearLayout pbStatusToPrepare;
    private LinearLayout pbStatusPreparing;
    private LinearLayout pbStatusReady;

    private TextView lblStatus;
    private TextView lblStatusPendent;
    private TextView lblStatusToPrepare;
    private TextView lblStatusPreparing;
    private TextView lblStatusReady;

    private TextView lblClock;

    private AlertDialog alert;
    private AlertDialog sellersDialog;

    private LinearLayout laySlidePanel;
    private LinearLayout layProgress;
    private View closePanel;
    private ArrayAdapter<String> sellersAdapter;

    private Syncronization sync;
    private final ItemUpdater updater = new ItemUpdater();
    private final UpdateFilter updateFilter = new UpdateFilter();

    /**
     * Waiting-time labels, one list per fragment type; each TextView's tag holds the Realm object
     * the sync tick reads, a line on the kitchen tab and a header on the other tabs.
     */
    private final ArrayList<TextView> orderTimers = new ArrayList<>();
    private final ArrayList<TextView> kitchenTimers = new ArrayList<>();
    private final ArrayList<TextView> tasksTimers = new ArrayList<>();

    /**
     * Set to true in onError once the terminal cannot be validated; nothing in this class sets it
     * back, so from then on syncOrders skips every export for this activity instance.
     */
    private boolean posDisabled = false;
    /**
     * Stays true from the moment a configuration check is requested in onExportOrdersFinished
     * until onHioScreenSyncronitzationFinished answers, so only one check is outstanding at a
     * time.
     */
    private boolean isCheckingConfiguration = false;

    /**
     * The page the user is allowed to see; onPageSelected forces the pager back to it, so every
     * code path that changes tabs sets this index before selecting the tab. It stays -1 until
     * loadUI finds the default screen.
     */
    private int currentTabIndex = -1;
    private OrderPopup orderPopup;
    private ModalBackground background;

    /**
     * Lines whose order number is at or below this value are promoted to the to-prepare state as
     * soon as they are imported.
     */
    private static final int MINORDERKITCHEN = 1;

    /**
     * Together with reloadAgain this gates reload: a request that comes in while a reload runs
     * only sets reloadAgain instead of starting a second pass.
     */
    private boolean isReloading = false;
    private boolean reloadAgain = false;

    private LinearLayout layBottomMenu;
    private ImageView btnWifi;

    /**
     * Status-bar buckets rebuilt on each refreshStatusBar call: total holds every counted line,
     * the others one list per state (pending is declared further down).
     */
    private final List<Hsc__ScreenOrderLine> total = new ArrayList<>();
    private final List<Hsc__ScreenOrderLine> completed = new ArrayList<>();
    private final List<Hsc__ScreenOrderLine> working = new ArrayList<>();
    private final List<Hsc__ScreenOrderLine> toPrepare = new ArrayList<>();

    /**
     * Asset descriptor for the new-order sound; it is null when the asset could not be opened, and
     * doSoundIfNecessary then never plays. It stays open because the player is given it again
     * after each playback, and onDestroy closes it.
     */
    private AssetFileDescriptor soundFile;

    private MediaPlayer player;

    private Timer syncTimer;
    private Timer clockTimer;

    private final List<Hsc__ScreenOrderLine> pending = new ArrayList<>();

    /**
     * One permit, taken around the body of reload so that only one fragment reload runs at a time.
     */
    private final Semaphore semaphore = new Semaphore(1);

    /**
     * Paints a bar of up to four segments in urgency_1 to urgency_4 order, each as wide as its
     * entry in widthColors, with a blend of width single at its right edge into the color of the
     * next non-empty segment.
     */
    private class ColorBarDrawable extends Drawable
    {
        /**
         * Pixel widths for the four urgency colors, index 0 for urgency_1 through index 3 for
         * urgency_4; setProgress fills them.
         */
        private float[] widthColors;
        /**
         * Width of the blend zone at the right edge of each segment; setProgress sets it to the
         * pixels of one unit.
         */
        private float single;

        private void setWidthColors(float[] widthColors)
        {
            this.widthColors = widthColors;
        }

        private void setSingle(float ratioSingle)
        {
            this.single = ratioSingle;
        }

        /**
         * Segments are laid left to right and empty ones are skipped. Example with widthColors
         * {60, 0, 30, 0} and single 10: segment 0 is solid urgency_1 from 0 to 50 and blends into
         * urgency_3 from 50 to 60, because index 1 is empty and index 2 is not; segment 2 then
         * runs from 60 to 90 and, with nothing after it, blends into its own color, so it looks
         * solid.
         */
        @Override
        public void draw(@NonNull Canvas canvas)
        {
            // The height comes from pbStatus rather than from this drawable's bounds, so every bar
            // painted with this class uses the main bar's height; setBottomPanelSizes gives all
            // the status bars the same height.
            int height = pbStatus.getMeasuredHeightAndState();
            Paint paint = new Paint();
            Paint paintGradiant = new Paint();
            paintGradiant.setDither(true);
            // An int, so each compound addition below truncates the float width and every segment
            // start falls on a whole pixel.
            int widthTotal = 0;

            for (int i = 0; i < widthColors.length; i++)
            {
                if (widthColors[i] > 0.0f)
                {
                    float x1 = widthTotal;
                    float x2 = x1 + widthColors[i] - single;
                    float x3 = x1 + widthColors[i];
                    float y1 = 0.0f;
                    float y2 = height;

                    // The index decides the base color and which later segments are candidates for
                    // the blend target.
                    switch (i)
                    {
                        case 0:
                            paint.setColor(ContextCompat.getColor(HioScreenActivity.this, R.color.urgency_1));
                            Shader shader0;
                            // The nested checks find the first later segment with a width; when
                            // none has one, the gradient runs from the base color to itself.
                            if (widthColors[1] > 0.0f)
                            {
                                shader0 = new LinearGradient(x2, y1, x3, y1, paint.getColor(), ContextCompat.getColor(HioScreenActivity.this, R.color.urgency_2), TileMode.CLAMP);
                            }
                            else
                            {
                                if (widthColors[2] > 0.0f)
                                {
                                    shader0 = new LinearGradient(x2, y1, x3, y1, paint.getColor(), ContextCompat.getColor(HioScreenActivity.this, R.color.urgency_3), TileMode.CLAMP);
                                }
                                else
                                {
                                    if (widthColors[3] > 0.0f)
                                    {
                                        shader0 = new LinearGradient(x2, y1, x3, y1, paint.getColor(), ContextCompat.getColor(HioScreenActivity.this, R.color.urgency_4), TileMode.CLAMP);
                                    }
                                    else
                                    {
                                        shader0 = new LinearGradient(x2, y1, x3, y1, paint.getColor(), ContextCompat.getColor(HioScreenActivity.this, R.color.urgency_1), TileMode.CLAMP);
                                    }
                                }
                            }
                            paintGradiant.setShader(shader0);

                            // The solid part stops at x2 and the gradient covers the last single
                            // pixels, so the segment's total width stays widthColors[i].
                            canvas.drawRect(x1, y1, x2, y2, paint);
                            canvas.drawRect(x2, y1, x3, y2, paintGradiant);
                            break;
                        case 1:
                            paint.setColor(ContextCompat.getColor(HioScreenActivity.this, R.color.urgency_2));
                            Shader shader1;
                            if (widthColors[2] > 0.0f)
                            {
                                shader1 = new LinearGradient(x2, y1, x3, y1, paint.getColor(), ContextCompat.getColor(HioScreenActivity.this, R.color.urgency_3), TileMode.CLAMP);
                            }
                            else
                            {
                                if (widthColors[3] > 0.0f)
                                {
                                    shader1 = new LinearGradient(x2, y1, x3, y1, paint.getColor(), ContextCompat.getColor(HioScreenActivity.this, R.color.urgency_4), TileMode.CLAMP);
                                }
                                else
                                {
                                    shader1 = new LinearGradient(x2, y1, x3, y1, paint.getColor(), ContextCompat.getColor(HioScreenActivity.this, R.color.urgency_2), TileMode.CLAMP);
                                }
                            }
                            paintGradiant.setShader(shader1);

                            canvas.drawRect(x1, y1, x2, y2, paint);
                            canvas.drawRect(x2, y1, x3, y2, paintGradiant);
                            break;
                        case 2:
                            paint.setColor(ContextCompat.getColor(HioScreenActivity.this, R.color.urgency_3));
                            Shader shader2;
                            if (widthColors[3] > 0.0f)
                            {
                                shader2 = new LinearGradient(x2, y1, x3, y1, paint.getColor(), ContextCompat.getColor(HioScreenActivity.this, R.color.urgency_4), TileMode.CLAMP);
                            }
                            else
                            {
                                shader2 = new LinearGradient(x2, y1, x3, y1, paint.getColor(), ContextCompat.getColor(HioScreenActivity.this, R.color.urgency_3), TileMode.CLAMP);
                            }
                            paintGradiant.setShader(shader2);

                            canvas.drawRect(x1, y1, x2, y2, paint);
                            canvas.drawRect(x2, y1, x3, y2, paintGradiant);
                            break;
                        // The last color has no segment after it, so it is drawn solid across its
                        // full width with no blend.
                        case 3:
                            paint.setColor(ContextCompat.getColor(HioScreenActivity.this, R.color.urgency_4));
                            canvas.drawRect(x1, y1, x3, y2, paint);
                            break;
                    }
                    // Advances the start of the next segment by this segment's full width, blend
                    // included.
                    widthTotal += widthColors[i];
                }
            }
        }

        /**
         * Alpha is ignored; the bar is always drawn at full opacity.
         */
        @Override
        public void setAlpha(int i)
        {

        }

        /**
         * Color filters have no effect on this drawable.
         */
        @Override
        public void setColorFilter(ColorFilter colorFilter)
        {

        }

        /**
         * Reports the drawable as opaque, whatever colors the segments use.
         */
        @Override
        public int getOpacity()
        {
            return PixelFormat.OPAQUE;
        }
    }

    /**
     * Picks the label list by the suffix of the current fragment's class name; on the call screen
     * a new empty list comes back, so the timer tick updates no labels there.
     */
    public ArrayList<TextView> getTimers()
    {
        String fragmentClass = getCurrentFragment();

        if (fragmentClass.endsWith("OrdersFragment"))
        {
            return orderTimers;
        }
        if (fragmentClass.endsWith("KitchenFragment"))
        {
            return kitchenTimers;
        }
        if (fragmentClass.endsWith("TasksFragment"))
        {
            return tasksTimers;
        }
        return new ArrayList<>();
    }

    /**
     * Makes a menu button square at Utils.pxToDp(50) on each side; used for the undo, sellers,
     * screens and shutdown buttons.
     */
    private void setMenuButtonParameters(ViewGroup.LayoutParams ly)
    {
        ly.width = Utils.pxToDp(50);
        ly.height = Utils.pxToDp(50);
    }

    /**
     * Each step below depends on the one before: the screen record must be set before the local
     * server and initialize read it, and the content view must exist before initialize looks views
     * up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //Set HioScreen trough a ScreenId
        int screenId = getIntent().getIntExtra("screenId", 1);

        // The player gets its data source once here; if the sound asset cannot be opened,
        // soundFile becomes null and the player is kept without a source.
        player =  new MediaPlayer();
        try
        {
            soundFile = getAssets().openFd("orderRecived.mp3");
            player.setDataSource(soundFile.getFileDescriptor(), soundFile.getStartOffset(), soundFile.getLength());
        }
        catch (IOException ex)
        {
            soundFile = null;
        }

        // Refreshing first makes the lookup see data committed by other threads; the first screen
        // with the requested id then becomes the one Utils.screen() returns everywhere in this
        // class.
        Utils.getDB().getRealm().refresh();
        Utils.setScreen(Utils.getDB().getRealm().where(Hsc__Screen.class).equalTo("screenId", screenId).findFirst());

        HioScreenService.initializeLocalServer(Utils.screen());
        //local server initialization
        if (HioScreenService.isLocalServer())
        {
            // Runs on a separate thread: the proxy listener is set to this activity and the
            // keystore is loaded from the raw nanohttpd resource before LocalServerService is
            // started, so the service starts with both in place.
            Thread thread = new Thread(() ->
            {
                NetServerProxy.listener = this;
                LocalServer.CERTIFICATE_KEYSTORE = ResourceClient.initializeSSLCertificates(
                        getResources().openRawResource(R.raw.nanohttpd));
                Intent intent = new Intent(this, LocalServerService.class);
                startService(intent);
            });
            thread.start();
        }

        // Must come before initialize, which finds every view by id in this layout.
        setContentView(R.layout.activity_hioscreen);
        initialize();
        hioScreenService = new HioScreenService();
        hioScreenService.setOnSetupServiceListener(this);

        // UUID.fromString throws IllegalArgumentException when the stored id is not in UUID form.
        terminalId = UUID.fromString(Utils.getDB().getHscConfiguration().getLocalConfigurationId());

        // The display size is used both to cover the whole screen with the modal background and to
        // center the order popup.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        background = findViewById(R.id.modalBackground);
        background.setSize(displaymetrics.widthPixels, displaymetrics.heightPixels);
        background.hide();

        // The popup reports closing through onClose; it and the background stay hidden until
        // showOrderPopup.
        orderPopup = findViewById(R.id.orderPopup);
        orderPopup.setOrderPopupListener(this);

        orderPopup.initialize(this);
        orderPopup.centerInScreen(displaymetrics);
        orderPopup.hide();
    }

    public Syncronization getSync()
    {
        return sync;
    }

    public ItemUpdater getUpdater()
    {
        return updater;
    }

    public UpdateFilter getUpdateFilter()
    {
        return updateFilter;
    }

    /**
     * Searches every fragment, not just the visible one, and delegates to the first
     * KitchenFragment found; returns null when there is none.
     */
    public ViewGroup getKitchenColumn(int colNumber)
    {
        for (Fragment fragment : frags)
        {
            if (fragment instanceof KitchenFragment)
            {
                return ((KitchenFragment) fragment).getKitchenColumn(colNumber);
            }
        }
        return null;
    }

    /**
     * Returns the visible fragment only when it is a KitchenFragment, otherwise null; the orders
     * and tasks getters below work the same way.
     */
    public KitchenFragment getKitchenFragment()
    {
        Fragment currentFragment = frags.get(mPager.getCurrentItem());
        if (currentFragment instanceof KitchenFragment)
            return (KitchenFragment)currentFragment;
        else
            return null;
    }

    public OrdersFragment getOrdersFragment()
    {
        Fragment currentFragment = frags.get(mPager.getCurrentItem());
        if (currentFragment instanceof OrdersFragment)
            return (OrdersFragment)currentFragment;
        else
            return null;
    }

    public TasksFragment getTasksFragment()
    {
        Fragment currentFragment = frags.get(mPager.getCurrentItem());
        if (currentFragment instanceof TasksFragment)
            return (TasksFragment)currentFragment;
        else
            return null;
    }

    /**
     * Returns the layout of the visible tasks, kitchen or orders fragment; on the call screen an
     * empty list is returned, so callers never get null.
     */
    @NonNull
    public List<ViewGroup> getFragmentLayout()
    {
        Fragment currentFragment = frags.get(mPager.getCurrentItem());
        if (currentFragment instanceof TasksFragment)
            return ((TasksFragment)currentFragment).getLayout();
        else if (currentFragment instanceof KitchenFragment)
            return ((KitchenFragment)currentFragment).getLayout();
        else if (currentFragment instanceof OrdersFragment)
            return ((OrdersFragment)currentFragment).getLayout();
        return new ArrayList<>();
    }

    /**
     * When a different instance of the same class is in frags, it is removed and the new fragment
     * appended at the end; the break right after the removal keeps the for-each loop from running
     * on after the list has changed. If the same instance is already present, or no fragment of
     * that class exists, frags is left as it is.
     */
    public void replaceFragment(Fragment fragment)
    {
        boolean addFragment = false;

        for (Fragment frag : frags)
        {
            if (fragment.getClass().equals(frag.getClass()))
            {
                if (frag != fragment)
                {
                    frags.remove(frag);
                    addFragment = true;
                    break;
                }
            }
        }

        if (addFragment)
            frags.add(fragment);
    }

    /**
     * Casts without checking, so this throws ClassCastException unless the visible page is the
     * call screen; the callers in this class check isCallScreenFragment first.
     */
    public CallScreenFragment getCallScreenFragment()
    {
        return (CallScreenFragment) frags.get(mPager.getCurrentItem());
    }

    /**
     * Looks up every view, sizes the bottom bar, builds the fragments through configure and starts
     * the sync and clock timers.
     */
    private void initialize()
    {
        mPager = findViewById(R.id.pager);
        tabLayout = findViewById(R.id.tabs);

        mDrawerLayout = findViewById(R.id.drawer_layout);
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

        // The filter keeps these buttons so filterBy calls can work on them later.
        updateFilter.setSellerButton(btnSellers);
        updateFilter.setDescriptionButton(btnSearch);

        // The connection icon starts in the off state when no connection is known; setConected
        // changes it after each sync result.
        if(!Utils.hasInternet)
        {
            btnWifi.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.connection_off));
        }

        //paint bottom bar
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

        btnSearch.getLayoutParams().width = Utils.pxToDp(60);
        btnSearch.getLayoutParams().height = Utils.pxToDp(42);
        ((LinearLayout.LayoutParams)btnSearch.getLayoutParams()).setMargins(Utils.pxToDp(4), Utils.pxToDp(9), Utils.pxToDp(4), Utils.pxToDp(2));
        // setBottomPanelSizes has just set the menu to Utils.pxToDp(50) high, so the shared margin
        // becomes that plus Utils.pxToDp(2), and the pager ends just above the menu.
        PaintResults.BOTTOMMARGIN = layBottomMenu.getLayoutParams().height + Utils.pxToDp(2);
        ((RelativeLayout.LayoutParams)mPager.getLayoutParams()).bottomMargin = PaintResults.BOTTOMMARGIN;

        // With a single visible screen there is nothing to switch to, so the switch button is
        // hidden.
        if(Utils.screen()!= null && Utils.screen().numberOfVisibleScreens() == 1)
            btnScreens.setVisibility(View.GONE);

        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)closePanel.getLayoutParams();
        layoutParams.width = Utils.pxToDp(25);
        layoutParams.height = Utils.pxToDp(25);
        layoutParams.bottomMargin = Utils.pxToDp(150);
        layoutParams.rightMargin = Utils.pxToDp(20);
        closePanel.setLayoutParams(layoutParams);
        // The close button on the slide panel reuses the screens button's click, which toggles the
        // panel unless exactly two screens are visible.
        closePanel.setOnClickListener(v -> btnScreens.performClick());

        // configure fills frags through loadUI, and loadTabButtons builds one slide-panel button
        // per fragment, so this order is needed.
        configure();
        loadTabButtons();

        // Runs at once and then every 6000 ms on the Timer's own thread. syncOrders and the
        // cleanup run on that thread, so syncRealm is only ever used from the thread that opened
        // it, while the label and status updates are posted to the UI thread.
        syncTimer = new Timer();
        syncTimer.scheduleAtFixedRate(new TimerTask()
        {
            @Override
            public void run()
            {
                try
                {
                    // syncOrders creates syncRealm on the first tick, and the cleanup right after
                    // uses it, so the call order matters.
                    syncOrders();
                    // clear old db data
                    Utils.getDB().delete3DaysOldData(syncRealm);

                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                ArrayList<TextView> timers = getTimers();

                                // When an entry is removed the index is stepped back by one, so
                                // the element that moved into slot i is not skipped.
                                for(int i=0;i < timers.size(); i++)
                                {
                                    final TextView timer = timers.get(i);
                                    int mins = 0;

                                    // Kitchen labels carry a line in their tag, the other tabs
                                    // carry a header, matching how getTimers picked the list from
                                    // the same current fragment.
                                    if(isKitchenFragment())
                                    {
                                        Hsc__ScreenOrderLine line = (Hsc__ScreenOrderLine) timer.getTag();

                                        // Realm marks an object invalid once it is deleted or its
                                        // Realm is closed, for example after the old-data cleanup,
                                        // and such labels are dropped from the list.
                                        if(!line.isValid())
                                        {
                                            timers.remove(i);
                                            i-=1;
                                            continue;
                                        }
                                        // Waiting time counts from when the line went to prepare,
                                        // or from its creation when no to-prepare time was
                                        // stamped.
                                        long ticks = line.getToPrepareTicks() == 0 ? line.getCreationTimeTicks() : line.getToPrepareTicks();
                                        mins = Utils.getMinutes(ticks);
                                    }
                                    else
                                    {
                                        Hsc__ScreenOrderHeader header = (Hsc__ScreenOrderHeader) timer.getTag();
                                        if(!header.isValid())
                                        {
                                            timers.remove(i);
                                            i-=1;
                                            continue;
                                        }
                                        long ticks = Utils.getFirstLineTicks(header);
                                        mins = Utils.getMinutes(ticks);
                                    }

                                    // The background is chosen from the uncapped minutes, while
                                    // the text is capped: 130 minutes still gets the color for 130
                                    // but shows 99'.
                                    timer.setBackgroundResource(ItemDrawer.getBackgroundFromWaitingTime(mins));
                                    mins = Math.min(mins, 99);
                                    timer.setText(mins + "'");
                                }

                                // The status bar is rebuilt on every tick, so its counts and
                                // colors follow the elapsed time even when no orders arrive.
                                refreshStatusBar();
                            }
                            catch (Exception ex)
                            {
                              ex.printStackTrace();
                            }
                        }
                    });
                }
                catch (WindowManager.BadTokenException ex)
                {
                    // Only this exception is caught on the timer thread; with java.util.Timer any
                    // other exception thrown here ends the timer thread and cancels all further
                    // ticks.
                    ex.printStackTrace();
                }
            }
        }, 0, 6000);

        // Ticking every 500 ms, twice per second, keeps the seconds shown on the clock from
        // lagging by a whole second.
        clockTimer = new Timer();
        clockTimer.scheduleAtFixedRate(new TimerTask()
        {
            @Override
            public void run()
            {
                runOnUiThread(() -> lblClock.setText(getSystemHourFormatted()));
            }
        }, 0, 500);
    }

    /**
     * Every size goes through Utils.pxToDp; the status bars all get Utils.pxToDp(195) by
     * Utils.pxToDp(18), and bottomSeparator is kept in a field so setFullScreenMode can hide it.
     */
    private void setBottomPanelSizes()
    {
        bottomSeparator = findViewById(R.id.bottomSeparator);
        final View verticalSeparator1 = findViewById(R.id.verticalSeparator1);
        final View verticalSeparator2 = findViewById(R.id.verticalSeparator2);

        bottomSeparator.getLayoutParams().height = Utils.pxToDp(1);
        ((RelativeLayout.LayoutParams)bottomSeparator.getLayoutParams()).bottomMargin = Utils.pxToDp(50);

        verticalSeparator1.getLayoutParams().width = Utils.pxToDp(1);
        ((LinearLayout.LayoutParams)verticalSeparator1.getLayoutParams()).setMargins(Utils.pxToDp(10), Utils.pxToDp(15), 0, 0);

        verticalSeparator2.getLayoutParams().width = Utils.pxToDp(1);
        ((LinearLayout.LayoutParams)verticalSeparator2.getLayoutParams()).setMargins(Utils.pxToDp(10), Utils.pxToDp(15), 0, 0);

        // initialize reads this height right after this method returns to compute
        // PaintResults.BOTTOMMARGIN.
        layBottomMenu.getLayoutParams().height = Utils.pxToDp(50);

        btnWifi.getLayoutParams().width = Utils.pxToDp(40);
        ((LinearLayout.LayoutParams)btnWifi.getLayoutParams()).topMargin = Utils.pxToDp(10);

        layProgress.getLayoutParams().width = Utils.pxToDp(210);

        left_drawer.getLayoutParams().width = Utils.pxToDp(230);

        lblStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(16));
        lblStatus.getLayoutParams().height = Utils.pxToDp(18);
        ((LinearLayout.LayoutParams)lblStatus.getLayoutParams()).topMargin = Utils.pxToDp(10);

        pbStatus.getLayoutParams().height = Utils.pxToDp(18);
        pbStatus.getLayoutParams().width = Utils.pxToDp(195);

        laySlidePanel.getLayoutParams().height = Utils.pxToDp(190);
        laySlidePanel.getLayoutParams().width = Utils.pxToDp(250);

        ((RelativeLayout.LayoutParams)findViewById(R.id.layProgressPendent).getLayoutParams()).bottomMargin = Utils.pxToDp(40);
        lblStatusPendent.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(16));
        ((RelativeLayout.LayoutParams)lblStatusPendent.getLayoutParams()).topMargin = Utils.pxToDp(10);
        pbStatusPendent.getLayoutParams().width = Utils.pxToDp(195);
        pbStatusPendent.getLayoutParams().height = Utils.pxToDp(18);

        ((RelativeLayout.LayoutParams)findViewById(R.id.layProgressToPrepare).getLayoutParams()).bottomMargin = Utils.pxToDp(10);
        lblStatusToPrepare.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(16));
        ((RelativeLayout.LayoutParams)lblStatusToPrepare.getLayoutParams()).topMargin = Utils.pxToDp(10);
        pbStatusToPrepare.getLayoutParams().width = Utils.pxToDp(195);
        pbStatusToPrepare.getLayoutParams().height = Utils.pxToDp(18);

        ((RelativeLayout.LayoutParams)findViewById(R.id.layProgressPreparing).getLayoutParams()).bottomMargin = Utils.pxToDp(10);
        lblStatusPreparing.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(16));
        ((RelativeLayout.LayoutParams)lblStatusPreparing.getLayoutParams()).topMargin = Utils.pxToDp(10);
        pbStatusPreparing.getLayoutParams().width = Utils.pxToDp(195);
        pbStatusPreparing.getLayoutParams().height = Utils.pxToDp(18);

        ((RelativeLayout.LayoutParams)findViewById(R.id.layProgressReady).getLayoutParams()).bottomMargin = Utils.pxToDp(10);
        lblStatusReady.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(16));
        ((RelativeLayout.LayoutParams)lblStatusReady.getLayoutParams()).topMargin = Utils.pxToDp(10);
        pbStatusReady.getLayoutParams().width = Utils.pxToDp(195);
        pbStatusReady.getLayoutParams().height = Utils.pxToDp(18);
    }

    private void configure()
    {
        Hsc__Configuration config = Utils.getDB().getHscConfiguration();
        // A background thread is started with the value 9004, this activity and the local
        // configuration id.
        Thread socketServer = new Thread(new SocketServerThread(9004, this, config.getLocalConfigurationId()));
        socketServer.start();

        // A second service instance whose results come back through onExportOrdersFinished,
        // onImportOrdersFinished and onError; hioScreenService, made in onCreate, carries the
        // setup callbacks.
        HioScreenService service = new HioScreenService();
        service.setOnImportExportListener(this);

        // sync is ready before loadUI and before the first timer tick, since both use getSync().
        sync = new Syncronization();
        sync.setSetupService(service);
        sync.setShopId(config.getShopId());
        sync.setTerminalId(UUID.fromString(config.getLocalConfigurationId()));

        loadUI();
    }

    private void loadUI()
    {
        // The adapter is only attached when frags is empty, so a later call keeps the adapter that
        // is already set.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // Locked closed, the drawer cannot be swiped open; only the openDrawer calls on the status
        // widgets below open it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        left_drawer.setOnClickListener(v -> mDrawerLayout.closeDrawer(Gravity.START));

        // The add order fixes the page indexes: tasks 0, kitchen 1, orders 2, call screen 3. Both
        // frags and the adapter get them in the same order.
        if(frags.size() == 0)
        {
            TasksFragment tasksFragment = new TasksFragment();
            frags.add(tasksFragment);
            adapter.addFragment(tasksFragment, MsgCloud.getMessage("screenTasksTitle"));

            KitchenFragment kitchenFragment = new KitchenFragment();
            frags.add(kitchenFragment);
            adapter.addFragment(kitchenFragment, MsgCloud.getMessage("screenKitchenTitle"));

            OrdersFragment ordersFragment = new OrdersFragment();
            frags.add(ordersFragment);
            adapter.addFragment(ordersFragment, MsgCloud.getMessage("screenOrdersTitle"));

            CallScreenFragment callScreenFragment = new CallScreenFragment();
            frags.add(callScreenFragment);
            adapter.addFragment(callScreenFragment, MsgCloud.getMessage("screenStateTitle"));

            mPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(mPager);
        }

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/open_sans_light.ttf");
        lblStatus.setTypeface(font);

        btnShutDown.setOnClickListener(view -> {
            try
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(HioScreenActivity.this);
                builder.setTitle(getString(R.string.app_name));
                builder.setMessage(MsgCloud.getMessage("leave_app"));

                // Confirming ends the whole process with System.exit(0) instead of only finishing
                // the activity.
                builder.setPositiveButton(MsgCloud.getMessage("close"), (dialog, which) -> System.exit(0));

                builder.setNegativeButton(MsgCloud.getMessage("cancel"), (dialog, which) -> dialog.dismiss());

                // The dialog is only shown when no other alert or the sellers dialog is showing,
                // so dialogs never stack.
                if(noAlertVisible())
                    alert = builder.show();
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        });

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Any page change the user did not request through currentTabIndex is undone: on
                // page 1, a swipe to page 2 calls setCurrentItem(1) and selects tab 1 again. Tab
                // changes made in code set currentTabIndex first, so they pass.
                if(position != currentTabIndex)
                {
                    mPager.setCurrentItem(currentTabIndex);
                    clearFilter();
                    tabLayout.getTabAt(currentTabIndex).select();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });

        // Here the visible-screens string is read by position: character 0 for kitchen, 1 for
        // tasks, 2 for orders and 3 for the call screen.
        btnScreens.setOnClickListener(v ->
        {
            // With exactly two visible screens the button jumps to the other one. Example: with
            // visible screens "1010" on the kitchen page, the loop skips the current fragment and
            // stops at OrdersFragment because character 2 is '1'.
            if(Utils.screen().numberOfVisibleScreens() == 2)
            {
                for(Fragment frag : frags)
                    if(frag!=frags.get(mPager.getCurrentItem()))
                        if((Utils.screen().getVisibleScreens().charAt(0) == '1' && frag.getClass().toString().endsWith("KitchenFragment")) ||

                           (Utils.screen().getVisibleScreens().charAt(1) == '1' && frag.getClass().toString().endsWith("TasksFragment")) ||

                           (Utils.screen().getVisibleScreens().charAt(2) == '1' && frag.getClass().toString().endsWith("OrdersFragment")) ||

                           (Utils.screen().getVisibleScreens().charAt(3) == '1' && frag.getClass().toString().endsWith("CallScreenFragment")))
                        {

                            currentTabIndex = frags.indexOf(frag);
                            clearFilter();
                            tabLayout.getTabAt(currentTabIndex).select();
                            break;
                        }
            }
            else
            {
                // With any other number of visible screens the button toggles the slide panel, and
                // the close button follows the panel's visibility.
                if(laySlidePanel.getVisibility() == View.GONE)
                    laySlidePanel.setVisibility(View.VISIBLE);
                else
                    laySlidePanel.setVisibility(View.GONE);

                closePanel.setVisibility(laySlidePanel.getVisibility());
            }
        });

        btnUndo.setOnClickListener(v ->
        {
            // Runs the first entry in the change log, then sets the button's state from whether
            // any entries remain.
            if(ChangeLog.getChangeLogs().size() > 0)
                ((ChangeLog) ChangeLog.getChangeLogs().get(0)).executeChangeLog(this);

            enableUndo(ChangeLog.getChangeLogs().size() > 0);
        });

        btnSellers.setOnClickListener(v ->
        {
            // The sellers dialog and its adapter are built on the first click only and reused
            // afterwards; refreshSellersAdapter depends on the adapter made here.
            if(sellersDialog == null)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(HioScreenActivity.this);
                builder.setTitle(MsgCloud.getMessage("seller"));
                RelativeLayout screenLayout = new RelativeLayout(HioScreenActivity.this);
                View.inflate(HioScreenActivity.this, R.layout.activity_sellers, screenLayout);

                EditText txtSellers = screenLayout.findViewById(R.id.txtSellers);
                final ListView lvSellers = screenLayout.findViewById(R.id.lvSellers);

                sellersAdapter = new ArrayAdapter<>(HioScreenActivity.this, android.R.layout.simple_list_item_1, android.R.id.text1, Utils.getDB().getAllSellers(""));
                lvSellers.setAdapter(sellersAdapter);

                lvSellers.setOnItemClickListener((parent, view1, position, id) ->
                {
                    String seller = sellersAdapter.getItem(position);
                    // The first row is taken as an empty seller, which clears the seller filter;
                    // the cancel button sends the same empty value with the same kind value 3.
                    if(position == 0)
                        seller = "";

                    updateFilter.filterBy(HioScreenActivity.this, seller, 3, btnSellers);
                    sellersDialog.dismiss();
                });

                txtSellers.addTextChangedListener(new TextWatcher()
                {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                    {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {
                    }

                    @Override
                    public void afterTextChanged(Editable s)
                    {
                        // The list is only requeried from three characters on, or when the text is
                        // cleared; with one or two characters typed it keeps its last contents.
                        if (s.length() >= 3)
                            refreshSellersAdapter(s.toString());
                        else if (s.length() == 0)
                            refreshSellersAdapter("");
                    }
                });

                builder.setView(screenLayout);
                builder.setNegativeButton(MsgCloud.getMessage("cancel"),
                        (dialog, which) -> updateFilter.filterBy(HioScreenActivity.this, "", 3, btnSellers)
                );
                sellersDialog = builder.create();
                // Opening the dialog does not pop up the soft keyboard.
                sellersDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }

            // The list is reset to all sellers each time the dialog opens, whatever the previous
            // search text was.
            if(noAlertVisible())
            {
                refreshSellersAdapter("");
                sellersDialog.show();
            }
        });

        // The search dialog is rebuilt on every click; accept filters by the typed text with kind
        // value 2, and cancel clears that same filter.
        btnSearch.setOnClickListener(v ->
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(HioScreenActivity.this);

            builder.setTitle(MsgCloud.getMessage("search"));

            final EditText input = new EditText(HioScreenActivity.this);

            builder.setView(input);

            builder.setPositiveButton(MsgCloud.getMessage("accept"), (dialog, which) ->
                    updateFilter.filterBy(HioScreenActivity.this, input.getText().toString(), 2, btnSearch)
            );

            builder.setNegativeButton(MsgCloud.getMessage("cancel"), (dialog, which) ->
                    updateFilter.filterBy(HioScreenActivity.this, "", 2, btnSearch)
            );

            if(noAlertVisible())
                builder.show();
        });

        // The progress area, the status label and the main bar all open the state drawer.
        layProgress.setOnClickListener(v -> mDrawerLayout.openDrawer(Gravity.START));
        lblStatus.setOnClickListener(v -> mDrawerLayout.openDrawer(Gravity.START));
        pbStatus.setOnClickListener(v -> mDrawerLayout.openDrawer(Gravity.START));
        LinearLayout tabStrip = ((LinearLayout)tabLayout.getChildAt(0));

        // The default-screen number uses another order than the visible-screens string: 1 kitchen,
        // 2 orders, 3 tasks, 4 call screen. The matching index becomes currentTabIndex before its
        // tab is clicked, so onPageSelected does not undo the selection.
        int defaultScreen = Utils.screen().getDefaultVisibleScreen();
        for(int i = 0; i < frags.size(); i++)
        {
            if((defaultScreen == 1 && frags.get(i).getClass().toString().endsWith("KitchenFragment")) ||

               (defaultScreen == 2 && frags.get(i).getClass().toString().endsWith("OrdersFragment")) ||

               (defaultScreen == 3 && frags.get(i).getClass().toString().endsWith("TasksFragment")) ||

               (defaultScreen == 4 && frags.get(i).getClass().toString().endsWith("CallScreenFragment")))
            {
                currentTabIndex = i;
                tabStrip.getChildAt(i).performClick();
            }

            // Each tab after the first is pulled left by five pixels per index, tab 2 by -10, so
            // the tabs overlap.
            if(i > 0)
                (((LinearLayout.LayoutParams)tabStrip.getChildAt(i).getLayoutParams())).setMargins(i * 5 * -1, 0, 0, 0);

            final int finalI = i;
            // The tab gets the pressed background on touch down and the normal one on any event
            // other than move; returning false leaves normal handling of the touch to the tab.
            tabStrip.getChildAt(i).setOnTouchListener((v, event) ->
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        tabStrip.getChildAt(finalI).setBackground(ContextCompat.getDrawable(HioScreenActivity.this, R.drawable.tab_selector_background_pressed));
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    default:
                        tabStrip.getChildAt(finalI).setBackground(ContextCompat.getDrawable(HioScreenActivity.this, R.drawable.tab_selector_background));
                        break;
                }
                v.performClick();
                return false;
            });
        }
        mPager.canContinue(false);
        // Draws the filter buttons for the tab chosen just above.
        populateBtnsFiltre();
    }

    /**
     * The icon is swapped along with the enabled state, so a disabled undo button also looks
     * disabled.
     */
    public void enableUndo(boolean enabled)
    {
        btnUndo.setEnabled(enabled);

        if(enabled)
            btnUndo.setImageResource(R.drawable.undo);
        else
            btnUndo.setImageResource(R.drawable.undo_disabled);
    }

    /**
     * The call screen gets no button, so the slide panel only offers the tasks, kitchen and orders
     * tabs.
     */
    private void loadTabButtons()
    {
        laySlidePanel.removeAllViews();

        for(Fragment fragment : frags)
            if(!(fragment instanceof CallScreenFragment))
                laySlidePanel.addView(createFragmentButton(fragment));
    }

    /**
     * The row is highlighted while pressed and hides the slide panel on release; a click switches
     * to the fragment through currentTabIndex, so onPageSelected lets the change through.
     */
    private LinearLayout createFragmentButton(final Fragment fragment)
    {
        CustomLinearLayout layout = new CustomLinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.pxToDp(40));
        layoutParams.setMarginStart(Utils.pxToDp(10));
        layout.setLayoutParams(layoutParams);

        TextView lblTab = new TextView(this);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.pxToDp(40));
        textParams.gravity = Gravity.CENTER;
        lblTab.setLayoutParams(textParams);

        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(Utils.pxToDp(22), Utils.pxToDp(22));
        imageParams.gravity = Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(imageParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        if(fragment instanceof TasksFragment)
        {
            lblTab.setText(MsgCloud.getMessage("screenTasksTitle"));
            imageView.setBackgroundResource(R.drawable.tasks_icon);
        }
        else if(fragment instanceof KitchenFragment)
        {
            lblTab.setText(MsgCloud.getMessage("screenKitchenTitle"));
            imageView.setBackgroundResource(R.drawable.kitchen_icon);
        }
        else if(fragment instanceof OrdersFragment)
        {
            lblTab.setText(MsgCloud.getMessage("screenOrdersTitle"));
            imageView.setBackgroundResource(R.drawable.orders_icon);
        }

        lblTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(16));
        lblTab.setTextColor(0xFFC1C1C1);
        lblTab.setGravity(Gravity.CENTER);
        lblTab.setPadding(Utils.pxToDp(3), 0, Utils.pxToDp(3), 0);

        layout.setOnTouchListener((v, event) -> {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    v.setBackgroundColor(getResources().getColor(R.color.urgency_2));
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                // Releasing or touching outside closes the slide panel and its close button and
                // clears the highlight.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                    laySlidePanel.setVisibility(View.GONE);
                    closePanel.setVisibility(View.GONE);
                    v.setBackgroundColor(Color.TRANSPARENT);
                    break;
            }
            v.performClick();
            return false;
        });

        layout.setOnClickListener(v ->
        {
            currentTabIndex = frags.indexOf(fragment);
            clearFilter();
            tabLayout.getTabAt(currentTabIndex).select();
        });

        layout.addView(imageView);
        layout.addView(lblTab);

        return layout;
    }

    /**
     * Uses sellersAdapter, which only exists after the sellers button has been clicked once; the
     * filter string goes to the sellers query.
     */
    final void refreshSellersAdapter(String filter)
    {
        sellersAdapter.clear();
        sellersAdapter.addAll(Utils.getDB().getAllSellers(filter));
        sellersAdapter.notifyDataSetChanged();
    }

    public void populateBtnsFiltre()
    {
        populateBtnsFiltre(null);
    }

    /**
     * The headers passed in go to drawAllButtons together with the visible states and the
     * situation mask of the current tab; the no-argument form passes null.
     */
    public void populateBtnsFiltre(Collection<Hsc__ScreenOrderHeader> headers)
    {
        // Returns early when the pager position has no entry in frags, where getCurrentFragment
        // would throw.
        if(mPager.getCurrentItem() >= frags.size())
            return;

        String fragmentClass = getCurrentFragment();

        List<Integer> states = getVisibleStates(fragmentClass);
        String visibleSituations = getVisibleSituations(fragmentClass, null);
        updateFilter.drawAllButtons(visibleSituations, states, layBtnsFiltre, this, headers);
    }

    /**
     * All database changes share one transaction, so a failure cancels every change in the batch,
     * the screen's version included; the sync flag, the connection icon and the reload below still
     * run after a failure.
     */
    @Override
    public void onExportOrdersFinished(Orders orders, Hsc__Screen myScreen)
    {
        Log.e("HSC LOG", "ExportOrders finished");
        List<Hsc__ScreenOrderHeader> ordersToAdd = new ArrayList<>();

        long ver = -1;
        // This Realm serves only this callback and is closed in finally after the transaction is
        // committed or canceled.
        Realm realm = Utils.getDB().getRealmThread();

        try
        {
            realm.beginTransaction();
            // Read with the transaction's own Realm so getVisibleSituations does not open and
            // close another one.
            String visibleSituations = getVisibleSituations(getCurrentFragment(), realm);
            List<String> newLines = new ArrayList<>();
            for (Order order : orders.getList())
            {
                // Line guids already stored for this sale before the import; a line not in this
                // list is counted as new below.
                List<String> linesOfSale = Utils.getDB().getSaleLineGuids(order.getHeader().saleGuid, realm);

                Hsc__ScreenOrderHeader header = realm.where(Hsc__ScreenOrderHeader.class).equalTo("saleGuid", order.getHeader().saleGuid).findFirst();
                // True when no header is stored yet for this sale or the stored one is not
                // finalized.
                boolean isOldOrder = !((header != null) && header.isFinalized());

                // A finalized order that carries one line without a sale-line guid only closes the
                // stored header: it is marked finalized, the filter is cleared and the order is
                // not built again.
                if(order.getHeader().finalized && header != null && order.getLines().size() == 1
                        && (((OrderLine) order.getLines().get(0)).saleLineGuid == null || ((OrderLine) order.getLines().get(0)).saleLineGuid.equals("")))
                {
                    header.setFinalized(true);
                    clearFilter();
                    realm.insertOrUpdate(header);
                    continue;
                }
                else
                {
                    Hsc__ScreenOrderHeader orderHeader = Order.createOrderHeaderFromOrder(order, realm, getSync().getForcedInLastImport());

                    for (Hsc__ScreenOrderLine line : orderHeader.getLines())
                    {
                        boolean found = linesOfSale.contains(line.getSaleLineGuid());
                        // Lines of the first orders, or lines SendOrder sends automatically, move
                        // from state 0 to 1 and get a to-prepare time if they have none. Lines
                        // that are already stored get the current time, and new ones the order's
                        // time; a new order-1 line in state 0 thus ends in state 1 with the
                        // order's ticks.
                        if(MINORDERKITCHEN >= line.getOrder() || SendOrder.sendOrderAutomatically(line.getOrder()))
                        {
                            if (line.getState() == 0)
                                line.setState(1);

                            if (line.getToPrepareTicks() <= 0)
                                if (found)
                                    line.setToPrepareTicks(new Date().getTime());
                                else
                                    line.setToPrepareTicks(orderHeader.getOrderTicks());
                        }
                        // New guids are collected for doSoundIfNecessary, which only sounds for a
                        // new visible line.
                        if (!found)
                            newLines.add(line.getSaleLineGuid());
                    }

                    if(orderHeader.reproduceSoundAfterReciving)
                        doSoundIfNecessary(realm, orderHeader, newLines);

                    // Forced entries are cleared after each order once it has been built.
                    getSync().clearForcedInLastImport();
                    // A finalized order is still added when its stored header was missing or not
                    // yet finalized; it is left out only when the stored copy is already
                    // finalized.
                    if(!order.getHeader().finalized || isOldOrder)
                        ordersToAdd.add(orderHeader);
                }

                // Keeps the highest version seen in the batch, which is written to the screen
                // after the loop.
                if (ver < order.getHeader().version)
                    ver = order.getHeader().version;

                // newLines is cleared at the end of each order, so each order is checked for sound
                // only against its own new lines.
                newLines.clear();
            }

            // A finished export resets the connection date to 0; onError then treats the next
            // failure as the first one.
            myScreen.setLastConnectionDate(0);

            ordersToAdd = Utils.getDB().getVisibleOrders(ordersToAdd, visibleSituations);

            // Only orders that pass the visibility filter are checked for follow-up orders.
            for(Hsc__ScreenOrderHeader header: ordersToAdd)
            {
                if(header.getLines().size() == 0)
                    continue;
                // Orders the header's order numbers; with [1, 2, 3] and every line of order 1 in
                // state 3, 4, 5 or 6, order 2 is sent with true, and then orders 2 and 3 are each
                // passed with false, so order 2 is passed twice.
                List<Integer> orders1 = header.getOrders();

                boolean allFinished = true;

                for(Hsc__ScreenOrderLine li : header.getLinesByOrder(orders1.get(0)))
                {
                    if(!(li.getState() == 5 || li.getState() == 6
                            || li.getState() == 3 || li.getState() == 4))
                    {
                        allFinished = false;
                        break;
                    }
                }

                if(allFinished)
                    if(orders1.size() > 1)
                        SendOrder.sendNextOrderIfNecessary(orders1.get(1), true, header.getSaleGuid(), this, realm);

                for(int p = 1; p<orders1.size(); p++)
                    SendOrder.sendNextOrderIfNecessary(orders1.get(p), false, header.getSaleGuid(), this, realm);
            }

            // The version is only written when an order carried a positive one; ver starts at -1,
            // so an empty batch leaves the version unchanged.
            if (ver > 0)
                myScreen.setVersion(ver);
            realm.insertOrUpdate(myScreen);

            realm.commitTransaction();
        }
        catch (Exception ex)
        {
            realm.cancelTransaction();
            Log.e("HSC LOG", "ExportOrders error" + ex.getMessage());
        }
        finally
        {
            realm.close();
        }

        // orders.configurationChanged starts a configuration check only when none is pending.
        if(!isCheckingConfiguration && orders.configurationChanged)
        {
            isCheckingConfiguration = true;
            hioScreenService.getConfigurationChanges(terminalId);
        }
        // Clearing the flag lets the next timer tick export again; setConected is posted because
        // it changes views.
        getSync().setIsSyncronizing(false);
        runOnUiThread(() -> setConected(true));

        // An empty batch leaves the current screen as it is and skips the reload.
        if(!orders.getList().isEmpty())
            reloadCurrentFragment();
    }

    /**
     * The reload always runs on the UI thread, so callers may call this from any thread.
     */
    public void reloadCurrentFragment()
    {
        runOnUiThread(this::reload);
    }

    /**
     * synchronized and gated by isReloading. When reload is asked for while one is running, it
     * only sets reloadAgain; when the pass ends, reloadCurrentFragment is called while reloadAgain
     * is set, and then both flags are cleared.
     */
    private synchronized void reload()
    {
        if(!isReloading)
        {
            isReloading = true;
            try
            {
                // acquire can be interrupted; then the catch below runs and the finally still
                // releases the permit.
                semaphore.acquire();
                // Refreshing the UI Realm lets the fragments read what the export transaction
                // committed.
                Utils.getDB().getRealm().refresh();
                // The visible fragment decides which reload runs; only that fragment is reloaded.
                if (isCallScreenFragment())
                    getCallScreenFragment().reloadOrders();
                else if (isOrdersFragment())
                    getOrdersFragment().reloadOrders();
                else if (isKitchenFragment())
                    getKitchenFragment().reloadOrders();
                else if (isTasksFragment())
                    getTasksFragment().reloadTasks();

                ItemDrawer.setFragmentChanged(false);
                mPager.invalidate();
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            finally
            {
                semaphore.release();
            }
            if(reloadAgain)
                reloadCurrentFragment();
            isReloading = false;
            reloadAgain = false;
        }
        else if(!reloadAgain)
            reloadAgain = true;
    }

    /**
     * A finished import removes the pending import, frees the sync flag and shows the connection
     * as on.
     */
    @Override
    public void onImportOrdersFinished()
    {
        Log.e("HSC LOG", "ImportOrders finished");

        getSync().removePendingImport();
        getSync().setIsSyncronizing(false);
        runOnUiThread(() -> setConected(true));
    }

    /**
     * Sets the shared Utils.hasInternet flag, swaps the connection icon and, on the call screen,
     * shows or hides the out-of-service view.
     */
    private void setConected(boolean conected)
    {
        Utils.hasInternet = conected;
        if (conected)
            btnWifi.setImageDrawable(ContextCompat.getDrawable(HioScreenActivity.this, R.drawable.connection_on));
        else
            btnWifi.setImageDrawable(ContextCompat.getDrawable(HioScreenActivity.this, R.drawable.connection_off));

        if (isCallScreenFragment())
            ((CallScreenFragment)(frags.get(mPager.getCurrentItem()))).showOutOfService(!conected);
    }

    /**
     * Opened on the timer thread by syncOrders on its first run and reused by each later tick and
     * the old-data cleanup.
     */
    private Realm syncRealm;

    /**
     * The export is skipped while the terminal is disabled or the previous sync is still busy.
     */
    private void syncOrders()
    {
        if(syncRealm == null)
            syncRealm = Utils.getDB().getRealmThread();

        if(!posDisabled && !getSync().isBusy())
            sync.exportOrders(syncRealm);
    }

    /**
     * The sync flag is freed at once so the next tick may retry; everything else runs on the UI
     * thread.
     */
    @Override
    public void onError(String ex, StackTraceElement[] pile, ServiceErrorType errorType, String fromMetod)
    {
        android.util.Log.e("HSC ERROR", ex);
        getSync().setIsSyncronizing(false);

        runOnUiThread(() ->
        {
        // Export and import failures count as loss of connection; every other error only shows an
        // alert.
        if(fromMetod.startsWith("exportOrders") || fromMetod.startsWith("importOrders"))
        {
            setConected(false);
            // The first failure after a good connection is stored as the time the connection was
            // lost, unless the terminal is unregistered, which goes straight to the disable check
            // below.
            if((Utils.screen().getLastConnectionDate() == 0) && !ex.equals("UnregisteredTerminal"))
                try (Realm realm = Utils.getDB().getRealmThread()) {
                    realm.executeTransaction(new Realm.Transaction()
                    {
                        @Override
                        @ParametersAreNonnullByDefault
                        public void execute(Realm realm)
                        {
                            Utils.screen().setLastConnectionDate(new Date().getTime());
                            realm.insertOrUpdate(Utils.screen());
                        }
                    });
                }
            else
            {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());

                calendar.add(Calendar.DAY_OF_MONTH, -5);

                // The terminal is disabled once it has been offline for more than five days or is
                // unregistered. Example: with the loss stored on Monday at 10:00, a failure on
                // Saturday at 11:00 gives Monday 11:00 as the cutoff, which is later, so the
                // terminal is disabled.
                if (calendar.getTime().getTime() > Utils.screen().getLastConnectionDate() || ex.equals("UnregisteredTerminal"))
                {
                    // Stops all further exports; the validation alert's dismiss listener then
                    // finishes the activity.
                    posDisabled = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(HioScreenActivity.this);
                    builder.setTitle(MsgCloud.getMessage("validation"))
                            .setMessage(MsgCloud.getMessage("posCannotBeValidated"))
                            .setNeutralButton(MsgCloud.getMessage("close"), (dialog, which) -> dialog.dismiss());

                    if (noAlertVisible())
                    {
                        alert = builder.create();
                        alert.setOnDismissListener(this);
                        alert.show();
                    }
                }
            }
        }
        else
        {
            // The title adds the failing method name to the generic error text.
            AlertDialog.Builder builder = new AlertDialog.Builder(HioScreenActivity.this);
            builder.setTitle(MsgCloud.getMessage("error") + " " + fromMetod)
                .setMessage(ex)
                .setNeutralButton(MsgCloud.getMessage("close"), (dialog, which) -> dialog.dismiss());
            try
            {
                // Both checks have to pass, so a new error never replaces a dialog already on
                // screen.
                if((alert == null) || !alert.isShowing())
                {
                    if(noAlertVisible())
                    {
                        alert = builder.create();
                        // An unregistered terminal gets the validation text and finishes the
                        // activity when dismissed; other alerts get no dismiss listener, since a
                        // listener left from an earlier alert would otherwise finish the activity
                        // as well.
                        if (ex.equals("UnregisteredTerminal"))
                        {
                            alert.setMessage(MsgCloud.getMessage("unregisteredTerminal"));
                            alert.setOnDismissListener(this);
                            alert.setTitle(MsgCloud.getMessage("validation"));
                        }
                        else
                            alert.setOnDismissListener(null);
                        alert.show();
                    }
                }
            }
            catch (Exception ex2)
            {
                ex2.printStackTrace();
            }
        }
        });
    }

    /**
     * Only the validation alerts get this listener, so dismissing one of them closes the screen.
     */
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        finish();
    }

    /**
     * Timers are canceled first so no tick runs while the player and the sound file are released.
     */
    @Override
    protected void onDestroy()
    {
        if (syncTimer != null)
            syncTimer.cancel();
        if (clockTimer != null)
            clockTimer.cancel();
        if (player != null)
            player.release();
        if (soundFile != null)
        {
            try
            {
                soundFile.close();
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * A changed configuration sets the static CallScreenFragment.changeConfig flag; the
     * pending-check flag is cleared even when the result is null.
     */
    @Override
    public void onHioScreenSyncronitzationFinished(HioScreenConfig hioScreenConfig)
    {
        Log.e("HSC LOG", "getHioScreenConfig finished");

        if(hioScreenConfig != null && hioScreenConfig.configurationChanged)
            CallScreenFragment.changeConfig = true;

        isCheckingConfiguration = false;
    }

    /**
     * Rebuilds the status bar from the database alone, without extra headers.
     */
    public void refreshStatusBar()
    {
        refreshStatusBar(null);
    }

    /**
     * Lines are counted by units and not by line count. All bars share pbStatus's width, so each
     * bar is scaled to its own total: with a 200-pixel bar and 40 units, one unit is 5 pixels, so
     * 24 green and 16 red units give 120 and 80 pixels.
     */
    public void refreshStatusBar(Collection<Hsc__ScreenOrderHeader> headers)
    {
        // The lists are cleared first, since fillStates appends and uses total to skip lines
        // already counted.
        total.clear();
        completed.clear();
        working.clear();
        toPrepare.clear();
        pending.clear();

        float totalVal;
        float completedVal;
        float workingVal;
        float toPrepareVal;
        float pendingVal;
        String fragmentClass = getCurrentFragment();

        List<Integer> states = getVisibleStates(fragmentClass);
        String visibleSituations = getVisibleSituations(fragmentClass, null);

        fillStates(visibleSituations, states, Utils.getDB().get_ScreenOrderHeader());

        // Lines from these headers that also came from the database are already in total and are
        // skipped, so none is counted twice.
        fillStates(visibleSituations, states, headers);

        totalVal = getLineListTotal(total);
        completedVal = getLineListTotal(completed);
        workingVal = getLineListTotal(working);
        toPrepareVal = getLineListTotal(toPrepare);
        pendingVal = getLineListTotal(pending);

        int width = pbStatus.getWidth();

        if(totalVal > 0)
            setProgress(total, (width / totalVal), pbStatus);
        else
            pbStatus.setBackgroundColor(Color.TRANSPARENT);

        // The labels show the unit sums as whole numbers; the ready label takes the completed list
        // and the preparing label the working list.
        String cmpCompleted = MsgCloud.getMessage("ready") + " (" + (int)completedVal + ")";
        String cmpWorking = MsgCloud.getMessage("preparing") + " (" + (int)workingVal + ")";
        String cmpToPrepare = MsgCloud.getMessage("toPrepare") + " (" + (int)toPrepareVal + ")";
        String cmpPending = MsgCloud.getMessage("pending") + " (" + (int)pendingVal + ")";

        lblStatusReady.setText(cmpCompleted);
        if (completedVal > 0)
            setProgress(completed, (width / completedVal), pbStatusReady);
        else
            pbStatusReady.setBackgroundColor(Color.TRANSPARENT);

        lblStatusPreparing.setText(cmpWorking);
        if (workingVal > 0)
            setProgress(working, (width / workingVal), pbStatusPreparing);
        else
            pbStatusPreparing.setBackgroundColor(Color.TRANSPARENT);

        lblStatusToPrepare.setText(cmpToPrepare);
        if (toPrepareVal > 0)
            setProgress(toPrepare, (width / toPrepareVal), pbStatusToPrepare);
        else
            pbStatusToPrepare.setBackgroundColor(Color.TRANSPARENT);

        lblStatusPendent.setText(cmpPending);
        if (pendingVal > 0)
            setProgress(pending, (width / pendingVal), pbStatusPendent);
        else
            pbStatusPendent.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * States 0 to 3 go to the pending, toPrepare, working and completed lists and to total; a line
     * in a visible state with no case here, such as 4, is not counted.
     */
    private void fillStates(String visibleSituations, List<Integer> states,
                            Collection<Hsc__ScreenOrderHeader> headers)
    {
        // A null collection adds nothing, which is how the no-argument refreshStatusBar is
        // handled.
        if(headers == null)
            return;

        for (Hsc__ScreenOrderHeader h : headers)
        {
            for (Hsc__ScreenOrderLine line : h.getLines())
            {
                if (states.contains(line.getState()))
                    if (!line.isLineAlreadyAdded(total))
                    {
                        // The line is counted only when it shares a visible situation with the
                        // current tab.
                        if (isLineSituationVisible(visibleSituations, line.getSituations()))
                            switch (line.getState())
                            {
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
    }

    /**
     * Matches the two masks position by position and is true at the first position where both have
     * '1'. Example: "0110" against "0100" is true at index 1; positions past the end of
     * lineSituations never match, and an empty visible mask returns false.
     */
    public boolean isLineSituationVisible(String visibleSituations, String lineSituations)
    {
        for (int i = 0; i < visibleSituations.length(); i++)
        {
            if(lineSituations.length() > i)
                if (lineSituations.charAt(i) == '1' && visibleSituations.charAt(i) == '1')
                    return true;
        }
        return false;
    }

    /**
     * Builds the list of visible states from the given screen and Realm, so it can run wherever
     * those objects are valid. Positions 0 to 4 of each mask stand for states 0 to 4, and outside
     * the kitchen states 1 to 3 are always included: "10001" off the kitchen gives [0, 1, 2, 3,
     * 4]. Each mask needs at least five characters.
     */
    public List<Integer> getVisibleStates(String fragmentClass, Hsc__Screen currentScrn, Realm realm)
    {
        List<Integer> states = new ArrayList<>();
        String mask;
        List<String> masks = new ArrayList<>();

        boolean isKitchenFragment = fragmentClass.endsWith("KitchenFragment");

        // On the kitchen tab the masks of columns 1 and 2, or 1 to 4 on a horizontal screen, are
        // merged, so a state shown in any column counts as visible.
        if(isKitchenFragment)
        {
            List<Hsc__ScreenColumnState> colStates;

            RealmQuery<Hsc__ScreenColumnState> query = realm.where(Hsc__ScreenColumnState.class);
            if(!currentScrn.isHorizontal())
                colStates = query.in("colNumber", new Integer[]{1, 2}).findAll().sort("colNumber");
            else
                colStates = query.in("colNumber", new Integer[]{1, 2, 3, 4}).findAll().sort("colNumber");

            for (Hsc__ScreenColumnState ccs : colStates)
                masks.add(ccs.getStates());
        }
        else
            masks.add(currentScrn.getStates());

        // The contains checks keep each state once even when several columns show it: kitchen
        // masks "01000" and "00100" give [1, 2].
        for (String m : masks)
        {
            mask = m;
            if(mask.charAt(0) == '1' && !states.contains(0))
                states.add(0);

            if((mask.charAt(1) == '1' || !isKitchenFragment) && !states.contains(1))
                states.add(1);

            if((mask.charAt(2) == '1' || !isKitchenFragment) && !states.contains(2))
                states.add(2);

            if((mask.charAt(3) == '1' || !isKitchenFragment) && !states.contains(3))
                states.add(3);

            if(mask.charAt(4) == '1' && !states.contains(4))
                states.add(4);
        }
        return states;
    }

    /**
     * Same rules as the public form, but uses the screen from Utils.screen() and opens a Realm of
     * its own.
     */
    private List<Integer> getVisibleStates(String fragmentClass)
    {
        List<Integer> states = new ArrayList<>();
        String mask;
        List<String> masks = new ArrayList<>();

        boolean isKitchenFragment = fragmentClass.endsWith("KitchenFragment");

        if(isKitchenFragment)
        {
            Realm realm = Utils.getDB().getRealmThread();
            List<Hsc__ScreenColumnState> colStates;

            RealmQuery<Hsc__ScreenColumnState> query = realm.where(Hsc__ScreenColumnState.class);
            if(!Utils.screen().isHorizontal())
                colStates = query.in("colNumber", new Integer[]{1, 2}).findAll().sort("colNumber");
            else
                colStates = query.in("colNumber", new Integer[]{1, 2, 3, 4}).findAll().sort("colNumber");

            realm.close();

            for (Hsc__ScreenColumnState ccs : colStates)
                masks.add(ccs.getStates());
        }
        else
            masks.add(Utils.screen().getStates());

        for (String m : masks)
        {
            mask = m;
            if(mask.charAt(0) == '1' && !states.contains(0))
                states.add(0);

            if((mask.charAt(1) == '1' || !isKitchenFragment) && !states.contains(1))
                states.add(1);

            if((mask.charAt(2) == '1' || !isKitchenFragment) && !states.contains(2))
                states.add(2);

            if((mask.charAt(3) == '1' || !isKitchenFragment) && !states.contains(3))
                states.add(3);

            if(mask.charAt(4) == '1' && !states.contains(4))
                states.add(4);
        }
        return states;
    }

    /**
     * Uses the Realm passed in, or opens one and closes it when none is given; a caller's Realm is
     * never closed here. The result has one '0' or '1' per situation, and the call screen gets an
     * empty string.
     */
    private String getVisibleSituations(String fragmentClass, Realm sentRealm)
    {
        List<Integer> processedSituations = new ArrayList<>();
        List<Hsc__ScreenSituation> situations = null;

        Realm realm;
        boolean isClosed = false;

        if(sentRealm == null)
        {
            realm = Utils.getDB().getRealmThread();
            isClosed = true;
        }
        else
            realm = sentRealm;

        Hsc__Configuration config = Utils.getDB().getHscConfigurationBackground(realm);
        Hsc__Screen currentScrn = Utils.getDB().getScreenAsync(config.getScreenId(), realm);


        // The kitchen tab reads the situations of columns 1 and 2, or 1 to 4 on a horizontal
        // screen; orders use the rows with column -1 and tasks the rows with column -2.
        if(fragmentClass.endsWith("KitchenFragment"))
        {
            if(currentScrn.isHorizontal())
                situations = realm.where(Hsc__ScreenSituation.class).in("colNumber", new Integer[]{1, 2, 3, 4}).findAll().sort("situationNumber").sort("colNumber");
            else
                situations = realm.where(Hsc__ScreenSituation.class).in("colNumber", new Integer[]{1, 2}).findAll().sort("situationNumber").sort("colNumber");
        }
        else if(fragmentClass.endsWith("OrdersFragment"))
        {
            situations = realm.where(Hsc__ScreenSituation.class).equalTo("colNumber", -1).findAll();
        }
        else if(fragmentClass.endsWith("TasksFragment"))
        {
            situations = realm.where(Hsc__ScreenSituation.class).equalTo("colNumber", -2).findAll();
        }

        if(isClosed)
            realm.close();

        if(situations == null)
            return "";

        StringBuilder masks = new StringBuilder();
        for (Hsc__ScreenSituation sit : situations)
        {
            // On the kitchen tab each situation number takes one character the first time it
            // appears; a later column with the same number can turn its '0' into '1'. Example:
            // column 1 with situation 1 hidden and 2 shown gives "01", and column 2 with situation
            // 1 shown makes it "11".
            if(fragmentClass.endsWith("KitchenFragment") && sit.getColNumber() >= 0)
            {
                if(processedSituations.contains(sit.getSituationNumber()))
                {
                    // The character is found at situationNumber - 1, so this relies on situation
                    // numbers starting at 1 and being appended in that order.
                    if(masks.charAt(sit.getSituationNumber() - 1) == '0' && sit.isVisible())
                        masks.replace((sit.getSituationNumber() - 1), sit.getSituationNumber(), "1");
                }
                else
                {
                    int visible = sit.isVisible() ? 1 : 0;
                    masks.append(visible);
                    processedSituations.add(sit.getSituationNumber());
                }
            }
            else
            {
                // Orders and tasks append one character per row in the order the query returns
                // them.
                if(fragmentClass.endsWith("OrdersFragment") && sit.getColNumber() == -1)
                {
                    int visible = sit.isVisible() ? 1 : 0;
                    masks.append(visible);
                }
                else if (fragmentClass.endsWith("TasksFragment") && sit.getColNumber() == -2)
                {
                    int visible = sit.isVisible() ? 1 : 0;
                    masks.append(visible);
                }
            }
        }
        return masks.toString();
    }

    /**
     * Same mask rules as the private form, with the screen and Realm given by the caller and no
     * Realm opened or closed here.
     */
    public String getVisibleSituations(String fragmentClass, Hsc__Screen currentScrn, Realm realm)
    {
        List<Integer> processedSituations = new ArrayList<>();
        List<Hsc__ScreenSituation> situations = null;
        if(fragmentClass.endsWith("KitchenFragment"))
        {
            if(currentScrn.isHorizontal())
                situations = realm.where(Hsc__ScreenSituation.class).in("colNumber", new Integer[]{1, 2, 3, 4}).findAll().sort("situationNumber").sort("colNumber");
            else
                situations = realm.where(Hsc__ScreenSituation.class).in("colNumber", new Integer[]{1, 2}).findAll().sort("situationNumber").sort("colNumber");
        }
        else if(fragmentClass.endsWith("OrdersFragment"))
            situations = realm.where(Hsc__ScreenSituation.class).equalTo("colNumber", -1).findAll();
        else if(fragmentClass.endsWith("TasksFragment"))
            situations = realm.where(Hsc__ScreenSituation.class).equalTo("colNumber", -2).findAll();

        if(situations == null)
            return "";

        StringBuilder masks = new StringBuilder();
        for (Hsc__ScreenSituation sit : situations)
        {
            if(fragmentClass.endsWith("KitchenFragment") && sit.getColNumber() >= 0)
            {
                if(processedSituations.contains(sit.getSituationNumber()))
                {
                    if(masks.charAt(sit.getSituationNumber() - 1) == '0' && sit.isVisible())
                        masks.replace((sit.getSituationNumber() - 1), sit.getSituationNumber(), "1");
                }
                else
                {
                    int visible = sit.isVisible() ? 1 : 0;
                    masks.append(visible);
                    processedSituations.add(sit.getSituationNumber());
                }
            }
            else
            {
                if(fragmentClass.endsWith("OrdersFragment") && sit.getColNumber() == -1)
                {
                    int visible = sit.isVisible() ? 1 : 0;
                    masks.append(visible);
                }
                else if (fragmentClass.endsWith("TasksFragment") && sit.getColNumber() == -2)
                {
                    int visible = sit.isVisible() ? 1 : 0;
                    masks.append(visible);
                }
            }
        }
        return masks.toString();
    }

    /**
     * Sorts the units of each line into four buckets by waiting time, checking the highest alarm
     * first. Example with alarms 5, 10 and 15 minutes: a 12-minute line with 2 units adds 2 to
     * orange. An alarm of zero or less turns its level off, and lines that reach no alarm count as
     * green.
     */
    private void setProgress(List<Hsc__ScreenOrderLine> list, float ratioSingle, LinearLayout layout)
    {
        float green = 0;
        float amber = 0;
        float orange = 0;
        float red = 0;

        for (Hsc__ScreenOrderLine line : list)
        {
            // Waiting time counts from the to-prepare stamp, or from creation when none was
            // stamped, as in the timer tick.
            int mins = Utils.getMinutes(line.getToPrepareTicks() == 0 ? line.getCreationTimeTicks() : line.getToPrepareTicks());

            if (mins >= Utils.screen().getAlarm4() && Utils.screen().getAlarm4() > 0)
                red += line.getUnits();
            else if (mins >= Utils.screen().getAlarm3() && Utils.screen().getAlarm3() > 0)
                orange += line.getUnits();
            else if (mins >= Utils.screen().getAlarm2() && Utils.screen().getAlarm2() > 0)
                amber += line.getUnits();
            else
                green += line.getUnits();
        }

        ColorBarDrawable drawable = new ColorBarDrawable();
        // Units become pixels by scaling with ratioSingle, and single gets the same value, so each
        // blend zone spans one unit's width.
        drawable.setWidthColors(new float[]{green * ratioSingle, amber * ratioSingle, orange * ratioSingle, red * ratioSingle});
        drawable.setSingle(ratioSingle);
        layout.setBackground(drawable);
        layout.invalidate();
    }

    /**
     * The int sum is promoted to float by refreshStatusBar, whose divisions then use
     * floating-point math.
     */
    private int getLineListTotal(List<Hsc__ScreenOrderLine> list)
    {
        int ret = 0;
        for (Hsc__ScreenOrderLine line : list)
            ret += line.getUnits();
        return ret;
    }

    /**
     * Class.toString gives "class " plus the full name, which is why every caller matches on the
     * name's end instead of comparing classes.
     */
    public String getCurrentFragment()
    {
        return frags.get(mPager.getCurrentItem()).getClass().toString();
    }

    /**
     * These checks match the end of the class name, so each tests the visible fragment's type by
     * its simple name.
     */
    public boolean isOrdersFragment()
    {
        return getCurrentFragment().endsWith("OrdersFragment");
    }

    public boolean isKitchenFragment()
    {
        return getCurrentFragment().endsWith("KitchenFragment");
    }

    public boolean isCallScreenFragment()
    {
        return getCurrentFragment().endsWith("CallScreenFragment");
    }

    public boolean isTasksFragment()
    {
        return getCurrentFragment().endsWith("TasksFragment");
    }

    /**
     * Keeps fragments and titles in two parallel lists; position i in one belongs with position i
     * in the other.
     */
    private static class ViewPagerAdapter extends FragmentPagerAdapter
    {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        private ViewPagerAdapter(FragmentManager manager)
        {
            super(manager);
        }

        @Override
        public Fragment getItem(int position)
        {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount()
        {
            return mFragmentList.size();
        }

        private void addFragment(Fragment fragment, String title)
        {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * True only when neither the shared alert nor the sellers dialog is on screen; every dialog in
     * this class checks it before showing.
     */
    public boolean noAlertVisible()
    {
        return ((alert == null) || !alert.isShowing()) &&
                ((sellersDialog == null) || !sellersDialog.isShowing());
    }

    /**
     * Only acts when character 3 of the visible screens, the call-screen position, is '1'; it
     * hides the menu and separator, sets the pager's bottom margin to zero and hides the system
     * status and navigation bars.
     */
    public void setFullScreenMode()
    {
        if(Utils.screen().getVisibleScreens().charAt(3) == '1')
        {
            layBottomMenu.setVisibility(View.GONE);
            bottomSeparator.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams)mPager.getLayoutParams()).bottomMargin = 0;
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    private void doSoundIfNecessary(Realm realm, Hsc__ScreenOrderHeader orderHeader, List<String> newLines)
    {
        boolean found = false;
        // stays true while only delivered or lost lines have been seen
        boolean onlyFinishedLines = true;

        // Visibility is judged for the tab the user is on, from the given Realm, since this runs
        // inside the export transaction.
        String fragmentClass = getCurrentFragment();

        Hsc__Configuration config = Utils.getDB().getHscConfigurationBackground(realm);
        Hsc__Screen currentScrn = Utils.getDB().getScreenAsync(config.getScreenId(), realm);

        List<Integer> states = getVisibleStates(fragmentClass, currentScrn, realm);
        String visibleSituations = getVisibleSituations(fragmentClass, currentScrn, realm);

        Realm cloneRealm = Utils.getDB().getRealmThread();

        // Lines in states 4 and 6 are skipped. The first new line in another state decides: the
        // sound plays only if that line's state and situations are visible on the current tab.
        for (Hsc__ScreenOrderLine line : orderHeader.getLines())
            if(line.getState() != 4 && line.getState() != 6)
            {
                onlyFinishedLines = false;
                if (newLines.contains(line.getSaleLineGuid()))
                {
                    found = states.contains(line.getState()) && isLineSituationVisible(visibleSituations, line.getSituations());
                    break;
                }
            }
        cloneRealm.close();
        // There is no sound when every line is in state 4 or 6, when the sound asset could not be
        // opened, or when the call screen is the default screen.
        if(!onlyFinishedLines && found && soundFile != null && currentScrn.getDefaultVisibleScreen() != 4)
            try
            {
                player.prepare();
                // After playing, the player is released and a new one is made with the same asset,
                // so the next prepare starts from a player that has a source.
                player.setOnCompletionListener(mediaPlayer ->
                {
                    player.stop();
                    player.reset();
                    player.release();
                    player = new MediaPlayer();
                    try
                    {
                        player.setDataSource(soundFile.getFileDescriptor(), soundFile.getStartOffset(), soundFile.getLength());
                    }
                    catch (IOException ex)
                    {
                    }
                });
                player.start();
            }
            catch (Exception ex)
            {

            }

    }

    /**
     * English locales get a 12-hour clock with an AM/PM marker, all others a 24-hour clock;
     * formatting with Locale.US keeps the digits and marker the same whatever the device language.
     */
    private String getSystemHourFormatted()
    {
        SimpleDateFormat sdf;
        String format;
        String hourFormatted;

        if(Locale.getDefault().getLanguage().equalsIgnoreCase("en"))
            format = "hh:mm:ss a";
        else
            format = "HH:mm:ss";
        sdf = new SimpleDateFormat(format, Locale.US);
        hourFormatted = sdf.format(new Date());
        return hourFormatted;
    }

    /**
     * Posted to the UI thread, so it may be called from any thread; the header is read by sale
     * guid through the UI thread's Realm, and the background is shown before the popup.
     */
    public void showOrderPopup(String saleGuid)
    {
        runOnUiThread(() -> {
            orderPopup.setOrder(Database.get_ScreenOrderHeaderByIdThread(saleGuid, Utils.getDB().getRealm()));
            background.show();
            orderPopup.show();
        });
    }

    /**
     * Hides the popup and its background together on the UI thread.
     */
    @Override
    public void onClose()
    {
        runOnUiThread(() ->
        {
            background.hide();
            orderPopup.hide();
        });
    }

    /**
     * Posted to the UI thread because it is also called from the export callback.
     */
    public void clearFilter()
    {
        runOnUiThread(updateFilter::clearFilter);
    }

    // LocalProxyInterface
    @Override
    public void queueChanges(Orders orders, Realm realm)
    {
        // Passes the orders and the caller's Realm to the sync object's queue.
        getSync().queueChange(orders, realm);
    }

    /**
     * Goes through reloadCurrentFragment, so the reload runs on the UI thread.
     */
    @Override
    public void reloadFragment()
    {
        reloadCurrentFragment();
    }

    /**
     * No action is taken for a POS setup result in this activity.
     */
    @Override
    public void onPosInitialized(PosConfigInfo infoPos)
    {
    }

    /**
     * Validation results coming through this callback do not change posDisabled; only onError does
     * that.
     */
    @Override
    public void onPosValidated(ValidationResponse response, boolean disabled)
    {
    }
}
