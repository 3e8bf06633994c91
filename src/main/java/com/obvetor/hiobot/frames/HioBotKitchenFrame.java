/*
 * Runs a kitchen screen where staff move prepared dishes from a "ready" list onto one of four
 * robot trays and then dispatch the robot. Data enters through the controller: show starts a poll,
 * onOrdersReadyLoaded merges each batch into the cumulative orders, rebuilds the ready list and
 * schedules the next poll through recallOrdersReady. Taps on either list go through moveItems,
 * which shifts an item, its header and its child lines between ordersReady and ordersRobot,
 * records identifiers in the selected tray and pushes the new line states back to the controller.
 * initialize must run after the layout is inflated and before show, and selectedTray decides which
 * tray every tray edit and refresh applies to.
 */
package com.obvetor.hiobot.frames;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetor.common.Utils;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.services.xmlClasses.Order;
import com.obvetor.common.services.xmlClasses.OrderLine;
import com.obvetor.common.services.xmlClasses.OrderLines;
import com.obvetor.common.services.xmlClasses.Orders;
import com.obvetor.hiobot.HioBotActivity;
import com.obvetor.hiobot.MainController;
import com.obvetor.hiobot.dialog.EasyDialog;
import com.obvetor.hiobot.entities.TableDestination;
import com.obvetor.hiobot.entities.TableDestinationList;
import com.obvetor.hiobot.kitchenList.KitchenListAdapter;
import com.obvetor.hiobot.kitchenList.KitchenListItem;
import com.obvetor.hioscreen.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HioBotKitchenFrame extends RelativeLayout implements View.OnClickListener {
    /**
     * Measured in seconds: activeTrays divides the elapsed milliseconds by 1000 before comparing
     * against this value.
     */
    private static final long WAIT_TIMEOUT = 10;
    /**
     * Backs readyAdapter, so a click position indexes this list directly.
     */
    private final ArrayList<KitchenListItem> ordersReady = new ArrayList<>();
    /**
     * Holds every item currently on any tray. The robot list view shows only the filtered subset
     * below.
     */
    private final ArrayList<KitchenListItem> ordersRobot = new ArrayList<>();
    /**
     * The slice of ordersRobot whose identifiers belong to the selected tray. refreshRobotAdapter
     * rebuilds it, and it backs robotAdapter.
     */
    private final ArrayList<KitchenListItem> filteredOrdersRobot = new ArrayList<>();
    /**
     * Tray lists hold item identifiers, not items. addOrderToSelectedTray checks contains, so each
     * identifier appears at most once per tray.
     */
    private final ArrayList<String> tray1Orders = new ArrayList<>();
    private final ArrayList<String> tray2Orders = new ArrayList<>();
    private final ArrayList<String> tray3Orders = new ArrayList<>();
    private final ArrayList<String> tray4Orders = new ArrayList<>();
    /**
     * Cumulative merge of every polled batch. Within this class it only grows, and moveItems edits
     * its lines in place before sending them.
     */
    private final Orders orders = new Orders();
    private KitchenListAdapter readyAdapter;
    private KitchenListAdapter robotAdapter;
    private HioBotActivity activity;
    private MainController controller;
    private TextView botMarch, tray1, tray2, tray3, tray4;
    private ImageView cancelButton1, cancelButton2, cancelButton3, cancelButton4;
    /**
     * Kept in the range 1 to 4 by every caller shown. Any other value makes the tray helpers act
     * on nothing.
     */
    private int selectedTray;
    /**
     * Guards against starting a second polling chain: set when show starts one, and cleared when
     * recallOrdersReady sees the frame is no longer shown.
     */
    private boolean serviceRunning = false;
    private Date lastAction = null;

    public HioBotKitchenFrame(Context context) {
        super(context);
    }

    public HioBotKitchenFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HioBotKitchenFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Looks up child views with findViewById, so the layout must already be inflated. screenSize
     * is split between the two lists.
     */
    public void initialize(HioBotActivity activity, MainController controller, int screenSize) {
        this.controller = controller;
        this.activity = activity;

        ListView listViewReady = findViewById(R.id.listReady);
        ListView listViewRobot = findViewById(R.id.listRobot);
        TextView labelReady = findViewById(R.id.labelReady);
        TextView labelRobot = findViewById(R.id.labelRobot);
        tray1 = findViewById(R.id.tray_1);
        tray2 = findViewById(R.id.tray_2);
        tray3 = findViewById(R.id.tray_3);
        tray4 = findViewById(R.id.tray_4);
        cancelButton1 = findViewById(R.id.clear_button_1);
        cancelButton2 = findViewById(R.id.clear_button_2);
        cancelButton3 = findViewById(R.id.clear_button_3);
        cancelButton4 = findViewById(R.id.clear_button_4);
        ImageView robotBackground = findViewById(R.id.robot_background);
        botMarch = findViewById(R.id.botMarch);

        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/Segoe Condensed.ttf");

        labelReady.setText(MsgCloud.getMessage("ready"));
        labelReady.setTextColor(Color.WHITE);
        labelReady.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(28));
        labelReady.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        labelReady.setTypeface(font);
        labelReady.getPaint().setTypeface(font);
        labelReady.getPaint().setAntiAlias(true);

        labelRobot.setText(MsgCloud.getMessage("hiobot"));
        labelRobot.setTextColor(Color.WHITE);
        labelRobot.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.pxToDp(28));
        labelRobot.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        labelRobot.setTypeface(font);
        labelRobot.getPaint().setTypeface(font);
        labelRobot.getPaint().setAntiAlias(true);

        botMarch.setTypeface(font);
        botMarch.setText(MsgCloud.getMessage("march"));


        // The ready adapter reads ordersReady and the robot adapter reads only the filtered tray
        // slice, so switching trays changes what the robot list shows.
        readyAdapter = new KitchenListAdapter(activity, ordersReady, false);
        robotAdapter = new KitchenListAdapter(activity, filteredOrdersRobot, true);

        listViewReady.setAdapter(readyAdapter);
        listViewRobot.setAdapter(robotAdapter);
        // Each list tap stamps lastAction, which keeps activeTrays true for WAIT_TIMEOUT seconds,
        // and then moves the tapped item toward the other list.
        listViewReady.setOnItemClickListener((parent, view, position, id) -> {
            lastAction = new Date();
            moveItems(ordersReady.get(position), true);
        });

        listViewRobot.setOnItemClickListener((parent, view, position, id) -> {
            lastAction = new Date();
            moveItems(filteredOrdersRobot.get(position), false);
        });

        int margenLeft = Utils.pxToDp(20);
        int marginTop = Utils.pxToDp(15);
        int smallMarginTop = Utils.pxToDp(10);

        // The two lists sit side by side and share the width left after three top-size margins and
        // one left margin. For example, if pxToDp returned 15 and 20 unchanged and screenSize were
        // 1000, each list would be (1000 - 45 - 20) / 2 = 467 wide.
        int listSize = (screenSize - marginTop * 3 - margenLeft) / 2;

        RelativeLayout.LayoutParams layoutParamsLReady = (LayoutParams) labelReady.getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsLRobot = (LayoutParams) labelRobot.getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsReady = (LayoutParams) listViewReady.getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsRobot = (LayoutParams) listViewRobot.getLayoutParams();

        layoutParamsLReady.width = listSize;
        layoutParamsLReady.setMarginStart(marginTop);
        layoutParamsLReady.bottomMargin = marginTop;
        layoutParamsLReady.topMargin = smallMarginTop + Utils.pxToDp(85);

        layoutParamsLRobot.width = listSize;
        layoutParamsLRobot.setMarginStart(margenLeft);
        layoutParamsLRobot.bottomMargin = marginTop;
        layoutParamsLRobot.topMargin = Utils.pxToDp(85) + smallMarginTop;

        layoutParamsReady.width = listSize;
        layoutParamsReady.setMarginStart(marginTop);
        layoutParamsReady.bottomMargin = marginTop;
        listViewReady.setDividerHeight(smallMarginTop);

        layoutParamsRobot.width = listSize;
        layoutParamsRobot.setMarginStart(margenLeft);
        layoutParamsRobot.bottomMargin = marginTop;
        listViewRobot.setDividerHeight(smallMarginTop);

        cancelButton1.setOnClickListener(this);
        cancelButton2.setOnClickListener(this);
        cancelButton3.setOnClickListener(this);
        cancelButton4.setOnClickListener(this);

        tray1.setOnClickListener(this);
        tray2.setOnClickListener(this);
        tray3.setOnClickListener(this);
        tray4.setOnClickListener(this);
        botMarch.setOnClickListener(this);

        // Base pixel size of the robot image, scaled through pxToDp. Its bottom margin leaves room
        // for the march button (buttonHeight) plus a gap, so the image sits directly above the
        // button.
        int fullBotW = 231;
        int fullBotH = 597;
        int buttonHeight = Utils.pxToDp(100);
        LayoutParams botLayout = (LayoutParams) robotBackground.getLayoutParams();
        botLayout.width = Utils.pxToDp(fullBotW);
        botLayout.height = Utils.pxToDp(fullBotH);
        botLayout.addRule(RelativeLayout.ALIGN_PARENT_END);
        botLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        botLayout.setMargins(0, Utils.pxToDp(5), Utils.pxToDp(70), marginTop + buttonHeight + Utils.pxToDp(20));

        LayoutParams buttonLayout = (LayoutParams) botMarch.getLayoutParams();
        buttonLayout.width = Utils.pxToDp(fullBotW);
        buttonLayout.height = buttonHeight;
        buttonLayout.addRule(RelativeLayout.ALIGN_PARENT_END);
        buttonLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonLayout.setMargins(0, 0, Utils.pxToDp(70), marginTop);

        // The four tray labels are stacked diffTrays apart starting at topTrayPos, in a column
        // placed a fixed offset from the right screen edge. Each clear button sits cancelButtonM
        // to the right of its label and smallMarginTop lower.
        int topTrayPos = Utils.pxToDp(185);
        int diffTrays = Utils.pxToDp(78);
        int labelW = Utils.pxToDp(190);
        int labelH = Utils.pxToDp(50);
        int cancelButtonM = Utils.pxToDp(20);
        int leftPos = (int) (Utils.screenWidth - Utils.pxToDp(280));

        LayoutParams labelTray1 = (LayoutParams) tray1.getLayoutParams();
        labelTray1.width = labelW;
        labelTray1.height = labelH;
        labelTray1.setMargins(leftPos, topTrayPos, 0, 0);

        LayoutParams cancelButton = (LayoutParams) cancelButton1.getLayoutParams();
        cancelButton.setMargins(leftPos + labelW + cancelButtonM, topTrayPos + smallMarginTop, 0, 0);

        topTrayPos += diffTrays;
        LayoutParams labelTray2 = (LayoutParams) tray2.getLayoutParams();
        labelTray2.width = labelW;
        labelTray2.height = labelH;
        labelTray2.setMargins(leftPos, topTrayPos, 0, 0);
        cancelButton = (LayoutParams) cancelButton2.getLayoutParams();
        cancelButton.setMargins(leftPos + labelW + cancelButtonM, topTrayPos + smallMarginTop, 0, 0);

        topTrayPos += diffTrays;
        LayoutParams labelTray3 = (LayoutParams) tray3.getLayoutParams();
        labelTray3.width = labelW;
        labelTray3.height = labelH;
        labelTray3.setMargins(leftPos, topTrayPos, 0, 0);
        cancelButton = (LayoutParams) cancelButton3.getLayoutParams();
        cancelButton.setMargins(leftPos + labelW + cancelButtonM, topTrayPos + smallMarginTop, 0, 0);

        topTrayPos += diffTrays;
        LayoutParams labelTray4 = (LayoutParams) tray4.getLayoutParams();
        labelTray4.width = labelW;
        labelTray4.height = labelH;
        labelTray4.setMargins(leftPos, topTrayPos, 0, 0);
        cancelButton = (LayoutParams) cancelButton4.getLayoutParams();
        cancelButton.setMargins(leftPos + labelW + cancelButtonM, topTrayPos + smallMarginTop, 0, 0);

        // Starts with tray 1 highlighted. markSelectedTray also posts a refresh of the robot list
        // for that tray.
        selectedTray = 1;
        markSelectedTray(selectedTray);
    }

    /**
     * Each time the frame is shown, all tray assignments are wiped. Polling starts only when no
     * chain is running, because recallOrdersReady keeps an existing chain alive on its own.
     */
    public void show() {
        resetSelection();
        if (!serviceRunning) {
            controller.getOrdersReady();
            serviceRunning = true;
        }
        lastAction = new Date();
        setVisibility(VISIBLE);
    }

    /**
     * Empties every tray and the robot lists but leaves ordersReady untouched. Items dropped here
     * reappear in the ready list only when the next poll rebuilds it.
     */
    private void resetSelection() {
        ordersRobot.clear();
        filteredOrdersRobot.clear();
        tray2Orders.clear();
        tray3Orders.clear();
        tray4Orders.clear();
        tray1Orders.clear();

        tray1.setText("");
        cancelButton1.setVisibility(INVISIBLE);
        tray2.setText("");
        cancelButton2.setVisibility(INVISIBLE);
        tray3.setText("");
        cancelButton3.setVisibility(INVISIBLE);
        tray4.setText("");
        cancelButton4.setVisibility(INVISIBLE);

        selectedTray = 1;
        markSelectedTray(selectedTray);
    }

    /**
     * The merge runs on the calling thread before any UI work, so moveItems can later find the
     * lines by saleGuid. The ready list is rebuilt from this batch alone, not from the merged set,
     * and an empty batch leaves the current ready list as it is. The next poll is scheduled even
     * for an empty batch.
     */
    public void onOrdersReadyLoaded(final Orders orders) {
        addMissingOrders(this.orders, orders);
        if (!orders.getList().isEmpty()) {
            activity.runOnUiThread(() -> {
                ordersReady.clear();
                ordersReady.addAll(KitchenListItem.generateFromOrders(orders));
                // Items already placed on a tray are filtered out again after the rebuild, so a
                // poll does not bring them back into the ready list.
                removeRobotOrdersFromReady();
                readyAdapter.notifyDataSetChanged();
            });
        }
        recallOrdersReady();

        // The selected tray's label is refreshed even when the batch was empty.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshTray();
            }
        });
    }

    /**
     * Walks backwards so removing index i leaves the indices still to visit unchanged. A line
     * found on the robot is always removed. A header is removed only when no other ready item
     * still names it as parent. For example, with header H and lines L1 and L2 in ready and H and
     * L1 on the robot, L1 is removed, but H stays because L2 still points to it.
     */
    private void removeRobotOrdersFromReady() {
        for (int i = ordersReady.size() - 1; i >= 0; i--) {
            KitchenListItem itemReady = ordersReady.get(i);
            for (KitchenListItem itemRobot : ordersRobot) {
                if (itemReady.getIdentifier().equals(itemRobot.getIdentifier()) && (!itemReady.isOrderHeader() || (itemReady.isOrderHeader() && !pendingLinesInOrders(ordersReady, itemReady.getIdentifier())))) {
                    ordersReady.remove(i);
                }
            }
        }
    }

    /**
     * Returns true if the list holds an item whose parent is the given identifier, other than the
     * item with that identifier itself, so a header that names itself as parent is not counted as
     * a pending line.
     */
    private boolean pendingLinesInOrders(List<KitchenListItem> list, String identifier) {
        for (KitchenListItem item : list) {
            if (item.getParentIdentifier().equals(identifier) && !item.getIdentifier().equals(identifier))
                return true;
        }
        return false;
    }

    /**
     * Schedules the next poll 6000 ms later. The frame check is made both when scheduling and when
     * the delay fires, so leaving the frame ends the chain and clears serviceRunning, which lets
     * show start a new chain.
     */
    public void recallOrdersReady() {
        if (activity.isKitchenFrame()) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (activity.isKitchenFrame()) {
                    controller.getOrdersReady();
                } else serviceRunning = false;
            }, 6000L);
        } else
            serviceRunning = false;
    }

    /**
     * When motion is true the item moves from ready to robot, and when false it moves back. If the
     * item's parent header is not yet in the destination, the header is copied there first. On the
     * way to the robot this is refused when the selected tray already holds another table. The
     * item and its direct children then move, the source header is dropped once it has no lines
     * left, and the changed line states are sent to the controller.
     */
    private void moveItems(KitchenListItem kitchenListItem, boolean motion) {
        List<KitchenListItem> newSourceList = new ArrayList<>();
        List<KitchenListItem> sourceList;
        List<KitchenListItem> destinationList;
        if (motion) {
            sourceList = ordersReady;
            destinationList = ordersRobot;
        } else {
            sourceList = ordersRobot;
            destinationList = ordersReady;
        }
        // Detects whether the item's header already sits in the destination, in which case only
        // the lines need to move.
        boolean parentInDestination = false;
        for (KitchenListItem dest : destinationList) {
            if (dest.getIdentifier().equals(kitchenListItem.getParentIdentifier())) {
                parentInDestination = true;
                break;
            }
        }

        boolean moveParent = false;
        if (!parentInDestination) {
            if (motion) {
                // A tray only takes dishes of one table
                for (KitchenListItem kitchenListDestination : filteredOrdersRobot) {
                    if (!kitchenListDestination.getAlias().equals(kitchenListItem.getAlias())) {
                        EasyDialog.getInstance(activity).warn(MsgCloud.getMessage("onlyProductSameTable"), (dialog, which) -> dialog.dismiss());
                        return;
                    }
                }
            }
            moveParent = true;
        }

        // The header is moved with forceMove, so it is added to the destination but kept in the
        // source. It is removed from the source further down, and only once it has no lines left
        // there.
        KitchenListItem sourceParent = null;
        for (KitchenListItem kitchenListItemSource : sourceList) {
            if (kitchenListItemSource.getIdentifier().equals(kitchenListItem.getParentIdentifier())) {
                if (moveParent) {
                    moveItem(kitchenListItemSource, motion, true);
                    moveParent = false;
                }
                sourceParent = kitchenListItemSource;
            } else if (kitchenListItemSource.getIdentifier().equals(kitchenListItem.getIdentifier()) || kitchenListItemSource.getParentIdentifier().equals(kitchenListItem.getIdentifier())) {
                newSourceList.add(kitchenListItemSource);
            }
        }

        for (KitchenListItem kitchenListItemNew : newSourceList) {
            moveItem(kitchenListItemNew, motion, false);
        }

        // The source header is dropped only after its last line has left. Otherwise it stays to
        // head the remaining lines.
        if (sourceParent != null && (!pendingLinesInOrders(sourceList, sourceParent.getIdentifier()))) {
            sourceList.remove(sourceParent);
        }

        activity.runOnUiThread(() -> {
            readyAdapter.notifyDataSetChanged();
            refreshRobotAdapter();
        });

        // Looks up the order in the cumulative set by saleGuid. setForceChange(!motion) is applied
        // to each order visited up to and including the match. A header tap changes every line of
        // the order, while a line tap changes only the line with the same saleLineGuid.
        Orders newOrders = new Orders();
        for (Order order : this.orders.getList()) {
            order.setForceChange(!motion);
            if (order.getHeader().saleGuid.equals(kitchenListItem.getSaleGuid())) {
                newOrders.getList().add(order);
                for (OrderLine orderLine : order.getLines()) {
                    if (kitchenListItem.isOrderHeader() || kitchenListItem.getSaleLineGuid().equals(orderLine.saleLineGuid)) {
                        // Units move between the two counters. For example, a line with 2 prepared
                        // and 0 served becomes 0 prepared, 2 served and state 4 on the way to the
                        // robot, and returns to 2 prepared, 0 served and state 3 when moved back.
                        if (motion) {
                            orderLine.state = 4;
                            orderLine.unitsServed = orderLine.unitsPrepared;
                            orderLine.unitsPrepared = 0d;
                        } else {
                            orderLine.state = 3;
                            orderLine.unitsPrepared = orderLine.unitsServed;
                            orderLine.unitsServed = 0d;
                        }
                    }
                }
                break;
            }
        }
        // The batch holds at most one order and is sent even when no order matched, in which case
        // it is empty.
        controller.updateKitchenOrders(newOrders);
    }

    /**
     * Keeps the ordering of ordersRobot and includes only the identifiers registered on the
     * selected tray.
     */
    private void refreshRobotAdapter() {
        filteredOrdersRobot.clear();

        ArrayList<String> trayOrders = getSelectedTrayOrders();

        for (KitchenListItem item : ordersRobot) {
            if (trayOrders.contains(item.getIdentifier()))
                filteredOrdersRobot.add(item);
        }
        robotAdapter.notifyDataSetChanged();
    }

    /**
     * Going to the robot, the item's identifier is registered on the selected tray. Coming back,
     * it is unregistered from the selected tray only. With forceMove the source list keeps the
     * original, which is how headers are shared between lists.
     */
    private void moveItem(KitchenListItem kitchenListItem, boolean toRobot, boolean forceMove) {
        List<KitchenListItem> list;
        if (toRobot) {
            list = ordersRobot;
            if (!forceMove) {
                ordersReady.remove(kitchenListItem);
            }
            addOrderToSelectedTray(kitchenListItem);
        } else {
            list = ordersReady;
            if (!forceMove) {
                ordersRobot.remove(kitchenListItem);
                removeOderFromSelectedTray(kitchenListItem.getIdentifier());
            }
        }

        // The destination receives a new item built from the given one, not the source object.
        KitchenListItem newItem = new KitchenListItem(kitchenListItem);

        boolean added = false;
        // Inserts before the first item with a larger position, so a list already sorted by
        // position stays sorted and ties go after existing items. For example, inserting 3 into
        // positions [1,3,5] gives [1,3,3,5].
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPosition() > kitchenListItem.getPosition()) {
                list.add(i, newItem);
                added = true;
                break;
            }
        }
        if (!added) {
            list.add(newItem);
        }
        refreshTray();
    }

    /**
     * Sends only the first robot item with a non-empty alias, with its spaces removed (for example
     * "Table 5" becomes "Table5"). A single call is made per invocation even when trays hold
     * several tables.
     */
    public void sendRobot() {
        for (KitchenListItem item : ordersRobot) {
            if (!item.getAlias().isEmpty()) {
                controller.sendRobot(item.getAlias().replaceAll(" ", ""));
                break;
            }
        }
    }

    public boolean hasRobotDishes() {
        return !ordersRobot.isEmpty();
    }

    /**
     * Matches orders by saleGuid. Unknown orders are appended whole, and known orders gain only
     * lines they lack. Fields of lines that are already known are never overwritten from the new
     * batch.
     */
    private void addMissingOrders(Orders oldOrders, Orders newOrders) {
        boolean found;
        for (Order order : newOrders.getList()) {
            found = false;
            for (Order searchOrder : oldOrders.getList()) {
                if (searchOrder.getHeader().saleGuid.equals(order.getHeader().saleGuid)) {
                    found = true;
                    addMissingOrderLiness(searchOrder.getLines(), order.getLines());
                    break;
                }
            }
            if (!found)
                oldOrders.getList().add(order);
        }
    }

    /**
     * Adds only lines whose saleLineGuid is absent. Existing lines keep their current state and
     * units.
     */
    private void addMissingOrderLiness(OrderLines oldOrderLines, OrderLines newOrderLines) {
        boolean found;
        for (OrderLine newOrderLine : newOrderLines) {
            found = false;
            for (OrderLine oldOrderLine : oldOrderLines) {
                if (oldOrderLine.saleLineGuid.equals(newOrderLine.saleLineGuid)) {
                    found = true;
                    break;
                }
            }
            if (!found)
                oldOrderLines.add(newOrderLine);
        }
    }

    /**
     * Only the selected tray is affected, and the contains check prevents duplicate identifiers
     * within it.
     */
    private void addOrderToSelectedTray(KitchenListItem item) {
        switch (selectedTray) {
            case 1:
                if (!tray1Orders.contains(item.getIdentifier()))
                    tray1Orders.add(item.getIdentifier());
                break;
            case 2:
                if (!tray2Orders.contains(item.getIdentifier()))
                    tray2Orders.add(item.getIdentifier());
                break;
            case 3:
                if (!tray3Orders.contains(item.getIdentifier()))
                    tray3Orders.add(item.getIdentifier());
                break;
            case 4:
                if (!tray4Orders.contains(item.getIdentifier()))
                    tray4Orders.add(item.getIdentifier());
                break;
        }
    }

    /**
     * Removes from the selected tray only, so clearing a tray other than the selected one relies
     * on onClick emptying that tray's list afterwards.
     */
    private void removeOderFromSelectedTray(String identifier) {
        switch (selectedTray) {
            case 1:
                tray1Orders.remove(identifier);
                break;
            case 2:
                tray2Orders.remove(identifier);
                break;
            case 3:
                tray3Orders.remove(identifier);
                break;
            case 4:
                tray4Orders.remove(identifier);
                break;
        }
    }

    /**
     * Returns the live field list, which callers here only read. Any tray number outside 1 to 4
     * yields a fresh empty list.
     */
    private ArrayList<String> getSelectedTrayOrders() {
        switch (selectedTray) {
            case 1:
                return tray1Orders;
            case 2:
                return tray2Orders;
            case 3:
                return tray3Orders;
            case 4:
                return tray4Orders;
        }
        return new ArrayList<>();
    }

    /**
     * Builds a comma-separated list of the aliases on the selected tray, skipping any alias
     * already present in the text built so far. Only the selected tray's label and clear button
     * are updated, and the others keep their last state.
     */
    private void refreshTray() {
        ArrayList<String> trayOrders = getSelectedTrayOrders();
        StringBuilder aliasList = new StringBuilder();

        for (KitchenListItem item : ordersRobot) {
            if (trayOrders.contains(item.getIdentifier()) && !aliasList.toString().contains(item.getAlias())) {
                if (aliasList.length() > 0) aliasList.append(", ");
                aliasList.append(item.getAlias());
            }
        }

        switch (selectedTray) {
            case 1:
                tray1.setText(aliasList.toString());
                cancelButton1.setVisibility(aliasList.length() > 0 ? View.VISIBLE : View.GONE);
                break;
            case 2:
                tray2.setText(aliasList.toString());
                cancelButton2.setVisibility(aliasList.length() > 0 ? View.VISIBLE : View.GONE);
                break;
            case 3:
                tray3.setText(aliasList.toString());
                cancelButton3.setVisibility(aliasList.length() > 0 ? View.VISIBLE : View.GONE);
                break;
            case 4:
                tray4.setText(aliasList.toString());
                cancelButton4.setVisibility(aliasList.length() > 0 ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /**
     * Resets all four backgrounds before highlighting one, so exactly one tray appears selected
     * for values 1 to 4. The robot list is then rebuilt for the new tray on the UI thread.
     */
    private void markSelectedTray(int tray) {
        this.selectedTray = tray;

        tray1.setBackgroundResource(R.drawable.bg_layer_normal);
        tray2.setBackgroundResource(R.drawable.bg_layer_normal);
        tray3.setBackgroundResource(R.drawable.bg_layer_normal);
        tray4.setBackgroundResource(R.drawable.bg_layer_normal);

        switch (selectedTray) {
            case 1:
                tray1.setBackgroundResource(R.drawable.bg_layer_selected);
                break;
            case 2:
                tray2.setBackgroundResource(R.drawable.bg_layer_selected);
                break;
            case 3:
                tray3.setBackgroundResource(R.drawable.bg_layer_selected);
                break;
            case 4:
                tray4.setBackgroundResource(R.drawable.bg_layer_selected);
                break;
        }
        activity.runOnUiThread(this::refreshRobotAdapter);
    }

    /**
     * Every tap here stamps lastAction. A clear button returns the tray's items to the ready list
     * through clearTray, then empties that tray's identifiers and label and hides the button
     * itself.
     */
    @Override
    public void onClick(View view) {
        lastAction = new Date();
        switch (view.getId()) {
            case R.id.tray_1:
                markSelectedTray(1);
                break;
            case R.id.tray_2:
                markSelectedTray(2);
                break;
            case R.id.tray_3:
                markSelectedTray(3);
                break;
            case R.id.tray_4:
                markSelectedTray(4);
                break;
            case R.id.clear_button_1:
                clearTray(1);
                tray1.setText("");
                tray1Orders.clear();
                view.setVisibility(View.INVISIBLE);
                break;
            case R.id.clear_button_2:
                clearTray(2);
                tray2.setText("");
                tray2Orders.clear();
                view.setVisibility(View.INVISIBLE);
                break;
            case R.id.clear_button_3:
                clearTray(3);
                tray3.setText("");
                tray3Orders.clear();
                view.setVisibility(View.INVISIBLE);
                break;
            case R.id.clear_button_4:
                clearTray(4);
                tray4.setText("");
                tray4Orders.clear();
                view.setVisibility(View.INVISIBLE);
                break;
            case R.id.botMarch:
                // Dispatch requires at least one identifier on some tray. Otherwise a warning is
                // shown and setKitchenPoints is not called.
                if (tray1Orders.isEmpty() && tray2Orders.isEmpty() && tray3Orders.isEmpty() && tray4Orders.isEmpty()) {
                    EasyDialog.getInstance(activity).warn(MsgCloud.getMessage("trayRequired"), (dialog, which) -> dialog.dismiss());
                } else
                    activity.setKitchenPoints();
                break;
        }
    }

    /**
     * getOrdersAtTray returns a new list, so moveItems can change ordersRobot while this loop
     * walks the snapshot from last item to first.
     */
    private void clearTray(int tray) {
        ArrayList<KitchenListItem> list = getOrdersAtTray(tray);
        for (int i = list.size() - 1; i >= 0; i--) {
            moveItems(list.get(i), false);
        }
    }

    /**
     * Turns the tray's identifiers into the matching ordersRobot items, in ordersRobot order,
     * including any header registered on that tray. Identifiers with no matching item are skipped.
     */
    private ArrayList<KitchenListItem> getOrdersAtTray(int tray) {
        ArrayList<String> list = new ArrayList<>();
        ArrayList<KitchenListItem> array = new ArrayList<>();
        switch (tray) {
            case 1:
                list = tray1Orders;
                break;
            case 2:
                list = tray2Orders;
                break;
            case 3:
                list = tray3Orders;
                break;
            case 4:
                list = tray4Orders;
                break;
        }

        for (KitchenListItem item : ordersRobot) {
            if (list.contains(item.getIdentifier()))
                array.add(item);
        }
        return array;
    }

    /**
     * Adds one destination per tray item, headers and lines alike, so a table with several items
     * on a tray is listed several times, each time with that tray's number in a one-element array.
     */
    public TableDestinationList getTableDestinationList() {
        TableDestinationList list = new TableDestinationList();
        for (KitchenListItem item : getOrdersAtTray(1)) {
            list.add(new TableDestination(item.getAlias(), new int[]{1}));
        }
        for (KitchenListItem item : getOrdersAtTray(2)) {
            list.add(new TableDestination(item.getAlias(), new int[]{2}));
        }
        for (KitchenListItem item : getOrdersAtTray(3)) {
            list.add(new TableDestination(item.getAlias(), new int[]{3}));
        }
        for (KitchenListItem item : getOrdersAtTray(4)) {
            list.add(new TableDestination(item.getAlias(), new int[]{4}));
        }
        return list;
    }

    /**
     * Elapsed time is truncated to whole seconds, so 9.9 s counts as 9 and is still under a 10 s
     * timeout. With no lastAction the difference stays 0, so the result is true. Any occupied tray
     * also keeps it true regardless of time.
     */
    public boolean activeTrays() {
        long diference = 0;
        if (lastAction != null)
            diference = (new Date().getTime() - lastAction.getTime()) / 1000;

        return (diference < WAIT_TIMEOUT) || !getOrdersAtTray(1).isEmpty() || !getOrdersAtTray(2).isEmpty() || !getOrdersAtTray(3).isEmpty() || !getOrdersAtTray(4).isEmpty();
    }
}
