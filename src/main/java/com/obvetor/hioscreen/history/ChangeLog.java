/*
 * Keeps an undo history of order line changes. Each entry snapshots the state and unit counts of a
 * set of lines before a change, together with the values the change left behind. Entries live in
 * one shared static list with the newest at index 0. A create method builds and pushes an entry
 * and enables undo on the activity, setChangeLogNewStateAndAmounts records post-change values on
 * the newest entry, and executeChangeLog restores the snapshot inside a Realm transaction. A
 * restore is refused when the stored lines no longer match the post-change values; after a commit
 * the kitchen columns, the sync queue and the current fragment are updated.
 */
package com.obvetor.hioscreen.history;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obvetor.hioscreen.MainActivity;
import com.obvetor.hioscreen.Utils;
import com.obvetor.hioscreen.ViewItem;
import com.obvetor.hioscreen.db.Database;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderHeader;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLine;
import com.obvetor.hioscreen.i18n.MsgCloud;
import com.obvetor.hioscreen.services.xmlClasses.Order;
import com.obvetor.hioscreen.services.xmlClasses.Orders;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChangeLog {
    /**
     * Shared by all instances; index 0 holds the newest entry, and executeChangeLog removes index
     * 0 in its finally block.
     */
    private static List<ChangeLog> changeLogs = new ArrayList<>();
    private static final int maxHistorySize = 10;
    /**
     * Set while executeChangeLog runs, so a second call on the same entry returns at once; it is
     * per entry, not shared.
     */
    private boolean isBusy = false;

    private List<Hsc__ScreenOrderHeader> headers = new ArrayList<>();

    public static List<ChangeLog> getChangeLogs() {
        return changeLogs;
    }

    /**
     * When header is null, lines must be non-empty, because the header is read from the first
     * line's sale. The given list is extended in place with extra lines, then each line is
     * snapshotted in list order.
     */
    public static void createChangeLog(MainActivity activity, Hsc__ScreenOrderHeader header, List<Hsc__ScreenOrderLine> lines) {

        ChangeLog changeLog = new ChangeLog();

        //If no header is passed, load it from the sale of the first line
        if (header == null) {
            Realm realm = Utils.getDB().getRealmThread();
            header = Database.get_ScreenOrderHeaderByIdThread(lines.get(0).getSaleGuid(), realm);
            realm.close();
        }

        //If every line is finished, the pending lines of the next order are added too
        int betaOrder = -1;
        boolean addOrder = true;
        // Tracks the highest order number seen and clears addOrder at the first line whose next
        // state is not 3, 4 or 6 and whose units are not all cancelled; lines after that break are
        // not checked.
        for (Hsc__ScreenOrderLine line : lines) {
            if (betaOrder < line.getOrder())
                betaOrder = line.getOrder();
            int nextStateDiscadKDS = line.getNextState(line.getState(), false);
            if (nextStateDiscadKDS != 3
                    && line.getUnits() != line.getUnitsCancelled()
                    && nextStateDiscadKDS != 4
                    && nextStateDiscadKDS != 6) {
                addOrder = false;
                break;
            }
        }

        if (addOrder && header != null) {
            // Finds the smallest order number above betaOrder, staying 99 if there is none.
            // Example: lines of order 2 that are all finishing, with header orders 1 to 4, give 3,
            // so state-0 lines of order 3 are added unless already present.
            int minOrderBeta = 99;
            for (Hsc__ScreenOrderLine line : header.getLines()) {
                if (line.getOrder() > betaOrder) {
                    if (line.getOrder() < minOrderBeta)
                        minOrderBeta = line.getOrder();
                }
            }
            for (Hsc__ScreenOrderLine line : header.getLines()) {
                if (line.getOrder() == minOrderBeta)
                    if (line.getState() == 0) {
                        if (!lines.contains(line))
                            lines.add(line);
                    }
            }
        }


        changeLog.addheader(header);
        for (Hsc__ScreenOrderLine line : lines)
            changeLog.addLine(line);
        changeLog.addToChangeLog(activity);
    }

    /**
     * Only the newest entry is updated, and lines whose guid it did not record are skipped.
     */
    public static void setChangeLogNewStateAndAmounts(List<Hsc__ScreenOrderLine> lines) {
        for (Hsc__ScreenOrderLine line : lines) {
            ChangeLog changeLog = changeLogs.get(0);
            if (changeLog.changedLinesGuid.contains(line.getSaleLineGuid())) {
                // A detached line is replaced by the copy read from the database by guid, and its
                // values are copied before that realm is closed.
                if (!line.isManaged()) {
                    Database db = Utils.getDB();
                    Realm realm = db.getRealmThread();
                    changeLog.setCurrentLineValues(db.get_ScreenOrderLineAsync(line.getSaleLineGuid(), realm));
                    realm.close();
                } else {
                    changeLog.setCurrentLineValues(line);
                }
            }
        }
    }

    /**
     * Refreshes post-change values in every entry that holds the line, but only where the line's
     * first recorded previous state was 0.
     */
    public static void updateSendedOrderChangeLog(Hsc__ScreenOrderLine line) {
        for (ChangeLog changeLog : changeLogs) {
            if (changeLog.changedLinesGuid.contains(line.getSaleLineGuid())) {
                int firstChangeLogPos = changeLog.changedLinesGuid.indexOf(line.getSaleLineGuid());
                if (changeLog.previousState.get(firstChangeLogPos) == 0)
                    changeLog.setCurrentLineValues(line);
            }
        }
    }

    // Multi Table Options
    public static void createMultiOrderChangeLog(MainActivity activity, List<Hsc__ScreenOrderLine> lines) {
        ChangeLog changeLog = new ChangeLog();

        // Collects each distinct header of the lines' sales, opening and closing a realm per line
        // and skipping sales with no header. Unlike createChangeLog, no lines from the next order
        // are added.
        List<Hsc__ScreenOrderHeader> headers = new ArrayList<>();
        for (Hsc__ScreenOrderLine line : lines) {
            Realm realm = Utils.getDB().getRealmThread();
            Hsc__ScreenOrderHeader header = Database.get_ScreenOrderHeaderByIdThread(line.getSaleGuid(), realm);
            realm.close();
            if (header != null && !headers.contains(header))
                headers.add(header);
        }

        changeLog.headers = headers;

        for (Hsc__ScreenOrderLine line : lines)
            changeLog.addLine(line);

        changeLog.addToChangeLog(activity);
    }

    //Values of lines before change
    private final List<String> changedLinesGuid = new ArrayList<>();
    /**
     * Parallel to changedLinesGuid: index i of every list in this block and the next belongs to
     * the i-th recorded line.
     */
    private final List<Integer> previousState = new ArrayList<>();
    private final List<Double> amount = new ArrayList<>();
    private final List<Double> amountPreparing = new ArrayList<>();
    private final List<Double> amountReady = new ArrayList<>();
    private final List<Double> amountServed = new ArrayList<>();
    private final List<Double> amountCanceled = new ArrayList<>();
    //Values of lines after change. To check if order was changed in meanwhile.
    private final List<Integer> currentState = new ArrayList<>();
    private final List<Double> currentAmount = new ArrayList<>();
    private final List<Double> currentAmountPreparing = new ArrayList<>();
    private final List<Double> currentAmountReady = new ArrayList<>();
    private final List<Double> currentAmountServed = new ArrayList<>();
    private final List<Double> currentAmountCanceled = new ArrayList<>();


    private void addheader(Hsc__ScreenOrderHeader header) {
        this.headers.add(header);
    }

    /**
     * Appends the guid and the line's present values as the snapshot, and seeds the post-change
     * lists with the same values, so until they are updated a restore sees no outside change.
     */
    private void addLine(Hsc__ScreenOrderLine line) {
        changedLinesGuid.add(line.getSaleLineGuid());

        previousState.add(line.getState());
        amount.add(line.getUnits());
        amountPreparing.add(line.getUnitsInPreparation());
        amountReady.add(line.getUnitsPrepared());
        amountServed.add(line.getUnitsServed());
        amountCanceled.add(line.getUnitsCancelled());
        setCurrentLineValues(line);
    }

    /**
     * The position is the first index of the guid. In addLine the guid was just appended and the
     * current lists are one shorter, so the else branch appends. Later calls replace values in
     * place by removing and inserting at the same index.
     */
    private void setCurrentLineValues(Hsc__ScreenOrderLine line) {
        //Replace the stored values with the line's current ones
        int position = changedLinesGuid.indexOf(line.getSaleLineGuid());
        if (currentState.size() > position) {
            currentState.remove(position);
            currentAmount.remove(position);
            currentAmountPreparing.remove(position);
            currentAmountReady.remove(position);
            currentAmountServed.remove(position);
            currentAmountCanceled.remove(position);

            currentState.add(position, line.getState());
            currentAmount.add(position, line.getUnits());
            currentAmountPreparing.add(position, line.getUnitsInPreparation());
            currentAmountReady.add(position, line.getUnitsPrepared());
            currentAmountServed.add(position, line.getUnitsServed());
            currentAmountCanceled.add(position, line.getUnitsCancelled());
        } else {
            currentState.add(line.getState());
            currentAmount.add(line.getUnits());
            currentAmountPreparing.add(line.getUnitsInPreparation());
            currentAmountReady.add(line.getUnitsPrepared());
            currentAmountServed.add(line.getUnitsServed());
            currentAmountCanceled.add(line.getUnitsCancelled());
        }
    }

    /**
     * Trims before inserting, so the list can hold eleven entries: ten stay untrimmed and become
     * eleven after the insert, while eleven are cut to ten and become eleven again.
     */
    private void addToChangeLog(MainActivity activity) {
        checkHistorySize();
        changeLogs.add(0, this);
        activity.enableUndo(true);
    }

    // Newest entries are at the start of the list
    private void checkHistorySize() {
        // Keeps the first ten, which are the newest, and drops older ones. The field is reassigned
        // to a new list, so a list obtained earlier from getChangeLogs is no longer the one being
        // updated.
        if (changeLogs.size() > maxHistorySize)
            changeLogs = new ArrayList<>(changeLogs.subList(0, maxHistorySize));
    }

    private ChangeLog() {
    }

    /**
     * The finally block removes index 0 of the shared list whether the undo succeeded, was refused
     * or threw, so this entry is dropped only when it is the newest.
     */
    public void executeChangeLog(MainActivity activity) {
        if (isBusy) return;

        this.isBusy = true;

        Realm realm = Utils.getDB().getRealmThread();
        try {
            realm.beginTransaction();

            Orders orders = new Orders();
            String guidStateBeta;
            Map<String, Hsc__ScreenOrderLine> linesChanges = new HashMap<>();

            int previousActiviyNextState = -1;
            //Check if order was modified in the meantime
            String[] headersGuids = new String[headers.size()];
            for (int i = 0; i < headers.size(); i++)
                headersGuids[i] = headers.get(i).getSaleGuid();
            RealmResults<Hsc__ScreenOrderHeader> result = realm.where(Hsc__ScreenOrderHeader.class).in("saleGuid", headersGuids).findAll();

            // Any difference between the stored lines and the recorded post-change values refuses
            // the undo: a toast is posted on the UI thread and nothing is written.
            if (orderWasModifiedByOthers(result)) {
                activity.runOnUiThread(() -> Toast.makeText(activity, MsgCloud.getMessage("orderModified"), Toast.LENGTH_SHORT).show());
                realm.cancelTransaction();
            } else {

                for (Hsc__ScreenOrderHeader actualHeader : result) {
                    for (Hsc__ScreenOrderLine line : actualHeader.getLines()) {
                        if (changedLinesGuid.contains(line.getSaleLineGuid())) {
                            int pos = changedLinesGuid.indexOf(line.getSaleLineGuid());

                            //If the line had no units in its current state before the change,
                            //its view is removed from the kitchen
                            if (line.getState() != previousState.get(pos)) {

                                // Picks the units the line held, before the change, in the state
                                // it is in now: 2 preparing, 3 ready, 4 served, anything else 0.
                                // Example: a line moved from 2 to 3 with no ready units before
                                // gives 0, so key guid_3$N is queued, plus guid_3$C if units had
                                // been cancelled.
                                double units = 0;
                                switch (line.getState()) {
                                    case 2:
                                        units = amountPreparing.get(pos);
                                        break;
                                    case 3:
                                        units = amountReady.get(pos);
                                        break;
                                    case 4:
                                        units = amountServed.get(pos);
                                }

                                if (units == 0) {
                                    guidStateBeta = (line.getSaleLineGuid() + "_" + line.getState() + "$N");
                                    linesChanges.put(guidStateBeta, line);
                                    if (amountCanceled.get(pos) > 0)
                                        linesChanges.put(line.getSaleLineGuid() + "_" + line.getState() + "$C", line);
                                }
                            }

                            if (previousActiviyNextState == -1)
                                previousActiviyNextState = line.getState();

                            // Lines now in state 5 keep their values. Otherwise every recorded
                            // value is restored, and canceled becomes true only when the restored
                            // state is 5.
                            if (line.getState() != 5) {
                                line.setState(previousState.get(pos));
                                line.setUnits(amount.get(pos));
                                line.setUnitsInPreparation(amountPreparing.get(pos));
                                line.setUnitsPrepared(amountReady.get(pos));
                                line.setUnitsServed(amountServed.get(pos));
                                line.setUnitsCancelled(amountCanceled.get(pos));
                                line.setCanceled(line.getState() == 5);
                            }

                            // Reset the ticks of the states the line is no longer in
                            if (line.getState() < 4) {
                                // Example: a line restored to state 2 loses its served and
                                // prepared ticks but keeps its start and to-prepare ticks. Any
                                // reset also marks the header as not finalized.
                                line.setServedTicks(0);
                                actualHeader.setFinalized(false);
                            }
                            if (line.getState() < 3) {
                                line.setPreparedTicks(0);
                                actualHeader.setFinalized(false);
                            }
                            if (line.getState() < 2) {
                                line.setStartPrepareTicks(0);
                                actualHeader.setFinalized(false);
                            }
                            if (line.getState() < 1) {
                                line.setToPrepareTicks(0);
                                actualHeader.setFinalized(false);
                            }

                            realm.insertOrUpdate(line);

                        }
                    }
                    // Each reloaded header is written back and converted into an order for the
                    // sync queue, whether or not its lines changed.
                    realm.insertOrUpdate(actualHeader);
                    orders.getList().add(Order.createFromOrderHeader(actualHeader));
                }

                // Kitchen view only. Remove the undone lines' views and the modifier row that follows them
                if (activity.isKitchenFragment() && linesChanges.size() > 0) {
                    ViewGroup col;
                    // Columns 1 to 4 are searched, and the column number is appended to each key,
                    // as in guid_3$N2 for column 2. Only the loop's local copy of the key changes,
                    // not the map.
                    for (int i = 1; i < 5; i++) {
                        for (String lineKey : linesChanges.keySet()) {
                            //Remove the line's view from this column
                            lineKey += i;
                            col = activity.getKitchenColumn(i);
                            int ii = col.indexOfChild(ViewItem.getLayoutFromKitchenColumns(lineKey));

                            if (ii >= 0) {
                                col.removeViewAt(ii);
                                // After the removal the following child shifts to index ii, so a
                                // child tagged modifier there is the row of the removed line and
                                // is removed too.
                                if (col.getChildCount() > ii) {
                                    View modifier = col.getChildAt(ii);
                                    if (modifier.getTag() != null && modifier.getTag().equals("modifier"))
                                        col.removeViewAt(ii);
                                }
                                ViewItem.removeViewFromLayouts(lineKey);
                            }
                        }
                    }
                }

                // Sync is queued and the fragment reloaded only after a successful commit. The
                // realm stays open for queueChange until the finally block closes it.
                realm.commitTransaction();
                activity.getSync().queueChange(orders, true, realm);
                activity.reloadCurrentFragment();
            }
        } catch (Exception e) {
            // Any exception rolls back an open transaction and is not rethrown, so the caller gets
            // no sign of failure.
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        } finally {
            realm.close();
            this.isBusy = false;
            getChangeLogs().remove(0);
        }
    }

    // All Orders must haven't been modified by others since the change.
    private boolean orderWasModifiedByOthers(RealmResults<Hsc__ScreenOrderHeader> result) {
        // Returns true at the first recorded line whose state, units or any of the four unit
        // counts differs from the post-change values. Lines outside this entry and headers not
        // found are not checked, and an empty result gives false.
        for (Hsc__ScreenOrderHeader screenOrderHeader : result)
            for (Hsc__ScreenOrderLine line : screenOrderHeader.getLines()) {
                if (changedLinesGuid.contains(line.getSaleLineGuid())) {
                    int pos = changedLinesGuid.indexOf(line.getSaleLineGuid());
                    if (line.getState() != currentState.get(pos)) {
                        return true;
                    }
                    if (line.getUnits() != currentAmount.get(pos))
                        return true;

                    if (!line.getUnitsInPreparation().equals(currentAmountPreparing.get(pos)))
                        return true;

                    if (!line.getUnitsPrepared().equals(currentAmountReady.get(pos)))
                        return true;

                    if (!line.getUnitsServed().equals(currentAmountServed.get(pos)))
                        return true;
                    if (!line.getUnitsCancelled().equals(currentAmountCanceled.get(pos)))
                        return true;
                }
            }
        return false;
    }
}
