/*
 * Runs a screen's local HTTPS server and talks to it as another screen would, by form POSTs to
 * hioscreen/<method> over HttpURLConnection. In the first test the synced kitchen screen itself is
 * set up as the server and exportOrders3 and importOrders2 are called directly; a bump imported
 * there must reach the central. In the second, LocalServerService is started by hand as screen 2's
 * server and the synced kitchen screen becomes its client; what the server receives is collected
 * through NetServerProxy.listener. Both tests need the central's orders to include "Table 4".
 */
package com.obvetor.hioscreen.nanohttpd;

import static com.obvetor.ProgramStart.runStartedServices;
import static com.obvetor.ProgramStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obvetor.hioscreen.Kitchen;
import com.obvetor.hioscreen.KitchenScreenTest;
import com.obvetor.hioscreen.LocalProxyInterface;
import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.Utils;
import com.obvetor.hioscreen.services.ResourceClient;
import com.obvetor.hioscreen.services.localServer.LocalServerService;
import com.obvetor.hioscreen.services.xmlClasses.Order;
import com.obvetor.hioscreen.services.xmlClasses.Orders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.simpleframework.xml.core.Persister;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import io.realm.Realm;
import standin.StandIns;

/** One screen is the shop's local server: another screen in local mode exports and imports orders through it. */
@RunWith(RobolectricTestRunner.class)
public class LocalServerTest {

    /**
     * Port 8080 matches the serverPort the tests set on the central for the screen.
     */
    private static final String LOCAL = "https://127.0.0.1:8080/CloudCentral/";
    /**
     * The export form sent as the second terminal, used both for the local server and for the
     * central.
     */
    private static final String EXPORT = "terminalId=5ea1ed00-0000-4000-8000-000000000002&shopId=1&version=1&forcedGuids=&date=&screenId=1";

    @Test
    public void anotherScreenGetsTheOrdersAndItsBumpsReachTheServerScreenAndTheCentral() throws Exception {
        // The screen settings change on the central before the sync, so this screen starts the
        // local server itself.
        Kitchen.openAfterSync(() -> {
            StandIns.changeScreen(1, "serverModelId", "1");
            StandIns.changeScreen(1, "serverId", "1");
            StandIns.changeScreen(1, "serverIp", "127.0.0.1");
            StandIns.changeScreen(1, "serverPort", "8080");
        });
        AtomicReference<String> answer = new AtomicReference<>();
        // Retried until the server is up: runStartedServices runs the services started so far, and
        // any failed call counts as not yet.
        assertTrue(waitFor(() -> {
            try {
                runStartedServices();
                answer.set(post("exportOrders3", EXPORT));
                return answer.get().contains("Table 4");
            } catch (Exception notYet) {
                return false;
            }
        }));
        // The XML answer is read into Orders with Simple XML; get() throws if Table 4 is missing.
        Orders orders = new Persister().read(Orders.class, answer.get());
        Order table4 = orders.getList().stream().filter(o -> "Table 4".equals(o.getHeader().description)).findFirst().get();

        table4.getLines().get(0).state = 2;
        // The order goes back with its first line in state 2 and forceChange set.
        table4.setForceChange(true);
        post("importOrders2", "terminalId=5ea1ed00-0000-4000-8000-000000000002&screenId=1&orders="
                + URLEncoder.encode(orders.serialize(), "UTF-8"));

        String saleGuid = table4.getHeader().saleGuid, lineGuid = table4.getLines().get(0).saleLineGuid;
        assertTrue(waitFor(() -> StandIns.order(saleGuid).line(lineGuid).state == 2));
        // A method the server does not serve answers 501.
        assertEquals(501, status("nothing/here"));
    }

    @Test
    public void aClientScreenShowsTheServerScreensOrdersAndItsBumpReachesTheServerScreen() throws Exception {
        // Screen 2 is the shop's local server, started as MainActivity starts it; it hands the changes it gets on.
        List<Orders> handedOn = new CopyOnWriteArrayList<>();
        // Collects every Orders the server hands on; reloadFragment does nothing here.
        NetServerProxy.listener = new LocalProxyInterface() {
            public void queueChanges(Orders orders, Realm realm) { handedOn.add(orders); }
            public void reloadFragment() { }
        };
        // The server's keystore is loaded from the nanohttpd raw resource before the service
        // starts.
        LocalServer.CERTIFICATE_KEYSTORE = ResourceClient.initializeSSLCertificates(
                RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.nanohttpd));
        ServiceController<LocalServerService> server = Robolectric.buildService(LocalServerService.class).create().startCommand(0, 1);
        // Screen 1, its client, runs in another process, where no certificate is loaded yet.
        Field trust = ResourceClient.class.getDeclaredField("sslContext");
        trust.setAccessible(true);
        // Setting the private static sslContext field to null leaves the client's ResourceClient
        // to set up its trust anew.
        trust.set(null, null);
        Activity client = Kitchen.openAfterSync(() -> {
            StandIns.changeScreen(1, "serverModelId", "1");
            // serverId 2 points this screen at the server started above.
            StandIns.changeScreen(1, "serverId", "2");
            StandIns.changeScreen(1, "serverIp", "127.0.0.1");
            StandIns.changeScreen(1, "serverPort", "8080");
        });
        // The server screen stores the shop's orders as it gets them from the central.
        Orders central = new Persister().read(Orders.class, post("https://127.0.0.1:" + StandIns.centralPort() + "/CloudCentral/", "exportOrders3", EXPORT));
        // Each exported order is turned into a header with createOrderHeaderFromOrder and all are
        // stored in one transaction on the shared Utils database.
        Utils.getDB().getRealm().executeTransaction(r -> central.getList().forEach(o -> r.insertOrUpdate(Order.createOrderHeaderFromOrder(o, r, new ArrayList<>()))));
        assertTrue(waitFor(() -> KitchenScreenTest.text(client, "Table 4") != null));

        KitchenScreenTest.text(client, "Green salad").performClick();
        // All handed-on orders are flattened to their lines; the wait ends once a Green salad line
        // arrives in state 2.
        assertTrue(waitFor(() -> handedOn.stream().flatMap(orders -> orders.getList().stream()).flatMap(order -> order.getLines().stream())
                .anyMatch(line -> "Green salad".equals(line.description) && line.state == 2)));
        server.destroy();
    }

    private static String post(String method, String form) throws Exception {
        return post(LOCAL, method, form);
    }

    private static String post(String server, String method, String form) throws Exception {
        // The method name is appended after "hioscreen/", and open() adds a final "/".
        HttpURLConnection connection = open(server + "hioscreen/" + method);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an error status, which the retry loop above counts as not yet.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return body.toString(StandardCharsets.UTF_8);
        }
    }

    private static int status(String path) throws Exception {
        // Reads the status code instead of the body, so an error answer is returned as a number
        // rather than thrown.
        HttpURLConnection connection = open(LOCAL + path);
        try (OutputStream out = connection.getOutputStream()) {
            out.write("a=b".getBytes(StandardCharsets.UTF_8));
        }
        return connection.getResponseCode();
    }

    private static HttpURLConnection open(String url) throws Exception {
        // Every URL gets a trailing "/", e.g. LOCAL + "hioscreen/exportOrders3" + "/"; the
        // requests are form POSTs with a body.
        HttpURLConnection connection = (HttpURLConnection) new URL(url + "/").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        return connection;
    }
}
