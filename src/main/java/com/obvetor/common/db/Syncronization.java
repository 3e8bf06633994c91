/*
 * Tracks order syncing between the local Realm data and HioScreenService. queueChange puts an
 * Orders batch at the front of pendingImportList, records each order's saleGuid for forced export
 * and starts an import right away. exportOrders runs an export only when nothing is pending;
 * otherwise it retries the oldest pending import, and removePendingImport drops that oldest entry.
 * Every sync start sets isSyncronizing, and only setIsSyncronizing(false) clears it and stamps
 * lastSync, which isBusy uses. setSetupService, setTerminalId and setShopId must run before any
 * export or queueChange, since those calls pass the fields straight to the service.
 */
package com.obvetor.common.db;

import com.obvetor.common.Utils;
import com.obvetor.common.db.pojo.Hsc__Configuration;
import com.obvetor.hioscreen.db.pojo.Hsc__Screen;
import com.obvetor.common.services.HioScreenService;
import com.obvetor.common.services.xmlClasses.Order;
import com.obvetor.common.services.xmlClasses.Orders;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Syncronization extends Thread {

    private int shopId;
    private UUID terminalId;
    /**
     * Sale guids collected by queueChange, kept free of duplicates by a contains check; the next
     * export sends them and then moves them into forcedInLastImport.
     */
    private final List<String> ordersToForceExport = new ArrayList<>();
    /**
     * Grows with each export until clearForcedInLastImport; the getter returns this list itself,
     * so callers see later additions.
     */
    private final List<String> forcedInLastImport = new ArrayList<>();
    private boolean isSyncronizing = false;
    private HioScreenService hioScreenService;
    /**
     * Time in milliseconds when the last sync was marked finished; 0 means never, and then isBusy
     * depends only on the flag.
     */
    private long lastSync = 0;
    /**
     * Newest batch at index 0 and oldest at the tail; both exportOrders and removePendingImport
     * work on the tail.
     */
    private final List<Orders> pendingImportList = new ArrayList<>();


    /**
     * Passing false also records the finish time, which opens the four second busy window in
     * isBusy.
     */
    public void setIsSyncronizing(boolean isSyncronizing) {
        this.isSyncronizing = isSyncronizing;
        if(!isSyncronizing)
            lastSync = new Date().getTime();
    }

    /**
     * Example: a sync finished at t=10000 ms. At 13000 the check is 10000 > 9000, so busy; at
     * 14500 it is 10000 > 10500, so idle unless the flag is set.
     */
    public boolean isBusy() {
        return (lastSync > new Date().getTime() - 4000) || isSyncronizing;
    }

    public List<String> getForcedInLastImport() {
        return forcedInLastImport;
    }

    public void clearForcedInLastImport() {
        forcedInLastImport.clear();
    }

    public void setSetupService(HioScreenService hioScreenService) {
        this.hioScreenService = hioScreenService;
    }

    public void setTerminalId(UUID terminalId) {
        this.terminalId = terminalId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void exportOrders(Realm realm) {
        Hsc__Configuration configuration = Utils.getDB().getHscConfigurationBackground(realm);
        Hsc__Screen screen = Utils.getDB().getScreenAsync(configuration.getScreenId(), realm);
        // Exports only when no import is queued. Otherwise it retries the import at the tail of
        // the list, which is the oldest one queued, unless a sync is already running.
        if (pendingImportList.size() <= 0) {
            isSyncronizing = true;
            hioScreenService.exportOrders(terminalId, shopId, screen, ordersToForceExport, configuration.getScreenId());
            // This runs only after the service call returns, so if the call throws, the guids stay
            // queued for the next export.
            forcedInLastImport.addAll(ordersToForceExport);
            ordersToForceExport.clear();
        } else if (!isSyncronizing) {
            isSyncronizing = true;
            // The tail stays in the list here; it is removed only through removePendingImport.
            hioScreenService.importOrders(terminalId, pendingImportList.get(pendingImportList.size() - 1), configuration.getScreenId());
        }
    }

    /**
     * Sets the force flag on every order in the batch, then does the same queueing and import as
     * the other overload.
     */
    public void queueChange(Orders orders, boolean forceChange, Realm realm) {
        isSyncronizing = true;
        pendingImportList.add(0, orders);
        for (Order existingOrder : orders.getList()) {
            existingOrder.setForceChange(forceChange);
            if (!ordersToForceExport.contains(existingOrder.getHeader().saleGuid))
                ordersToForceExport.add(existingOrder.getHeader().saleGuid);
        }
        Hsc__Configuration configuration = Utils.getDB().getHscConfigurationBackground(realm);
        hioScreenService.importOrders(terminalId, orders, configuration.getScreenId());
    }

    /**
     * Leaves each order's force flag as it is.
     */
    public void queueChange(Orders orders, Realm realm) {
        isSyncronizing = true;
        pendingImportList.add(0, orders);
        for (Order existingOrder : orders.getList()) {
            if (!ordersToForceExport.contains(existingOrder.getHeader().saleGuid))
                ordersToForceExport.add(existingOrder.getHeader().saleGuid);
        }
        Hsc__Configuration configuration = Utils.getDB().getHscConfigurationBackground(realm);
        hioScreenService.importOrders(terminalId, orders, configuration.getScreenId());
    }

    /**
     * Removes the oldest batch; on an empty list it does nothing.
     */
    public void removePendingImport() {
        if (pendingImportList.size() > 0) {
            pendingImportList.remove(pendingImportList.size() - 1);
        }
    }
}
