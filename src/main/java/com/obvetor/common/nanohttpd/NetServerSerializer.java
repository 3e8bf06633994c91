/*
 * Turns the "orders" XML parameter into Orders with Simple XML. Empty input and parse failures
 * both surface as a WsServerException with message id DeserializeEntityData.
 */
package com.obvetor.common.nanohttpd;

import com.obvetor.common.services.exceptions.WsServerException;
import com.obvetor.common.services.xmlClasses.Orders;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class NetServerSerializer {

    public static Orders getOrders(String xXml) throws WsServerException {

        Orders ret;

        Serializer serializer;

        try {
            // This exception is caught by the catch below and rethrown with the "DeSerialization
            // failed" text, so callers see that message for empty input as well.
            if (xXml == null || xXml.isEmpty()) {
                throw new WsServerException("DeserializeEntityData", "Orders", null, "Orders: Empty value received");
            }

            serializer = new Persister();
            ret = serializer.read(Orders.class, xXml);
        } catch (Exception e) {
            throw new WsServerException("DeserializeEntityData", "Orders", null, "Orders: DeSerialization failed " + e.getMessage());
        }

        return ret;
    }


}
