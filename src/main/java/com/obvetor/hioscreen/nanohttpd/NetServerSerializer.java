/*
 * Turns the XML text of the orders parameter into an Orders object with Simple XML's Persister,
 * reporting every failure as a WsServerException.
 */
package com.obvetor.hioscreen.nanohttpd;

import com.obvetor.hioscreen.services.exceptions.WsServerException;
import com.obvetor.hioscreen.services.xmlClasses.Orders;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class NetServerSerializer {

    //region PUBLIC METHODS
    public static Orders getOrders(String data) throws WsServerException {
        Orders orders;
        Serializer serializer;

        try {
            // The empty-value exception is thrown inside the try, so the catch rewraps it and the
            // message becomes "DeSerialization failed" followed by the empty-value text.
            if (data == null || data.isEmpty()) {
                throw new WsServerException("DeserializeEntityData", "Orders",
                        null,"Orders: Empty value received");
            }

            serializer = new Persister();

            orders = serializer.read(Orders.class, data);

        } catch (Exception ex){
            throw new WsServerException("DeserializeEntityData", "Orders",
                    null,"Orders: DeSerialization failed " + ex.getMessage());
        }

        return orders;
    }
    //endregion

}
