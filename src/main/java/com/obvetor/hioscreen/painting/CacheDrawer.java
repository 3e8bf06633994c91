package com.obvetor.hioscreen.painting;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.obvetor.hioscreen.MainActivity;
import com.obvetor.hioscreen.Utils;
import com.obvetor.hioscreen.ViewItem;
import com.obvetor.hioscreen.db.Database;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrder;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderHeader;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLine;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenSituation;
import com.obvetor.hioscreen.tasks.TasksFragment;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Class that updates the views of the application when its data changes.
 * Refreshes are queued and executed on the UI thread.
 */
public class CacheDrawer {
    private MainActivity context;
    private Realm realm;
    private boolean isUpdatingUI = false;
    private List<Collection<Hsc__ScreenOrderHeader>> pendingUpdates = new ArrayList<>();

    /**
     * Class Constructor
     *
     * @param context The context to load the layouts
     */
    public CacheDrawer(MainActivity context) {
        this.context = context;
    }


    /**
     * Generate a list that contains the line split by it's line states. Served
     * units are only added if the served state is visible
     *
     * @param line The line to process
     * @return The Line split by it's states
     */
    private List<LineState> generateLineStateFromLines(Hsc__ScreenOrderLine line) {

        // Lines in state 6 give no entries and are never painted here. Served, prepared and
        // in-preparation entries are split out only when they cover part of the line, while
        // pending and cancelled entries take the line's own state. For example, 5 units in state 0
        // with 2 served and 3 pending, and served visible, give a state 4 entry of 2 units and a
        // state 0 entry of 3 units.
        List<LineState> states = new ArrayList<>();

        // Skipped lines
        if (line.getState() == 6)
            return states;

        // Create Served units line
        if (line.getUnitsServed() > 0 && line.getUnitsServed() != line.getUnits() && Utils.screen().isStateVisible(4)) {
            states.add(createLineState(line, 4, line.getUnitsServed().intValue(), false));
        }

        // Create Prepared line line
        if (line.getUnitsPrepared() > 0 && line.getUnitsPrepared() != line.getUnits()) {
            states.add(createLineState(line, 3, line.getUnitsPrepared().intValue(), false));
        }

        // Create In Processing line
        if (line.getUnitsInPreparation() > 0 && line.getUnitsInPreparation() != line.getUnits()) {
            states.add(createLineState(line, 2, line.getUnitsInPreparation().intValue(), false));
        }

        // Create Pending line
        if (line.getUnitsPending() > 0) {
            states.add(createLineState(line, line.getState(), line.getUnitsPending().intValue(), false));
        }

        // Create Cancelled line
        if (line.getUnitsCancelled() > 0) {
            states.add(createLineState(line, line.getState(), (int) line.getUnitsCancelled().doubleValue(), true));
        }


        // A line with all 5 of 5 units served matches none of the splits above, so it is kept as a
        // single entry in its own state.
        if (states.size() == 0) { // Fail-safe mechanism to keep an order line
            states.add(createLineState(line, line.getState(), line.getUnitsFromState(line.getState(), false), false));
        }
        return states;
    }

    /**
     * Create an auxiliary class line to easy handling some kitchen states and cancel.
     * @param line The order line
     * @param state The state it belongs to
     * @param units The units affected
     * @param canceled If all is canceled or not
     * @return The new instance of the line state created
     */
    private LineState createLineState(Hsc__ScreenOrderLine line, int state, int units, boolean canceled) {
        LineState lineState = new LineState();
        lineState.line = line;
        lineState.state = state;
        lineState.units = units;
        lineState.position = line.getPosition();
        lineState.isCancelled = canceled;
        return  lineState;
    }

    /**
     * Auxiliary class to handle lines with several states more easily
     */
    private class LineState {
        private Hsc__ScreenOrderLine line;
        private int position;
        private int state;
        private int units;
        private boolean isCancelled;
    }

    /**
     * Updates the cache for the items that have been modified
     *
     * @param orderHeaders The sale guids of the order headers that need to be
     *                     checked for updates
     */
    public void updateCacheItems(List<String> orderHeaders) {
        if (orderHeaders.size() == 0)
            return;

        // The Realm instance is opened on the first non-empty call and reused by later ones.
        if (realm == null)
            realm = Database.getRealmThread();

        Collection<Hsc__ScreenOrderHeader> collection = realm.where(Hsc__ScreenOrderHeader.class)
                .in("saleGuid", orderHeaders.toArray(new String[]{})).findAll();
        refresh(collection);
    }

    /**
     * Queue the collection of Order headers and refresh the UI with it on the
     * UI thread.
     *
     * @param collection The collection of Order headers that need to be updated
     */
    public void refresh(Collection<Hsc__ScreenOrderHeader> collection) {
        // The call screen reloads all its orders instead of using the collection, so an empty
        // collection still triggers a refresh there. Every other screen ignores it.
        if (collection.size() == 0 && !context.isCallScreenFragment())
            return;

        pendingUpdates.add(collection);
        // Only one runnable is posted while isUpdatingUI is set. Collections queued in the
        // meantime are picked up by the recursive executeRefresh calls, and the flag is cleared
        // only once the queue is empty.
        if (!isUpdatingUI) {
            isUpdatingUI = true;
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    executeRefresh();
                }
            });
        }
    }

    /**
     * Execute the refresh operation for the items in the headers queue. If an item
     * is added to the UI before the last is processed, the new collection will be
     * added to the queue and will be processed after the first one
     */
    private void executeRefresh() {
        // Refresh order list
        try {
            if (context.isOrdersFragment()) {
                updateOrdersCache(pendingUpdates.get(0));
            } else if (context.isKitchenFragment()) {
                updateKitchenCache(pendingUpdates.get(0));
            } else if (context.isTasksFragment()) {
                updateTasksCache(pendingUpdates.get(0));
            } else if (context.isCallScreenFragment()) {
                Utils.getDB().getRealm().refresh();
                context.getCallScreenFragment().reloadOrders();
            }
        } catch (IllegalStateException crash) {
        }

        // The head of the queue is dropped whether or not the update above threw an
        // IllegalStateException, so one failing collection cannot block the later ones. The
        // recursion below then drains the rest, one stack frame per queued collection.
        pendingUpdates.remove(0);
        if (pendingUpdates.size() == 0) {          // All items have been processed
            isUpdatingUI = false;
            ItemDrawer.onFinishedProcessingClick(context, false);

        } else {        // There are other items in the queue
            executeRefresh();
        }
    }

    /**
     * Update the orders screen cache for the orders that have been modified
     *
     * @param updates The collection of Order Headers that have been modified
     *                and must be updated. This will include updates
     *                from till the last screen refresh
     */
    private void updateOrdersCache(Collection<Hsc__ScreenOrderHeader> updates) {
        boolean isFiltering = context.getUpdateFilter().isFiltering();
        // With a filter active, all views are shown first so the walk sees every child. Afterwards
        // the filter is reloaded only when an order was added or finalized, and reapplied only if
        // that reload succeeds.
        if (isFiltering) {
            context.getUpdateFilter().saveLastFilter();
            context.getUpdateFilter().showAll(context);
        }

        ViewGroup layout = (ViewGroup) context.getFragmentLayout().get(0);
        View child;
        boolean reloadFilter = false;
        List<View> childsToRemove = new ArrayList<>();
        String orderNumber;
        String saleGuid;
        String situationMask;
        boolean recalculate;
        int count;

        // Obtain a mask with the situations of the screen that are enabled
        List<Hsc__ScreenSituation> situations = Utils.getDB().getRealm().where(Hsc__ScreenSituation.class)
                .equalTo("screenId", Utils.screen().getScreenId())
                .sort("situationNumber")
                .findAll();
        // The mask has one character per situation with column number -1, in situationNumber
        // order, "1" when visible. For example, three such situations that are visible, hidden and
        // visible give "101". The tasks screen builds the same kind of mask from column number -2.
        StringBuilder situationsBuilder = new StringBuilder();
        for (Hsc__ScreenSituation situation : situations) {
            if (situation.getColNumber() == -1) {
                situationsBuilder.append(situation.isVisible() ? "1" : "0");
            }
        }
        situationMask = situationsBuilder.toString();

        for (Hsc__ScreenOrderHeader item : updates) {
            if (item == null)
                continue;

            recalculate = false;
            saleGuid = "";
            orderNumber = "";

            count = layout.getChildCount();

            //Obtain all the order lines in the appearing state to be rearranged in the UI
            SparseArray<List<LineState>> orderLines = new SparseArray<>();
            List<LineState> lineStates;
            boolean hasCancelled = false;

            for (Hsc__ScreenOrderLine line : item.getLines()) {
                // Only the situations and states that are visible in the current screen are refreshed
                if (!line.situationVisible(situationMask) || !Utils.screen().isStateVisible(line.getState())) {
                    continue;
                }

                if (orderLines.indexOfKey(line.getOrder()) < 0) {
                    orderLines.put(line.getOrder(), new ArrayList<LineState>());
                }

                lineStates = generateLineStateFromLines(line);

                // Order line states by status
                Collections.sort(lineStates, new Comparator<LineState>() {
                    @Override public int compare(LineState state, LineState state1) {
                        if  ( (state.isCancelled ? 1 : 0) > (state1.isCancelled ? 1 : 0))
                            return 1;
                        if  ( (state.isCancelled ? 1 : 0) < (state1.isCancelled ? 1 : 0))
                            return -1;

                        return state.state - state1.state;
                    }
                });

                // Within a group, entries of lines with no cancelled units go before the first
                // entry whose line has cancelled units, so lines with cancellations stay last. The
                // check uses the line's cancelled units, not the entry's isCancelled flag.
                if (orderLines.get(line.getOrder()).size() > 0 && line.getUnitsCancelled() == 0) {
                    // Non cancelled lines go before the first cancelled one
                    boolean inserted = false;
                    for (int position = 0; position < orderLines.get(line.getOrder()).size(); position++) {
                        if (orderLines.get(line.getOrder()).get(position).line.getUnitsCancelled() > 0) {
                            orderLines.get(line.getOrder()).addAll(position, lineStates);
                            inserted = true;
                            break;
                        }
                    }

                    if (!inserted) {
                        orderLines.get(line.getOrder()).addAll(lineStates);
                    }

                } else {
                    orderLines.get(line.getOrder()).addAll(lineStates);
                }
            }

            //Walk the layout, replacing the views of this order with the new lines
            int i = 0;
            // The walk visits the layout in order, with i as the insertion point. count is the
            // child total taken before this order's insertions.
            while (true) {
                if (i >= layout.getChildCount()) {
                    i = count;
                    break;
                }
                child = layout.getChildAt(i);

                if (child.getTag() != null && child.getTag().toString().contains("_")) {
                    // recalculate is set once this order's header has been passed, so reaching the
                    // next header means the rest of that group belongs before it. When no entry is
                    // left in any group, the walk ends.
                    if (recalculate && !item.isFinalized() && !hasCancelled) {
                        if (orderLines.get(Integer.valueOf(orderNumber)).size() > 0) {
                            i = addLineAndModifiers(item, orderLines.get(Integer.valueOf(orderNumber)), layout, i);
                            orderLines.get(Integer.valueOf(orderNumber)).clear();
                        }

                        // If the order has no more lines to bs shown, stop the drawing
                        int lineCount = 0;
                        for (int k = 0; k < orderLines.size(); k++) {
                            lineCount += orderLines.get(orderLines.keyAt(k)).size();
                        }

                        if (lineCount == 0) {
                            i = count;
                            break;
                        }
                    }

                    // Header tags are split at the first "_" into sale guid and order number, so
                    // "A_2" gives "A" and "2". Integer.valueOf on the order number requires that
                    // second part to be numeric.
                    saleGuid = child.getTag().toString().substring(0, child.getTag().toString().indexOf("_"));
                    orderNumber = child.getTag().toString().substring(child.getTag().toString().indexOf("_") + 1);

                    Hsc__ScreenOrderHeader temp = Utils.getDB().getRealm().where(Hsc__ScreenOrderHeader.class).equalTo("saleGuid", saleGuid).findFirst();

                    // A newer order is reached, so the lines are inserted before it
                    if (temp != null && temp.getOrderTicks() > item.getOrderTicks()) {
                        // Headers are kept in ascending orderTicks. Stopping at the first newer
                        // order leaves i pointing at it, so the code after the loop inserts this
                        // order's remaining lines right before it.
                        break;
                    }

                    if (item.getSaleGuid().equals(saleGuid)) {
                        int number = Integer.valueOf(orderNumber);

                        //Paint the lines right after the order
                        for (int j = 1; j < number; j++) {
                            // Groups with a lower order number that have no header on screen yet
                            // are inserted at i, in front of the current header, keeping a sale's
                            // groups in ascending order number. Groups made only of state 4 or 6
                            // entries get no header and stay in the map.
                            if (orderLines.indexOfKey(j) < 0 || orderLines.get(j).size() == 0)
                                continue;

                            boolean allskipped = true;

                            for (LineState line : orderLines.get(j)) {
                                if (line.state == 4 || line.state == 6) {
                                    continue;
                                }

                                allskipped = false;
                                break;
                            }

                            if (!allskipped) {
                                Hsc__ScreenOrder order = Utils.getDB().getRealm().where(Hsc__ScreenOrder.class).equalTo("orderNumber", j).findFirst();

                                //In case that the orderNumber does not match, create the order number
                                layout.addView(ItemDrawer.drawHeader(context, item, order, !orderNumber.equals(order.getName()), 0, 0), i);
                                i = addLineAndModifiers(item, orderLines.get(j), layout, i + 1);
                                orderLines.remove(j);
                            }
                        }

                        // hasCancelled ends true when no entry of the group is both unserved and
                        // in a visible state. In that case, or for a finalized order, the header
                        // is queued for removal and no more lines are painted for this order.
                        if (orderLines.get(number) != null) {
                            // Set when no line is left that is visible and not served
                            hasCancelled = true;
                            for (LineState order : orderLines.get(number)) {
                                if (order.state != 4 && Utils.screen().isStateVisible(order.state)) {
                                    hasCancelled = false;
                                    break;
                                }
                            }

                            if (item.isFinalized() || hasCancelled) {
                                childsToRemove.add(child);
                            }
                            recalculate = true;
                        }
                    }
                } else if (item.getSaleGuid().equals(saleGuid)) {
                    //The line is in this order, but one is missing, so paint it

                    childsToRemove.add(child);

                    // Every old view after this sale's header is queued for removal. A "line" view
                    // is replaced by the next entry of its group, inserted at i ahead of it, so
                    // the new views take the old ones' places.
                    if (child.getTag() != null && child.getTag().toString().equals("line") &&
                            !item.isFinalized() && !hasCancelled) {
                        int number = Integer.valueOf(orderNumber);

                        if (orderLines.get(number) != null && orderLines.get(number).size() > 0) {
                            List<LineState> auxLineStates = new ArrayList<>();
                            auxLineStates.add(orderLines.get(number).get(0));

                            i = addLineAndModifiers(item, auxLineStates, layout, i);
                            orderLines.get(number).remove(0);

                            // When the walk runs off the end, i is reset to count, so count is
                            // raised when insertions reach the end of the list.
                            if (i >= layout.getChildCount() - 1) {
                                count = layout.getChildCount();
                            }
                        }
                    }
                }
                i++;
            }

            // After the walk, the remaining entries of the last group reached go at i. That is
            // either the end of the list or the position just before the first newer order.
            if (recalculate && orderLines.get(Integer.valueOf(orderNumber)).size() > 0 && !item.isFinalized() && !hasCancelled) {
                //Paint the rest of the lines at the end of the list

                boolean allskipped = true;
                List<LineState> list = orderLines.get(Integer.valueOf(orderNumber));

                for (LineState line : list) {
                    if (line.line.getState() == 4 || line.line.getState() == 6) {
                        continue;
                    }
                    allskipped = false;
                    break;
                }

                if (!allskipped) {
                    Hsc__ScreenOrder order = Utils.getDB().getRealm().where(Hsc__ScreenOrder.class).equalTo("orderNumber", list.get(0).line.getOrder()).findFirst();

                    if (!item.getSaleGuid().equals(saleGuid) || orderNumber.equals(order.getName())) {
                        layout.addView(ItemDrawer.drawHeader(context, item, order, false, 0, 0), i);
                        i++;
                    }

                    addLineAndModifiers(item, list, layout, i);
                }
                orderLines.get(Integer.valueOf(orderNumber)).clear();
            } else if (!recalculate || item.isFinalized()) {
                // This order's header was never found, so all its groups are painted at i. Only
                // the first header inserted can get a true flag.
                if (!recalculate) {
                    //The order for the line doesn't exist in the screen, we have to paint it at the end of the list
                    boolean first = true;

                    for (int k = 0; k < orderLines.size(); k++) {
                        int order = orderLines.keyAt(k);

                        boolean allskipped = true;
                        List<LineState> list = orderLines.get(order);
                        for (LineState line : list) {
                            if (line.line.getState() == 4 || line.line.getState() == 6) {
                                continue;
                            }
                            allskipped = false;
                            break;
                        }

                        if (!allskipped) {
                            //In case that the orderNumber does not match, create the order number
                            Hsc__ScreenOrder orderObject = Utils.getDB().getRealm().where(Hsc__ScreenOrder.class).equalTo("orderNumber", order).findFirst();


                            boolean addHeader = (!item.getSaleGuid().equals(saleGuid) || orderNumber.equals(orderObject.getName()));
                            if (addHeader) {
                                addHeader = first && !orderNumber.equals(orderObject.getName());
                                layout.addView(ItemDrawer.drawHeader(context, item, orderObject, addHeader, 0, 0), i);
                                i++;
                                first = false;
                            }
                            i = addLineAndModifiers(item, orderLines.get(order), layout, i);
                            orderLines.get(order).clear();
                        }
                    }
                }
                reloadFilter = true;
            }

            // Groups that still hold entries are appended at the end of the layout.
            for (int j = 0; j < orderLines.size(); j++) {
                int orderNum = orderLines.keyAt(j);
                if (orderLines.get(orderNum).size() == 0)
                    continue;

                boolean allskipped = true;
                for (LineState line : orderLines.get(orderNum)) {
                    if (line.line.getState() == 4 || line.line.getState() == 6) {
                        continue;
                    }

                    allskipped = false;
                    break;
                }

                if (!allskipped) {
                    Hsc__ScreenOrder order = Utils.getDB().getRealm().where(Hsc__ScreenOrder.class).equalTo("orderNumber", orderNum).findFirst();
                    boolean addHeader = (!item.getSaleGuid().equals(saleGuid) || orderNumber.equals(order.getName()));
                    if (addHeader) {
                        layout.addView(ItemDrawer.drawHeader(context, item, order, !orderNumber.equals(order.getName()), 0, 0));
                    }

                    addLineAndModifiers(item, orderLines.get(orderNum), layout, layout.getChildCount());
                }
            }

            // Removal is deferred until the walk ends, so the indexes used while inserting are not
            // shifted by removals.
            for (View remove : childsToRemove) {
                layout.removeView(remove);
            }
            childsToRemove.clear();
        }

        boolean result = true;
        if (reloadFilter) {
            result = context.getUpdateFilter().loadLastFilter();
        }

        context.getUpdater().relocateOrders();

        if (isFiltering && result) {
            context.getUpdateFilter().showFiltered(context);
        }
    }

    /**
     * Add the modifiers of a collection of order lines into the UI
     *
     * @param origin The origin order to set the default color to the line
     * @param list The linest to be added
     * @param layout The layout to add the lines
     * @param index The index where the list will start adding the lines
     * @return The index where the lines should continue adding the following items
     */
    private int addLineAndModifiers(Hsc__ScreenOrderHeader origin, List<LineState> list, ViewGroup layout, int index) {
        ViewGroup view;
        ViewGroup modifiers;
        String tag;
        String cancelString;
        for (LineState line : list) {
            // Entries in states hidden on this screen are skipped, so the returned index advances
            // only by the views actually inserted. A line with modifiers adds two views.
            if (!Utils.screen().isStateVisible(line.state))
                continue;

            int bgColor = line.state;
            view = ItemDrawer.drawLine(context, line.line, bgColor, line.units, null, 1, 1, line.isCancelled);
            layout.addView(view, index);
            index++;

            String viewTag = "";
            // The tag suffix tells the orders layout ("-1") and the tasks layout ("-2") apart.
            // Other screens use no suffix.
            if (context.isOrdersFragment()) { //Tag suffix used by the orders layout
                viewTag = "-1";
            }

            if (context.isTasksFragment()) { //Tag suffix used by the tasks layout
                viewTag = "-2";
            }

            modifiers = null;
            if (line.line.getModifiers().size() > 0) {
                modifiers = ItemDrawer.drawModifiers(context, line.line, 1, 1, line.state, line.isCancelled);
                layout.addView(modifiers, index);
                index++;
            }

            cancelString = line.isCancelled ? "C" : "N";
            // For example, sale line guid "L1", state 2, not cancelled, on the orders screen gives
            // "L1_2$N-1".
            tag = line.line.getSaleLineGuid() + "_" + line.state + "$" + cancelString + viewTag;
            ViewItem.addViewToLayouts(tag, origin, line.line, line.state, view, modifiers, line.isCancelled);
            ViewItem.clearUnusedLayouts(viewTag);
        }
        return index;
    }

    /**
     * Update the kitchen screen cache for the orders that have been modified
     *
     * @param updates The collection of Order Headers that have been modified
     *                and must be updated. This will include updates
     *                from till the last screen refresh
     */
    private void updateKitchenCache(Collection<Hsc__ScreenOrderHeader> updates) {

        for (Hsc__ScreenOrderHeader line : updates) {
            if (line == null)
                continue;

            // Finalized orders get all their remaining lines served
            if (line.isFinalized()) {
                // Inside one transaction, every line that is not cancelled, served or in state 6
                // is set to state 4, with prepared and in-preparation units reset. For example, 5
                // units with 1 cancelled leave 4 served.
                Utils.getDB().getRealm().beginTransaction();
                for (Hsc__ScreenOrderLine orderLine : line.getLines()) {
                    if (!orderLine.isCanceled() && orderLine.getState() != 4 && orderLine.getState() != 6) {
                        orderLine.setState(4);
                        orderLine.setUnitsServed(orderLine.getUnits() - orderLine.getUnitsCancelled());
                        orderLine.setUnitsPrepared(0.0);
                        orderLine.setUnitsInPreparation(0.0);
                    }
                }
                Utils.getDB().getRealm().commitTransaction();
            }

            HashMap<String, List<LineState>> lines = new HashMap<>();
            List<LineState> states = null;
            for (Hsc__ScreenOrderLine orderLine : line.getLines()) {
                // The map is keyed by the header's sale guid, so it never holds more than one
                // list.
                if (!lines.containsKey(line.getSaleGuid())) {
                    lines.put(line.getSaleGuid(), new ArrayList<LineState>());
                }

                states = generateLineStateFromLines(orderLine);

                Collections.sort(states, new Comparator<LineState>() {
                    @Override public int compare(LineState state, LineState state1) {
                        int cancel = state.isCancelled ? 1 : 0;
                        int cancel2 = state1.isCancelled ? 1 : 0;

                        if ( state.line.getOrder() <= state1.line.getOrder() && state.position <= state1.position && cancel <= cancel2 )
                            return state.state - state1.state;
                        else
                            return 1;
                    }
                });

                lines.get(line.getSaleGuid()).addAll(states);
            }

            procesLines(lines, line);
        }

        // The filter is saved and loaded again right away, then reapplied only while filtering and
        // only if loading succeeded.
        context.getUpdateFilter().saveLastFilter();
        boolean result = context.getUpdateFilter().loadLastFilter();

        if (context.getUpdateFilter().isFiltering() && result) {
            context.getUpdateFilter().showFiltered(context);
        }
    }

    /**
     * Update the UI for the kitchen screen with the new line status
     *
     * @param lines The lines to be update. Will be painted the states
     *              individually
     * @param line The order header associated to the lines
     */
    private void procesLines(HashMap<String, List<LineState>> lines, Hsc__ScreenOrderHeader line) {
        List<LineState> orders;
        for (String item : lines.keySet()) {
            orders = lines.get(item);
            if (orders.size() > 0) {
                for (LineState lineState : orders) {
                    context.getUpdater().refreshListIfNecessary(lineState.line, lineState.state, lineState.state, context, 0, lineState.isCancelled);
                }
            }
        }
        manageStickVisibility(line);
    }

    /**
     * Adjust the visibility of the headers in the kitchen screen.
     *
     * @param orderHeader The order that has been modified
     */
    private void manageStickVisibility(Hsc__ScreenOrderHeader orderHeader) {
        /* Show headers only in the the first position for an ordrer to avoid
           redundancies in the UI. */

        List<ViewGroup> headers;
        ViewGroup header;
        Hsc__ScreenOrderHeader showHeader;
        String description;
        // Kitchen columns "1" to "4" are scanned. In each column, only the first header layout of
        // the order receives the order and an empty description. The rest receive null and the
        // order description.
        for (int i = 1; i < 5; i++) {
            headers = ViewItem.getHeaderLayoutsFromKitchenColumns(orderHeader, String.valueOf(i));
            for (int j = 0; j < headers.size(); j++) {
                header = headers.get(j);
                showHeader = (j == 0) ? orderHeader : null;
                description = (j == 0) ? "" : orderHeader.getDescription();
                context.getUpdater().showOrHideStick(header, showHeader, description);
            }
        }
    }

    /**
     * Modify the UI of the tasks screen. The views of the updated orders are removed,
     * the lines that are not pending are painted in their queue sorted by ticks, and
     * the pending lines are painted after them sorted by the order ticks.
     *
     * @param updates Collection of Order Headers to be displayed in the tasks screen
     *                and to search the ones to be displayed in the UI.
     */
    private void updateTasksCache(Collection<Hsc__ScreenOrderHeader> updates) {
        boolean isFiltering = context.getUpdateFilter().isFiltering();
        if (isFiltering) {
            context.getUpdateFilter().showAll(context);
        }

        int firstOngoingTaskPosition;
        List<String> ids = new ArrayList<>();
        for (Hsc__ScreenOrderHeader update : updates) {
            if (update != null) {
                ids.add(update.getSaleGuid());
            }
        }

        List<Hsc__ScreenOrderLine> pendingTasks = TasksFragment.getNonPendingLines(updates);
        boolean orderPainted = false;

        ViewGroup layout = (ViewGroup) context.getFragmentLayout().get(0);
        View item;
        int index = 0;
        List<View> childsToRemove = new ArrayList<>();

        while (index < layout.getChildCount()) {
            item = layout.getChildAt(index);
            if (item.getTag() != null && item.getTag().toString().contains("_")) {
                String guid = item.getTag().toString().substring(0, item.getTag().toString().indexOf("_"));
                // A header of an updated sale starts a run of removals. The run takes every
                // following non-header view until a header of another sale appears, so the whole
                // order is repainted.
                if (!ids.contains(guid)) {
                    orderPainted = false;
                } else {
                    childsToRemove.add(item);
                    orderPainted = true;
                }
            } else {
                if (orderPainted) {
                    childsToRemove.add(item);
                }
            }
            index++;
        }

        for (View toRemove : childsToRemove) {
            layout.removeView(toRemove);
        }

        // This is the boundary between non-pending and pending tasks. It is moved up by every view
        // inserted above it.
        firstOngoingTaskPosition = getLastOngoingTaskIndex(layout);
        String layoutSaleGuid;
        String layoutOrderNumber;
        Hsc__ScreenOrderLine layoutLine;
        List<LineState> lineStates;

        // Paint tasks that are not pending
        for (Hsc__ScreenOrderLine task : pendingTasks) {
            Hsc__ScreenOrder body = null;
            Hsc__ScreenOrderHeader header = TasksFragment.getHeaderFromId(updates, task.getSaleGuid());
            layoutSaleGuid = "";
            layoutOrderNumber = "";
            String description = "";
            int position;
            boolean repaint = false;
            layoutLine = null;

            lineStates = generateLineStateFromLines(task);
            Collections.sort(lineStates, new Comparator<LineState>() {
                @Override public int compare(LineState state, LineState state1) {
                    if  ( (state.isCancelled ? 1 : 0) > (state1.isCancelled ? 1 : 0))
                        return 1;

                    return state.state - state1.state;
                }
            });

            // Find the position to add the header
            for (position = 0; position < firstOngoingTaskPosition; position++) {
                // Headers above the boundary are scanned, stopping before the first one whose next
                // view holds a line with later toPrepareTicks. layoutSaleGuid and
                // layoutOrderNumber keep the last header passed, so a task of that same sale and
                // order joins its group without a new header.
                item = layout.getChildAt(position);
                if (item == null || item.getTag() == null || !item.getTag().toString().contains("_"))
                    continue;

                layoutLine = ViewItem.getLayoutLine(layout.getChildAt(position + 1), "-2");
                if (layoutLine != null && layoutLine.getToPrepareTicks() > task.getToPrepareTicks())
                    break;

                layoutSaleGuid = item.getTag().toString().substring(0, item.getTag().toString().indexOf("_"));
                layoutOrderNumber = item.getTag().toString().substring(item.getTag().toString().indexOf("_") + 1);
            }

            body = Utils.getDB().getRealm().where(Hsc__ScreenOrder.class).equalTo("orderNumber", task.getOrder()).findFirst();
            repaint = mustPaintGroup(pendingTasks, task, layoutLine);

            // A task from a group other than the last header passed is painted only when
            // mustPaintGroup returns true.
            if ((!layoutSaleGuid.equals(task.getSaleGuid()) || !layoutOrderNumber.equals(String.valueOf(task.getOrder())))
                    && !repaint) {
                // Nothing to paint for this group
            } else {

                //Add the header and order number
                if (!layoutSaleGuid.equals(task.getSaleGuid()) || !layoutOrderNumber.equals(String.valueOf(task.getOrder()))) {
                    Hsc__ScreenOrderHeader layoutHeader = Utils.getDB().getRealm().where(Hsc__ScreenOrderHeader.class)
                            .equalTo("saleGuid", layoutSaleGuid).findFirst();
                    if (layoutHeader != null) {
                        description = layoutHeader.getDescription();
                    }

                    if (repaint) {
                        layout.addView(ItemDrawer.drawHeader(context, header, body,
                                !description.equals(header.getDescription()), 0, 0), position);
                        position += 1;
                        firstOngoingTaskPosition += 1;
                    }
                }

                // Moves the boundary by the number of line and modifier views just inserted.
                firstOngoingTaskPosition += addLineAndModifiers(header, lineStates, layout, position) - position;
            }
        }

        // Paint pending tasks
        List<Hsc__ScreenSituation> situations = Utils.getDB().getRealm().where(Hsc__ScreenSituation.class)
                .equalTo("screenId", Utils.screen().getScreenId())
                .sort("situationNumber")
                .findAll();
        StringBuilder situationsBuilder = new StringBuilder();
        for (Hsc__ScreenSituation situation : situations) {
            if (situation.getColNumber() == -2) {
                situationsBuilder.append(situation.isVisible() ? "1" : "0");
            }
        }

        Hsc__ScreenOrderHeader layoutHeader;
        String origin;
        boolean showHeader;
        String order_end = "";
        int screen_count = 0;
        Hsc__ScreenOrder body;
        int start_order = 0;
        for (Hsc__ScreenOrderHeader line : updates) {
            // No pending tasks are painted when state 0 is not visible on this screen.
            if (!Utils.screen().isStateVisible(0))
                break;

            order_end = "";
            screen_count = layout.getChildCount();

            SparseArray<List<LineState>> orderLines = new SparseArray<>();
            for (Hsc__ScreenOrderLine orderLine : line.getLines()) {
                // Only lines in state 0 whose situation is visible in the tasks mask go to the
                // pending part.
                if (orderLine.getState() != 0 || !orderLine.situationVisible(situationsBuilder.toString())) {
                    continue;
                }

                if (orderLines.indexOfKey(orderLine.getOrder()) < 0) {
                    orderLines.put(orderLine.getOrder(), new ArrayList<LineState>());
                }

                lineStates = generateLineStateFromLines(orderLine);

                Collections.sort(lineStates, new Comparator<LineState>() {
                    @Override
                    public int compare(LineState state, LineState state1) {
                        return state.position - state1.position;
                    }
                });

                orderLines.get(orderLine.getOrder()).addAll(lineStates);
            }

            // Description of the last order painted before the pending tasks
            for (int i = firstOngoingTaskPosition - 1; i >= 0; i--) {
                // The description found here decides whether the first new header in the pending
                // part gets its flag.
                item = layout.getChildAt(i);
                if (item == null || item.getTag() == null || !item.getTag().toString().contains("_"))
                    continue;

                origin = item.getTag().toString().substring(0, item.getTag().toString().indexOf("_"));
                layoutHeader = Utils.getDB().getRealm().where(Hsc__ScreenOrderHeader.class).equalTo("saleGuid", origin).findFirst();
                if (layoutHeader != null) {
                    order_end = layoutHeader.getDescription();
                }
                break;
            }

            // Find the position to add the nex header
            showHeader = true;
            start_order = firstOngoingTaskPosition;
            // From the boundary, the first header found gets its stick refreshed with the
            // description before it. The scan stops at the first order with later orderTicks;
            // otherwise the new lines go at the end.
            while (true) {
                if (start_order >= layout.getChildCount()) {
                    start_order = screen_count;
                    break;
                }
                item = layout.getChildAt(start_order);

                if (item.getTag() != null && item.getTag().toString().contains("_")) {
                    origin = item.getTag().toString().substring(0, item.getTag().toString().indexOf("_"));

                    layoutHeader = Utils.getDB().getRealm().where(Hsc__ScreenOrderHeader.class).equalTo("saleGuid", origin).findFirst();

                    if (layoutHeader != null) {
                        if (showHeader) {
                            context.getUpdater().showOrHideStick((ViewGroup) item, layoutHeader, order_end);
                            showHeader = false;
                        }

                        // If the item in the UI has more ticks than the current element to be processed
                        if (layoutHeader.getOrderTicks() > line.getOrderTicks()) {
                            break;
                        }

                        order_end = layoutHeader.getDescription();
                    }
                }
                start_order++;
            }

            for (int i = 0; i < orderLines.size(); i++) {
                body = Utils.getDB().getRealm().where(Hsc__ScreenOrder.class).equalTo("orderNumber", orderLines.keyAt(i)).findFirst();
                // The flag is true only when the description differs from that of the header
                // before. After the first group of this order it is always false.
                boolean addHeader = !order_end.equals(line.getDescription());

                layout.addView(ItemDrawer.drawHeader(context, line, body, addHeader, 0, 0), start_order);
                start_order += 1;
                start_order = addLineAndModifiers(line, orderLines.get(body.getOrderNumber()), layout, start_order);
                order_end = line.getDescription();
            }
        }


        context.getUpdateFilter().saveLastFilter();
        context.getUpdater().relocateLines(0, false, new ArrayList<>());
        if (isFiltering && context.getUpdateFilter().loadLastFilter()) {
            context.getUpdateFilter().showFiltered(context);
        }
    }

    /**
     * Get the index where the pending tasks start, after the tasks that are
     * not pending
     * @param parentLayout The tasks screen parent layout
     * @return The last ongoing task index for the layout. If none is found, will be 0
     */
    public static int getLastOngoingTaskIndex(ViewGroup parentLayout) {
        View child;
        Hsc__ScreenOrderLine line;
        int position = 0;
        boolean isLayout = false;
        // Headers (tags containing "_") and views tagged "modifier" are counted without checking
        // their line. The scan stops at the first other view whose tasks line is null or in state
        // 0. If there is no such view, the child count is returned.
        for (int i = 0; i < parentLayout.getChildCount(); i++) {
            child = parentLayout.getChildAt(i);

            if (child.getTag() != null) {
                if (child.getTag().toString().equals("modifier")) {
                    position += 1;
                    continue;
                }

                if (child.getTag().toString().contains("_")) {
                    isLayout = true;
                    position += 1;
                    continue;
                }
            }

            line = ViewItem.getLayoutLine(child, "-2");
            // A header directly before the first pending line belongs to the pending part, hence
            // position - 1. For example, header, line in state 2, modifier, header, line in state
            // 0 returns 3, the index of the second header.
            if (line == null || line.getState() == 0) {
                return (isLayout) ? position - 1 : position;
            } else {
                position += 1;
                isLayout = false;
            }
        }
        return position;
    }

    /**
     * Checks if in a collection of Order Lines there are visible elements in the same group
     * and order that are not served, or if the origin line must be painted on its own
     * @param lines Collection with order Lines to check for the
     * @param origin The origin line to start checking
     * @param layoutLine The line in the UI
     * @return true if the element should be drawn. false otherwise
     */
    private boolean mustPaintGroup(List<Hsc__ScreenOrderLine> lines, Hsc__ScreenOrderLine origin, Hsc__ScreenOrderLine layoutLine) {
        final String sale = origin.getSaleGuid();
        final int order = origin.getOrder();

        // Scanning starts at the origin and returns false at the first line of another sale or
        // order. It returns true at the first line of the group that is neither served nor hidden.
        // The fallback applies only when the list ends inside the group.
        for (int i = lines.indexOf(origin); i < lines.size(); i++) {
            Hsc__ScreenOrderLine current = lines.get(i);

            // The lines in the collection must be checked against the origin group and order
            if (!current.getSaleGuid().equals(sale) || current.getOrder() != order) {
                return false;
            }

            // If any line in the group is visible and not served, it must be drawn
            if (current.getState() != 4 && Utils.screen().isStateVisible(current.getState()))
                return true;
        }

        // If there is no line in the UI and the origin is visible and not served, it must be printed
        return (layoutLine == null && Utils.screen().isStateVisible(origin.getState()) && origin.getState() != 4);
    }
}
