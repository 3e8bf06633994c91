/*
 * Queues incoming order batches for import, exports orders to the server through the set-up
 * service, and tracks whether a sync is running. The syncing flag and last-sync time are static,
 * so every instance shares them. queueChange inserts batches at the front of the pending list,
 * while exportOrders retries the last (oldest) batch and removePendingImport drops it. Export runs
 * only when no batch is pending; the sale GUIDs gathered by queueChange are then sent and kept for
 * getForcedInLastImport until cleared.
 */
package com.obvetor.hioscreen.db;

import android.os.Environment;

import com.obvetor.hioscreen.Utils;
import com.obvetor.hioscreen.db.pojo.Hsc__Configuration;
import com.obvetor.hioscreen.db.pojo.Hsc__Screen;
import com.obvetor.hioscreen.services.SetupService;
import com.obvetor.hioscreen.services.xmlClasses.Order;
import com.obvetor.hioscreen.services.xmlClasses.Orders;

import io.realm.Realm;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Syncronization {

	/**
	 * After a sync ends, isBusy keeps returning true for this many milliseconds.
	 */
	private static final long MAX_FREE_WAIT_MILIS = 4000L;
	/**
	 * Checked before merging, so a front batch of 49 orders plus 10 incoming becomes 59.
	 */
	private static final int MAX_ORDERS_IN_ONE_IMPORT = 50;

	/**
	 * Sale GUIDs with no duplicates, sent with the next export and then cleared.
	 */
	private final List<String> ordersToForceExport = new ArrayList<>();
	private final List<String> forcedInLastImport = new ArrayList<>();
	/**
	 * Newest batch at index 0, oldest at the end.
	 */
	private final List<Orders> pendingImportList = new ArrayList<>();

	private SetupService setupService;
	private UUID terminalId;
	private int shopId;

	private static boolean isSyncronizing;
	private static long lastSync;

	public Syncronization() {}

	public void setIsSyncronizing(boolean isSyncronizing) {
		Syncronization.isSyncronizing = isSyncronizing;

		if (!Syncronization.isSyncronizing) {

			lastSync = new Date().getTime();
		}
	}

	/**
	 * Example: a sync ended at 10000 ms; at 13000 the check is 10000 > 9000, so busy; at 14000 it
	 * is 10000 > 10000, so free.
	 */
	public boolean isBusy() {

		return lastSync > (new Date().getTime() - MAX_FREE_WAIT_MILIS)
				|| isSyncronizing;
	}

    public List<String> getForcedInLastImport() {
        return forcedInLastImport;
    }

    public void clearForcedInLastImport() {
        forcedInLastImport.clear();
    }

	public void setSetupService(SetupService setupService) {
		this.setupService = setupService;
	}

	public void setTerminalId(UUID terminalId) {
		this.terminalId = terminalId;
	}

    public String getTerminalId() {

        return terminalId != null ? terminalId.toString() : "";
    }

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public void exportOrders(Realm backgroundRealm) {

        Hsc__Configuration configuration =
                Utils.getDB().getConfigurationBackground(backgroundRealm);
        Hsc__Screen configurationScreen =
                Utils.getDB().getScreenAsync(configuration.getScreenId(), backgroundRealm);

		// Exports only when no import batch is waiting. Otherwise it retries the last batch, the
		// earliest queued one, and only if no sync is already running.
		if (pendingImportList.isEmpty()) {

            isSyncronizing = true;

			setupService.exportOrders(terminalId, shopId,
                    configurationScreen, ordersToForceExport, configuration.getScreenId());

            // Kept until clearForcedInLastImport, so callers can see which orders the export
            // forced.
            forcedInLastImport.addAll(ordersToForceExport);
			ordersToForceExport.clear();
		}
		else {
            if (!isSyncronizing) {
                isSyncronizing = true;
                // Retries the oldest batch only when no sync is in flight.
                setupService.importOrders(terminalId, pendingImportList.get(pendingImportList.size() - 1),
                        configuration.getScreenId());
            }
		}

        updateLastOpenFile();
	}

    private void updateLastOpenFile() {

        try {
            File lastOpen = new File(Environment.getExternalStoragePublicDirectory
                    (Environment.DIRECTORY_DCIM).
                    getAbsolutePath(), "HioScreenLastOpen.log");

            if (!lastOpen.exists()) {
                lastOpen.createNewFile();
            }

            // Overwrites the file with the current epoch milliseconds; any exception is caught and
            // dropped.
            FileWriter lastOpenWriter = new FileWriter(lastOpen);
            lastOpenWriter.write(String.valueOf(new Date().getTime()));
            lastOpenWriter.close();
        }
        catch (Exception e) {}
    }

	public void queueChange(Orders orders, boolean forceChange, Realm backgroundRealm) {

		isSyncronizing = true;

		// Offline, new orders join the newest batch while it holds under the limit; otherwise they
		// start a new batch.
		if (!Utils.hasInternet && pendingImportList.size() > 0 &&
                pendingImportList.get(0).getList().size() < MAX_ORDERS_IN_ONE_IMPORT) {
			pendingImportList.get(0).getList().addAll(orders.getList());

            if (orders.configurationChanged) {
                pendingImportList.get(0).configurationChanged = orders.configurationChanged;
            }
		}
		else {
            pendingImportList.add(0, orders);
		}

		// Every incoming order gets the force flag, and its GUID is queued once for export.
		for (Order order : orders.getList()) {
			order.setForceChange(forceChange);
			if (!ordersToForceExport.contains(order.getHeader().saleGuid))
				ordersToForceExport.add(order.getHeader().saleGuid);
		}

        Hsc__Configuration configuration =
                Utils.getDB().getConfigurationBackground(backgroundRealm);

		// Sends only the incoming orders, not the merged batch.
		setupService.importOrders(terminalId, orders, configuration.getScreenId());
	}

	public void queueChange(Orders orders, Realm backgroundRealm) {

		queueChange(orders, false, backgroundRealm);
	}

	public void removePendingImport() {

	    // Removes the oldest batch, the one exportOrders retries; does nothing on an empty list.
	    if (pendingImportList.size() > 0)
            pendingImportList.remove(pendingImportList.size() - 1);
    }
}
