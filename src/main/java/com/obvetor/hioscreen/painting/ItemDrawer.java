/*
 * Builds, recycles and updates the Android views of a kitchen order screen (order headers, order
 * lines and their modifier blocks), and turns taps on those views into order state changes saved
 * through Realm. A draw pass starts with startNewDraw, which resets three pool cursors. Each
 * getHeader, getLine or getModifiers call then either rebinds the next detached pooled view or
 * creates a new one through the matching draw method, and endNewDraw hides the pooled views the
 * pass did not use. Every created view id keys a ViewData entry in viewData, and for lines also
 * the displayed state in lineStates; click listeners read both to advance states through
 * changeLineState or changeHeaderState. Those changes queue print entries in infoToPint, which
 * printOrderInfo drains on an executor thread, and the class also lays out a two-column grid of
 * preparing and pick-up cells.
 */
package com.obvetor.hioscreen.painting;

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

import com.obvetor.hioscreen.MainActivity;
import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.Utils;
import com.obvetor.hioscreen.ViewItem;
import com.obvetor.hioscreen.db.Database;
import com.obvetor.hioscreen.db.pojo.Hsc__Configuration;
import com.obvetor.hioscreen.db.pojo.Hsc__Screen;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrder;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderHeader;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLine;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLineModifier;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenSituation;
import com.obvetor.hioscreen.history.ChangeLog;
import com.obvetor.hioscreen.i18n.MsgCloud;
import com.obvetor.hioscreen.orderSender.SendOrder;
import com.obvetor.hioscreen.printer.PrintManagement;
import com.obvetor.hioscreen.printer.PrinterDevice;
import com.obvetor.hioscreen.services.SetupService;
import com.obvetor.hioscreen.services.xmlClasses.Order;
import com.obvetor.hioscreen.services.xmlClasses.Orders;

import io.realm.Realm;
import io.realm.RealmList;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings({"Convert2Lambda", "deprecation", "rawtypes"})
public class ItemDrawer {

    // Chooses between the two sets of size constants in initialize and the two child layouts in
    // drawLine. initialize reads it, so setVertical has to run first.
    private static boolean isVertical = false;
    // Holds the next candidate id for generateViewId. It starts at 1 and goes back to 1 after
    // 0x00FFFFFF.
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
    // Maps a generated layout id to the line, header and order the layout shows. drawLine gives
    // the check, units, description and stick children the same id as their layout, so a
    // listener's view.getId() finds the entry of its own line.
    public static final SparseArray<ViewData> viewData = new SparseArray<>();
    // Maps a line layout id to the state its units column shows. Listeners read it to learn which
    // state a tap advances. drawLine and the getLine rebind write it, and changeLineState writes
    // it once the old state has no units left.
    private static final SparseIntArray lineStates = new SparseIntArray();
    // Pools of every header, line and modifier view ever created. Views are added here and never
    // removed, and each pass reuses them in list order.
    private static final List<ViewGroup> headers = new ArrayList<>();
    private static final List<ViewGroup> lines = new ArrayList<>();
    private static final List<ViewGroup> modifiers = new ArrayList<>();
    // Per-pass cursors into the three pools. startNewDraw resets them to 0, each get call advances
    // one, and endNewDraw hides everything from the cursor onwards.
    private static int lastHeaderPosition = 0;
    private static int lastLinePosition = 0;
    private static int lastModifierPosition = 0;
    // Text sizes in pixels, set by initialize for the current orientation.
    private static int normalTextSize;
    private static int BigTextSize;
    // Unit formatter with at most two decimals and a fixed '.' separator: 2.5 prints as "2.5", 3.0
    // as "3" and 1.333 as "1.33".
    private static DecimalFormat nf;
    // Loaded lazily by drawLine or drawFilterButton. drawHeader and drawModifier use whatever
    // value is already stored.
    private static Typeface typefaceLight;
    // Re-entry guard shared by all tap handlers. A tap that arrives while another handler is
    // running is only logged, and each guarded handler resets the flag in its finally block.
    private static boolean isBusy;
    // When true, every reused header, line or modifier view is fully rebound, whatever its change
    // checks report. clearPreviousFragmentViews sets it.
    private static boolean fragmentChanged = false;
	private static final SetupService setupService = new SetupService();
	// Every id generateViewId has returned. It is checked before a counter value is handed out.
	private static final List<Integer> viewIds = new ArrayList<>();
	public static String terminalId;
	// Modifier block height is modifiersStartHeight + modifiersIncrementHeight * (count - 1). With
	// the horizontal values 27 and 20, three modifiers give 27 + 40 = 67 before density scaling.
	public static int modifiersStartHeight;
	public static int modifiersIncrementHeight;
	// Queue of per-order print jobs. addLineToPrint fills it under the class lock, and the
	// printOrderInfo executor task empties it under the same lock.
	private static final List<OrderInfo> infoToPint = new ArrayList<>();
	public static int configItemWidth;
	public static int headerHeight;
	public static int itemWidth;
	public static int itemHeight;
	// Built once from the screen's printer settings on the first print. isPrinting keeps a second
	// print task from starting while one runs.
	private static PrinterDevice printer;
	private static boolean isPrinting = false;

	// Must be called before initialize, because initialize reads isVertical to pick its sizes.
	public static void setVertical(boolean value) {
		isVertical = value;
	}

    // Derives all item sizes from the container width. configItemWidth (and itemWidth when
    // horizontal) fits four columns with five gaps of g = pxToDp(6): a 1000 px width gives (1000 -
    // 5g) / 4. When vertical, itemWidth is instead half the screen height minus a 14-unit margin,
    // so two items span that dimension.
    public static void initialize(int width, String termId) {
        terminalId = termId;
        configItemWidth = (width - Utils.pxToDp(6) * 5) / 4;

        // The separators are set by hand so unit text does not follow the device locale (for
        // example a ',' decimal separator).
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(',');
        nf = new DecimalFormat("#.##", symbols);

		if (isVertical){
			itemWidth = (int)Utils.screenHeight / 2 - Utils.pxToDp(14);
			headerHeight = Utils.pxToDp(36);
			itemHeight = Utils.pxToDp(46);
			modifiersStartHeight = Utils.pxToDp(32);
			modifiersIncrementHeight = Utils.pxToDp(24);
			normalTextSize = Utils.pxToDp(16);
			BigTextSize = Utils.pxToDp(36);
		} else {
			itemWidth = (width - Utils.pxToDp(6) * 5) / 4;
			headerHeight = Utils.pxToDp(34);
			itemHeight = Utils.pxToDp(34);
			modifiersStartHeight = Utils.pxToDp(27);
			modifiersIncrementHeight = Utils.pxToDp(20);
			normalTextSize = Utils.pxToDp(12);
			BigTextSize = Utils.pxToDp(34);
		}

    }

    // Starts a draw pass. From here on, get calls rebind pool entries from index 0 before any new
    // view is created.
    public static void startNewDraw() {
        lastHeaderPosition = 0;
        lastLinePosition = 0;
        lastModifierPosition = 0;
    }

    // Ends a draw pass by hiding the pooled views the pass did not reach. hideViews clears their
    // tags, and the GONE state makes headerChanged and lineChanged report a change when those
    // views are reused.
    public static void endNewDraw() {
        hideViews(lastHeaderPosition, headers);
        hideViews(lastLinePosition, lines);
        hideViews(lastModifierPosition, modifiers);
    }

    // Sets fragmentChanged so the next pass rebinds everything. It also empties the parent
    // container of each pooled line, so pooled views can be added to another parent. This removes
    // every child of that container, not only line views.
    public static void clearPreviousFragmentViews() {
        fragmentChanged = true;

        for (ViewGroup child : lines) {
            if (child.getParent() != null && ((ViewGroup) child.getParent()).getChildCount() > 0)
            {
                ((ViewGroup) child.getParent()).removeAllViews();
            }
        }
    }

    public static void setFragmentChanged(boolean changed) {
        fragmentChanged = changed;
    }

    // Sets every view from initialIndex to the end of the pool to GONE and to an empty tag. With
    // initialIndex equal to the pool size, nothing is touched.
    private static void hideViews(int initialIndex, List<ViewGroup> items)
    {
        for (int i = initialIndex; i < items.size(); i++)
        {
            ViewGroup item = items.get(i);
            item.setVisibility(View.GONE);
            item.setTag("");
        }
    }

    // Returns the header view for one order of a sale, attached to parent. When the cursor has run
    // past the pool, drawHeader builds a new view and adds it to the pool. Otherwise the pooled
    // view at the cursor is reused: if it is still attached elsewhere, the cursor moves on and the
    // call recurses to the next slot. A detached view is rebound only when headerChanged,
    // fragmentChanged or disabled asks for it, and is then made visible. Either way the view is
    // added to parent and the cursor advances.
    public static RelativeLayout getHeader(MainActivity activity, Hsc__ScreenOrderHeader header, Hsc__ScreenOrder order, boolean showDetail, int viewId, int top, boolean disabled, ViewGroup parent)
    {
        RelativeLayout layout;

        if (lastHeaderPosition >= headers.size()) {
            layout = drawHeader(activity, header, order, showDetail, viewId, top, disabled);
        }
        else {
            layout = (RelativeLayout) headers.get(lastHeaderPosition);
            if (layout.getParent() != null) {
                lastHeaderPosition++;
                return getHeader(activity, header, order, showDetail, viewId, top, disabled, parent);
            }

            // The tag joins sale guid and order number, so the same sale with another order number
            // counts as a different header.
            String newTag = header.getSaleGuid() + "_" + order.getOrderNumber();
            // Adds the same 4-unit gap that drawHeader adds, so headerChanged compares against the
            // top margin actually stored in the params.
            top += Utils.pxToDp(4);

            // Child indexes follow drawHeader's add order: 0 description, 1 diners, 2 waiting
            // timer, 3 stick, 4 stick text. The timer is registered with the activity on every
            // pass, even when nothing is rebound.
            TextView waitingAux = (TextView)layout.getChildAt(2);
            activity.getTimers().add(waitingAux);

            if (headerChanged(newTag, top, viewId, layout) || fragmentChanged || disabled) {
                layout.setTag(newTag);

                // The ViewData entry is updated in place, so the click listener drawHeader
                // attached acts on the new header and order.
                ViewData data = viewData.get(layout.getId());
				data.setOrder(header);
                data.setPosition(order);

                // Height grows by 10 units when details are shown, and by 10 more when a seller
                // name exists. With headerHeight 34 that gives 44, or 54 with a seller.
                int largo = headerHeight;
                if (showDetail) {
                    largo += Utils.pxToDp(10);
                    if (header.getSellerName() != null && !header.getSellerName().isEmpty())
                        largo += Utils.pxToDp(10);
                }

                // Fresh params start with a left margin of 0, so += here puts viewId into
                // leftMargin, which headerChanged compares later.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, largo);
                params.topMargin = top;
                params.leftMargin += viewId;
                layout.setLayoutParams(params);

                TextView description = (TextView)layout.getChildAt(0);
                description.setText(order.getName());

                TextView disc = (TextView)layout.getChildAt(1);
				// Zero or negative diner counts show an empty text.
				disc.setText(header.getDiners() <= 0? "": String.valueOf(header.getDiners()));
                RelativeLayout.LayoutParams paramsDisc = (RelativeLayout.LayoutParams)disc.getLayoutParams();

                if (header.getDiners() <= 0)
					paramsDisc.setMargins(itemWidth - Utils.pxToDp(180), 0, 0, 0);
                else
					paramsDisc.setMargins(itemWidth - Utils.pxToDp(185), showDetail ? largo/2 - paramsDisc.height/4 : headerHeight/4, 0, 0);
				// This assignment replaces the top margin given by the setMargins call above.
				// Example: largo 44 gives 5 + 11 units.
				paramsDisc.topMargin = Utils.pxToDp(5) + largo/4;

				// Minutes since the first line's ticks. The text is capped at 99, so 130 minutes
				// shows "99'", but the background colour uses the uncapped 130.
				int waiting = Utils.getMinutes(Utils.getFirstLineTicks(header));
				waitingAux.setText((Math.min(99, waiting)) + "'");
				waitingAux.setBackgroundResource(getBackgroundFromWaitingTime(waiting));
				waitingAux.setTag(header);

				RelativeLayout.LayoutParams paramsWaiting = (RelativeLayout.LayoutParams)waitingAux.getLayoutParams();
				paramsWaiting.setMargins(itemWidth - Utils.pxToDp(149), showDetail ? largo/2 - paramsDisc.height/4 : headerHeight/4, 0, 0);

				layout.setEnabled(!disabled);

				TextView stick = (TextView)layout.getChildAt(3);
                RelativeLayout.LayoutParams paramsStick = (RelativeLayout.LayoutParams)stick.getLayoutParams();

                TextView stickText = (TextView)layout.getChildAt(4);
				stickText.setText(getTwoLinedDescription(header.getDescription()));
				stickText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSizeByTextLength(stickText.getText().toString()));
				RelativeLayout.LayoutParams paramsStickText = (RelativeLayout.LayoutParams)stickText.getLayoutParams();

				// largo only exceeds headerHeight when details are shown, and then the stick and
				// its text move down 5 units to stay centred.
				if (headerHeight < largo) {
					paramsStick.topMargin = Utils.pxToDp(5);
					paramsStickText.topMargin = Utils.pxToDp(5);
				}
				else {
					paramsStick.topMargin = 0;
					paramsStickText.topMargin = 0;
				}
				stickText.setLayoutParams(paramsStickText);

                if (!showDetail){
                    stick.setVisibility(View.GONE);
                    stickText.setVisibility(View.GONE);
                } else {
                    stick.setVisibility(View.VISIBLE);
                    stickText.setVisibility(View.VISIBLE);

					// With details, the description shows the seller name on a second line under
					// the order name.
					description.setText(order.getName() + "\n" + header.getSellerName());
                }

                // Without diners the description gets 35 more units of width than with them
                // (itemWidth - 150 against itemWidth - 185).
                if (!showDetail || header.getDiners() == 0) {
					disc.setVisibility(View.GONE);
					description.getLayoutParams().width = itemWidth - Utils.pxToDp(150);
                }
				else {
					disc.setVisibility(View.VISIBLE);
					description.getLayoutParams().width = itemWidth - Utils.pxToDp(185);
                }

				// The description fills the lower three quarters of the header, matching
				// drawHeader's layout of a largo/4 top margin above a height of largo - largo/4.
				description.getLayoutParams().height = largo - largo/4;
            }

            layout.setVisibility(View.VISIBLE);
        }
        parent.addView(layout);
        lastHeaderPosition++;
        return layout;
    }

    // Reports whether a reused header needs rebinding. A GONE view (hidden by endNewDraw) always
    // does. A view with no tag never does. Otherwise it does when the sale/order tag, the top
    // margin (already including the 4-unit gap) or the left margin differ from the new values.
    private static boolean headerChanged(String newTag, int top, int viewId, RelativeLayout layout){
        if (layout.getVisibility() == View.GONE)
            return true;

        if (layout.getTag() == null)
            return false;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)layout.getLayoutParams();

        return !newTag.equals(layout.getTag().toString()) || top != params.topMargin || viewId != params.leftMargin;
    }

    // Returns the view for one order line, attached to parent. viewId and top both 0 means list
    // mode (hasUnits): the line sits in a LinearLayout-style list with a units check button and a
    // waiting timer. Any other pair places it absolutely inside a RelativeLayout, with viewId as
    // the left margin. Pool reuse, skipping of attached views and cursor handling work as in
    // getHeader. In list mode the view is always rebound and may be inserted in waiting-time order
    // instead of appended.
    public static RelativeLayout getLine(MainActivity activity, Hsc__ScreenOrderLine line, int newState, double units, Hsc__ScreenOrderHeader header, int viewId, int top, boolean canceled, boolean disabled, ViewGroup parent)
    {
        RelativeLayout layout;

        if (lastLinePosition >= lines.size())
            layout = drawLine(activity, line, newState, units, header, viewId, top, canceled, disabled);
        else
        {
            layout = (RelativeLayout) lines.get(lastLinePosition);
            if (layout.getParent() != null) {
                lastLinePosition++;
                return getLine(activity, line, newState, units, header, viewId, top, canceled, disabled, parent);
            }

            layout.setTag("line");

            // newUnits are the line's units in the displayed state. newUnitsService is the
            // caller's units value and goes on the check button. Both use nf, so 2.0 shows "2".
            String newUnits = nf.format(line.getDoubleUnitsFromState(newState, canceled));
			String newUnitsService = nf.format(units);
            boolean hasUnits = viewId == 0 && top == 0;

            // Child indexes follow drawLine's add order: 0 check, 1 units, 2 description, 3 stick,
            // 4 stick text, 5 timer, 6 cancel/served image, 7 service-type icon.
            TextView timer = (TextView)layout.getChildAt(5);
			if (hasUnits)
				activity.getTimers().add(timer);

			ViewData data = viewData.get(layout.getId());
			// top is passed to lineChanged with the 4-unit gap added, because the stored topMargin
			// holds top + 4.
			if (fragmentChanged || hasUnits || disabled || lineChanged(newUnits, String.valueOf(newState), line, viewId, top + Utils.pxToDp(4), layout, data)) {
                data.setLine(line);
				data.setOrder(header);
				data.setCanceled(canceled);

                // Replaces the params when the pooled view moves between a LinearLayout parent and
                // a RelativeLayout parent, since each parent type expects its own LayoutParams
                // class. With a LinearLayout parent and LinearLayout params, the existing params
                // are kept.
                if (parent instanceof LinearLayout && layout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                    params.topMargin = Utils.pxToDp(4);
                    layout.setLayoutParams(params);
                }
                else if (parent instanceof RelativeLayout && layout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
                    params.topMargin = Utils.pxToDp(4) + top;
                    params.leftMargin = viewId;
                    layout.setLayoutParams(params);
                }
                else if (parent instanceof RelativeLayout && layout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)layout.getLayoutParams();
                    params.topMargin = Utils.pxToDp(4) + top;
                    params.leftMargin = viewId;
                }

                // Records the state now shown, so the units and description listeners advance from
                // this state.
                lineStates.put(layout.getId(), newState);

                // start tracks the left edge for the next child: 32 units after the check button
                // (list mode only), then plus the units column width.
                int start = 0;
				if (hasUnits) {
					TextView check = (TextView)layout.getChildAt(0);

					check.setText(newUnitsService);
					// Three or more characters, such as "2.5" or "100", get a font 2 px smaller so
					// they fit the 33-unit button. "10" keeps the normal size.
					if (newUnitsService.length() >= 3)
						check.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize - 2);
					else
						check.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);

					check.setEnabled(!disabled);
					// The check button is hidden when there are no units to move, or when the line
					// is canceled or in state 4.
					if (units <= 0 || canceled || newState == 4)
						check.setVisibility(View.GONE);
					else
						check.setVisibility(View.VISIBLE);

					start = start + Utils.pxToDp(32);
				}
				else
					layout.getChildAt(0).setVisibility(View.GONE);

                TextView textUnits = (TextView)layout.getChildAt(1);
                textUnits.setText(newUnits);
				textUnits.setBackground(line.getStateBackground(activity, newState, canceled));
                textUnits.setEnabled(!disabled);
                textUnits.setTag(String.valueOf(newState));

                RelativeLayout.LayoutParams paramsUnits = (RelativeLayout.LayoutParams)textUnits.getLayoutParams();
				paramsUnits.setMarginStart(start);
                textUnits.setLayoutParams(paramsUnits);
				start += paramsUnits.width;

                TextView text = (TextView)layout.getChildAt(2);
                text.setText(line.getDescription());
				// List-mode descriptions keep 60 units of right padding against 30 elsewhere,
				// leaving room for the timer and service icon drawn over them.
				if (hasUnits) {
					text.setPadding(Utils.pxToDp(3),0,Utils.pxToDp(60),0);
				}
                else {
					text.setPadding(Utils.pxToDp(3),0,Utils.pxToDp(30),0);
                }

                // Canceled lines and state-4 lines get the disabled background, in a variant
                // without rounding when modifiers follow below. Only canceled lines get a
                // strike-through. State 4 resets the paint flags to the plain set, which removes a
                // strike-through left from an earlier binding.
                if (canceled || newState == 4) {
                    if (line.getModifiers().size() > 0)
                        text.setBackgroundResource(R.drawable.line_descri_no_round_disabled);
                    else
                        text.setBackgroundResource(R.drawable.line_descri_disabled);

					if (canceled)
						text.setPaintFlags(text.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					else
						text.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG | Paint.EMBEDDED_BITMAP_TEXT_FLAG);
				}
                else {
                    text.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG | Paint.EMBEDDED_BITMAP_TEXT_FLAG);

                    if (line.getModifiers().size() > 0)
                        text.setBackgroundResource(R.drawable.line_descri_square_top);
                    else
                        text.setBackgroundResource(R.drawable.line_descri_square);
                }

                text.setEnabled(!disabled);

                // Description width leaves room for the 50-unit stick aligned to the end. Example:
                // itemWidth 242 with start 65 gives 242 - 65 - 50 = 127 units.
                RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(itemWidth - start - Utils.pxToDp(50), ViewGroup.LayoutParams.MATCH_PARENT);
				paramsText.setMarginStart(start);
                text.setLayoutParams(paramsText);

				TextView stick = (TextView)layout.getChildAt(3);
				TextView stickText = (TextView)layout.getChildAt(4);
				// The stick and its text show the header description and are hidden when no header
				// is given.
				if (header == null) {
					stick.setVisibility(View.GONE);
					stickText.setVisibility(View.GONE);
				} else {
					stick.setVisibility(View.VISIBLE);
					stickText.setVisibility(View.VISIBLE);

					stickText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSizeByTextLength(getTwoLinedDescription(header.getDescription())));
					stickText.setText(getTwoLinedDescription(header.getDescription()));
				}

				View cros = layout.getChildAt(6);

				// Waiting minutes count from the to-prepare ticks, or from the creation ticks when
				// the line has never been sent to prepare (ticks 0).
				int waiting = Utils.getMinutes(line.getToPrepareTicks() == 0 ? line.getCreationTimeTicks() : line.getToPrepareTicks());
				timer.setTag(line);
				timer.setText((Math.min(99, waiting)) + "'");
				timer.setBackgroundResource(getBackgroundFromWaitingTime(waiting));

				// The timer shows only in list mode. In absolute mode, child 6 shows a cross for
				// canceled lines, a check for state 4, or nothing.
				if (hasUnits) {
					stick.setEnabled(!disabled);

					timer.setVisibility(View.VISIBLE);
					cros.setVisibility(View.GONE);
				} else {
					timer.setVisibility(View.GONE);

					if (canceled) {
						cros.setBackgroundResource(R.drawable.cros);
						cros.setVisibility(View.VISIBLE);
					} else if (newState == 4) {
						cros.setBackgroundResource(R.drawable.check);
						cros.setVisibility(View.VISIBLE);
					} else {
						cros.setVisibility(View.GONE);
					}
				}

				TextView imgService = (TextView)layout.getChildAt(7);
				RelativeLayout.LayoutParams paramImgService = (RelativeLayout.LayoutParams)imgService.getLayoutParams();

				// In list mode the service icon moves 35 units further left, so it sits beside the
				// timer instead of in its place.
				int offset = hasUnits? Utils.pxToDp(35) : 0;
				if (isVertical)
					paramImgService.leftMargin = itemWidth - paramImgService.width - Utils.pxToDp(54) - offset;
				else
					paramImgService.leftMargin = itemWidth - paramImgService.width - Utils.pxToDp(52) - offset;

				if (canceled || newState == 4){
					imgService.setVisibility(View.GONE);
				} else {
					// Service types 2, 4 and 6 use the take-away icon, 3 and 7 the ico_domicilio
					// icon, and any other id the normal icon.
					switch (line.getServiceTypeId()){
						case 2:
							imgService.setBackgroundResource(R.drawable.ico_take_away);
							break;
						case 3:
							imgService.setBackgroundResource(R.drawable.ico_domicilio);
							break;
						case 4:
						case 6:
							imgService.setBackgroundResource(R.drawable.ico_take_away);
							break;
						case 7:
							imgService.setBackgroundResource(R.drawable.ico_domicilio);
							break;
						default:
							imgService.setBackgroundResource(R.drawable.ico_normal);
							break;
					}

					imgService.setVisibility(View.VISIBLE);
				}

				// A detached list-mode line is inserted before the first child that has waited
				// fewer minutes, which keeps the list sorted by waiting time with the longest
				// first. Example: children waiting 20, 15 and 8 with a new line at 12 put it at
				// index 2. With no shorter child it stays detached here and is appended below.
				if (hasUnits && layout.getParent() == null)
				{
					for (int i = 0; i < parent.getChildCount(); i++)
					{
						View child = parent.getChildAt(i);

						Hsc__ScreenOrderLine lineAux = viewData.get(child.getId()).getLine();
						if (lineAux != null && waiting > Utils.getMinutes(lineAux.getToPrepareTicks() == 0 ? lineAux.getCreationTimeTicks() : lineAux.getToPrepareTicks())) {
							parent.addView(layout, i);
							break;
						}
					}
				}
            }
            layout.setVisibility(View.VISIBLE);
        }

        // Covers new views, absolute-mode views and list lines not inserted by the sorting loop.
        if (layout.getParent() == null)
            parent.addView(layout);

        lastLinePosition++;
        return layout;
    }

    // Reports whether a reused line needs rebinding. A GONE view or a view still holding
    // LinearLayout params always does. Otherwise it compares the units text, the state in the
    // units tag, the description, the service-type id in child 7's tag (drawLine stores it there),
    // both margins, and the sale line guid of the line in ViewData.
    private static boolean lineChanged(String newUnits, String newState, Hsc__ScreenOrderLine line, int viewId, int top, RelativeLayout layout, ViewData data){
        if (layout.getVisibility() == View.GONE)
            return true;

        TextView units = (TextView)layout.getChildAt(1);
        TextView description = (TextView)layout.getChildAt(2);
        TextView imgService = (TextView)layout.getChildAt(7);

        if (layout.getLayoutParams() instanceof LinearLayout.LayoutParams)
            return true;

        String newService = String.valueOf(line.getServiceTypeId());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)layout.getLayoutParams();
        return !newUnits.contentEquals(units.getText()) ||
                !newState.contentEquals(units.getTag().toString()) ||
                !line.getDescription().contentEquals(description.getText()) ||
                !newService.contentEquals(imgService.getTag().toString()) ||
                top != params.topMargin ||
                viewId != params.leftMargin ||
				!line.getSaleLineGuid().equals(data.getLine().getSaleLineGuid());
    }

    // Returns the modifier block drawn under an order line, attached to parent. viewLine is the
    // line view the block belongs to. In list mode the block is inserted right after that line,
    // because the modifier click listener finds its line as the previous sibling. Pool handling
    // follows getHeader and getLine.
    public static LinearLayout getModifiers(MainActivity activity, Hsc__ScreenOrderLine line, int viewId, int top, int state, boolean canceled, boolean disabled, ViewGroup parent, View viewLine)
    {
        LinearLayout layout;

        if (lastModifierPosition >= modifiers.size())
            layout = drawModifiers(activity, line, viewId, top, state, canceled, disabled);
        else {
            layout = (LinearLayout) modifiers.get(lastModifierPosition);
            if (layout.getParent() != null) {
                lastModifierPosition++;
                return getModifiers(activity, line, viewId, top, state, canceled, disabled, parent, viewLine);
            }

            boolean hasUnits = viewId == 0 && top == 0;

            // The disabled background follows the canceled and state-4 rule on every reuse, even
            // when the block is not otherwise rebound.
            if (canceled || state == 4)
                layout.setBackgroundResource(R.drawable.line_modifiers_disabled);
            else
                layout.setBackgroundResource(R.drawable.line_modifiers);

            if (fragmentChanged || hasUnits || disabled || modifiersChanged(line.getModifiers(), layout, top, viewId)) {

                ViewData data = viewData.get(layout.getId());
                data.setLine(line);
                data.setCanceled(canceled);

                // Example: start 27 and increment 20 with two modifiers give 47.
                int largo = modifiersStartHeight + modifiersIncrementHeight * (line.getModifiers().size() - 1);

                // In a list the block is 82 units narrower than the item, indented 32 units past
                // the check column, and pulled up 1 unit. In a RelativeLayout it is placed at
                // viewId and top, at the line's width minus the stick.
                if (parent instanceof LinearLayout){
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth - Utils.pxToDp(82), largo);
                    params.leftMargin = Utils.pxToDp(32);
                    params.topMargin -= Utils.pxToDp(1);
                    layout.setLayoutParams(params);
                } else {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth - Utils.pxToDp(50), largo);
                    params.topMargin = top;
                    params.leftMargin = viewId;
                    layout.setLayoutParams(params);
                }

                layout.setEnabled(!disabled);
                // Rebuilds the modifier rows, reusing the block's existing TextViews.
                addModifierLines(activity, line, layout);

                if (hasUnits) {
                    int idx = parent.indexOfChild(viewLine);

                    if (idx >= parent.getChildCount())
                        parent.addView(layout);
                    else
                        parent.addView(layout, idx + 1);
                }
            }
            layout.setVisibility(View.VISIBLE);
        }

        if (layout.getParent() == null)
            parent.addView(layout);

        lastModifierPosition++;
        return layout;
    }

    // Reports whether a reused modifier block needs rebinding. It builds "- description" strings
    // the same way the rows are written and compares them with the shown texts. The two lists are
    // sorted first, because addModifierLines orders rows by modifier id, not by list order. A
    // count or text mismatch, LinearLayout params, or a different top or left margin each report a
    // change.
    private static boolean modifiersChanged(RealmList<Hsc__ScreenOrderLineModifier> newModifiers, ViewGroup layout, int top, int viewId){

        List<String> newModifierDescriptions = new ArrayList<>();
        List<String> layoutModifierDescriptions = new ArrayList<>();

        for (Hsc__ScreenOrderLineModifier newModifier : newModifiers){
            newModifierDescriptions.add("- " + newModifier.getDescrition());
        }

        for (int i = 0; i < layout.getChildCount(); i++) {
            TextView textViewModifier = (TextView)layout.getChildAt(i);
            layoutModifierDescriptions.add(textViewModifier.getText().toString());
        }

        if (newModifierDescriptions.size() != layoutModifierDescriptions.size())
            return true;

        Collections.sort(newModifierDescriptions, String::compareTo);
        Collections.sort(layoutModifierDescriptions, String::compareTo);

        for (int i = 0; i < newModifierDescriptions.size(); i++){
            if (!newModifierDescriptions.get(i).equals(layoutModifierDescriptions.get(i)))
                return true;
        }

        if (layout.getLayoutParams() instanceof LinearLayout.LayoutParams)
            return true;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)layout.getLayoutParams();
        return top != params.topMargin || viewId != params.leftMargin;
    }

    // Builds a new header view, stores its ViewData under a fresh id and adds it to the headers
    // pool. The child add order (description, diners, waiting timer, stick, stick text) is what
    // getHeader relies on when it reads children by index. The layout rules match the rebind
    // branch of getHeader, so a new header and a rebound one look alike.
    private static RelativeLayout drawHeader(MainActivity activity, Hsc__ScreenOrderHeader header, Hsc__ScreenOrder order, boolean showDetail, int viewId, int top, boolean disabled) {

        int waiting = Utils.getMinutes(Utils.getFirstLineTicks(header));

        RelativeLayout layout = new RelativeLayout(activity);
        layout.setId(generateViewId());

        ViewData data = new ViewData(header, order);
        viewData.put(layout.getId(), data);

        String newTag = header.getSaleGuid() + "_" + order.getOrderNumber();
        layout.setTag(newTag);

        top += Utils.pxToDp(4);

        int largo = headerHeight;
        if (showDetail){
            largo += Utils.pxToDp(10);
            if (header.getSellerName() != null && !header.getSellerName().isEmpty())
                largo += Utils.pxToDp(10);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, largo);
        params.topMargin = top;
        params.leftMargin += viewId;
        layout.setLayoutParams(params);

        TextView description = new TextView(activity);
        description.setText(order.getName());
        description.setTypeface(typefaceLight, Typeface.BOLD);
        description.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        description.setTextColor(Color.BLACK);
        description.setPadding(Utils.pxToDp(3),0,0,0);
        description.setGravity(Gravity.CENTER_VERTICAL);
        description.setBackgroundColor(activity.getResources().getColor(R.color.header_background));

        // The description is itemWidth - 185 wide and fills the lower three quarters of the
        // header. When diners are hidden it widens by 35.
        RelativeLayout.LayoutParams paramsDescription = new RelativeLayout.LayoutParams(itemWidth - Utils.pxToDp(185), largo - largo/4);
		paramsDescription.topMargin = largo/4;
		description.setLayoutParams(paramsDescription);
        layout.addView(description);

        TextView disc = new TextView(activity);
        disc.setTag("diners");
        disc.setText(header.getDiners() <= 0? "": String.valueOf(header.getDiners()));
        disc.setTypeface(typefaceLight, Typeface.BOLD);
        disc.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        disc.setTextColor( Color.BLACK);
        disc.setGravity(Gravity.CENTER);
        disc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.diners, 0, 0, 0);

        // The diners badge is 38 units wide, with the diners drawable left of the count. Its top
        // margin centres it in the taller detail header, or puts it a quarter down in the plain
        // one.
        RelativeLayout.LayoutParams paramsDisc = new RelativeLayout.LayoutParams(Utils.pxToDp(38), headerHeight - headerHeight/4);
        if (header.getDiners() <= 0)
            paramsDisc.setMargins(itemWidth - Utils.pxToDp(180), 0,0, 0);
        else
			paramsDisc.setMargins(itemWidth - Utils.pxToDp(185), showDetail ? largo/2 - paramsDisc.height/4 : headerHeight/4, 0, 0);

        disc.setLayoutParams(paramsDisc);
        layout.addView(disc);

		TextView waitingAux = new TextView(activity);

		// The waiting badge is 25 units wide, or 27 in vertical layout.
		int size = Utils.pxToDp(25);

		if (isVertical)
			size = Utils.pxToDp(27);

		waitingAux.setText((Math.min(99, waiting)) + "'");
		waitingAux.setTextColor(activity.getResources().getColor(R.color.background));
        waitingAux.setTypeface(typefaceLight, Typeface.BOLD);
		waitingAux.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
		waitingAux.setBackgroundResource(getBackgroundFromWaitingTime(waiting));
		waitingAux.setGravity(Gravity.CENTER);
		waitingAux.setTag(header);

		RelativeLayout.LayoutParams paramsWaiting = new RelativeLayout.LayoutParams(size, headerHeight - headerHeight/4);
		paramsWaiting.setMargins(itemWidth - Utils.pxToDp(149), showDetail ? largo/2 - paramsDisc.height/4 : headerHeight/4, 0, 0);
		waitingAux.setLayoutParams(paramsWaiting);
		layout.addView(waitingAux);

		activity.getTimers().add(waitingAux);

		layout.setEnabled(!disabled);
		// A header tap advances the whole order. createChangeLog runs on the order's lines before
		// changeHeaderState, and setChangeLogNewStateAndAmounts runs on the same lines after it.
		// The fragment is then reloaded, which redraws everything from the database. Taps during
		// another handler, or on a view with no ViewData, are only logged.
		layout.setOnClickListener((view) -> {
			try {
				if (!isBusy) {
					ViewData viewData = ItemDrawer.viewData.get(view.getId());
					if (viewData != null) {
						isBusy = true;

						ChangeLog.createChangeLog(activity, viewData.getOrder(), viewData.getOrder().getLinesByOrder(viewData.getPosition().getOrderNumber()));
						changeHeaderState(activity, viewData.getOrder(), viewData.getPosition());
                        ChangeLog.setChangeLogNewStateAndAmounts(viewData.getOrder().getLinesByOrder(viewData.getPosition().getOrderNumber()));

                        activity.reloadCurrentFragment();
					}
					else
						saveLog("HEADER CLICK - DATA NOT FOUND");
				}
				else
					saveLog("HEADER CLICK - BUSY");
			}
			catch (Exception ex){
				saveLog("HEADER CLICK - EXCEPTION " + Utils.getStackTrace(ex));
			}
			finally {
				isBusy = false;
			}
		});

        TextView stick = new TextView(activity);
        stick.setBackgroundResource(R.drawable.stick);
        stick.setTag("stick");
        layout.addView(stick);

        // Stick and stick text share one position, 122 units in from the item's left edge, and
        // move 5 units down together in a detail header.
        RelativeLayout.LayoutParams paramsStick = new RelativeLayout.LayoutParams(Utils.pxToDp(58), itemHeight);
        paramsStick.setMargins(itemWidth - Utils.pxToDp(122), 0,0, 0);
		if (headerHeight < largo)
			paramsStick.topMargin += Utils.pxToDp(5);
		stick.setLayoutParams(paramsStick);

		TextView stickText = new TextView(activity);
		stickText.setTag("stickText");
		// Tilts the text by 8 degrees counter-clockwise.
		stickText.setRotation(-8);
		stickText.setText(getTwoLinedDescription(header.getDescription()));
		stickText.setTypeface(typefaceLight, Typeface.BOLD);
		stickText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSizeByTextLength(stickText.getText().toString()));
		stickText.setTextColor(Color.BLACK);
		stickText.setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams paramsStickText = new RelativeLayout.LayoutParams(Utils.pxToDp(58), itemHeight);
		paramsStickText.setMargins(itemWidth - Utils.pxToDp(122), 0,0, 0);
		if(headerHeight < largo)
			paramsStickText.topMargin += Utils.pxToDp(5);
		stickText.setLayoutParams(paramsStickText);
		layout.addView(stickText);

		if (!showDetail){
			stick.setVisibility(View.GONE);
			stickText.setVisibility(View.GONE);
		} else {
			description.setText(order.getName() + "\n" + header.getSellerName());
		}

		if (!showDetail || header.getDiners() == 0) {
			disc.setVisibility(View.GONE);
			paramsDescription.width += Utils.pxToDp(35);
		}

        headers.add(layout);
        return layout;
    }

    // Builds a new line view, stores its ViewData and initial state under a fresh id, and adds it
    // to the lines pool. getLine and lineChanged read children by the add order used here (check,
    // units, description, stick, stick text, timer, cancel/served image, service icon). A zero
    // viewId and top give LinearLayout params for list mode. Anything else gives RelativeLayout
    // params at that position.
    private static RelativeLayout drawLine(MainActivity activity, Hsc__ScreenOrderLine line, int state, double units, Hsc__ScreenOrderHeader header, int viewId, int top, boolean canceled, boolean disabled) {
        boolean hasUnits = viewId == 0 && top == 0;

        if (typefaceLight == null)
            typefaceLight = Typeface.createFromAsset(activity.getAssets(), "fonts/open_sans_semi_bold.ttf");

        int start = 0;

        RelativeLayout layout = new RelativeLayout(activity);
        layout.setId(generateViewId());

        ViewData data = new ViewData(line, header, canceled);
        viewData.put(layout.getId(), data);

        lineStates.put(layout.getId(), state);

        layout.setTag("line");

        if (viewId > 0 || top > 0) {
            RelativeLayout.LayoutParams paramsViewLine = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
            paramsViewLine.topMargin = Utils.pxToDp(4) + top;
            paramsViewLine.leftMargin = viewId;
            layout.setLayoutParams(paramsViewLine);
        }
        else{
            LinearLayout.LayoutParams paramsViewLine = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            paramsViewLine.topMargin = Utils.pxToDp(4);
            layout.setLayoutParams(paramsViewLine);
        }

        TextView check = new TextView(activity);
        // The check, units, description and stick take the layout's id, so their listeners find
        // this line's ViewData and lineStates entries directly.
        check.setId(layout.getId());

        if (nf.format(units).length() >= 3)
            check.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize - 2);
		else
			check.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);

        check.setTypeface(typefaceLight, Typeface.BOLD);
        check.setGravity(Gravity.CENTER);
        check.setBackgroundResource(R.drawable.button_flat_brown_9);
        check.setText(nf.format(units));
        check.setTextColor(Color.BLACK);
        RelativeLayout.LayoutParams paramsCheck = new RelativeLayout.LayoutParams(Utils.pxToDp(33), ViewGroup.LayoutParams.MATCH_PARENT);
        check.setLayoutParams(paramsCheck);
        layout.addView(check);

		check.setEnabled(!disabled);
		// The check button advances every matching line at once. It reloads the line from the
		// database, asks ViewItem.getSameProducts for the lines in the same state inside the
		// line's grandparent container, and logs them as one change. Each is then moved with
		// amount 0, which changeLineState reads as all units in that state.
		check.setOnClickListener((view) -> {
			try {
				if (!isBusy) {
					ViewData viewData = ItemDrawer.viewData.get(view.getId());
					if (viewData != null) {
						isBusy = true;
						Hsc__ScreenOrderLine viewLine = Utils.getDB().get_ScreenOrderLineAsync(viewData.getLine().getSaleLineGuid(), Utils.getDB().getRealmThread());
                        List<ViewItem> items = ViewItem.getSameProducts(viewLine, lineStates.get(view.getId()), (View)view.getParent().getParent());

                        List<Hsc__ScreenOrderLine> lineList = new ArrayList<>();
                        for (ViewItem viewItem : items)
                            lineList.add(viewItem.getLine());
						ChangeLog.createMultiOrderChangeLog(activity, lineList);

                        for (ViewItem viewItem : items)
                            changeLineState(activity, viewItem.getLine(),  viewItem.getState(), 0, viewItem.getLayout(), viewData.isCanceled());

                        activity.reloadCurrentFragment();

                        ChangeLog.setChangeLogNewStateAndAmounts(lineList);
					} else
						saveLog("LINE CLICK - DATA NOT FOUND");
				}
                else
                    saveLog("LINE CLICK - BUSY");
			}
            catch (Exception ex){
                saveLog("LINE CLICK - EXCEPTION " + Utils.getStackTrace(ex));
            }
			finally {
                isBusy = false;
			}
		});

		// The button shows only in list mode with units to move, and never for canceled or state-4
		// lines.
		if (units > 0 && !canceled && state != 4 && hasUnits)
		{
			check.setVisibility(View.VISIBLE);
		} else {
			check.setVisibility(View.GONE);
		}

		if (hasUnits)
			start += Utils.pxToDp(32);

        //unit
        TextView textUnits = new TextView(activity);
        textUnits.setId(layout.getId());
        textUnits.setText(nf.format(line.getDoubleUnitsFromState(state, canceled)));
		textUnits.setBackground(line.getStateBackground(activity, state, canceled));
        textUnits.setTypeface(typefaceLight, Typeface.BOLD);
        textUnits.setTextColor(activity.getResources().getColor(R.color.line_background));
        textUnits.setSingleLine();
        textUnits.setGravity(Gravity.CENTER);
        textUnits.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        textUnits.setTag(String.valueOf(state));
        textUnits.setEnabled(!disabled);
        // A units tap moves every unit of the displayed state (amount 0). A state-4 line that is
        // not canceled only triggers a reload and a log entry. The early return still runs the
        // finally block, which clears isBusy.
        textUnits.setOnClickListener((view) -> {
			try {
                if (!isBusy) {
                    ViewData viewData = ItemDrawer.viewData.get(view.getId());
                    if (viewData != null) {
                        isBusy = true;
                        Hsc__ScreenOrderLine viewLine = Utils.getDB().get_ScreenOrderLineAsync(viewData.getLine().getSaleLineGuid(), Utils.getDB().getRealmThread());

                        int newState = lineStates.get(view.getId());

                        if (newState == 4 && !viewData.isCanceled()){
                            isBusy = false;
                            saveLog("LINE CLICK - SERVED");
                            activity.reloadCurrentFragment();
                            return;
                        }

                        List<Hsc__ScreenOrderLine> lineList = new ArrayList<>();
                        lineList.add(viewLine);
						ChangeLog.createChangeLog(activity,viewData.getOrder(), lineList);

						changeLineState(activity, viewLine, newState, 0, (ViewGroup) view.getParent(), viewData.isCanceled());

                        activity.reloadCurrentFragment();

                        ChangeLog.setChangeLogNewStateAndAmounts(lineList);
                    }
                    else
                        saveLog("LINE CLICK - DATA NOT FOUND");
                }
                else
                    saveLog("LINE CLICK - BUSY");
            }
            catch (Exception ex){
                saveLog("LINE CLICK - EXCEPTION " + Utils.getStackTrace(ex));
            }
			finally {
                isBusy = false;
			}
        });

        // Both the check and units columns are 33 units wide. The units column starts at 32 in
        // list mode, so it overlaps the check by one unit.
        RelativeLayout.LayoutParams paramsUnits = new RelativeLayout.LayoutParams(Utils.pxToDp(33), ViewGroup.LayoutParams.MATCH_PARENT);
		paramsUnits.setMarginStart(start);
        textUnits.setLayoutParams(paramsUnits);
        layout.addView(textUnits);

		start += paramsUnits.width;

        //description
        TextView text = new TextView(activity);
        text.setId(layout.getId());
        text.setText(line.getDescription());
        text.setTypeface(typefaceLight, Typeface.BOLD);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        text.setTextColor(Color.BLACK);

		if (hasUnits)
			text.setPadding(Utils.pxToDp(3),0,Utils.pxToDp(60),0);
		else
			text.setPadding(Utils.pxToDp(3),0,Utils.pxToDp(30),0);

		text.setGravity(Gravity.CENTER_VERTICAL);
        text.setTag("description");

        if (canceled || state == 4){
            if (line.getModifiers().size() > 0)
                text.setBackgroundResource(R.drawable.line_descri_no_round_disabled);
            else
                text.setBackgroundResource(R.drawable.line_descri_disabled);

            if (canceled)
                text.setPaintFlags(text.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        else {
			if (line.getModifiers().size() > 0)
				text.setBackgroundResource(R.drawable.line_descri_square_top);
			else
				text.setBackgroundResource(R.drawable.line_descri_square);
		}

		text.setEnabled(!disabled);
		// A description tap moves one unit to the next state. When the displayed state holds less
		// than one unit, for example 0.5, amount becomes 0, and changeLineState then moves the
		// whole 0.5.
		text.setOnClickListener((view) -> {
            try {
                if (!isBusy) {
					ViewData viewData = ItemDrawer.viewData.get(view.getId());
					if (viewData != null) {
						int amount = 1;
						isBusy = true;
						Hsc__ScreenOrderLine viewLine = Utils.getDB().get_ScreenOrderLineAsync(viewData.getLine().getSaleLineGuid(), Utils.getDB().getRealmThread());

						int newState = lineStates.get(view.getId());

                        if (newState == 4 && !viewData.isCanceled()){
                            isBusy = false;
                            saveLog("LINE CLICK - SERVED");
                            activity.reloadCurrentFragment();
                            return;
                        }

                        List<Hsc__ScreenOrderLine> lineList = new ArrayList<>();
                        lineList.add(viewLine);
                        ChangeLog.createChangeLog(activity, viewData.getOrder(), lineList);

						double unitToState = viewData.getLine().getDoubleUnitsFromState(newState, viewData.isCanceled());

						if (unitToState < 1.0) {
							amount = 0;

							saveLog("LINE CLICK - NO UNITS IN STATE " + newState);
						}

						changeLineState(activity, viewLine, newState, amount, (ViewGroup)view.getParent(), viewData.isCanceled());

                        activity.reloadCurrentFragment();

                        ChangeLog.setChangeLogNewStateAndAmounts(lineList);
					} else
						saveLog("LINE CLICK - DATA NOT FOUND");
                } else
                    saveLog("LINE CLICK - BUSY");
            } catch (Exception ex) {
                saveLog("LINE CLICK - EXCEPTION " + Utils.getStackTrace(ex));
            } finally {
                isBusy = false;
            }
        });

		// The description lies between the units column and the 50-unit stick at the end.
		RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(itemWidth - start - Utils.pxToDp(50), ViewGroup.LayoutParams.MATCH_PARENT);
		paramsText.setMarginStart(start);
		text.setLayoutParams(paramsText);
        layout.addView(text);

        //stick
		TextView stick = new TextView(activity);
		stick.setId(layout.getId());
		stick.setTag("stick");
		stick.setBackgroundResource(R.drawable.stick);
		layout.addView(stick);

		RelativeLayout.LayoutParams paramsStick;

		// In vertical layout the stick is 41 units high with 3 units above and below. Otherwise it
		// takes the full item height.
		if (isVertical) {
			paramsStick = new RelativeLayout.LayoutParams(Utils.pxToDp(50), Utils.pxToDp(41));
			paramsStick.setMargins(0, Utils.pxToDp(3),0, Utils.pxToDp(3));
		} else {
			paramsStick = new RelativeLayout.LayoutParams(Utils.pxToDp(50), itemHeight);
		}

		paramsStick.addRule(RelativeLayout.ALIGN_PARENT_END);
		stick.setLayoutParams(paramsStick);

		TextView stickText = new TextView(activity);
		stickText.setTag("stickText");
		stickText.setRotation(-8);
		stickText.setTextColor(Color.BLACK);
		stickText.setTypeface(typefaceLight, Typeface.BOLD);
		stickText.setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams paramsStickText = new RelativeLayout.LayoutParams(Utils.pxToDp(50), itemHeight);
		paramsStickText.addRule(RelativeLayout.ALIGN_PARENT_END);
		stickText.setLayoutParams(paramsStickText);
		layout.addView(stickText);

        if (header == null){
			stick.setVisibility(View.GONE);
			stickText.setVisibility(View.GONE);
        } else {
			stickText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSizeByTextLength(getTwoLinedDescription(header.getDescription())));
			stickText.setText(getTwoLinedDescription(header.getDescription()));
		}

		stick.setEnabled(!disabled);
		// A stick tap opens the order popup for the line's sale. This listener does not use the
		// isBusy guard.
		stick.setOnClickListener((view) -> {
            ViewData viewData = ItemDrawer.viewData.get(view.getId());
            if (viewData != null)
                activity.showOrderPopup(viewData.getLine().getSaleGuid());
            else
                saveLog("LINE CLICK - DATA NOT FOUND");
        });

		//timer
		TextView timer = new TextView(activity);

		// Same rule as getLine: minutes from to-prepare ticks, or from creation ticks when those
		// are 0. The text is capped at 99.
		int waiting = Utils.getMinutes(line.getToPrepareTicks() == 0 ? line.getCreationTimeTicks() : line.getToPrepareTicks());

		RelativeLayout.LayoutParams paramsMin;
		timer.setText((Math.min(99, waiting)) + "'");
		timer.setTypeface(typefaceLight, Typeface.BOLD);
		timer.setTextColor(activity.getResources().getColor(R.color.background));
		timer.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);

		timer.setBackgroundResource(getBackgroundFromWaitingTime(waiting));

		timer.setGravity(Gravity.CENTER);
		timer.setTag(line);

		// The timer is placed 52 units (54 vertical) in from the right edge of the item.
		if(isVertical){
			paramsMin = new RelativeLayout.LayoutParams(Utils.pxToDp(30), Utils.pxToDp(30));
			paramsMin.setMargins(itemWidth - paramsMin.width - Utils.pxToDp(54), Utils.pxToDp(8), 0, Utils.pxToDp(6));
		}
		else{
			paramsMin = new RelativeLayout.LayoutParams(Utils.pxToDp(28), Utils.pxToDp(28));
			paramsMin.setMargins(itemWidth - paramsMin.width - Utils.pxToDp(52), Utils.pxToDp(2), 0, Utils.pxToDp(2));
		}

		timer.setLayoutParams(paramsMin);
		layout.addView(timer);

		// Only list-mode timers join the activity's timer list.
		if (hasUnits) {
			activity.getTimers().add(timer);
			timer.setVisibility(View.VISIBLE);
		} else {
			timer.setVisibility(View.GONE);
		}

		//canceled / served image
		View imgService = new View(activity);
		imgService.setTag("image");

		if (canceled)
			imgService.setBackgroundResource(R.drawable.cros);
		else if (state == 4)
			imgService.setBackgroundResource(R.drawable.check);

		RelativeLayout.LayoutParams paramImgService;
		if(isVertical) {
			paramImgService = new RelativeLayout.LayoutParams(Utils.pxToDp(30), Utils.pxToDp(30));
			paramImgService.setMargins(itemWidth - paramImgService.width - Utils.pxToDp(54),Utils.pxToDp(8), 0, Utils.pxToDp(6));
		}
		else {
			paramImgService = new RelativeLayout.LayoutParams(Utils.pxToDp(28), Utils.pxToDp(28));
			paramImgService.setMargins(itemWidth - paramImgService.width - Utils.pxToDp(52), Utils.pxToDp(2), 0, Utils.pxToDp(2));
		}

		imgService.setLayoutParams(paramImgService);
		layout.addView(imgService);

		if (hasUnits) {
			imgService.setVisibility(View.GONE);
		} else {
			imgService.setVisibility(View.VISIBLE);
		}

		//service type icon
		TextView imgServiceType = new TextView(activity);
		// The service type id stays as the tag, and lineChanged compares it as text with the
		// current id.
		imgServiceType.setTag(line.getServiceTypeId());

		RelativeLayout.LayoutParams paramImgServiceType;
		int offset = hasUnits? Utils.pxToDp(35) : 0;

		if(isVertical) {
			paramImgServiceType = new RelativeLayout.LayoutParams(Utils.pxToDp(30), Utils.pxToDp(30));
			paramImgServiceType.setMargins(itemWidth - paramImgServiceType.width - Utils.pxToDp(54) - offset, Utils.pxToDp(8), 0, Utils.pxToDp(6));
		}
		else {
			paramImgServiceType = new RelativeLayout.LayoutParams(Utils.pxToDp(28), Utils.pxToDp(28));
			paramImgServiceType.setMargins(itemWidth - paramImgServiceType.width - Utils.pxToDp(52) - offset, Utils.pxToDp(2), 0, Utils.pxToDp(2));
		}

		// Canceled and state-4 lines get no service-type background.
		if (!canceled && state != 4){
			switch (line.getServiceTypeId()){
				case 2:
					imgServiceType.setBackgroundResource(R.drawable.ico_take_away);
					break;
				case 3:
					imgServiceType.setBackgroundResource(R.drawable.ico_domicilio);
					break;
				case 4:
				case 6:
					imgServiceType.setBackgroundResource(R.drawable.ico_take_away);
					break;
				case 7:
					imgServiceType.setBackgroundResource(R.drawable.ico_domicilio);
					break;
				default:
					imgServiceType.setBackgroundResource(R.drawable.ico_normal);
					break;
			}
		}

		imgServiceType.setLayoutParams(paramImgServiceType);
		layout.addView(imgServiceType);

		lines.add(layout);
        return layout;
    }

    // Picks a font size for the stick label from its text. Any text with a line break gets 12.
    // Otherwise: up to 4 characters 16, up to 6 14, up to 8 12, up to 10 10, and longer texts
    // normalTextSize minus 5. Example: "T12" gets 16 and "TERRACE 12" (10 characters) gets 10.
    public static int getTextSizeByTextLength(String text){
        int length = text.length();

        if (text.contains("\n"))
            return Utils.pxToDp(12);

        if (length <= 4)
            return  Utils.pxToDp(16);
        else if (length <= 6)
            return  Utils.pxToDp(14);
		else if (length <= 8)
			return  Utils.pxToDp(12);
        else if (length <= 10)
            return  Utils.pxToDp(10);
        else
            return  normalTextSize - Utils.pxToDp(5);
    }

    // Builds a new vertical modifier block for a line, stores its ViewData and adds it to the
    // modifiers pool. It uses the same height formula and the same list versus absolute placement
    // as getModifiers.
    private static LinearLayout drawModifiers(MainActivity activity, Hsc__ScreenOrderLine line, int viewId, int top, int state, boolean canceled, boolean disabled) {
        int largo = modifiersStartHeight + modifiersIncrementHeight * (line.getModifiers().size() - 1);

        LinearLayout layout = new LinearLayout(activity);
        layout.setId(generateViewId());

        ViewData data = new ViewData(line, canceled);
        viewData.put(layout.getId(), data);

        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setTag("modifier");

        if (canceled || state == 4)
            layout.setBackgroundResource(R.drawable.line_modifiers_disabled);
        else
            layout.setBackgroundResource(R.drawable.line_modifiers);

        if (viewId > 0 || top > 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth - Utils.pxToDp(50), largo);
            params.topMargin = top;
            params.leftMargin = viewId;
            layout.setLayoutParams(params);
        }
        else{
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth - Utils.pxToDp(82), largo);
            params.leftMargin = Utils.pxToDp(32);
            params.topMargin -= Utils.pxToDp(1);
            layout.setLayoutParams(params);
        }

        layout.setEnabled(!disabled);
        layout.setOnClickListener((view) -> {
            try {
                if (!isBusy) {
                    ViewData viewData = ItemDrawer.viewData.get(view.getId());
                    if (viewData != null) {
                        int amount = 1;
                        isBusy = true;

                        Hsc__ScreenOrderLine viewLine = Utils.getDB().get_ScreenOrderLineAsync(viewData.getLine().getSaleLineGuid(), Utils.getDB().getRealmThread());

                        // the line view is the sibling right before the modifiers block
                        ViewGroup parent = (ViewGroup)view.getParent();
                        ViewGroup lineView = (ViewGroup)parent.getChildAt(parent.indexOfChild(view) - 1);

                        // The state comes from the line view's entry, because the block itself has
                        // no lineStates entry.
                        int newState = lineStates.get(lineView.getId());

                        if (newState == 4 && !viewData.isCanceled()){
                            isBusy = false;
                            saveLog("MODIFIER CLICK - SERVED");
                            activity.reloadCurrentFragment();
                            return;
                        }

                        List<Hsc__ScreenOrderLine> lineList = new ArrayList<>();
                        lineList.add(viewLine);
                        // Called with a null order, unlike the line listeners, which pass the
                        // header from ViewData.
                        ChangeLog.createChangeLog(activity, null, lineList);

                        double unitToState = viewData.getLine().getDoubleUnitsFromState(newState, viewData.isCanceled());

                        // Below one unit in the state, the tap moves all of them, as with a
                        // description tap.
                        if (unitToState < 1.0) {
                            amount = 0;

                            saveLog("MODIFIER CLICK - NO UNITS IN STATE " + newState);
                        }

                        changeLineState(activity, viewLine, newState, amount, lineView, viewData.isCanceled());

                        activity.reloadCurrentFragment();


                        ChangeLog.setChangeLogNewStateAndAmounts(lineList);
                    } else
                        saveLog("MODIFIER CLICK - DATA NOT FOUND");
                } else
                    saveLog("MODIFIER CLICK - BUSY");
            } catch (Exception ex) {
                saveLog("MODIFIER CLICK - EXCEPTION " + Utils.getStackTrace(ex));
            } finally {
                isBusy = false;
            }
        });

        addModifierLines(activity, line, layout);

        modifiers.add(layout);
        return layout;
    }

    // Fills a modifier block with one row per modifier, ordered by modifier id. The existing rows
    // are kept aside as a reuse list, hidden and detached. Each modifier then gets a row through
    // getModifier, reused by its index in the line's list. Insertion keeps ascending id order: ids
    // 5, 2, 9 give [5], then 2 is inserted at index 0 to give [2, 5], then 9 is appended to give
    // [2, 5, 9]. Reused rows beyond the modifier count are not added back.
    public static void addModifierLines(MainActivity activity, Hsc__ScreenOrderLine line, LinearLayout layout)
    {
        List<Integer> modifierIds = new ArrayList<>();
        List<TextView> modifierLayouts = new ArrayList<>();
        List<TextView> existingLayouts = new ArrayList<>();

        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            existingLayouts.add((TextView) view);
            view.setVisibility(View.GONE);
        }

        layout.removeAllViews();

        for (Hsc__ScreenOrderLineModifier newModifier : line.getModifiers()){
            TextView modifier = getModifier(activity, newModifier, existingLayouts, line.getModifiers().indexOf(newModifier));

            modifierIds.add(newModifier.getModifierId());
            Collections.sort(modifierIds, (a, b) -> a - b);

            if (modifierIds.indexOf(newModifier.getModifierId()) >= modifierLayouts.size())
                modifierLayouts.add(modifier);
            else
                modifierLayouts.add(modifierIds.indexOf(newModifier.getModifierId()), modifier);
        }

        for (TextView modifierLayout : modifierLayouts){
            layout.addView(modifierLayout);
        }
    }

    // Reuses the row at index i when one exists, updating its text and making it visible.
    // Otherwise a new row is drawn.
    private static TextView getModifier(MainActivity activity, Hsc__ScreenOrderLineModifier modifier, List<TextView> modifiers, int i)
    {
        if (i >= modifiers.size())
            return drawModifier(activity, modifier);
        else{
            TextView textView = modifiers.get(i);
            textView.setText("- " + modifier.getDescrition());
            textView.setVisibility(View.VISIBLE);
            return textView;
        }
    }

    // Rows are 20 units high, indented 40 units and 2 px smaller than normal text. Each row shows
    // "- " plus the modifier description, the same format modifiersChanged compares.
    private static TextView drawModifier(MainActivity activity, Hsc__ScreenOrderLineModifier modifier) {
        TextView textView = new TextView(activity);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Utils.pxToDp(20)));
        textView.setText("- " + modifier.getDescrition());
        textView.setTypeface(typefaceLight, Typeface.BOLD);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize - 2);
        textView.setTextColor(activity.getResources().getColor(R.color.indigo));
        textView.setPadding(Utils.pxToDp(40), 0,0,0);
        return textView;
    }

    // Builds a stick-shaped filter button 60 by 42 units for a horizontal LinearLayout bar. The
    // caller sets the layout's tag: a tap passes the tag text as the filter key to the activity's
    // update filter, and an untagged button ignores taps.
    public static RelativeLayout drawFilterButton(MainActivity activity, String text) {
        int width = Utils.pxToDp(60);
        int height = Utils.pxToDp(42);

        if (typefaceLight == null)
            typefaceLight = Typeface.createFromAsset(activity.getAssets(), "fonts/open_sans_semi_bold.ttf");

        RelativeLayout layout = new RelativeLayout(activity);

        LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(width, height);
        paramsLayout.setMargins(Utils.pxToDp(4), Utils.pxToDp(9),Utils.pxToDp(4), Utils.pxToDp(4));
        paramsLayout.gravity = Gravity.CENTER_VERTICAL;
        layout.setLayoutParams(paramsLayout);

        TextView stick = new TextView(activity);
        stick.setBackgroundResource(R.drawable.stick);
        layout.addView(stick);

        RelativeLayout.LayoutParams paramsStick = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        paramsStick.addRule(RelativeLayout.ALIGN_PARENT_END);
        stick.setLayoutParams(paramsStick);

        TextView stickText = new TextView(activity);
        stickText.setRotation(-8);
        stickText.setText(getTwoLinedDescription(text));
        stickText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSizeByTextLength(stickText.getText().toString()));
        stickText.setTypeface(typefaceLight, Typeface.BOLD);
        stickText.setTextColor(Color.BLACK);
        stickText.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams paramsStickText = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        paramsStickText.addRule(RelativeLayout.ALIGN_PARENT_END);
        stickText.setLayoutParams(paramsStickText);
        layout.addView(stickText);

        layout.setOnClickListener((view) -> {
            if (!isBusy) {
                if (layout.getTag() != null) {
                    isBusy = true;
                    activity.getUpdateFilter().filterBy(activity, layout.getTag().toString(), 1, layout);
                    isBusy = false;
                }
            }
        });

        return layout;
    }

    // Picks the waiting badge background by checking the screen's alarm thresholds from highest to
    // lowest. A threshold of 0 or less disables that level. Example: with alarms 10, 20 and 30, 25
    // minutes gives urgent_3, 30 gives urgent_4 and 5 gives urgent_1.
    public static int getBackgroundFromWaitingTime(int waiting){
        Hsc__Screen screen = Utils.screen();

        if (waiting >= screen.getAlarm4() && screen.getAlarm4() > 0)
            return R.drawable.minutes_urgent_4;

        if (waiting >= screen.getAlarm3() && screen.getAlarm3() > 0)
            return R.drawable.minutes_urgent_3;

        if (waiting >= screen.getAlarm2() && screen.getAlarm2() > 0)
            return R.drawable.minutes_urgent_2;

        return R.drawable.minutes_urgent_1;
    }

    // Splits a label into two lines for the stick. A '-' splits when the text has at least 8
    // characters: "TABLE-12" becomes "TABLE\n12". Otherwise a '/' splits, but in texts of 5
    // characters or fewer it is replaced by '-': "A/B" becomes "A-B" and "TERRACE/5" becomes
    // "TERRACE\n5". Short texts with only '-' are just trimmed.
    public static String getTwoLinedDescription(String description){
        String find = "-";
        String replacement = "\n";

        if (description.contains("-") && description.length() >= 8) {
            find = "-";
        }
        else if (description.contains("/"))
        {
            find = "/";
            if (description.length() <= 5)
                replacement = "-";
        }
        else {
            find = "";
        }

        if (!find.equals("") ) {
            // When the text starts with the separator, only that first character is dropped and no
            // other separator is replaced: "-ABCDEFG" becomes "ABCDEFG".
            if (description.startsWith(find))
                return description.substring(1).trim();

            return description.replace(find, replacement).trim();
        }
        else {
            return description.trim();
        }
    }

    // Moves amount units of a line from oldState to the next state in one Realm transaction. An
    // amount of 0 means every unit in oldState. It finalizes the header when every line is in
    // state 4 or 6, triggers the next order of the sale where needed and queues a sync. Print
    // entries are then printed after the transaction, and ViewItem refreshes every state column.
    // An exception cancels the transaction and logs the message, and the Realm is closed either
    // way.
    private static void changeLineState(MainActivity activity, Hsc__ScreenOrderLine line, int oldState, double amount, ViewGroup parent, boolean canceled)
    {
        if (amount == 0)
            amount = line.getDoubleUnitsFromState(oldState, canceled);

        int newState = line.getNextState(oldState, canceled);

        // Computed before any change, so it tells whether the target state held no units when the
        // move started. The tick timestamps are written only then.
        boolean allUnitsChanged = line.getDoubleUnitsFromState(newState, canceled) == 0;

        Realm realm = Utils.getDB().getRealmThread();

        // The header is read from the same thread Realm before the transaction and supplies the
        // print description and the next order below.
        Hsc__ScreenOrderHeader header = Database.get_ScreenOrderHeaderByIdThread(line.getSaleGuid(), realm);

        try {
            realm.beginTransaction();

            // For a canceled line, the canceled units are removed from the total and the canceled
            // count is reset. A line left with 0 units goes to state 6.
            if (canceled){
                line.setUnits(line.getUnits() - line.getUnitsCancelled());
                line.setUnitsCancelled(0.0);

                if (line.getUnits() == 0)
                    line.setState(6);

                realm.insertOrUpdate(line);
            }
            else{
                long ticks = new Date().getTime();

                switch (newState){
                    case 1: //PENDING
                        line.setToPrepareTicks(ticks);
                        line.setState(newState);
                        break;
                    case 2: //PREPARING
                        // The preparing count grows by amount, but the line state becomes 2 only
                        // once no units are pending.
                        line.setUnitsInPreparation(line.getUnitsInPreparation() + amount);
                        if (allUnitsChanged) {
                            if (line.getToPrepareTicks() == 0)
                                line.setToPrepareTicks(ticks);
                            line.setStartPrepareTicks(ticks);
                        }

                        if (line.getUnitsPending() == 0)
                            line.setState(newState);
                        break;
                    case 3: //PREPARED
                        // Example: 3 units preparing, amount 1 → preparing 2, prepared +1. The
                        // state stays as it is until nothing is pending or preparing.
                        line.setUnitsAtState(oldState, line.getDoubleUnitsFromState(oldState, false) - amount);
                        line.setUnitsPrepared(line.getUnitsPrepared() + amount);
                        if (allUnitsChanged)
                        {
                            if (line.getToPrepareTicks() == 0)
                                line.setToPrepareTicks(ticks);
                            if (line.getStartPrepareTicks() == 0)
                                line.setStartPrepareTicks(ticks);
                            line.setPreparedTicks(ticks);
                        }

                        addLineToPrint(header.getDescription(), line.getDescription(), amount, line.getModifiers());

                        if (line.getUnitsPending() == 0 && line.getUnitsInPreparation() == 0)
                            line.setState(newState);

                        break;
                    case 4: //SERVED
                        line.setUnitsAtState(oldState, line.getDoubleUnitsFromState(oldState, false) - amount);
                        line.setUnitsServed(line.getUnitsServed() + amount);
                        if (allUnitsChanged)
                        {
                            if (line.getToPrepareTicks() == 0)
                                line.setToPrepareTicks(ticks);
                            if (line.getStartPrepareTicks() == 0)
                                line.setStartPrepareTicks(ticks);
                            if (line.getPreparedTicks() == 0)
                                line.setPreparedTicks(ticks);

                            line.setServedTicks(ticks);
                        }

                        // Served units are printed only when the ready state is not shown, so
                        // units that passed through state 3 were already printed on that step.
                        if (!activity.readyStateVisible)
                            addLineToPrint(header.getDescription(), line.getDescription(), amount, line.getModifiers());

                        if (line.getUnitsPending() == 0 && line.getUnitsInPreparation() == 0 && line.getUnitsPrepared() == 0)
                            line.setState(newState);
                        break;
                }

                realm.insertOrUpdate(line);

                // The view's state moves on only once oldState is empty (or oldState was 0).
                // Otherwise the view keeps pointing at oldState, so the next tap moves more units
                // out of it.
                if (line.getDoubleUnitsFromState(oldState, false) == 0 || oldState == 0)
                    lineStates.put(parent.getId(), newState);
            }

            //--------------------------------------------------------------------------------------

            Hsc__ScreenOrderHeader headerAux = Database.get_ScreenOrderHeaderByIdThread(line.getSaleGuid(), realm);

            // The header is read again inside the transaction so the finalized check sees the line
            // just saved.
            if (headerAux != null){
                if (line.getState() == 4 || line.getState() == 6){
                    boolean allServed = true;

                    for (Hsc__ScreenOrderLine line1 : headerAux.getLines()){
                        if (line1.getState() != 4 && line1.getState() != 6){
                            allServed = false;
                            break;
                        }
                    }

                    if (allServed){
                        headerAux.setFinalized(true);
                        activity.clearFilter();

                        realm.insertOrUpdate(headerAux);
                    }
                }

                // States 3, 4 and 6 (from newState) hand the sale's next order to SendOrder. The
                // sync change is queued with the transaction still open.
                if (newState == 4 || newState == 3 || newState == 6){
                    SendOrder.sendNextOrderIfNecessary(header.getNextOrder(line.getOrder()), true, header.getSaleGuid(), activity, realm);
                }

                Orders orders = new Orders();
                orders.getList().add(Order.createFromOrderHeader(headerAux));
                activity.getSync().queueChange(orders, false, realm);
            }

            realm.commitTransaction();
        }
        catch (Exception ex){
            saveLog(ex.getMessage());
            realm.cancelTransaction();
        }
        finally {
            realm.close();
        }

        // Printing starts after the transaction has closed, using a separate Realm for the screen
        // and configuration lookup.
        if(!infoToPint.isEmpty()){
            Realm printRealm = Utils.getDB().getRealmThread();
            Hsc__Configuration hsc__configuration = Utils.getDB().getConfigurationBackground(printRealm);

            printOrderInfo(Utils.getDB().getScreenAsync(hsc__configuration.getScreenId(), printRealm));
            printRealm.close();
        }

        // Each of the four state columns is refreshed. A failure here is only logged and does not
        // undo the saved change.
        try {
            ViewItem.updateLineState(line,"1");
            ViewItem.updateLineState(line,"2");
            ViewItem.updateLineState(line,"3");
            ViewItem.updateLineState(line,"4");
        }
        catch (Exception ex){
            saveLog("LINE CLICK - EXCEPTION " + Utils.getStackTrace(ex));
        }
    }

    // Appends a printed line to the job for its order description, creating the job on first use.
    // The lock is the class, the same one the print task takes to drain the queue. lineModifiers
    // is keyed by the line's index in the job: the second line added to "T5" stores its modifiers
    // under key 1.
    private static synchronized void addLineToPrint(String orderDescription, String lineDescription, Double units, RealmList<Hsc__ScreenOrderLineModifier> realmImports)
    {
        List<String> modifiers = new ArrayList<>();
        OrderInfo order = getOrderToPrint(orderDescription);

        if(realmImports != null && !realmImports.isEmpty())
            for(Hsc__ScreenOrderLineModifier modifier : realmImports)
                modifiers.add(modifier.getDescrition());

        if (order != null) {
            order.lines.add(lineDescription);
            order.units.add(units);

            order.lineModifiers.put(order.lines.size() - 1, modifiers);
        }
        else {
            order = new OrderInfo();
            order.alias = orderDescription;
            order.lines.add(lineDescription);
            order.units.add(units);

            order.lineModifiers.put(0, modifiers);

            infoToPint.add(order);
        }
    }

    // Linear search by order description. The first match wins and null means none is queued.
    private static OrderInfo getOrderToPrint(String orderDescription) {
        for (OrderInfo iterator : infoToPint)
            if (iterator.alias.equals(orderDescription))
                return iterator;

        return null;
    }

	// Advances every line of one order of a header together. situation is a '1'/'0' string with
	// one flag per situation of this screen in column -2 (tasks fragment) or -1, sorted by
	// situation number. headerState is the lowest state among visible, non-canceled lines of the
	// order, or 99 when there are none. Matching lines all move to the state computed from the
	// first match, inside one transaction.
	private static void changeHeaderState(MainActivity activity, Hsc__ScreenOrderHeader header, Hsc__ScreenOrder order){
		Realm realm = Utils.getDB().getRealmThread();
		List<Hsc__ScreenSituation> screenSituationList = realm.where(Hsc__ScreenSituation.class).equalTo("screenId", Utils.screen().getScreenId()).sort("situationNumber").findAll();
		StringBuilder situation = new StringBuilder();

		int col = activity.isTasksFragment() ? -2 : -1;
		for (Hsc__ScreenSituation screenSituation : screenSituationList){
			if (screenSituation.getColNumber() == col)
				situation.append(screenSituation.isVisible() ? "1" : "0");
		}

		int headerState = 99;
		for(Hsc__ScreenOrderLine line : header.getLines()){
			if (line.getOrder() == order.getOrderNumber() &&
					!line.isCanceled() &&
					line.getState() < headerState &&
					line.situationVisible(situation.toString())){
				headerState = line.getState();
			}
		}

		try {
			realm.beginTransaction();
			Orders orders = new Orders();

			// True only when the order's lowest state is 4. It is passed where changeLineState
			// passes its canceled flag, to getNextState and getDoubleUnitsFromState.
			boolean allUnitsChanged = headerState == 4;

            int newOrderState = 0;
			for (Hsc__ScreenOrderLine line : header.getLines()) {
				// A line matches when it belongs to the order, is visible in the situation, and
				// either sits in headerState or is canceled while headerState is 4 or 99.
				if (line.getOrder() == order.getOrderNumber() &&
						line.situationVisible(situation.toString()) &&
						(((headerState == 4 || headerState == 99) && line.isCanceled()) || line.getState() == headerState)) {

                    // newOrderState is computed once, from the first matching line, and then
                    // applied to every match.
                    if (newOrderState == 0)
                        newOrderState = line.getNextState(headerState, allUnitsChanged);

					double amount = line.getDoubleUnitsFromState(headerState, allUnitsChanged);

					long ticks = new Date().getTime();

                    switch (newOrderState) {
                        case 1: //PENDING
                            if (line.getToPrepareTicks() == 0)
                                line.setToPrepareTicks(ticks);
                            break;
                        case 2: //PREPARING
                            line.setUnitsInPreparation(line.getUnitsInPreparation() + amount);

                            if (line.getToPrepareTicks() == 0)
                                line.setToPrepareTicks(ticks);
                            if (line.getStartPrepareTicks() == 0)
                                line.setStartPrepareTicks(ticks);
                            break;
                        case 3: //PREPARED
                            // Example: headerState 2 with 3 units preparing gives amount 3, so the
                            // preparing count drops to 0 and prepared grows by 3.
                            line.setUnitsAtState(headerState, line.getDoubleUnitsFromState(headerState, allUnitsChanged) - amount);
                            line.setUnitsPrepared(line.getUnitsPrepared() + amount);

                            if (line.getToPrepareTicks() == 0)
                                line.setToPrepareTicks(ticks);
                            if (line.getStartPrepareTicks() == 0)
                                line.setStartPrepareTicks(ticks);
                            if (line.getPreparedTicks() == 0)
                                line.setPreparedTicks(ticks);

                            addLineToPrint(header.getDescription(), line.getDescription(), amount, line.getModifiers());

                            break;
                        case 4: //SERVED
                            line.setUnitsAtState(headerState, line.getDoubleUnitsFromState(headerState, allUnitsChanged) - amount);
                            line.setUnitsServed(line.getUnitsServed() + amount);

                            if (line.getToPrepareTicks() == 0)
                                line.setToPrepareTicks(ticks);
                            if (line.getStartPrepareTicks() == 0)
                                line.setStartPrepareTicks(ticks);
                            if (line.getPreparedTicks() == 0)
                                line.setPreparedTicks(ticks);
                            if (line.getServedTicks() == 0)
                                line.setServedTicks(ticks);

                            if (!activity.readyStateVisible)
                                addLineToPrint(header.getDescription(), line.getDescription(), amount, line.getModifiers());

                            break;
                    }

                    // Unlike changeLineState, each matched line takes the new state whatever units
                    // remain in other states.
                    line.setState(newOrderState);

					realm.insertOrUpdate(line);
				}
			}

            // Moving to state 3, 4 or 6 triggers the sale's next order and the check that every
            // line of the header is in state 4 or 6.
            if (newOrderState == 4 || newOrderState == 3 || newOrderState == 6){
                SendOrder.sendNextOrderIfNecessary(header.getNextOrder(order.getOrderNumber()), true, header.getSaleGuid(), activity, realm);

                boolean allServed = true;
                for (Hsc__ScreenOrderLine line : header.getLines()){
                    if (line.getState() != 4 && line.getState() != 6){
                        allServed = false;
                        break;
                    }
                }

                if (allServed){
                    header.setFinalized(true);
                    activity.clearFilter();

                    realm.insertOrUpdate(header);
                }
            }

			// Here the commit comes before the sync change is queued, with the Realm still open
			// until the finally block.
			realm.commitTransaction();

			orders.getList().add(Order.createFromOrderHeader(header));
			activity.getSync().queueChange(orders, false, realm);
		}
		catch (Exception ex) {
			saveLog(ex.getMessage());
			realm.cancelTransaction();
		}
        finally {
            realm.close();
        }

        // Same print step as in changeLineState, run after the Realm is closed.
        if(!infoToPint.isEmpty()){
			Realm printRealm = Utils.getDB().getRealmThread();
			Hsc__Configuration hsc__configuration = Utils.getDB().getConfigurationBackground(printRealm);

			printOrderInfo(Utils.getDB().getScreenAsync(hsc__configuration.getScreenId(), printRealm));
			printRealm.close();
        }
	}

	// Returns a positive id below 0x01000000 for new views. It claims the current counter value by
	// advancing the counter with compareAndSet, and retries when another thread moved it first.
	// Each returned value is also recorded in viewIds.
	private static int generateViewId() {
		while (true) {
			final int result = sNextGeneratedId.get();
			int newValue = result + 1;
            if (newValue > 0x00FFFFFF)
                newValue = 1;

			if (sNextGeneratedId.compareAndSet(result, newValue)) {
                while (true) {
                    if (!viewIds.contains(result)) {
                        viewIds.add(result);
                        return result;
                    }

                    sNextGeneratedId.compareAndSet(result, result + 1);
                }
            }
		}
	}

    // Sends the message to SetupService together with the terminal id set in initialize.
    public static void saveLog(String message)
    {
        setupService.saveLog(terminalId, message, 254);
    }

    // Fills a two-column board with header descriptions: preparing cells on one side, pick-up
    // cells on the other. An empty situation sorts headers only by isPrepared. With a situation,
    // headers whose lines in it are all finished are skipped, and headers whose lines in it are
    // all prepared go to pick-up. Cells are created on demand and reused across calls, and unused
    // ones are hidden at the end.
    public static void setTableOrders(MainActivity activity, List<Hsc__ScreenOrderHeader> headers, RelativeLayout parentLayout, List<TextView> preparingViews, List<TextView> pickUpViews, int separatorId, int titlePreparingId, int titlePickUpId, Typeface font, String situation) {
        int posPreparing = 0;
        int posPickUp = 0;
        boolean canSkipOrder = false;
        boolean isFinished = false;

        if (!situation.isEmpty())
        {
            canSkipOrder = true;
        }

        for (Hsc__ScreenOrderHeader header : headers)
        {
            if (canSkipOrder)
            {
                isFinished = header.allLinesInSituationFinished(situation);
                if (isFinished)
                    continue;
                else
                    isFinished = header.allLinesInSituationPrepared(situation);
            }

            if (!header.isPrepared() && !isFinished){
                // createTableRow adds a whole row to both lists at once, so the missing cell
                // exists afterwards.
                if (preparingViews.size() <=  posPreparing){
                    createTableRow(activity, parentLayout, preparingViews, pickUpViews, separatorId, titlePreparingId, titlePickUpId, font);
                }

                // A '/' in the description starts a new line in the cell. Descriptions longer than
                // 10 characters use a font 8 units smaller.
                preparingViews.get(posPreparing).setText(header.getDescription().replace("/", "\n"));
                preparingViews.get(posPreparing).setVisibility(View.VISIBLE);

                if (header.getDescription().length() > 10)
                    preparingViews.get(posPreparing).setTextSize(TypedValue.COMPLEX_UNIT_PX, BigTextSize - Utils.pxToDp(8));
                else
                    preparingViews.get(posPreparing).setTextSize(TypedValue.COMPLEX_UNIT_PX, BigTextSize);

                posPreparing++;
            }else{
                if (pickUpViews.size() <=  posPickUp){
                    createTableRow(activity, parentLayout, preparingViews, pickUpViews, separatorId, titlePreparingId, titlePickUpId, font);
                }

                pickUpViews.get(posPickUp).setText(header.getDescription().replace("/", "\n"));
                pickUpViews.get(posPickUp).setVisibility(View.VISIBLE);

				if (header.getDescription().length() > 10)
					pickUpViews.get(posPickUp).setTextSize(TypedValue.COMPLEX_UNIT_PX, BigTextSize - Utils.pxToDp(8));
				else
					pickUpViews.get(posPickUp).setTextSize(TypedValue.COMPLEX_UNIT_PX, BigTextSize);

				posPickUp++;
            }
        }

        for (int i = posPreparing; i < preparingViews.size(); i++)
            preparingViews.get(i).setVisibility(View.GONE);

        for (int i = posPickUp; i < pickUpViews.size(); i++)
            pickUpViews.get(i).setVisibility(View.GONE);
    }

    // Ids are assigned first because the two column titles are placed BELOW the title text by its
    // id. Each column title is half the width minus 4 units, one aligned left and one right.
    public static void createHeaders(int width, TextView text, TextView preparing, TextView pickUp){
        text.setId(generateViewId());
        preparing.setId(generateViewId());
        pickUp.setId(generateViewId());

		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(48));
		preparing.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(36));
		pickUp.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(36));

        preparing.setText(MsgCloud.getMessage("preparing"));
        pickUp.setText(MsgCloud.getMessage("pickUp"));

		text.setGravity(Gravity.CENTER);
		preparing.setGravity(Gravity.CENTER);
		pickUp.setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(width, Utils.pxToDp(60));
		RelativeLayout.LayoutParams paramsPreparing = new RelativeLayout.LayoutParams(width / 2 - Utils.pxToDp(4), Utils.pxToDp(48));
		RelativeLayout.LayoutParams paramsPickupFrom = new RelativeLayout.LayoutParams(width / 2 - Utils.pxToDp(4), Utils.pxToDp(48));

		paramsText.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		paramsPreparing.addRule(RelativeLayout.BELOW, text.getId());
		paramsPreparing.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		paramsPickupFrom.addRule(RelativeLayout.BELOW, text.getId());
		paramsPickupFrom.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		paramsPreparing.bottomMargin = Utils.pxToDp(8);
		paramsPickupFrom.bottomMargin = Utils.pxToDp(8);

		text.setLayoutParams(paramsText);
		preparing.setLayoutParams(paramsPreparing);
		pickUp.setLayoutParams(paramsPickupFrom);
	}

    // Builds a 2-unit vertical divider, centred horizontally below the view with the given id,
    // with 25 units of margin above and below. Adding rules after setLayoutParams still works,
    // because the view keeps the same params object.
    public static View createSeparator(MainActivity activity, int paramsPreparingId) {
        View separator = new View(activity);
        separator.setId(generateViewId());

        RelativeLayout.LayoutParams paramsSeparator = new RelativeLayout.LayoutParams(Utils.pxToDp(2), ViewGroup.LayoutParams.MATCH_PARENT);
        separator.setLayoutParams(paramsSeparator);
        paramsSeparator.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsSeparator.addRule(RelativeLayout.BELOW, paramsPreparingId);
        paramsSeparator.topMargin = Utils.pxToDp(25);
        paramsSeparator.bottomMargin = Utils.pxToDp(25);

        return separator;
    }

    // Adds one row of cells to both columns. Each column gets width / 2 / pxToDp(135) cells: a
    // 1100 px parent with 135 px per cell gives 4. Within a row each cell sits after the previous
    // one. Once a full row exists, each cell sits below the cell cellsByRow positions back, the
    // one directly above it.
    public static void createTableRow(MainActivity activity, RelativeLayout parentLayout, List<TextView> preparingViews, List<TextView> pickUpViews, int separatorId, int titlePreparingId, int titlePickUpId, Typeface font) {
        int cellsByRow = parentLayout.getWidth() / 2 / Utils.pxToDp(135);

        TextView preparingCell = null;
        TextView preparingCellTop = null;
        TextView pickUpCell = null;
        TextView pickUpCellTop = null;

        for (int i = 0; i < cellsByRow; i++){

            if (i > 0) {
                preparingCell = preparingViews.get(preparingViews.size() - 1);
                pickUpCell = pickUpViews.get(pickUpViews.size() - 1);
            }

            if (preparingViews.size() >= cellsByRow)
                preparingCellTop = preparingViews.get(preparingViews.size() - cellsByRow);

            if (pickUpViews.size() >= cellsByRow)
                pickUpCellTop = pickUpViews.get(pickUpViews.size() - cellsByRow);

            TextView textPreparing = createTableView(activity, preparingCell, preparingCellTop, false, separatorId, titlePreparingId, titlePickUpId, font);
            TextView textPickUp = createTableView(activity, pickUpCell, pickUpCellTop, true, separatorId, titlePreparingId, titlePickUpId, font);

            preparingViews.add(textPreparing);
            pickUpViews.add(textPickUp);

            parentLayout.addView(textPreparing);
            parentLayout.addView(textPickUp);
        }
    }

    // Creates a hidden 125 by 90 unit cell, which setTableOrders later fills and shows. Pick-up
    // cells use the finished background with white text, and preparing cells the unfinished one
    // with black text. Without neighbours, a cell anchors to the left edge or separator
    // horizontally and to its column title vertically.
    private static TextView createTableView(MainActivity activity, TextView previousCell, TextView previousRowCell, boolean isPickUp, int separatorId, int titlePreparingId, int titlePickUpId, Typeface font) {
        TextView createdCell = new TextView(activity);

        RelativeLayout.LayoutParams paramsCreatedCell = new RelativeLayout.LayoutParams(Utils.pxToDp(125), Utils.pxToDp(90));
        createdCell.setId(generateViewId());
        createdCell.setTypeface(font, Typeface.BOLD);
        createdCell.setVisibility(View.GONE);

        if (isPickUp) {
            createdCell.setBackgroundResource(R.drawable.table_button_finished);
            createdCell.setTextColor(Color.WHITE);
        } else {
            createdCell.setBackgroundResource(R.drawable.table_button_unfinished);
            createdCell.setTextColor(Color.BLACK);
        }

        if (previousCell != null)
            paramsCreatedCell.addRule(RelativeLayout.END_OF, previousCell.getId());
        else if (isPickUp)
            paramsCreatedCell.addRule(RelativeLayout.END_OF, separatorId);
        else
            paramsCreatedCell.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        if (previousRowCell != null)
            paramsCreatedCell.addRule(RelativeLayout.BELOW, previousRowCell.getId());
        else if (isPickUp)
            paramsCreatedCell.addRule(RelativeLayout.BELOW, titlePickUpId);
        else
            paramsCreatedCell.addRule(RelativeLayout.BELOW, titlePreparingId);

        paramsCreatedCell.setMargins(Utils.pxToDp(5), Utils.pxToDp(5), Utils.pxToDp(5), Utils.pxToDp(5));

        createdCell.setGravity(Gravity.CENTER);
        createdCell.setLayoutParams(paramsCreatedCell);

        return createdCell;
    }

    // Starts an asynchronous print of all queued jobs. It returns without printing when the
    // screen's printer is disabled (the queue is kept) or when a print task is already running.
    // The printer is configured from the screen only the first time, so later screen changes do
    // not reach it.
    private static void printOrderInfo(Hsc__Screen screen)
    {
        if(!screen.isPrinterEnabled())
            return;

        if(isPrinting)
            return;

        isPrinting = true;

        if (printer == null) {
            printer = new PrinterDevice();
            printer.setName("HioScreen printer");
            printer.setModel(screen.getPrinterModel());
            printer.numCols = screen.getPrinterColumns();
            printer.connection = 1;
            printer.setIpAddress(screen.getPrinterIp());
            printer.ipPort = screen.getPrinterPort();
        }

        // Queued jobs are printed one at a time on the executor thread, and isPrinting is cleared
        // only after the last one.
        Utils.getExecutorService().execute(() -> {
            List<OrderInfo> toRemove = new ArrayList<>();

            // Runs on the executor thread. The queued entries are taken out of the shared queue
            // under the lock before printing, so entries queued meanwhile wait for the next run.
            synchronized (ItemDrawer.class) {
                toRemove.addAll(infoToPint);
                infoToPint.removeAll(toRemove);
            }

            for (OrderInfo order : toRemove) {
                PrintManagement.printerOrder(printer, order.alias, order.lines, order.units, order.lineModifiers);
            }

            isPrinting = false;
        });
    }

    // One print job per order description. lines and units are parallel lists, and lineModifiers
    // maps a line's index to its modifier descriptions.
    private static final class OrderInfo {
        String alias;
        List<String> lines = new ArrayList<>();
        List<Double> units = new ArrayList<>();
        HashMap<Integer, List<String>> lineModifiers = new HashMap<>();
    }
}
