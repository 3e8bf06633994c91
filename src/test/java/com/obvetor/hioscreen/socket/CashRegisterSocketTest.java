/*
 * Sends orders to the kitchen screen over a plain TCP socket, as a cash register would, after
 * Kitchen.openAfterSync has run the configuration and the sync. Each message is built by order and
 * then framed and sent by send, which returns the single reply line. The tests check the reply's
 * framing and error code, that the order shows on screen and reaches the central server StandIns
 * runs, and that an order with a wrong database id is refused.
 */
package com.obvetor.hioscreen.socket;

import static com.obvetor.ProgramStart.visibleTexts;
import static com.obvetor.ProgramStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obvetor.hioscreen.Kitchen;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import standin.StandIns;

/** A cash register sends orders to the kitchen screen on TCP 9004. */
@RunWith(RobolectricTestRunner.class)
public class CashRegisterSocketTest {

    /**
     * ASCII control characters: a message and its reply start with STX, GS separates the fields,
     * and the reply ends with ETX.
     */
    private static final char STX = 2, ETX = 3, GS = 29;

    @Test
    public void anOrderSentOnTheSocketIsShownAnsweredAndUploaded() throws Exception {
        Activity main = Kitchen.openAfterSync();
        String saleGuid = UUID.randomUUID().toString();

        String reply = send(order(saleGuid, 5001));

        assertTrue(reply, reply.startsWith(STX + "" + GS) && reply.endsWith(ETX + ""));
        // The JSON answer lies between the last GS and the closing ETX, so the substring runs from
        // lastIndexOf(GS) + 1 up to length - 1.
        assertEquals(0, new JSONObject(reply.substring(reply.lastIndexOf(GS) + 1, reply.length() - 1)).getInt("CodError"));
        assertTrue(waitFor(() -> visibleTexts(main.getWindow().getDecorView()).contains("Table 9")));
        assertTrue(waitFor(() -> StandIns.order(saleGuid) != null));

        // 42 is not 5001, the customer id that Kitchen.pastLogin stores, and the reply to this
        // order carries the Incorrect DB error.
        reply = send(order(UUID.randomUUID().toString(), 42));
        assertTrue(reply, reply.contains("\"MsgError\":\"Incorrect DB\""));
    }

    @Test
    public void theReplyEchoesTheThirdCharacterOfTheMessageReceived() throws Exception {
        Kitchen.openAfterSync();
        String reply = send(order(UUID.randomUUID().toString(), 5001));
        assertEquals(STX + "" + GS + "1" + GS, reply.substring(0, 4));
    }

    private static String order(String saleGuid, int databaseId) throws Exception {
        JSONObject line = new JSONObject().put("Units", 2).put("NumericLineId", 1).put("SaleLineId", UUID.randomUUID().toString())
                .put("Position", 1).put("ProductId", 203).put("Description", "Beef burger").put("Order", 1).put("Situations", "1");
        JSONObject header = new JSONObject().put("SaleId", saleGuid).put("OrderTicks", System.currentTimeMillis()).put("ShopId", 1)
                .put("Description", "Table 9").put("SellerName", "Ana").put("CustomerName", "").put("CoverCount", 2).put("databaseId", databaseId);
        return new JSONObject().put("Header", header).put("Lines", new JSONArray().put(line)).toString();
    }

    private static String send(String payload) throws Exception {
        try (Socket socket = new Socket("127.0.0.1", 9004)) {
            PrintWriter out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
            // println ends the message with a line break, and readLine reads the reply up to its
            // own line break; try-with-resources closes the socket after that one reply.
            out.println(STX + "" + GS + "1" + GS + "2" + GS + payload);
            return new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
        }
    }
}
