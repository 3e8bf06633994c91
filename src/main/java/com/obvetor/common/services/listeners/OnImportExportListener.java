/*
 * Callbacks for finished order export and import; as it extends OnServiceErrorListener,
 * implementers must also handle onError.
 */
package com.obvetor.common.services.listeners;

import com.obvetor.hioscreen.db.pojo.Hsc__Screen;
import com.obvetor.common.services.xmlClasses.Orders;

public interface OnImportExportListener extends OnServiceErrorListener
{
	void onExportOrdersFinished(Orders orders, Hsc__Screen screen);

	void onImportOrdersFinished();
}
