/*
 * Adapts decoded request parameters to LocalProxy calls. Import deserializes the "orders" XML and
 * passes the static listener. Export turns "forcedGuids" and "date" into a cutoff time and returns
 * the serialized orders.
 */
package com.obvetor.common.nanohttpd;

import com.obvetor.common.services.ESerializationError;
import com.obvetor.common.services.exceptions.WsServerException;
import com.obvetor.common.services.xmlClasses.Orders;
import com.obvetor.hioscreen.LocalProxyInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class NetServerProxy {

    private final LocalProxy localModel;

    /**
     * Static and shared by every instance; it must be assigned before an import, because
     * LocalProxy calls it inside the transaction.
     */
    static public LocalProxyInterface listener;

    public NetServerProxy() {
        localModel = new LocalProxy();
    }

    public void importOrders(HashMap<String, String> xParams) throws WsServerException{

        final Orders orders = NetServerSerializer.getOrders(xParams.get("orders"));

        localModel.importOrders(orders, listener);
    }

    public String exportOrders(HashMap<String, String> xParams) throws ESerializationError, ParseException {

        String forcedSaleGuids = xParams.get("forcedGuids");
        String dateStr = xParams.get("date");

        // Parsed in the device's default time zone; a malformed date throws a ParseException to
        // the caller.
        SimpleDateFormat formatterDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        Calendar calendar = Calendar.getInstance();
        if (dateStr != null && !dateStr.isEmpty()) {
            Date d = formatterDateTime.parse(dateStr);
            calendar.setTime(d);
        }
        // The cutoff is the given time, or now when the date is absent or empty, minus 8 hours;
        // "…20:00:00" gives 12:00:00 the same day.
        calendar.add(Calendar.HOUR_OF_DAY, -8);

        final Orders result = localModel.exportOrders(forcedSaleGuids, calendar.getTime());

        return result.serialize();
    }
}
