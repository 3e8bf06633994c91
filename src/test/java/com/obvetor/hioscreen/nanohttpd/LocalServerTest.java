package com.obvetor.hioscreen.nanohttpd;

import static com.obvetor.ProgramStart.runStartedServices;
import static com.obvetor.ProgramStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvetor.hioscreen.Kitchen;
import com.obvetor.hioscreen.services.xmlClasses.Order;
import com.obvetor.hioscreen.services.xmlClasses.Orders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simpleframework.xml.core.Persister;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandIns;

/** This screen is the shop's local server: another screen in local mode exports and imports orders through it. */
@RunWith(RobolectricTestRunner.class)
public class LocalServerTest {

    @Test
    public void anotherScreenGetsTheOrdersAndItsBumpsReachTheServerScreenAndTheCentral() throws Exception {
        Kitchen.openAfterSync(() -> {
            StandIns.changeScreen(1, "serverModelId", "1");
            StandIns.changeScreen(1, "serverId", "1");
            StandIns.changeScreen(1, "serverIp", "127.0.0.1");
            StandIns.changeScreen(1, "serverPort", "8080");
        });
        AtomicReference<String> answer = new AtomicReference<>();
        assertTrue(waitFor(() -> {
            try {
                runStartedServices();
                answer.set(post("exportOrders3", "terminalId=5ea1ed00-0000-4000-8000-000000000002&shopId=1&version=1&forcedGuids=&date=&screenId=1"));
                return true;
            } catch (Exception notYet) {
                return false;
            }
        }));
        Orders orders = new Persister().read(Orders.class, answer.get());
        Order table4 = orders.getList().stream().filter(o -> "Table 4".equals(o.getHeader().description)).findFirst().get();

        table4.getLines().get(0).state = 2;
        table4.setForceChange(true);
        post("importOrders2", "terminalId=5ea1ed00-0000-4000-8000-000000000002&screenId=1&orders="
                + URLEncoder.encode(orders.serialize(), "UTF-8"));

        String saleGuid = table4.getHeader().saleGuid, lineGuid = table4.getLines().get(0).saleLineGuid;
        assertTrue(waitFor(() -> StandIns.order(saleGuid).line(lineGuid).state == 2));
        assertEquals(501, status("nothing/here"));
    }

    private static String post(String method, String form) throws Exception {
        HttpURLConnection connection = open("hioscreen/" + method);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return body.toString(StandardCharsets.UTF_8);
        }
    }

    private static int status(String path) throws Exception {
        HttpURLConnection connection = open(path);
        try (OutputStream out = connection.getOutputStream()) {
            out.write("a=b".getBytes(StandardCharsets.UTF_8));
        }
        return connection.getResponseCode();
    }

    private static HttpURLConnection open(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://127.0.0.1:8080/CloudCentral/" + path + "/").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        return connection;
    }
}
