/*
 * Bridges decoded HTTP parameters to LocalProxy. Imports deserialize the orders parameter from
 * XML; exports parse a date cutoff and serialize the selected orders back to XML.
 */
package com.obvetor.hioscreen.nanohttpd;

import com.obvetor.hioscreen.LocalProxyInterface;
import com.obvetor.hioscreen.services.ESerializationError;
import com.obvetor.hioscreen.services.exceptions.WsServerException;
import com.obvetor.hioscreen.services.xmlClasses.Orders;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class NetServerProxy {

    //region VARS
    private final LocalProxy localModel;
    /**
     * Static and not assigned here; importOrders hands it straight to LocalProxy, so it needs a
     * value before any import runs.
     */
    public static LocalProxyInterface listener;
    //endregion

    //region CONSTRUCTORS
    public NetServerProxy() {
        localModel = new LocalProxy();
    }
    //endregion

    //region PUBLIC METHODS
    public void importOrders(HashMap<String, String> params) throws WsServerException {
        Orders orders;

        orders = NetServerSerializer.getOrders(params.get("orders"));
        localModel.importOrders(orders, listener);

    }

    public String exportOrders(HashMap<String, String> params) throws ESerializationError, ParseException  {
        Orders orders;
        String lines = params.get("forcedGuids");
        String date = params.get("date");

        // The date is parsed as yyyy-MM-dd HH:mm:ss in the default time zone, and an absent or
        // empty date keeps the current time. The cutoff then moves back eight hours, so 20:00
        // selects headers dated 12:00 or later. A ParseException reaches serve and becomes a 500.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        Calendar calendar = Calendar.getInstance();

        if (date != null && !date.isEmpty())
        {
            calendar.setTime(dateFormat.parse(date));
        }

        calendar.add(Calendar.HOUR_OF_DAY, -8);

        orders = localModel.exportOrders(lines, calendar.getTime());

        return orders.serialize();
    }
    //endregion

}
