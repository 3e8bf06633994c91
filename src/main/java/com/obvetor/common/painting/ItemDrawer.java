package com.obvetor.common.painting;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetor.common.Utils;
import com.obvetor.common.db.Database;
import com.obvetor.common.db.pojo.Hsc__Configuration;
import com.obvetor.hioscreen.db.pojo.Hsc__Screen;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrder;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderHeader;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLine;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLineModifier;
import com.obvetor.common.db.pojo.Hsc__ScreenSituation;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.services.HioScreenService;
import com.obvetor.common.services.xmlClasses.Order;
import com.obvetor.common.services.xmlClasses.Orders;
import com.obvetor.hioscreen.HioScreenActivity;
import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.ViewItem;
import com.obvetor.hioscreen.history.ChangeLog;
import com.obvetor.hioscreen.orderSender.SendOrder;
import com.obvetor.hioscreen.printer.PrintManagement;
import com.obvetor.hioscreen.printer.PrinterDevice;

import io.realm.Realm;
import io.realm.RealmList;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class ItemDrawer {
    /**
     * Base text size in pixels, set by initialize; modifier rows and three-character unit labels
     * use it minus 2, and stick texts longer than 10 characters use it minus pxToDp(5).
     */
    private static int normalTextSize;
    /**
     * Maps a generated view id to the order, line, order position and canceled flag that view
     * shows. The units, state, description and stick children of a line share the line's id, so
     * each of their listeners finds the same entry.
     */
    public static final SparseArray<ViewData> viewData = new SparseArray<>();
    /**
     * Text size of the table buttons; setTableOrders takes pxToDp(8) off it for descriptions
     * longer than 10 characters.
     */
    private static int BigTextSize;
    /**
     * Pixel sizes computed by initialize for portrait or landscape. itemWidth is the width of
     * every header, line and modifier block, and modifier blocks grow by modifiersIncrementHeight
     * for each modifier after the first.
     */
    public static int headerHeight, itemHeight, itemWidth, modifiersStartHeight, modifiersIncrementHeight, configItemWidth;
    /**
     * Pools of every header, line and modifier view created so far, in creation order. The shown
     * code only appends to them; views are reused by index or hidden, never dropped.
     */
    private static final List<ViewGroup> headers = new ArrayList<>(), lines = new ArrayList<>(), modifiers = new ArrayList<>();
    /**
     * Cursors into the three pools for the current pass; each get call uses the view at its cursor
     * and then moves the cursor on by one.
     */
    private static int lastHeaderPosition = 0, lastLinePosition = 0, lastModifierPosition = 0;
    /**
     * isBusy makes a second tap, arriving while one is still being handled, log and return;
     * fragmentChanged forces every reused view to be fully repainted.
     */
    private static boolean isVertical = false, isBusy = false, fragmentChanged = false;
    private static final HioScreenService HIO_SCREEN_SERVICE = new HioScreenService();
    private static String terminalId;
    /**
     * Every id handed out by generateViewId, kept so that a given id is recorded as taken.
     */
    private static final List<Integer> viewIds = new ArrayList<>();
    /**
     * Next candidate view id; starts at 1 so 0 is never handed out.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
    private static Typeface typefaceLight;
    /**
     * Unit formatter with at most two decimals and a dot separator, so 2.0 prints as "2" and 1.25
     * as "1.25".
     */
    private static DecimalFormat nf;
    /**
     * Maps a line view's id to the state that view shows. The click handlers read the state from
     * here, not from the stored line, and changeLineState moves it forward only once the clicked
     * state has no units left.
     */
    private static final SparseIntArray lineStates = new SparseIntArray();
    /**
     * Served lines waiting to be printed, one entry per order header description; addLineToPrint
     * fills it and printOrderInfo empties it.
     */
    private static final List<OrderInfo> infoToPint = new ArrayList<>();
    /**
     * Built on the first print from the screen settings passed to printOrderInfo, then kept for
     * later jobs.
     */
    private static PrinterDevice printer;
    /**
     * True while a print job runs on the executor; further print calls leave their entries in the
     * queue until a later call.
     */
    private static boolean isPrinting = false;

    /**
     * Must be set before initialize, which picks every size from this flag.
     */
    public static void setVertical(boolean vertical) {
        isVertical = vertical;
    }

    /**
     * Stores the terminal id used in log entries and fixes all layout sizes. In landscape,
     * itemWidth splits the screen width into four columns with five 6-dp gaps; with pxToDp values
     * taken as plain numbers, a width of 1030 gives (1030 - 30) / 4 = 250. In portrait it is half
     * the screen height less pxToDp(14).
     */
    public static void initialize(int screenWidth, String terminal) {
        terminalId = terminal;
        configItemWidth = (screenWidth - (Utils.pxToDp(6) * 5)) / 4;
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
        // The separators are set explicitly so units print with a dot whatever the device locale.
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(',');
        nf = new DecimalFormat("#.##", symbols);

        if (isVertical) {
            itemWidth = (int) Utils.screenHeight / 2 - Utils.pxToDp(14);
            headerHeight = Utils.pxToDp(36);
            itemHeight = Utils.pxToDp(46);
            modifiersStartHeight = Utils.pxToDp(32);
            modifiersIncrementHeight = Utils.pxToDp(24);
            normalTextSize = Utils.pxToDp(16);
            BigTextSize = Utils.pxToDp(36);
        } else {
            itemWidth = (screenWidth - (Utils.pxToDp(6) * 5)) / 4;
            headerHeight = Utils.pxToDp(34);
            itemHeight = Utils.pxToDp(34);
            modifiersStartHeight = Utils.pxToDp(27);
            modifiersIncrementHeight = Utils.pxToDp(20);
            normalTextSize = Utils.pxToDp(12);
            BigTextSize = Utils.pxToDp(34);
        }
    }

    /**
     * Call before each draw pass. With the cursors at zero, the following get calls reuse the
     * pools from their first view.
     */
    public static void startNewDraw() {
        lastHeaderPosition = 0;
        lastLinePosition = 0;
        lastModifierPosition = 0;
    }

    /**
     * Call after a pass. Views past the cursors were not used in this pass; they are hidden, and
     * their tags blanked, so a later reuse sees them as GONE and repaints them in full.
     */
    public static void endNewDraw() {
        hideViews(lastHeaderPosition, headers);
        hideViews(lastLinePosition, lines);
        hideViews(lastModifierPosition, modifiers);
    }

    /**
     * Empties every container that holds a pooled line view, which also drops any headers or
     * modifiers in that container, so the pooled views can be attached to a new fragment. It sets
     * fragmentChanged so the next pass rebuilds every reused view.
     */
    public static void clearPreviousFragmentViews() {
        fragmentChanged = true;
        for (ViewGroup line : lines) {
            if (line.getParent() != null && ((ViewGroup) line.getParent()).getChildCount() > 0) {
                ((ViewGroup) line.getParent()).removeAllViews();
            }
        }
    }

    /**
     * While the flag is true, getHeader, getLine and getModifiers repaint each reused view instead
     * of checking it for changes.
     */
    public static void setFragmentChanged(boolean changed) {
        fragmentChanged = changed;
    }

    /**
     * Hides every view from index startFrom to the end of the list; a startFrom at or beyond the
     * size does nothing.
     */
    private static void hideViews(int startFrom, List<ViewGroup> views) {
        ViewGroup group;
        for (int i = startFrom; i < views.size(); i++) {
            group = views.get(i);
            group.setVisibility(View.GONE);
            group.setTag("");
        }
    }

    /**
     * Returns the header for one order position. When the pool is used up, a new header is drawn
     * and appended to the container. Otherwise the pooled view at the cursor is rewritten only if
     * headerChanged, the fragment flag or mock mode asks for it, and is then shown and moved into
     * virtualErrorsLl if it sits in another parent. The cursor advances in both cases.
     */
    public static RelativeLayout getHeader(final HioScreenActivity activity, Hsc__ScreenOrderHeader order, Hsc__ScreenOrder screenOrder,
                                           boolean expand, int startMargin, int topMargin, boolean isMock, ViewGroup virtualErrorsLl) {
        RelativeLayout v;

        if (lastHeaderPosition >= headers.size()) {
            v = drawHeader(activity, order, screenOrder, expand, startMargin, topMargin, isMock);
            virtualErrorsLl.addView(v);
        } else {
            v = (RelativeLayout) headers.get(lastHeaderPosition);
            // Identifies the header by sale guid and order number joined with an underscore;
            // headerChanged compares it with the view's current tag.
            String tagString = order.getSaleGuid() + "_" + screenOrder.getOrderNumber();
            // drawHeader stores its top margin plus pxToDp(4), so the same offset is added here
            // before the margins are compared.
            topMargin += Utils.pxToDp(4);
            final TextView tvTime = (TextView) v.getChildAt(2);
            // The time label is registered with the activity's timers on every reuse, whether or
            // not the header is repainted.
            activity.getTimers().add(tvTime);

            if (headerChanged(tagString, topMargin, startMargin, v) || fragmentChanged || isMock) {
                v.setTag(tagString);
                // The entry exists because drawHeader stored it under this view's id.
                ViewData vData = viewData.get(v.getId());
                vData.setOrder(order);
                vData.setPosition(screenOrder);

                // Expanded headers grow by pxToDp(10), and by another pxToDp(10) when a seller
                // name fills a second line; with pxToDp values as plain numbers and headerHeight
                // 34, the height goes 34, 44, then 54.
                int height = headerHeight;
                if (expand) {
                    height += Utils.pxToDp(10);
                    if (order.getSellerName() != null && !order.getSellerName().isEmpty()) {
                        height += Utils.pxToDp(10);
                    }
                }

                // Mock headers get LinearLayout parameters; the others keep RelativeLayout
                // parameters with absolute margins.
                if (isMock) {
                    LinearLayout.LayoutParams lpHeader = new LinearLayout.LayoutParams(itemWidth, height);
                    lpHeader.setMargins(startMargin, topMargin, 0, 0);
                    v.setLayoutParams(lpHeader);
                } else {
                    RelativeLayout.LayoutParams lpHeader = new RelativeLayout.LayoutParams(itemWidth, height);
                    lpHeader.setMargins(startMargin, topMargin, 0, 0);
                    v.setLayoutParams(lpHeader);
                }
                // Children are read by the index at which drawHeader added them: 0 name, 1 diners,
                // 2 time, 3 stick, 4 stick text.
                final TextView tvHeader = (TextView) v.getChildAt(0);
                tvHeader.setText(screenOrder.getName());

                final TextView tvDiners = (TextView) v.getChildAt(1);
                // A diner count of zero or less shows an empty label.
                String d = order.getDiners() <= 0 ? "" : String.valueOf(order.getDiners());
                tvDiners.setText(d);

                RelativeLayout.LayoutParams lpDiner = (RelativeLayout.LayoutParams) tvDiners.getLayoutParams();
                if (order.getDiners() <= 0) {
                    lpDiner.setMargins(itemWidth - Utils.pxToDp(180), 0, 0, 0);
                } else {
                    lpDiner.setMargins(itemWidth - Utils.pxToDp(185), expand ? (height / 2) - (lpDiner.height / 4) : headerHeight / 4, 0, 0);
                }
                lpDiner.topMargin = (height / 4) + Utils.pxToDp(5);

                // Minutes are counted from the order's first line ticks. The label caps at 99, so
                // 130 minutes reads "99'", while the background colour is chosen from the uncapped
                // value.
                int minutes = Utils.getMinutes(Utils.getFirstLineTicks(order));
                tvTime.setText(Math.min(99, minutes) + "'");
                tvTime.setBackgroundResource(getBackgroundFromWaitingTime(minutes));
                tvTime.setTag(order);
                RelativeLayout.LayoutParams lpTime = (RelativeLayout.LayoutParams) tvTime.getLayoutParams();
                lpTime.setMargins(itemWidth - Utils.pxToDp(149), expand ? (height / 2) - (lpDiner.height / 4) : headerHeight / 4, 0, 0);
                // Disabled mock headers do not respond to taps.
                v.setEnabled(!isMock);

                TextView tvStick = (TextView) v.getChildAt(3);
                RelativeLayout.LayoutParams lpStick = (RelativeLayout.LayoutParams) tvStick.getLayoutParams();
                TextView tvStickText = (TextView) v.getChildAt(4);
                // The stick shows the order description split into at most two lines, with its
                // text size chosen from the length of that result.
                String des = getTwoLinedDescription(order.getDescription());
                tvStickText.setText(des);
                int size = getTextSizeByTextLength(tvStickText.getText().toString());
                tvStickText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                RelativeLayout.LayoutParams lpStickText = (RelativeLayout.LayoutParams) tvStickText.getLayoutParams();
                // When the header is taller than headerHeight, which only happens when it is
                // expanded, the stick and its text move down by pxToDp(5).
                if (headerHeight < height) {
                    lpStick.topMargin = Utils.pxToDp(5);
                    lpStickText.topMargin = Utils.pxToDp(5);
                } else {
                    lpStick.topMargin = 0;
                    lpStickText.topMargin = 0;
                }

                tvStickText.setLayoutParams(lpStickText);

                // Collapsed headers hide the stick and show only the position name; expanded ones
                // add the seller name on a second line.
                if (!expand) {
                    tvStick.setVisibility(View.GONE);
                    tvStickText.setVisibility(View.GONE);
                } else {
                    tvStick.setVisibility(View.VISIBLE);
                    tvStickText.setVisibility(View.VISIBLE);
                    tvHeader.setText(screenOrder.getName() + "\n" + order.getSellerName());
                }
                // The name column narrows to itemWidth - pxToDp(185) when diners are shown and
                // widens to itemWidth - pxToDp(150) otherwise, which matches what drawHeader
                // builds.
                if (expand && order.getDiners() != 0) {
                    tvDiners.setVisibility(View.VISIBLE);
                    tvHeader.getLayoutParams().width = itemWidth - Utils.pxToDp(185);
                } else {
                    tvDiners.setVisibility(View.GONE);
                    tvHeader.getLayoutParams().width = itemWidth - Utils.pxToDp(150);
                }
                // The name fills the lower three quarters of the header.
                tvHeader.getLayoutParams().height = height - (height / 4);
            }

            // The view is made visible even when nothing changed, because an earlier endNewDraw
            // may have hidden it.
            v.setVisibility(View.VISIBLE);
            // A pooled view can only have one parent, so it is detached from any other container
            // before being added here.
            if (v.getParent() == null) {
                virtualErrorsLl.addView(v);
            } else if (v.getParent() != virtualErrorsLl) {
                ((ViewGroup) v.getParent()).removeView(v);
                virtualErrorsLl.addView(v);
            }
        }

        lastHeaderPosition++;

        return v;
    }

    /**
     * Decides whether a reused header must be rewritten. A header still on screen is repainted
     * only when its sale/order tag or either margin differs from the requested one.
     */
    private static boolean headerChanged(String tagString, int topMargin, int startMargin, RelativeLayout v) {
        // if the header is marked as invisible it has not been set so it wil be painted for the first time
        if (v.getVisibility() == View.GONE) {
            return true;
        }
        // if the layout has no tag we don't check if has changed
        if (v.getTag() == null) {
            return false;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();

        return !tagString.equals(v.getTag().toString())
                || topMargin != lp.topMargin
                || startMargin != lp.leftMargin;
    }

    /**
     * Returns the view for one line in one state. A line with both margins zero counts as a first
     * line: it sits in a LinearLayout and shows the units button and the time label. Other lines
     * sit at absolute margins and show a state image instead. Reuse follows the same pool pattern
     * as getHeader.
     */
    public static RelativeLayout getLine(final HioScreenActivity activity, Hsc__ScreenOrderLine line, int state, double unitsInState,
                                         Hsc__ScreenOrderHeader order, int startMargin, int topMargin, boolean isCanceled,
                                         boolean isMock, ViewGroup virtualErrorsLl) {
        RelativeLayout v;

        if (lastLinePosition >= lines.size()) {
            v = drawLine(activity, line, state, unitsInState, order, startMargin, topMargin, isCanceled, isMock);
            virtualErrorsLl.addView(v);
        } else {
            v = (RelativeLayout) lines.get(lastLinePosition);
            // hideViews blanks the tag of unused views, so it is set back to "line" on reuse.
            v.setTag("line");
            // lineState is the number of units the line holds in this state; units is the count
            // the caller passes for the units button.
            String lineState = nf.format(line.getDoubleUnitsFromState(state, isCanceled));
            String units = nf.format(unitsInState);
            boolean isFirstLine = topMargin == 0 && startMargin == 0;
            final TextView tvTime = (TextView) v.getChildAt(5);

            // Only first lines register their time label with the activity's timers, as in
            // drawLine.
            if (isFirstLine) {
                activity.getTimers().add(tvTime);
            }

            ViewData vData = viewData.get(v.getId());

            // First lines, mock views and fragment changes always repaint; otherwise lineChanged
            // decides, and it gets the same pxToDp(4) top offset that the stored layout parameters
            // carry.
            if (fragmentChanged || isFirstLine || isMock || lineChanged(lineState, String.valueOf(state),
                    line, startMargin, topMargin + Utils.pxToDp(4), v, vData)) {

                vData.setLine(line);
                vData.setOrder(order);
                vData.setCanceled(isCanceled);

                // first line
                if (isFirstLine && v.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    LinearLayout.LayoutParams lpLine = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                    lpLine.setMargins(0, Utils.pxToDp(4), 0, 0);
                    v.setLayoutParams(lpLine);

                } else if (!isFirstLine && v.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    RelativeLayout.LayoutParams lpLine = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
                    lpLine.setMargins(startMargin, topMargin + Utils.pxToDp(4), 0, 0);
                    v.setLayoutParams(lpLine);

                } else if (!isFirstLine && v.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams lpLine = (RelativeLayout.LayoutParams) v.getLayoutParams();
                    lpLine.topMargin = topMargin + Utils.pxToDp(4);
                    lpLine.leftMargin = startMargin;
                }

                // Keeps the state for the click listeners, which look it up by this view's id.
                lineStates.put(v.getId(), state);
                int unitsMargin = 0;
                if (isFirstLine) {
                    TextView tvUnits = (TextView) v.getChildAt(0);
                    tvUnits.setText(units);
                    // Texts of three or more characters, such as "1.5" or "12", are drawn 2 px
                    // smaller so they fit the 33-dp button.
                    if (units.length() >= 3) {
                        tvUnits.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize - 2);
                    } else {
                        tvUnits.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
                    }

                    tvUnits.setEnabled(!isMock);

                    // The units button only appears when there are units to move and the line is
                    // neither canceled nor in state 4.
                    if (unitsInState > 0 && !isCanceled && state != 4) {
                        tvUnits.setVisibility(View.VISIBLE);
                    } else {
                        tvUnits.setVisibility(View.GONE);
                    }

                    // On first lines the state box and the description start pxToDp(32) further
                    // right to leave room for the units button.
                    unitsMargin += Utils.pxToDp(32);
                } else {
                    v.getChildAt(0).setVisibility(View.GONE);
                }

                TextView tvLineState = (TextView) v.getChildAt(1);
                tvLineState.setText(lineState);
                tvLineState.setBackground(line.getStateBackground(activity, state, isCanceled));
                tvLineState.setEnabled(!isMock);

                tvLineState.setTag(String.valueOf(state));

                RelativeLayout.LayoutParams lpState = (RelativeLayout.LayoutParams) tvLineState.getLayoutParams();
                lpState.setMarginStart(unitsMargin);
                tvLineState.setLayoutParams(lpState);

                // The description starts after the state box: with pxToDp values as plain numbers,
                // 32 + 33 = 65 on a first line and 33 otherwise.
                int descriptionMargin = unitsMargin + lpState.width;

                TextView tvDescription = (TextView) v.getChildAt(2);
                tvDescription.setText(line.getDescription());
                // First lines keep more right padding because their service icon sits a further
                // pxToDp(35) to the left.
                if (isFirstLine) {
                    tvDescription.setPadding(Utils.pxToDp(3), 0, Utils.pxToDp(60), 0);
                } else {
                    tvDescription.setPadding(Utils.pxToDp(3), 0, Utils.pxToDp(30), 0);
                }

                // Active lines get the plain paint flags, which also removes a strike-through left
                // over from an earlier use of this view; the background variant depends on whether
                // the line has modifiers.
                if (!isCanceled && state != 4) {
                    tvDescription.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG | Paint.EMBEDDED_BITMAP_TEXT_FLAG);
                    if (line.getModifiers().size() > 0) {
                        tvDescription.setBackgroundResource(R.drawable.line_descri_square_top);
                    } else {
                        tvDescription.setBackgroundResource(R.drawable.line_descri_square);
                    }
                } else {
                    if (line.getModifiers().size() > 0) {
                        tvDescription.setBackgroundResource(R.drawable.line_descri_no_round_disabled);
                    } else {
                        tvDescription.setBackgroundResource(R.drawable.line_descri_disabled);
                    }

                    // Canceled lines are struck through; state-4 lines get the plain flags back.
                    if (isCanceled) {
                        tvDescription.setPaintFlags(tvDescription.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        tvDescription.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG | Paint.EMBEDDED_BITMAP_TEXT_FLAG);
                    }
                }

                tvDescription.setEnabled(!isMock);

                // The description width leaves pxToDp(50) at the right end for the stick.
                RelativeLayout.LayoutParams lpDescription = new RelativeLayout.LayoutParams(itemWidth - descriptionMargin -
                        Utils.pxToDp(50), RelativeLayout.LayoutParams.MATCH_PARENT);
                lpDescription.setMarginStart(descriptionMargin);
                tvDescription.setLayoutParams(lpDescription);

                TextView tvStickText = (TextView) v.getChildAt(4);
                TextView tvStick = (TextView) v.getChildAt(3);

                // Lines with no order hide the stick; otherwise it shows the order description in
                // at most two lines.
                if (order == null) {
                    tvStick.setVisibility(View.GONE);
                    tvStickText.setVisibility(View.GONE);
                } else {
                    tvStick.setVisibility(View.VISIBLE);
                    tvStickText.setVisibility(View.VISIBLE);
                    int size = getTextSizeByTextLength(getTwoLinedDescription(order.getDescription()));
                    tvStickText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                    tvStickText.setText(getTwoLinedDescription(order.getDescription()));
                }

                tvTime.setTag(line);
                View ivStateImage = v.getChildAt(6);

                // Waiting time counts from the to-prepare ticks, or from the creation ticks while
                // those are zero.
                long minutesTicks = line.getToPrepareTicks() == 0 ? line.getCreationTimeTicks() : line.getToPrepareTicks();

                int min = Utils.getMinutes(minutesTicks);
                tvTime.setText((Math.min(99, min)) + "'");

                tvTime.setBackgroundResource(getBackgroundFromWaitingTime(min));

                // First lines show the time label; other lines show a cross image when canceled, a
                // check image in state 4, and nothing otherwise.
                if (isFirstLine) {
                    tvStick.setEnabled(!isMock);
                    tvTime.setVisibility(View.VISIBLE);
                    ivStateImage.setVisibility(View.GONE);
                } else {
                    tvTime.setVisibility(View.GONE);
                    if (isCanceled) {
                        ivStateImage.setBackgroundResource(R.drawable.cros);
                        ivStateImage.setVisibility(View.VISIBLE);
                    } else if (state == 4) {
                        ivStateImage.setBackgroundResource(R.drawable.check1);
                        ivStateImage.setVisibility(View.VISIBLE);
                    } else {
                        ivStateImage.setVisibility(View.GONE);
                    }
                }

                TextView tvService = (TextView) v.getChildAt(7);
                RelativeLayout.LayoutParams lpService = (RelativeLayout.LayoutParams) tvService.getLayoutParams();
                // The service icon sits left of the time label, pxToDp(54) from the right in
                // portrait and pxToDp(52) in landscape, and a further pxToDp(35) left on first
                // lines.
                int fullBtnWidth = isFirstLine ? Utils.pxToDp(35) : 0;
                if (isVertical) {
                    lpService.leftMargin = itemWidth - lpService.width - Utils.pxToDp(54) - fullBtnWidth;
                } else {
                    lpService.leftMargin = itemWidth - lpService.width - Utils.pxToDp(52) - fullBtnWidth;
                }

                if (!isCanceled && state != 4) {
                    // Service types 3 and 7 get the ico_domicilio icon, 2, 4 and 6 ico_take_away,
                    // and any other type ico_normal.
                    switch (line.getServiceTypeId()) {
                        case 3: // Comida a domicilio
                        case 7:
                            tvService.setBackgroundResource(R.drawable.ico_domicilio);
                            break;
                        case 4:
                        case 6:
                        case 2: // Take Away
                            tvService.setBackgroundResource(R.drawable.ico_take_away);
                            break;
                        default:
                            tvService.setBackgroundResource(R.drawable.ico_normal);
                    }
                    tvService.setVisibility(View.VISIBLE);
                } else {
                    tvService.setVisibility(View.GONE);
                }

                // A first line not yet attached is inserted before the first child whose line has
                // waited fewer minutes, so first lines run from longest to shortest wait. With
                // children at 20, 12 and 5 minutes and this line at 15, it goes in at index 1; if
                // no child waits less, the check below appends it.
                if (isFirstLine && v.getParent() == null) {
                    for (int i = 0; i < virtualErrorsLl.getChildCount(); i++) {
                        View inner = virtualErrorsLl.getChildAt(i);
                        ViewData vDataInner = viewData.get(inner.getId());
                        Hsc__ScreenOrderLine innerLine = vDataInner.getLine();
                        if (innerLine != null) {
                            long toPrepare = innerLine.getToPrepareTicks() == 0 ? innerLine.getCreationTimeTicks() : innerLine.getToPrepareTicks();
                            if (min > Utils.getMinutes(toPrepare)) {
                                virtualErrorsLl.addView(v, i);
                                break;
                            }
                        }
                    }
                }
            }

            // Shown and reparented as in getHeader.
            v.setVisibility(View.VISIBLE);
            if (v.getParent() == null) {
                virtualErrorsLl.addView(v);
            } else if (v.getParent() != virtualErrorsLl) {
                ((ViewGroup) v.getParent()).removeView(v);
                virtualErrorsLl.addView(v);
            }
        }

        lastLinePosition++;

        return v;
    }

    /**
     * Only reached for non-first lines that are not mocks, because the caller's condition
     * short-circuits. A line still on screen is repainted when its unit text, state tag,
     * description, service tag, margins or sale-line guid differ from what the view holds.
     */
    private static boolean lineChanged(String lineState, String stateString, Hsc__ScreenOrderLine line, int startMargin,
                                       int topMargin, RelativeLayout v, ViewData vData) {
        // if the line is marked as invisible it has not been set so it wil be painted for the first time
        if (v.getVisibility() == View.GONE) {
            return true;
        }

        TextView stateTv = (TextView) v.getChildAt(1);
        TextView description = (TextView) v.getChildAt(2);
        TextView serviceTv = (TextView) v.getChildAt(7);

        // LinearLayout parameters mean the view was last used as a first line and has to be moved
        // into the grid.
        if (v.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            return true;
        }

        String serviceId = String.valueOf(line.getServiceTypeId());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();

        return !lineState.contentEquals(stateTv.getText())
                || !stateString.contentEquals(stateTv.getTag().toString())
                || !line.getDescription().contentEquals(description.getText())
                || !serviceId.contentEquals(serviceTv.getTag().toString())
                || topMargin != lp.topMargin
                || startMargin != lp.leftMargin
                || !line.getSaleLineGuid().equals(vData.getLine().getSaleLineGuid());
    }

    /**
     * Picks a stick text size: any text with a line break gets pxToDp(12); otherwise up to 4
     * characters gets 16, up to 6 gets 14, up to 8 gets 12, up to 10 gets 10, and longer text gets
     * normalTextSize minus pxToDp(5). For example, a 3-character text gets pxToDp(16) and a
     * 9-character one pxToDp(10).
     */
    public static int getTextSizeByTextLength(String text) {
        int textLength = text.length();

        if (text.contains("\n")) {
            return Utils.pxToDp(12);
        } else if (textLength <= 4) {
            return Utils.pxToDp(16);
        } else if (textLength <= 6) {
            return Utils.pxToDp(14);
        } else if (textLength <= 8) {
            return Utils.pxToDp(12);
        } else if (textLength <= 10) {
            return Utils.pxToDp(10);
        } else {
            return normalTextSize - Utils.pxToDp(5);
        }
    }

    /**
     * Returns the block listing a line's modifiers, using the same pool pattern. fatherView is the
     * line view the block belongs to.
     */
    public static LinearLayout getModifiers(final HioScreenActivity activity, Hsc__ScreenOrderLine line, int startMargin, int topMargin,
                                            int state, boolean isCanceled, boolean isMock, ViewGroup virtualErrorsLl, View fatherView) {
        LinearLayout v;

        if (lastModifierPosition >= modifiers.size()) {
            v = drawModifiers(activity, line, startMargin, topMargin, state, isCanceled, isMock);
            virtualErrorsLl.addView(v);
        } else {
            v = (LinearLayout) modifiers.get(lastModifierPosition);
            boolean isFirstLine = topMargin == 0 && startMargin == 0;
            // The enabled or disabled background is set before the change check, so it follows the
            // line's state and cancel flag even when the content is unchanged.
            if (isCanceled || state == 4) {
                v.setBackgroundResource(R.drawable.line_modifiers_disabled);
            } else {
                v.setBackgroundResource(R.drawable.line_modifiers);
            }

            // The short-circuit means modifiersChanged only runs for non-first, non-mock blocks
            // when the fragment is unchanged.
            if (fragmentChanged || isFirstLine || isMock ||
                    modifiersChanged(line.getModifiers(), v, topMargin, startMargin)) {

                ViewData vData = viewData.get(v.getId());
                vData.setLine(line);
                vData.setCanceled(isCanceled);
                // Height grows for every modifier after the first; three modifiers in landscape
                // give 27 + 20 × 2 = 67 in pxToDp units.
                int addToHeight = line.getModifiers().size() - 1;
                int height = modifiersStartHeight + (modifiersIncrementHeight * addToHeight);

                // Grid blocks sit at the given margins, pxToDp(50) narrower than a line.
                // First-line blocks are indented pxToDp(32) under the units button and pulled up
                // pxToDp(1) onto the line above.
                if (startMargin > 0 || topMargin > 0) {
                    RelativeLayout.LayoutParams lpModifiers = new RelativeLayout.LayoutParams(itemWidth - Utils.pxToDp(50), height);
                    lpModifiers.setMargins(startMargin, topMargin, 0, 0);
                    v.setLayoutParams(lpModifiers);
                } else {
                    LinearLayout.LayoutParams lpModifiers = new LinearLayout.LayoutParams(itemWidth - Utils.pxToDp(82), height);
                    lpModifiers.setMargins(Utils.pxToDp(32), -Utils.pxToDp(1), 0, 0);
                    v.setLayoutParams(lpModifiers);
                }

                v.setEnabled(!isMock);

                // Rebuilds the rows, reusing the existing text views by position.
                addModifierLines(activity, line, v);

                // A first-line block not yet attached is placed right after its line view; the
                // modifier click handler takes the preceding sibling as the line, so this order is
                // required.
                if (isFirstLine && v.getParent() == null) {
                    int indexOfView = virtualErrorsLl.indexOfChild(fatherView);
                    if (indexOfView >= virtualErrorsLl.getChildCount()) {
                        virtualErrorsLl.addView(v);
                    } else {
                        virtualErrorsLl.addView(v, indexOfView + 1);
                    }
                }
            }

            v.setVisibility(View.VISIBLE);
            if (v.getParent() == null) {
                virtualErrorsLl.addView(v);
            } else if (v.getParent() != virtualErrorsLl) {
                ((ViewGroup) v.getParent()).removeView(v);
                virtualErrorsLl.addView(v);
            }
        }

        lastModifierPosition++;

        return v;
    }

    /**
     * Builds "- description" texts for the new modifiers and reads the texts of the current rows.
     * Both lists are sorted before comparing, so a change in order alone does not count; for
     * example ["- B", "- A"] matches ["- A", "- B"].
     */
    private static boolean modifiersChanged(RealmList<Hsc__ScreenOrderLineModifier> newModifiers, ViewGroup lv, int topMargin, int startMargin) {
        List<String> newMods = new ArrayList<>(), oldMods = new ArrayList<>();
        for (Hsc__ScreenOrderLineModifier ml : newModifiers) {
            newMods.add("- " + ml.getDescrition());
        }

        for (int i = 0; i < lv.getChildCount(); i++) {
            oldMods.add(((TextView) lv.getChildAt(i)).getText().toString());
        }

        // A different number of modifiers means the rows have to be rebuilt.
        if (newMods.size() != oldMods.size()) {
            return true;
        }

        Collections.sort(newMods, String::compareTo);
        Collections.sort(oldMods, String::compareTo);

        for (int i = 0; i < newMods.size(); i++) {
            if (!newMods.get(i).equals(oldMods.get(i))) {
                return true;
            }
        }

        // LinearLayout parameters mean the block was last placed as a first-line block and has to
        // move into the grid.
        if(lv.getLayoutParams() instanceof LinearLayout.LayoutParams){
            return true;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lv.getLayoutParams();
        return topMargin != lp.topMargin || startMargin != lp.leftMargin;
    }

    /**
     * Creates a header, registers its ViewData under a new id and adds it to the header pool.
     * Children are added in the order getHeader reads them: 0 name, 1 diners, 2 time, 3 stick, 4
     * stick text.
     */
    private static RelativeLayout drawHeader(final HioScreenActivity activity, Hsc__ScreenOrderHeader order, Hsc__ScreenOrder screenOrder,
                                             boolean expand, int startMargin, int topMargin, boolean isMock) {

        int height, minutes;
        RelativeLayout rl = new RelativeLayout(activity);
        rl.setId(generateViewId());
        viewData.put(rl.getId(), new ViewData(order, screenOrder));

        String tagString = order.getSaleGuid() + "_" + screenOrder.getOrderNumber();
        rl.setTag(tagString);

        // Same height rule as in getHeader: pxToDp(10) more when expanded, and another pxToDp(10)
        // when a seller name is present.
        height = headerHeight;

        if (expand) {
            height += Utils.pxToDp(10);
            if (order.getSellerName() != null && !order.getSellerName().isEmpty()) {
                height += Utils.pxToDp(10);
            }
        }

        // The stored top margin includes the pxToDp(4) offset that getHeader adds before
        // comparing.
        RelativeLayout.LayoutParams lpLine = new RelativeLayout.LayoutParams(itemWidth, height);
        lpLine.setMargins(startMargin, topMargin + Utils.pxToDp(4), 0, 0);
        rl.setLayoutParams(lpLine);

        TextView header = new TextView(activity);
        header.setText(screenOrder.getName());
        header.setTypeface(typefaceLight, Typeface.BOLD);
        header.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        header.setTextColor(Color.BLACK);
        header.setPadding(Utils.pxToDp(3), 0, 0, 0);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setBackgroundColor(activity.getResources().getColor(R.color.header_background));

        // The name column leaves pxToDp(185) on the right for the diners, time and stick, and sits
        // below the top quarter of the header.
        RelativeLayout.LayoutParams llHeaderDescription = new RelativeLayout.LayoutParams(itemWidth - Utils.pxToDp(185),
                height - (height / 4));
        llHeaderDescription.setMargins(0, height / 4, 0, 0);
        header.setLayoutParams(llHeaderDescription);
        rl.addView(header);

        TextView tvDiners = new TextView(activity);
        tvDiners.setTag("diners");
        String d = order.getDiners() <= 0 ? "" : String.valueOf(order.getDiners());
        tvDiners.setText(d);
        tvDiners.setTypeface(typefaceLight, Typeface.BOLD);
        tvDiners.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        tvDiners.setTextColor(Color.BLACK);
        tvDiners.setGravity(Gravity.CENTER);

        tvDiners.setCompoundDrawablesWithIntrinsicBounds(R.drawable.diners, 0, 0, 0);

        RelativeLayout.LayoutParams lpDiner = new RelativeLayout.LayoutParams(Utils.pxToDp(38),
                headerHeight - (headerHeight / 4));
        // Without diners the label sits pxToDp(180) from the right edge at the top; otherwise
        // pxToDp(185) from it, centred vertically when expanded or at a quarter of headerHeight
        // when not.
        if (order.getDiners() <= 0) {
            lpDiner.setMargins(itemWidth - Utils.pxToDp(180), 0, 0, 0);
        } else {
            lpDiner.setMargins(itemWidth - Utils.pxToDp(185), expand ? (height / 2) - (lpDiner.height / 4) : headerHeight / 4, 0, 0);
        }

        tvDiners.setLayoutParams(lpDiner);
        rl.addView(tvDiners);

        TextView tvTime = new TextView(activity);
        int w = Utils.pxToDp(25);
        if (isVertical) {
            w = Utils.pxToDp(27);
        }

        minutes = Utils.getMinutes(Utils.getFirstLineTicks(order));
        tvTime.setText((Math.min(99, minutes)) + "'");
        tvTime.setTextColor(activity.getResources().getColor(R.color.background));
        tvTime.setTypeface(typefaceLight, Typeface.BOLD);
        tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);

        tvTime.setBackgroundResource(getBackgroundFromWaitingTime(minutes));

        tvTime.setGravity(Gravity.CENTER);
        tvTime.setTag(order);

        RelativeLayout.LayoutParams lpTime = new RelativeLayout.LayoutParams(w,
                headerHeight - (headerHeight / 4));
        lpTime.setMargins(itemWidth - Utils.pxToDp(149), expand ? (height / 2) - (lpDiner.height / 4) : headerHeight / 4, 0, 0);
        tvTime.setLayoutParams(lpTime);
        rl.addView(tvTime);

        // The time label is registered with the activity's timers.
        activity.getTimers().add(tvTime);
        rl.setEnabled(!isMock);
        // Tapping a header advances the whole order position. It ignores the tap while busy, runs
        // createChangeLog on the position's lines, changes their state, prints anything queued,
        // runs setChangeLogNewStateAndAmounts on freshly fetched lines and reloads the fragment;
        // finally always clears isBusy.
        rl.setOnClickListener(llv -> {
            try {
                if (isBusy) {
                    saveLog("HEADER CLICK - BUSY");
                    return;
                }
                ViewData data = viewData.get(llv.getId());
                if (data != null) {
                    isBusy = true;
                    // The lines are read before changeHeaderState runs, and fetched again after it
                    // for setChangeLogNewStateAndAmounts.
                    List<Hsc__ScreenOrderLine> auxLines = data.getOrder().getLinesByOrder(data.getPosition().getOrderNumber());
                    ChangeLog.createChangeLog(activity, data.getOrder(), auxLines);
                    changeHeaderState(activity, data.getOrder(), data.getPosition());

                    // Printing only starts when the state change queued served lines; the screen
                    // comes from the current configuration's screen id.
                    if (!infoToPint.isEmpty()) {
                        Hsc__Configuration config =
                                Utils.getDB().getHscConfigurationBackground(Utils.getDB().getRealmThread());
                        printOrderInfo(Utils.getDB().getScreenAsync(config.getScreenId(), Utils.getDB().getRealmThread()));
                    }
                    ChangeLog.setChangeLogNewStateAndAmounts(data.getOrder().getLinesByOrder(data.getPosition().getOrderNumber()));
                    activity.reloadCurrentFragment();
                } else {
                    saveLog("HEADER CLICK - DATA NOT FOUND");
                }
            } catch (Exception e) {
                saveLog("HEADER CLICK - EXCEPTION " + Utils.getStackTrace(e));
            } finally {
                isBusy = false;
            }
        });

        TextView tvStick = new TextView(activity);
        tvStick.setBackgroundResource(R.drawable.stick);
        tvStick.setTag("stick");
        rl.addView(tvStick);
        // The stick is placed pxToDp(122) from the right edge, and moved down pxToDp(5) when the
        // header is expanded.
        RelativeLayout.LayoutParams lpStick = new RelativeLayout.LayoutParams(Utils.pxToDp(58), itemHeight);
        lpStick.setMargins(itemWidth - Utils.pxToDp(122), 0, 0, 0);
        if (headerHeight < height) {
            lpStick.topMargin += Utils.pxToDp(5);
        }
        tvStick.setLayoutParams(lpStick);

        TextView tvStickText = new TextView(activity);
        tvStickText.setTag("stickText");

        tvStickText.setRotation(-8);
        tvStickText.setText(getTwoLinedDescription(order.getDescription()));
        tvStickText.setTypeface(typefaceLight, Typeface.BOLD);
        int size = getTextSizeByTextLength(tvStickText.getText().toString());
        tvStickText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        tvStickText.setTextColor(Color.BLACK);
        tvStickText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams lpStickText = new RelativeLayout.LayoutParams(Utils.pxToDp(58), itemHeight);
        lpStickText.setMargins(itemWidth - Utils.pxToDp(122), 0, 0, 0);
        if (headerHeight < height) {
            lpStickText.topMargin += Utils.pxToDp(5);
        }

        tvStickText.setLayoutParams(lpStickText);
        rl.addView(tvStickText);

        // Collapsed headers hide the stick; expanded ones show the seller name on a second line of
        // the name.
        if (!expand) {
            tvStick.setVisibility(View.GONE);
            tvStickText.setVisibility(View.GONE);
        } else {
            header.setText(screenOrder.getName() + "\n" + order.getSellerName());
        }
        // Without diners the name column is widened by pxToDp(35), giving itemWidth - pxToDp(150),
        // the width getHeader uses in the same case.
        if (expand && order.getDiners() != 0) {
            tvDiners.setVisibility(View.VISIBLE);
        } else {
            tvDiners.setVisibility(View.GONE);
            llHeaderDescription.width += Utils.pxToDp(35);
        }

        // Added to the pool so later passes can reuse it through getHeader.
        headers.add(rl);

        return rl;
    }

    /**
     * Creates a line view, registers its ViewData and state, and adds it to the line pool.
     * Children are added in the order getLine and lineChanged read them: 0 units, 1 state, 2
     * description, 3 stick, 4 stick text, 5 time, 6 state image, 7 service icon.
     */
    private static RelativeLayout drawLine(final HioScreenActivity activity, Hsc__ScreenOrderLine line, int state, double unitsInState,
                                           Hsc__ScreenOrderHeader order, int startMargin, int topMargin, boolean isCanceled, boolean isMock) {

        boolean isLineAlone = startMargin == 0 && topMargin == 0;
        // The font is loaded from assets on first use and then shared by every view built here.
        if (typefaceLight == null) {
            typefaceLight = Typeface.createFromAsset(activity.getAssets(), "fonts/open_sans_semi_bold.ttf");
        }
        RelativeLayout ll = new RelativeLayout(activity);
        ll.setId(generateViewId());
        viewData.put(ll.getId(), new ViewData(line, order, isCanceled));
        lineStates.put(ll.getId(), state);
        ll.setTag("line");

        if (startMargin > 0 || topMargin > 0) {
            RelativeLayout.LayoutParams lpLine = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
            lpLine.setMargins(startMargin, topMargin + Utils.pxToDp(4), 0, 0);
            ll.setLayoutParams(lpLine);
        } else {
            LinearLayout.LayoutParams lpLine = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            lpLine.setMargins(0, Utils.pxToDp(4), 0, 0);
            ll.setLayoutParams(lpLine);
        }

        // The units button takes the parent's id so its listener finds the line's ViewData and
        // lineStates entries.
        TextView units = new TextView(activity);
        units.setId(ll.getId());
        if (nf.format(unitsInState).length() >= 3) {
            units.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize - 2);
        } else {
            units.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        }

        units.setTypeface(typefaceLight, Typeface.BOLD);
        units.setGravity(Gravity.CENTER);
        units.setBackgroundResource(R.drawable.button_flat_brown_9);
        units.setText(nf.format(unitsInState));
        units.setTextColor(Color.BLACK);

        RelativeLayout.LayoutParams lpUnits = new RelativeLayout.LayoutParams(Utils.pxToDp(33), RelativeLayout.LayoutParams.MATCH_PARENT);
        units.setLayoutParams(lpUnits);
        ll.addView(units);
        units.setEnabled(!isMock);
        // A units-button tap asks ViewItem.getSameProducts for the items matching this line and
        // state inside the grandparent container, writes one change log for all of them, and moves
        // each one's full units in its state forward. Unlike the other line taps, it has no check
        // for state 4.
        units.setOnClickListener(llv -> {
            try {
                if (isBusy) {
                    saveLog("LINE CLICK - BUSY");
                    return;
                }
                ViewData data = viewData.get(llv.getId());
                if (data != null) {
                    isBusy = true;
                    List<Hsc__ScreenOrderLine> auxLines = new ArrayList<>();
                    int state1;
                    List<ViewItem> linesToBeUpdated;
                    Hsc__ScreenOrderLine line1 = Utils.getDB().get_ScreenOrderLineAsync(data.getLine().getSaleLineGuid(), Utils.getDB().getRealmThread());
                    state1 = lineStates.get(llv.getId());
                    // The button sits in the line view, and the line view sits in the container
                    // that is searched.
                    linesToBeUpdated = ViewItem.getSameProducts(line1, state1, (View) llv.getParent().getParent());
                    for (ViewItem l : linesToBeUpdated) {
                        auxLines.add(l.getLine());
                    }
                    // Each item is moved with units 0, which makes changeLineState move every unit
                    // the item holds in its state.
                    ChangeLog.createMultiOrderChangeLog(activity, auxLines);
                    for (ViewItem item : linesToBeUpdated) {
                        changeLineState(activity, item.getLine(), item.getState(), 0, item.getLayout(), data.isCanceled());
                    }

                    if (!infoToPint.isEmpty()) {
                        Hsc__Configuration config =
                                Utils.getDB().getHscConfigurationBackground(Utils.getDB().getRealmThread());
                        printOrderInfo(Utils.getDB().getScreenAsync(config.getScreenId(), Utils.getDB().getRealmThread()));
                    }
                    activity.reloadCurrentFragment();
                    ChangeLog.setChangeLogNewStateAndAmounts(auxLines);
                } else {
                    saveLog("LINE CLICK - DATA NOT FOUND");
                }
            } catch (Exception e) {
                saveLog("LINE CLICK - EXCEPTION " + Utils.getStackTrace(e));
            } finally {
                isBusy = false;
            }
        });

        // The button is only shown on a first line that still has units, is not canceled and is
        // not in state 4.
        if (unitsInState > 0 && !isCanceled && state != 4 && isLineAlone) {
            units.setVisibility(View.VISIBLE);
        } else {
            units.setVisibility(View.GONE);
        }

        // Only first lines reserve pxToDp(32) on the left for the units button.
        int marginState = 0;
        if (isLineAlone) {
            marginState += Utils.pxToDp(32);
        }

        TextView tvLineState = new TextView(activity);
        tvLineState.setId(ll.getId());
        tvLineState.setText(nf.format(line.getDoubleUnitsFromState(state, isCanceled)));
        tvLineState.setBackground(line.getStateBackground(activity, state, isCanceled));
        tvLineState.setTypeface(typefaceLight, Typeface.BOLD);
        tvLineState.setTextColor(activity.getResources().getColor(R.color.line_background));
        tvLineState.setSingleLine();
        tvLineState.setGravity(Gravity.CENTER);
        tvLineState.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        tvLineState.setTag(String.valueOf(state));
        tvLineState.setEnabled(!isMock);
        // A state-box tap moves every unit of the line in the shown state forward, since it passes
        // units 0. It is refused, with a log entry, when the state is 4 and the line is not
        // canceled.
        tvLineState.setOnClickListener(llv -> {
            try {
                if (isBusy) {
                    saveLog("LINE CLICK - BUSY");
                    return;
                }
                ViewData data = viewData.get(llv.getId());
                if (data != null) {
                    isBusy = true;
                    Hsc__ScreenOrderLine l = Utils.getDB().get_ScreenOrderLineAsync(data.getLine().getSaleLineGuid(), Utils.getDB().getRealmThread());
                    int state1 = lineStates.get(llv.getId());

                    // isBusy is cleared here and again by finally.
                    if (state1 == 4 && !data.isCanceled()) {
                        isBusy = false;
                        saveLog("LINE CLICK - SERVED");
                        return;
                    }

                    List<Hsc__ScreenOrderLine> auxLines = new ArrayList<>();
                    auxLines.add(l);
                    ChangeLog.createChangeLog(activity, data.getOrder(), auxLines);
                    // The parent is the line view, whose id keys lineStates.
                    changeLineState(activity, l, state1, 0, (ViewGroup) (llv.getParent()), data.isCanceled());

                    if (!infoToPint.isEmpty()) {
                        Hsc__Configuration config =
                                Utils.getDB().getHscConfigurationBackground(Utils.getDB().getRealmThread());
                        printOrderInfo(Utils.getDB().getScreenAsync(config.getScreenId(), Utils.getDB().getRealmThread()));
                    }
                    activity.reloadCurrentFragment();
                    ChangeLog.setChangeLogNewStateAndAmounts(auxLines);
                } else {
                    saveLog("LINE CLICK - DATA NOT FOUND");
                }
            } catch (Exception e) {
                saveLog("LINE CLICK - EXCEPTION " + Utils.getStackTrace(e));
            } finally {
                isBusy = false;
            }
        });

        RelativeLayout.LayoutParams lpState = new RelativeLayout.LayoutParams(Utils.pxToDp(33), RelativeLayout.LayoutParams.MATCH_PARENT);
        lpState.setMarginStart(marginState);
        tvLineState.setLayoutParams(lpState);
        ll.addView(tvLineState);

        int descriptionMargin = marginState + lpState.width;

        TextView tvDescription = new TextView(activity);
        tvDescription.setId(ll.getId());
        tvDescription.setText(line.getDescription());
        tvDescription.setTypeface(typefaceLight, Typeface.BOLD);
        tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        tvDescription.setTextColor(Color.BLACK);

        if (isLineAlone) {
            tvDescription.setPadding(Utils.pxToDp(3), 0, Utils.pxToDp(60), 0);
        } else {
            tvDescription.setPadding(Utils.pxToDp(3), 0, Utils.pxToDp(30), 0);
        }

        tvDescription.setGravity(Gravity.CENTER_VERTICAL);
        tvDescription.setTag("description");

        if (!isCanceled && state != 4) {
            if (line.getModifiers().size() > 0) {
                tvDescription.setBackgroundResource(R.drawable.line_descri_square_top);
            } else {
                tvDescription.setBackgroundResource(R.drawable.line_descri_square);
            }
        } else {
            if (line.getModifiers().size() > 0) {
                tvDescription.setBackgroundResource(R.drawable.line_descri_no_round_disabled);
            } else {
                tvDescription.setBackgroundResource(R.drawable.line_descri_disabled);
            }

            if (isCanceled) {
                tvDescription.setPaintFlags(tvDescription.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }

        tvDescription.setEnabled(!isMock);

        // A description tap moves one unit of the line forward. When the state holds less than one
        // unit, for example 0.5, it passes 0 instead, so changeLineState moves the whole
        // remainder.
        tvDescription.setOnClickListener(llv -> {
            try {
                if (isBusy) {
                    saveLog("LINE CLICK - BUSY");
                    return;
                }
                ViewData data = viewData.get(llv.getId());
                if (data != null) {
                    isBusy = true;
                    // One unit is the default amount per tap.
                    int auxLineState = 1;
                    Hsc__ScreenOrderLine l = Utils.getDB().get_ScreenOrderLineAsync(data.getLine().getSaleLineGuid(), Utils.getDB().getRealmThread());
                    int state1 = lineStates.get(llv.getId());

                    if (state1 == 4 && !data.isCanceled()) {
                        isBusy = false;
                        saveLog("LINE CLICK - SERVED");
                        return;
                    }

                    List<Hsc__ScreenOrderLine> auxLines = new ArrayList<>();
                    auxLines.add(l);
                    ChangeLog.createChangeLog(activity, data.getOrder(), auxLines);

                    // The check uses the line kept in ViewData, while the change is applied to the
                    // freshly fetched line.
                    if (data.getLine().getDoubleUnitsFromState(state1, data.isCanceled()) < 1) {
                        saveLog("LINE CLICK - NO UNITS IN STATE " + state1);
                        auxLineState = 0;
                    }

                    changeLineState(activity, l, state1, auxLineState, (ViewGroup) llv.getParent(), data.isCanceled());

                    if (!infoToPint.isEmpty()) {
                        Hsc__Configuration config =
                                Utils.getDB().getHscConfigurationBackground(Utils.getDB().getRealmThread());
                        printOrderInfo(Utils.getDB().getScreenAsync(config.getScreenId(), Utils.getDB().getRealmThread()));
                    }
                    activity.reloadCurrentFragment();
                    ChangeLog.setChangeLogNewStateAndAmounts(auxLines);
                } else {
                    saveLog("LINE CLICK - DATA NOT FOUND");
                }
            } catch (Exception e) {
                saveLog("LINE CLICK - EXCEPTION " + Utils.getStackTrace(e));
            } finally {
                isBusy = false;
            }
        });

        // The width leaves pxToDp(50) for the stick at the right end.
        RelativeLayout.LayoutParams lpDescription = new RelativeLayout.LayoutParams(itemWidth - descriptionMargin -
                Utils.pxToDp(50), RelativeLayout.LayoutParams.MATCH_PARENT);
        lpDescription.setMarginStart(descriptionMargin);
        tvDescription.setLayoutParams(lpDescription);
        ll.addView(tvDescription);

        TextView tvStick = new TextView(activity);
        tvStick.setId(ll.getId());
        tvStick.setTag("stick");
        tvStick.setBackgroundResource(R.drawable.stick);

        ll.addView(tvStick);
        RelativeLayout.LayoutParams lpStick;
        // In portrait the stick is pxToDp(41) tall with pxToDp(3) above and below; in landscape it
        // takes the full item height.
        if (isVertical) {
            lpStick = new RelativeLayout.LayoutParams(Utils.pxToDp(50), Utils.pxToDp(41));
            lpStick.setMargins(0, Utils.pxToDp(3), 0, Utils.pxToDp(3));
        } else {
            lpStick = new RelativeLayout.LayoutParams(Utils.pxToDp(50), itemHeight);
        }
        lpStick.addRule(RelativeLayout.ALIGN_PARENT_END);
        tvStick.setLayoutParams(lpStick);

        TextView tvStickText = new TextView(activity);
        tvStickText.setTag("stickText");

        tvStickText.setRotation(-8);
        tvStickText.setTextColor(Color.BLACK);
        tvStickText.setTypeface(typefaceLight, Typeface.BOLD);
        tvStickText.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams lpStickText = new RelativeLayout.LayoutParams(Utils.pxToDp(50), itemHeight);
        lpStickText.addRule(RelativeLayout.ALIGN_PARENT_END);

        tvStickText.setLayoutParams(lpStickText);
        ll.addView(tvStickText);

        // Lines without an order hide the stick; otherwise its text is the two-line order
        // description.
        if (order == null) {
            tvStick.setVisibility(View.GONE);
            tvStickText.setVisibility(View.GONE);
        } else {
            tvStickText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSizeByTextLength(getTwoLinedDescription(order.getDescription())));
            tvStickText.setText(getTwoLinedDescription(order.getDescription()));
        }

        tvStick.setEnabled(!isMock);
        // A stick tap opens the popup of the order that owns the line; it does not use the busy
        // guard.
        tvStick.setOnClickListener(llv -> {
            ViewData data = viewData.get(llv.getId());
            if (data == null) {
                saveLog("LINE CLICK - DATA NOT FOUND");
                return;
            }
            activity.showOrderPopup(data.getLine().getSaleGuid());
        });


        // Waiting time starts from the to-prepare ticks, or from the creation ticks while those
        // are zero.
        long minutesTicks = line.getToPrepareTicks() == 0 ? line.getCreationTimeTicks() : line.getToPrepareTicks();
        int minutes = Utils.getMinutes(minutesTicks);

        TextView tvTime = new TextView(activity);
        tvTime.setText(Math.min(99, minutes) + "'");
        tvTime.setTypeface(typefaceLight, Typeface.BOLD);
        tvTime.setTextColor(activity.getResources().getColor(R.color.background));
        tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        tvTime.setBackgroundResource(getBackgroundFromWaitingTime(minutes));
        tvTime.setGravity(Gravity.CENTER);
        tvTime.setTag(line);

        RelativeLayout.LayoutParams lpTime;
        // The time label sits left of the stick, pxToDp(54) from the right in portrait and
        // pxToDp(52) in landscape.
        if (isVertical) {
            lpTime = new RelativeLayout.LayoutParams(Utils.pxToDp(30), Utils.pxToDp(30));
            lpTime.setMargins(itemWidth - lpTime.width - Utils.pxToDp(54), Utils.pxToDp(8), 0, Utils.pxToDp(6));
        } else {
            lpTime = new RelativeLayout.LayoutParams(Utils.pxToDp(28), Utils.pxToDp(28));
            lpTime.setMargins(itemWidth - lpTime.width - Utils.pxToDp(52), Utils.pxToDp(2), 0, Utils.pxToDp(2));
        }
        tvTime.setLayoutParams(lpTime);
        ll.addView(tvTime);

        // Only first lines show the time label and register it with the activity's timers.
        if (isLineAlone) {
            activity.getTimers().add(tvTime);
            tvTime.setVisibility(View.VISIBLE);
        } else {
            tvTime.setVisibility(View.GONE);
        }

        View ivStateImage = new View(activity);
        ivStateImage.setTag("image");

        // Canceled lines get the cross image and state-4 lines the check image; other lines get no
        // background.
        if (isCanceled) {
            ivStateImage.setBackgroundResource(R.drawable.cros);
        } else if (state == 4) {
            ivStateImage.setBackgroundResource(R.drawable.check1);
        }

        RelativeLayout.LayoutParams lpStateImage;
        if (isVertical) {
            lpStateImage = new RelativeLayout.LayoutParams(Utils.pxToDp(30), Utils.pxToDp(30));
            lpStateImage.setMargins(itemWidth - lpStateImage.width - Utils.pxToDp(54), Utils.pxToDp(8), 0, Utils.pxToDp(6));
        } else {
            lpStateImage = new RelativeLayout.LayoutParams(Utils.pxToDp(28), Utils.pxToDp(28));
            lpStateImage.setMargins(itemWidth - lpStateImage.width - Utils.pxToDp(52), Utils.pxToDp(2), 0, Utils.pxToDp(2));
        }

        ivStateImage.setLayoutParams(lpStateImage);
        ll.addView(ivStateImage);
        // The state image is hidden on first lines, where the time label takes its place.
        if (isLineAlone) {
            ivStateImage.setVisibility(View.GONE);
        } else {
            ivStateImage.setVisibility(View.VISIBLE);
        }

        TextView tvService = new TextView(activity);
        // The tag holds the service type id, which lineChanged compares through toString.
        tvService.setTag(line.getServiceTypeId());

        // First lines move the service icon a further pxToDp(35) left.
        int fullBtnWidth = isLineAlone ? Utils.pxToDp(35) : 0;
        RelativeLayout.LayoutParams lpService;
        if (isVertical) {
            lpService = new RelativeLayout.LayoutParams(Utils.pxToDp(30), Utils.pxToDp(30));
            lpService.setMargins(itemWidth - lpService.width - Utils.pxToDp(54) - fullBtnWidth, Utils.pxToDp(8), 0, Utils.pxToDp(6));
        } else {
            lpService = new RelativeLayout.LayoutParams(Utils.pxToDp(28), Utils.pxToDp(28));
            lpService.setMargins(itemWidth - lpService.width - Utils.pxToDp(52) - fullBtnWidth, Utils.pxToDp(2), 0, Utils.pxToDp(2));
        }

        // Canceled and state-4 lines get no service icon background.
        if (!isCanceled && state != 4) {
            switch (line.getServiceTypeId()) {
                case 3: // Comida a domicilio
                case 7:
                    tvService.setBackgroundResource(R.drawable.ico_domicilio);
                    break;
                case 4:
                case 6:
                case 2: // Take Away
                    tvService.setBackgroundResource(R.drawable.ico_take_away);
                    break;
                default:
                    tvService.setBackgroundResource(R.drawable.ico_normal);
            }
        }

        tvService.setLayoutParams(lpService);
        ll.addView(tvService);
        // Added to the pool so later passes can reuse it through getLine.
        lines.add(ll);

        return ll;
    }

    /**
     * Creates a vertical block of modifier rows for a line, registers its ViewData under a new id,
     * attaches the tap handler and adds it to the modifier pool.
     */
    private static LinearLayout drawModifiers(HioScreenActivity activity, Hsc__ScreenOrderLine line, int startMargin, int topMargin,
                                              int state, boolean isCanceled, boolean isMock) {
        // Height is modifiersStartHeight plus modifiersIncrementHeight for each modifier after the
        // first.
        int addToHeight = line.getModifiers().size() - 1;
        int height = modifiersStartHeight + (modifiersIncrementHeight * addToHeight);

        LinearLayout ll = new LinearLayout(activity);
        ll.setId(generateViewId());
        viewData.put(ll.getId(), new ViewData(line, isCanceled));
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setTag("modifier");
        if (isCanceled || state == 4) {
            ll.setBackgroundResource(R.drawable.line_modifiers_disabled);
        } else {
            ll.setBackgroundResource(R.drawable.line_modifiers);
        }

        // Grid blocks use RelativeLayout margins; first-line blocks are indented pxToDp(32) and
        // pulled up pxToDp(1) in a LinearLayout, as in getModifiers.
        if (startMargin > 0 || topMargin > 0) {
            RelativeLayout.LayoutParams lpModifiers = new RelativeLayout.LayoutParams(itemWidth - Utils.pxToDp(50), height);
            lpModifiers.setMargins(startMargin, topMargin, 0, 0);
            ll.setLayoutParams(lpModifiers);
        } else {
            LinearLayout.LayoutParams lpModifiers = new LinearLayout.LayoutParams(itemWidth - Utils.pxToDp(82), height);
            lpModifiers.setMargins(Utils.pxToDp(32), -Utils.pxToDp(1), 0, 0);
            ll.setLayoutParams(lpModifiers);
        }

        ll.setEnabled(!isMock);
        // A modifier tap acts like a description tap on the line above it: one unit moves forward,
        // or the whole remainder when less than one unit is left. It is refused when that line
        // shows state 4 and is not canceled.
        ll.setOnClickListener(llv -> {
            try {
                if (isBusy) {
                    saveLog("MODIFIER CLICK - BUSY");
                    return;
                }
                ViewData data = viewData.get(llv.getId());
                if (data != null) {
                    isBusy = true;
                    List<Hsc__ScreenOrderLine> auxLines = new ArrayList<>();
                    int auxLineState = 1;
                    Hsc__ScreenOrderLine l = Utils.getDB().get_ScreenOrderLineAsync(data.getLine().getSaleLineGuid(), Utils.getDB().getRealmThread());
                    ViewGroup group = (ViewGroup) llv.getParent();
                    // the line view is drawn right before its modifiers
                    ViewGroup lv = (ViewGroup) group.getChildAt(group.indexOfChild(llv) - 1);
                    // The state is read from the line view's entry, because the block's own id has
                    // no entry in lineStates.
                    int state1 = lineStates.get(lv.getId());

                    if (state1 == 4 && !data.isCanceled()) {
                        isBusy = false;
                        saveLog("MODIFIER CLICK - SERVED");
                        return;
                    }
                    auxLines.add(l);
                    ChangeLog.createChangeLog(activity, null, auxLines);

                    // Passing 0 instead of 1 makes changeLineState move the whole fractional
                    // remainder.
                    if (data.getLine().getDoubleUnitsFromState(state1, data.isCanceled()) < 1) {
                        saveLog("MODIFIER CLICK - NO UNITS IN STATE " + state1);
                        auxLineState = 0;
                    }

                    changeLineState(activity, l, state1, auxLineState, lv, data.isCanceled());

                    if (!infoToPint.isEmpty()) {
                        Hsc__Configuration config =
                                Utils.getDB().getHscConfigurationBackground(Utils.getDB().getRealmThread());
                        printOrderInfo(Utils.getDB().getScreenAsync(config.getScreenId(), Utils.getDB().getRealmThread()));
                    }
                    activity.reloadCurrentFragment();
                    ChangeLog.setChangeLogNewStateAndAmounts(auxLines);
                } else {
                    saveLog("MODIFIER CLICK - DATA NOT FOUND");
                }
            } catch (Exception e) {
                saveLog("MODIFIER CLICK - EXCEPTION " + Utils.getStackTrace(e));
            } finally {
                isBusy = false;
            }
        });

        // Fills the new block's rows; it has no children yet, so every row is created.
        addModifierLines(activity, line, ll);
        modifiers.add(ll);
        return ll;
    }

    /**
     * Rebuilds the rows of a modifier block. The current rows are collected and hidden, the block
     * is emptied, and each modifier of the line gets a row: the old view at the same position when
     * there is one, otherwise a new one.
     */
    public static void addModifierLines(HioScreenActivity activity, Hsc__ScreenOrderLine line, LinearLayout llModifiers) {
        TextView tvModifier;
        List<Integer> modifierIds = new ArrayList<>();
        List<TextView> oldModifiers = new ArrayList<>(), outModifiers = new ArrayList<>();

        // The old rows are kept so getModifier can reuse them by position.
        for (int i = 0; i < llModifiers.getChildCount(); i++) {
            View v = llModifiers.getChildAt(i);
            oldModifiers.add((TextView) v);
            v.setVisibility(View.GONE);
        }

        // The block is emptied here and filled again from outModifiers at the end.
        llModifiers.removeAllViews();

        for (Hsc__ScreenOrderLineModifier modifier : line.getModifiers()) {
            tvModifier = getModifier(activity, modifier, oldModifiers, line.getModifiers().indexOf(modifier));
            modifierIds.add(modifier.getModifierId());
            Collections.sort(modifierIds, (obj1, obj2) -> obj1 - obj2);
            if (modifierIds.indexOf(modifier.getModifierId()) >= llModifiers.getChildCount()) {
                outModifiers.add(tvModifier);
            } else {
                outModifiers.add(modifierIds.indexOf(modifier.getModifierId()), tvModifier);
            }
        }

        // The rows are added in the order they were collected in outModifiers.
        for (TextView tv : outModifiers) {
            llModifiers.addView(tv);
        }
    }

    /**
     * Reuses the old row at the same position, updating its text and showing it; a position past
     * the old row count gets a new row.
     */
    private static TextView getModifier(HioScreenActivity activity, Hsc__ScreenOrderLineModifier modifier,
                                        List<TextView> oldModifiers, int position) {
        if (position >= oldModifiers.size()) {
            return drawModifier(activity, modifier);
        }

        // The "- " prefix has to match the text modifiersChanged builds, or every block would
        // count as changed.
        TextView tv = oldModifiers.get(position);
        tv.setText("- " + modifier.getDescrition());
        tv.setVisibility(View.VISIBLE);

        return tv;
    }

    /**
     * Creates a single modifier row. Its fixed pxToDp(20) height equals the landscape per-modifier
     * height step, and the pxToDp(40) left padding indents the text.
     */
    private static TextView drawModifier(HioScreenActivity activity, Hsc__ScreenOrderLineModifier modifier) {
        TextView tvModifier = new TextView(activity);
        tvModifier.setGravity(Gravity.CENTER_VERTICAL);
        tvModifier.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                Utils.pxToDp(20)));
        tvModifier.setText("- " + modifier.getDescrition());
        tvModifier.setTypeface(typefaceLight, Typeface.BOLD);
        tvModifier.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize - 2);
        tvModifier.setTextColor(activity.getResources().getColor(R.color.indigo));
        tvModifier.setPadding(Utils.pxToDp(40), 0, 0, 0);
        return tvModifier;
    }

    /**
     * Draws a filter button
     *
     * @param activity The [Context] Activity
     * @param text     The filter text
     * @return The new button layout
     */
    public static RelativeLayout drawFilterButton(final HioScreenActivity activity, String text) {
        int width = Utils.pxToDp(60);
        int height = Utils.pxToDp(42);

        // The shared font is loaded if no line has been drawn yet.
        if (typefaceLight == null) {
            typefaceLight = Typeface.createFromAsset(activity.getAssets(), "fonts/open_sans_semi_bold.ttf");
        }
        RelativeLayout rl = new RelativeLayout(activity);

        LinearLayout.LayoutParams lpFilters = new LinearLayout.LayoutParams(width, height);
        lpFilters.setMargins(Utils.pxToDp(4), Utils.pxToDp(9), Utils.pxToDp(4), Utils.pxToDp(4));
        lpFilters.gravity = Gravity.CENTER_VERTICAL;
        rl.setLayoutParams(lpFilters);

        TextView tvStick = new TextView(activity);
        tvStick.setBackgroundResource(R.drawable.stick);

        rl.addView(tvStick);
        RelativeLayout.LayoutParams lpStick = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        lpStick.addRule(RelativeLayout.ALIGN_PARENT_END);
        tvStick.setLayoutParams(lpStick);

        TextView tvStickText = new TextView(activity);

        tvStickText.setRotation(-8);
        tvStickText.setText(getTwoLinedDescription(text));
        tvStickText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSizeByTextLength(tvStickText.getText().toString()));

        tvStickText.setTypeface(typefaceLight, Typeface.BOLD);
        tvStickText.setTextColor(Color.BLACK);
        tvStickText.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams lpStickText = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        lpStickText.addRule(RelativeLayout.ALIGN_PARENT_END);
        tvStickText.setLayoutParams(lpStickText);
        rl.addView(tvStickText);

        // Taps are ignored while busy or while the button has no tag; the tag is the filter key
        // passed to filterBy.
        rl.setOnClickListener(llv -> {
            if(isBusy){
                return;
            } else if(rl.getTag() == null){
                return;
            }
            isBusy = true;
            activity.getUpdateFilter().filterBy(activity, rl.getTag().toString(), 1, rl);
            isBusy = false;
        });

        return rl;
    }

    /**
     * Returns the colour background for a waiting time. Alarms are checked from the highest down,
     * and an alarm of zero or less is skipped. With alarm2 = 10, alarm3 = 20 and alarm4 = 30, 25
     * minutes gives minutes_urgent_3 and 5 minutes gives minutes_urgent_1.
     */
    public static int getBackgroundFromWaitingTime(int minutes) {
        Hsc__Screen s = Utils.screen();
        if (minutes >= s.getAlarm4() && s.getAlarm4() > 0) {
            return R.drawable.minutes_urgent_4;
        } else if (minutes >= s.getAlarm3() && s.getAlarm3() > 0) {
            return R.drawable.minutes_urgent_3;
        } else if (minutes >= s.getAlarm2() && s.getAlarm2() > 0) {
            return R.drawable.minutes_urgent_2;
        }
        return R.drawable.minutes_urgent_1;
    }

    /**
     * Splits a description for the stick. A "-" in a text of 8 or more characters becomes a line
     * break; otherwise a "/" becomes "-" in texts of up to 5 characters and a line break in longer
     * ones. For example, "Terrace-12" becomes "Terrace\n12", "A/3" becomes "A-3", and "Bar/Window"
     * becomes "Bar\nWindow".
     */
    public static String getTwoLinedDescription(String description) {
        String find = "-", replace;
        // Shorter texts with a "-" fall through to the "/" check, so "T-1" is returned unchanged
        // unless it also contains "/".
        if (description.contains("-") && description.length() >= 8) {
            find = "-";
            replace = "\n";
        } else if (description.contains("/")) {
            find = "/";
            if (description.length() <= 5) {
                replace = "-";
            } else {
                replace = "\n";
            }
        } else {
            find = "";
            replace = "";
        }

        // Only replaces when a separator was chosen; otherwise the description is just trimmed.
        if (!find.equals("")) {
            // A description that starts with the separator only loses that first character, and no
            // other replacement is made; "/T1" becomes "T1".
            if (description.startsWith(find)) {
                return description.substring(1).trim();
            }
            return description.replace(find, replace).trim();
        }
        return description.trim();
    }

    /**
     * Moves units of a line from a state to its next state in one Realm transaction, then updates
     * the line's views. Canceled lines instead lose their cancelled units. The line's overall
     * state only advances once no units are left in the earlier buckets. Afterwards the header may
     * be finalised, the next order position may be sent, and the header is queued for sync.
     */
    private static void changeLineState(HioScreenActivity activity, Hsc__ScreenOrderLine line, int state, double units, ViewGroup layout,
                                        boolean isCanceled) {
        long ticks;
        int nextState;

        // units 0 means every unit the line currently holds in this state.
        if (units == 0) {
            units = line.getDoubleUnitsFromState(state, isCanceled);
        }

        nextState = line.getNextState(state, isCanceled);
        // Timestamps for the next state are only written when that state held no units before, so
        // the first units to arrive set the time and later units leave it alone.
        boolean cleanNextState = line.getDoubleUnitsFromState(nextState, isCanceled) == 0;

        // The header is read before the transaction; it supplies the print alias and the next
        // order position.
        Realm realm = Utils.getDB().getRealmThread();
        Hsc__ScreenOrderHeader header = Database.get_ScreenOrderHeaderByIdThread(line.getSaleGuid(), realm);

        try {
            realm.beginTransaction();

            // A canceled line drops its cancelled units from its total and goes to state 6 once
            // nothing is left; for example, 3 units with 1 cancelled leaves 2.
            if (isCanceled) {
                line.setUnits(line.getUnits() - line.getUnitsCancelled());
                line.setUnitsCancelled(0.0);
                // if there are no more units left, the line is marked as state 6
                if (line.getUnits() == 0) {
                    line.setState(6);
                }
                realm.insertOrUpdate(line);
            } else {
                ticks = new Date().getTime();

                // Each case moves units into the next state's bucket and sets missing earlier
                // timestamps, so a line that skips states still has every timestamp filled.
                switch (nextState) {
                    // State 1 only stamps the to-prepare time and sets the state.
                    case 1:
                        line.setToPrepareTicks(ticks);
                        line.setState(nextState);
                        break;
                    // State 2 adds the units to the in-preparation count, and the line only takes
                    // state 2 when nothing is pending.
                    case 2:
                        line.setUnitsInPreparation(line.getUnitsInPreparation() + units);
                        if (cleanNextState) {
                            if (line.getToPrepareTicks() == 0) {
                                line.setToPrepareTicks(ticks);
                            }

                            line.setStartPrepareTicks(ticks);
                        }

                        if (line.getUnitsPending() == 0) {
                            line.setState(nextState);
                        }
                        break;
                    // Units leave the clicked state and join the prepared count. For example, 3
                    // units in preparation with units 1 leaves 2 in preparation and 1 prepared,
                    // and the line stays in its state until pending and in-preparation are both
                    // zero.
                    case 3:
                        line.setUnitsAtState(state, line.getDoubleUnitsFromState(state, false) - units);
                        line.setUnitsPrepared(line.getUnitsPrepared() + units);

                        if (cleanNextState) {
                            if (line.getToPrepareTicks() == 0) {
                                line.setToPrepareTicks(ticks);
                            }

                            if (line.getStartPrepareTicks() == 0) {
                                line.setStartPrepareTicks(ticks);
                            }

                            line.setPreparedTicks(ticks);
                        }

                        if (line.getUnitsPending() == 0 && line.getUnitsInPreparation() == 0) {
                            line.setState(nextState);
                        }
                        break;
                    // Served units are also added to the print queue under the header's
                    // description.
                    case 4:
                        line.setUnitsAtState(state, line.getDoubleUnitsFromState(state, false) - units);
                        line.setUnitsServed(line.getUnitsServed() + units);

                        if (cleanNextState) {
                            if (line.getToPrepareTicks() == 0) {
                                line.setToPrepareTicks(ticks);
                            }
                            if (line.getStartPrepareTicks() == 0) {
                                line.setStartPrepareTicks(ticks);
                            }
                            if (line.getPreparedTicks() == 0) {
                                line.setPreparedTicks(ticks);
                            }

                            line.setServedTicks(ticks);
                        }

                        // The amount printed is the amount served by this tap.
                        addLineToPrint(header.getDescription(), line.getDescription(), units);

                        if (line.getUnitsPending() == 0 && line.getUnitsInPreparation() == 0 && line.getUnitsPrepared() == 0) {
                            line.setState(nextState);
                        }

                        break;
                }

                realm.insertOrUpdate(line);
                // The view's remembered state moves on only when the clicked state is now empty,
                // or was state 0, so a partly advanced line keeps showing the same state for the
                // next tap.
                if (line.getDoubleUnitsFromState(state, false) == 0 || state == 0) {
                    lineStates.put(layout.getId(), nextState);
                }
            }

            // The header is read again after the line writes so the finalisation check sees the
            // new line states.
            Hsc__ScreenOrderHeader updatedHeader = Database.get_ScreenOrderHeaderByIdThread(line.getSaleGuid(), realm);
            if (updatedHeader != null) {
                // Once the changed line is in state 4 or 6, the header is finalised if every one
                // of its lines is in state 4 or 6, and the activity's filter is cleared.
                if ((line.getState() == 4 || line.getState() == 6)) {
                    boolean allFinished = true;
                    for (Hsc__ScreenOrderLine l : updatedHeader.getLines()) {
                        if (l.getState() != 4 && l.getState() != 6) {
                            allFinished = false;
                        }
                    }

                    if (allFinished) {
                        updatedHeader.setFinalized(true);
                        activity.clearFilter();
                        realm.insertOrUpdate(updatedHeader);
                    }
                }

                // Reaching state 3, 4 or 6 asks SendOrder to send the order position after this
                // line's one, if needed.
                if (nextState == 4 || nextState == 3 || nextState == 6) {
                    Hsc__ScreenOrder so = header.getNextOrder(line.getOrder());
                    SendOrder.sendNextOrderIfNecessary(so, true, header.getSaleGuid(), activity, realm);
                }

                // The whole updated header is queued for sync inside the same transaction.
                Orders changes = new Orders();
                changes.getList().add(Order.createFromOrderHeader(updatedHeader));
                activity.getSync().queueChange(changes, false, realm);
            }
            realm.commitTransaction();

        } catch (Exception ex) {
            // On any failure the Realm writes of this transaction are cancelled and only a log
            // entry remains.
            saveLog(ex.getMessage());
            realm.cancelTransaction();

        } finally {
            realm.close();
        }

        // The line's views for states 1 to 4 are refreshed after the transaction, whether or not
        // it committed.
        try {
            ViewItem.updateLineState(line, "1");
            ViewItem.updateLineState(line, "2");
            ViewItem.updateLineState(line, "3");
            ViewItem.updateLineState(line, "4");
        } catch (Exception e) {
            saveLog("LINE CLICK - EXCEPTION " + Utils.getStackTrace(e));
        }
    }

    /**
     * Groups served lines by header description; two lines served for the same header end up in
     * one entry with two lines and two unit counts.
     */
    private static void addLineToPrint(String description, String line, Double units) {
        OrderInfo order = getOrderToPrint(description);
        if (order != null) {
            order.lines.add(line);
            order.units.add(units);
        } else {
            OrderInfo info = new OrderInfo();
            info.alias = description;
            info.lines.add(line);
            info.units.add(units);
            infoToPint.add(info);
        }
    }

    /**
     * Linear search for the entry with exactly this description; returns null when there is none.
     */
    private static OrderInfo getOrderToPrint(String description) {
        for (OrderInfo info : infoToPint) {
            if (info.alias.equals(description)) {
                return info;
            }
        }

        return null;
    }

    /**
     * Advances every visible line of one order position together. It finds the lowest state among
     * the position's visible, non-canceled lines, then moves each visible line in that state
     * forward with all its units. When the lowest state is 4, or no such line exists, canceled
     * lines are included too.
     */
    private static void changeHeaderState(HioScreenActivity activity, Hsc__ScreenOrderHeader header, Hsc__ScreenOrder order) {
        long ticks;
        // 99 means no visible, non-canceled line of the position was found.
        int state = 99;
        int nextState = 0;
        StringBuilder visibleSituations = new StringBuilder();
        Realm realm = Utils.getDB().getRealmThread();
        List<Hsc__ScreenSituation> situations =
                realm.where(Hsc__ScreenSituation.class).equalTo("screenId", Utils.screen().getScreenId()).sort("situationNumber").findAll();
        // The tasks fragment reads situations from column -2, other fragments from column -1.
        int equality = activity.isTasksFragment() ? -2 : -1;

        // Builds one character per situation of that column, in situation-number order; visible,
        // hidden and visible gives "101", which situationVisible receives.
        for (Hsc__ScreenSituation situation : situations) {
            if (situation.getColNumber() == equality) {
                visibleSituations.append(situation.isVisible() ? "1" : "0");
            }
        }
        for (Hsc__ScreenOrderLine line : header.getLines()) {
            if (line.getOrder() == order.getOrderNumber() && !line.isCanceled()
                    && line.getState() < state && line.situationVisible(visibleSituations.toString())) {
                state = line.getState();
            }
        }

        try {
            realm.beginTransaction();
            Orders changes = new Orders();

            // When the lowest state is 4, units and the next state are read in canceled mode.
            boolean isCanceled = state == 4;

            // A line matches when it belongs to the position and is visible, and either sits in
            // the lowest state or is canceled while that state is 4 or 99.
            for (Hsc__ScreenOrderLine line : header.getLines()) {
                if (line.getOrder() == order.getOrderNumber() && line.situationVisible(visibleSituations.toString())
                        && (((state == 4 || state == 99) && line.isCanceled()) || line.getState() == state)) {

                    // The next state comes from the first matching line and is applied to all of
                    // them.
                    if (nextState == 0) {
                        nextState = line.getNextState(state, isCanceled);
                    }

                    double units = line.getDoubleUnitsFromState(state, isCanceled);
                    ticks = new Date().getTime();

                    switch (nextState) {
                        case 1:
                            if (line.getToPrepareTicks() == 0) {
                                line.setToPrepareTicks(ticks);
                            }
                            break;
                        case 2:
                            line.setUnitsInPreparation(line.getUnitsInPreparation() + units);
                            if (line.getToPrepareTicks() == 0) {
                                line.setToPrepareTicks(ticks);
                            }
                            if (line.getStartPrepareTicks() == 0) {
                                line.setStartPrepareTicks(ticks);
                            }
                            break;
                        case 3:
                            line.setUnitsAtState(state, line.getDoubleUnitsFromState(state, isCanceled) - units);
                            line.setUnitsPrepared(line.getUnitsPrepared() + units);

                            if (line.getToPrepareTicks() == 0) {
                                line.setToPrepareTicks(ticks);
                            }
                            if (line.getStartPrepareTicks() == 0) {
                                line.setStartPrepareTicks(ticks);
                            }
                            if (line.getPreparedTicks() == 0) {
                                line.setPreparedTicks(ticks);
                            }
                            break;
                        case 4:
                            line.setUnitsAtState(state, line.getDoubleUnitsFromState(state, isCanceled) - units);
                            line.setUnitsServed(line.getUnitsServed() + units);

                            if (line.getToPrepareTicks() == 0) {
                                line.setToPrepareTicks(ticks);
                            }
                            if (line.getStartPrepareTicks() == 0) {
                                line.setStartPrepareTicks(ticks);
                            }
                            if (line.getPreparedTicks() == 0) {
                                line.setPreparedTicks(ticks);
                            }
                            if (line.getServedTicks() == 0) {
                                line.setServedTicks(ticks);
                            }

                            addLineToPrint(header.getDescription(), line.getDescription(), units);
                            break;
                        default:
                            break;
                    }

                    // Unlike changeLineState, the state is set directly, whatever units remain in
                    // other buckets.
                    line.setState(nextState);
                    realm.insertOrUpdate(line);
                }
            }

            // Reaching state 3, 4 or 6 sends the next order position if needed and finalises the
            // header once every line is in state 4 or 6.
            if (nextState == 4 || nextState == 3 || nextState == 6) {
                Hsc__ScreenOrder so = header.getNextOrder(order.getOrderNumber());
                SendOrder.sendNextOrderIfNecessary(so, true, header.getSaleGuid(), activity, realm);

                boolean allFinished = true;
                for (Hsc__ScreenOrderLine line : header.getLines()) {
                    if (line.getState() != 4 && line.getState() != 6) {
                        allFinished = false;
                    }
                }

                if (allFinished) {
                    header.setFinalized(true);
                    activity.clearFilter();
                    realm.insertOrUpdate(header);
                }
            }

            // Here the sync change is queued after the commit, whereas changeLineState queues it
            // inside its transaction.
            realm.commitTransaction();

            changes.getList().add(Order.createFromOrderHeader(header));
            activity.getSync().queueChange(changes, false, realm);
        } catch (Exception ex) {
            saveLog(ex.getMessage());
            realm.cancelTransaction();

        } finally {
            realm.close();
        }
    }

    /**
     * Hands out view ids from 1 up to 0x00FFFFFF with compare-and-set, wrapping back to 1, and
     * records each id it returns in viewIds.
     */
    private static int generateViewId() {
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                while (viewIds.contains(result)) {
                    sNextGeneratedId.compareAndSet(result, result + 1);
                }

                viewIds.add(result);
                return result;
            }
        }
    }

    /**
     * Sends the message through the shared HioScreenService along with the terminal id stored by
     * initialize.
     */
    private static void saveLog(String message) {
        HIO_SCREEN_SERVICE.saveLog(terminalId, message, 254);
    }

    /**
     * Fills the preparing and pick-up table columns with order header descriptions. With a
     * situation given, a header's finished and prepared flags come from the lines in that
     * situation; finished headers are skipped, prepared ones go to the pick-up list, and the rest
     * go to the preparing list. Buttons left over past the used counts are hidden.
     */
    public static void setTableOrders(HioScreenActivity activity, List<Hsc__ScreenOrderHeader> tableOrders, RelativeLayout rl,
                                      List<TextView> unfinished, List<TextView> finished, int dividerId, int noFinTv, int finTv,
                                      Typeface typeface, String situation) {
        boolean isFinished = false;
        boolean isPrepared = false;
        int nFi = 0;
        int fi = 0;

        for (Hsc__ScreenOrderHeader header : tableOrders) {
            // With an empty situation both flags stay false, so only header.isPrepared decides the
            // column and no header is skipped.
            if (!situation.isEmpty()) {
                isFinished = header.allLinesInSituationFinished(situation);
                isPrepared = header.allLinesInSituationPrepared(situation);
            }

            // A header counted as finished in the situation gets no button at all.
            if (!isFinished) {
                if (header.isPrepared() || isPrepared) {
                    // createTableRow adds a full row to both lists at once, so the two lists
                    // always grow together.
                    if (finished.size() <= fi) {
                        createTableRow(activity, rl, unfinished, finished, dividerId, noFinTv, finTv, typeface);
                    }

                    // A "/" in the description becomes a line break, and descriptions longer than
                    // 10 characters use a text size pxToDp(8) smaller.
                    finished.get(fi).setText(header.getDescription().replace("/", "\n"));
                    finished.get(fi).setVisibility(View.VISIBLE);
                    if (header.getDescription().length() > 10) {
                        finished.get(fi).setTextSize(TypedValue.COMPLEX_UNIT_PX, BigTextSize - Utils.pxToDp(8));
                    } else {
                        finished.get(fi).setTextSize(TypedValue.COMPLEX_UNIT_PX, BigTextSize);
                    }

                    fi++;
                } else {
                    if (unfinished.size() <= nFi) {
                        createTableRow(activity, rl, unfinished, finished, dividerId, noFinTv, finTv, typeface);
                    }
                    unfinished.get(nFi).setText(header.getDescription().replace("/", "\n"));
                    unfinished.get(nFi).setVisibility(View.VISIBLE);
                    if (header.getDescription().length() > 10) {
                        unfinished.get(nFi).setTextSize(TypedValue.COMPLEX_UNIT_PX, BigTextSize - Utils.pxToDp(8));
                    } else {
                        unfinished.get(nFi).setTextSize(TypedValue.COMPLEX_UNIT_PX, BigTextSize);
                    }

                    nFi++;
                }
            }
        }

        // Buttons from earlier calls that are not needed now are hidden rather than removed.
        for (int i = nFi; i < unfinished.size(); i++) {
            unfinished.get(i).setVisibility(View.GONE);
        }

        for (int i = fi; i < finished.size(); i++) {
            finished.get(i).setVisibility(View.GONE);
        }
    }

    /**
     * Lays out a title across the given width and, below it, two captions for the preparing and
     * pick-up columns, each half the width minus pxToDp(4). Ids are assigned first because the
     * captions' BELOW rules need the title's id.
     */
    public static void createHeaders(int width, TextView text, TextView left, TextView right) {
        text.setId(generateViewId());
        left.setId(generateViewId());
        right.setId(generateViewId());
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(48));
        left.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(36));
        right.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(36));
        left.setText(MsgCloud.getMessage("preparing"));
        right.setText(MsgCloud.getMessage("pickUp"));
        text.setGravity(Gravity.CENTER);
        left.setGravity(Gravity.CENTER);
        right.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams textLP = new RelativeLayout.LayoutParams(width,
                Utils.pxToDp(60));
        RelativeLayout.LayoutParams finishedLP = new RelativeLayout.LayoutParams(width / 2 - Utils.pxToDp(4),
                Utils.pxToDp(48));
        RelativeLayout.LayoutParams unfinishedLP = new RelativeLayout.LayoutParams(width / 2 - Utils.pxToDp(4),
                Utils.pxToDp(48));
        textLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The two captions sit under the title, one aligned left and one aligned right.
        finishedLP.addRule(RelativeLayout.BELOW, text.getId());
        finishedLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        unfinishedLP.addRule(RelativeLayout.BELOW, text.getId());
        unfinishedLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        finishedLP.bottomMargin = Utils.pxToDp(8);
        unfinishedLP.bottomMargin = Utils.pxToDp(8);
        text.setLayoutParams(textLP);
        left.setLayoutParams(finishedLP);
        right.setLayoutParams(unfinishedLP);
    }

    /**
     * Creates a 2-dp vertical separator centred horizontally below the view whose id is left, with
     * pxToDp(25) margins at the top and bottom.
     */
    public static View createSeparator(HioScreenActivity activity, int left) {
        View v = new View(activity);
        v.setId(generateViewId());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Utils.pxToDp(2),
                RelativeLayout.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(lp);
        // The rules are added to the same parameter object already set on the view, so they still
        // take effect.
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.BELOW, left);
        lp.topMargin = Utils.pxToDp(25);
        lp.bottomMargin = Utils.pxToDp(25);
        return v;
    }

    /**
     * Method that adds a new row in the table list. To set the sizes the method works with real pixels
     *
     * @param activity   The [Context] Activity
     * @param rl         The table layout
     * @param unfinished The unfinished table buttons list
     * @param finished   The finished table buttons list
     * @param dividerId  The Id of the left divider
     * @param noFinTv    Id of the preparing title
     * @param finTv      Id of the pick up title
     */
    public static void createTableRow(HioScreenActivity activity, RelativeLayout rl, List<TextView> unfinished,
                                      List<TextView> finished, int dividerId, int noFinTv, int finTv, Typeface typeface) {
        // Each button slot is pxToDp(135) wide: a 125-dp button plus 5-dp margins on both sides.
        int width = Utils.pxToDp(135);

        // Each column takes half the layout width, so the number of buttons per row is half the
        // width divided by the slot width; with pxToDp values as plain numbers, a width of 1080
        // gives 1080 / 2 / 135 = 4.
        int totalTables = rl.getWidth() / 2 / width;

        for (int i = 0; i < totalTables; i++) {
            TextView lastUnfinished = null, unfLeftView = null, lastFinished = null, finLeftView = null;
            // After the first button of a row, each new button is placed right after the one
            // created just before it.
            if (i > 0) {
                lastUnfinished = unfinished.get(unfinished.size() - 1);
                lastFinished = finished.get(finished.size() - 1);
            }

            // The button totalTables places back in the list is the one directly above in the
            // grid; with 4 per row, button 5 goes under button 1.
            if (unfinished.size() >= totalTables) {
                unfLeftView = unfinished.get(unfinished.size() - totalTables);
            }

            if (finished.size() >= totalTables) {
                finLeftView = finished.get(finished.size() - totalTables);
            }

            TextView newUnfinished = createTableView(activity, lastUnfinished, unfLeftView, false, dividerId,
                    noFinTv, finTv, typeface);

            TextView newFinished = createTableView(activity, lastFinished, finLeftView, true, dividerId,
                    noFinTv, finTv, typeface);

            unfinished.add(newUnfinished);
            finished.add(newFinished);
            rl.addView(newUnfinished);
            rl.addView(newFinished);
        }
    }

    /**
     * Creates one hidden table button; setTableOrders shows it when it gets a description.
     */
    private static TextView createTableView(HioScreenActivity activity,TextView left, TextView top, boolean isFinished,
                                            int dividerId, int noFinTv, int finTv, Typeface typeface) {
        int marginSize = Utils.pxToDp(5);
        TextView created = new TextView(activity);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Utils.pxToDp(125),
                Utils.pxToDp(90));

        created.setId(ItemDrawer.generateViewId());
        created.setTypeface(typeface, Typeface.BOLD);
        // Buttons start hidden so a new row does not show empty buttons.
        created.setVisibility(View.GONE);

        if (isFinished) {
            created.setBackgroundResource(R.drawable.table_button_finished);
            created.setTextColor(Color.WHITE);
        } else {
            created.setBackgroundResource(R.drawable.table_button_unfinished);
            created.setTextColor(Color.BLACK);
        }

        // Horizontally, a button follows its left neighbour; otherwise the first pick-up button
        // starts after the divider and the first preparing button at the parent's left edge.
        if (left != null) {
            lp.addRule(RelativeLayout.END_OF, left.getId());
        } else if (isFinished) {
            lp.addRule(RelativeLayout.END_OF, dividerId);
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }

        // Vertically, a button goes below the one above it, or below its column caption in the
        // first row.
        if (top != null) {
            lp.addRule(RelativeLayout.BELOW, top.getId());
        } else if (isFinished) {
            lp.addRule(RelativeLayout.BELOW, finTv);
        } else {
            lp.addRule(RelativeLayout.BELOW, noFinTv);
        }

        lp.setMargins(marginSize, marginSize, marginSize, marginSize);
        created.setGravity(Gravity.CENTER);
        created.setLayoutParams(lp);
        return created;
    }

    /**
     * When the printer is disabled, the queue is kept as it is. Only one print job runs at a time.
     * The printer is created once, from the settings of the first screen passed in. Entries leave
     * the queue when a print job starts and are sent from that job's own list.
     */
    private static void printOrderInfo(Hsc__Screen screen) {
        // Entries stay queued while the printer is disabled and print on a later call once it is
        // enabled.
        if (!screen.isPrinterEnabled()) {
            return;
        }

        // While a job is running, new entries stay in the queue for the next call.
        if (!isPrinting) {
            isPrinting = true;
            // The printer is configured from the screen's model, column count, IP address and
            // port.
            if (printer == null) {
                printer = new PrinterDevice();
                printer.setName("HioScreen printer");
                printer.setModel(screen.getPrinterModel());
                printer.numCols = screen.getPrinterColumns();
                printer.connection = 1;
                printer.setIpAddress(screen.getPrinterIp());
                printer.ipPort = screen.getPrinterPort();
            }

            // The queue is copied and cleared on the calling thread, so entries added during
            // printing wait for the next job instead of being sent twice.
            final List<OrderInfo> sents = new ArrayList<>(infoToPint);
            infoToPint.clear();

            // Entries print one after another on the executor, and finally clears isPrinting even
            // if one of them throws.
            Utils.getExecutorService().execute(() -> {
                try {
                    for (OrderInfo info : sents) {
                        PrintManagement.printerOrder(printer, info.alias, info.lines, info.units);
                    }
                } finally {
                    isPrinting = false;
                }
            });
        }
    }

    /**
     * One print entry per order header description.
     */
    private static final class OrderInfo {
        String alias;
        /**
         * lines and units are parallel lists: the units at an index belong to the line at the same
         * index.
         */
        List<String> lines = new ArrayList<>();
        List<Double> units = new ArrayList<>();
    }
}
