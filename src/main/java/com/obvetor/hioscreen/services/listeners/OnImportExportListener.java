/*
 * Callbacks for finished order import and export; export passes the orders and screen record, and
 * errors arrive through onError.
 */
package com.obvetor.hioscreen.services.listeners;

import com.obvetor.hioscreen.db.pojo.Hsc__Screen;
import com.obvetor.hioscreen.services.xmlClasses.Orders;

public interface OnImportExportListener extends OnServiceErrorListener {
	public void onExportOrdersFinished (Orders orders, Hsc__Screen posInfo);
	
	public void onImportOrdersFinished ();
}
