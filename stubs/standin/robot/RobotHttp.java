// Stand-in robot (see Robot): the robot's own HTTP interface, which the app reaches at
// http://<hostIP>/... where hostIP is what the robot answered to ip:request (HioBotController keeps what
// follows the second ':' of "ip:<ssid>:<ip>"). Served on 127.0.0.1, port 80 (-Dstandin.robot.httpPort;
// with another port the robot answers ip:<ssid>:127.0.0.1:<port>, which the app's URLs take as is).
// Every answer is one line of JSON (the app reads only the first line), from the robot's state:
//   GET  /drademex/android_target  (HioBotControllerV1.loadMapPoints)  points of the current map
//        {"<name>":["x","y","theta"],...}            strings, 2 decimals, degrees
//   GET  /drademex/android_path    (MapBuildingPresenter.reloadPoints)  routes of the current map
//        {"<name>":[[x,y],...],...}                    numbers, 2 decimals
//   GET  /drademex/position        (HioBotControllerV2.loadMapPoints)
//        {"waypoints":[{"name":"..","type":"delivery|charge|production|recycle","pose":{"x":..,"y":..,"theta":..}}]}
//   GET  /drademex/map_list        (loadMapList, both)  ["restaurant","terrace"]  (plain strings: V1 strips
//        [ ] " and splits on ',', V2 reads strings or {name|alias} objects)
//   POST /cmd/rename_map           (changeMapName) body {"old_name":..,"new_name":..}
//        -> {"result":"ok"} or {"error":"<why>"} (the app fails on an "error" key)
//   POST /cmd/save_path            (MapBuildingPresenter.savePath) body: all the current map's routes, in the
//        form android_path answers; they replace the map's routes -> {"code":0,"msg":"ok"}
//   GET  /                         a small HTML page standing in for the robot's map web UI (AuxScreenMap's WebView)
//   anything else: 404 {"error":"not found"}.
package standin.robot;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class RobotHttp {

    private final Chassis robot;
    private HttpServer server;
    private ExecutorService executor;

    RobotHttp(Chassis robot) {
        this.robot = robot;
    }

    void start(int port) throws Exception {
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-robot-http");
            t.setDaemon(true);
            return t;
        });
        // HttpServer's dispatcher thread takes the daemon flag of the thread that starts it
        AtomicReference<Exception> failure = new AtomicReference<>();
        Thread starter = new Thread(() -> {
            try {
                HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 32);
                s.setExecutor(executor);
                s.createContext("/", this::route);
                s.start();
                server = s;
            } catch (Exception e) {
                failure.set(e);
            }
        }, "standin-robot-http-start");
        starter.setDaemon(true);
        starter.start();
        starter.join();
        if (failure.get() != null) {
            executor.shutdownNow();
            throw failure.get();
        }
    }

    int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    void stop() {
        if (server != null)
            server.stop(0);
        server = null;
        if (executor != null)
            executor.shutdownNow();
    }

    private void route(HttpExchange ex) {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            robot.httpRequests.add(method + " " + path + (body.isEmpty() ? "" : " " + body));
            if (path.equals("/drademex/android_target") && method.equals("GET")) {
                reply(ex, 200, "application/json", targets());
            } else if (path.equals("/drademex/android_path") && method.equals("GET")) {
                reply(ex, 200, "application/json", routes());
            } else if (path.equals("/drademex/position") && method.equals("GET")) {
                reply(ex, 200, "application/json", waypoints());
            } else if (path.equals("/drademex/map_list") && method.equals("GET")) {
                reply(ex, 200, "application/json", mapList());
            } else if (path.equals("/cmd/rename_map") && method.equals("POST")) {
                String error = robot.renameMap(field(body, "old_name"), field(body, "new_name"));
                reply(ex, 200, "application/json",
                        error == null ? "{\"result\":\"ok\"}" : "{\"error\":" + quote(error) + "}");
            } else if (path.equals("/cmd/save_path") && method.equals("POST")) {
                robot.saveRoutes(body);
                reply(ex, 200, "application/json", "{\"code\":0,\"msg\":\"ok\"}");
            } else if (path.equals("/") || path.equals("/index.html")) {
                reply(ex, 200, "text/html; charset=utf-8", page());
            } else {
                reply(ex, 404, "application/json", "{\"error\":\"not found\"}");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                reply(ex, 500, "application/json", "{\"error\":" + quote(String.valueOf(t)) + "}");
            } catch (Exception ignored) {
                ex.close();
            }
        }
    }

    private String targets() {
        StringBuilder sb = new StringBuilder("{");
        synchronized (robot) {
            for (Chassis.Point p : robot.points().values()) {
                if (sb.length() > 1)
                    sb.append(',');
                sb.append(quote(p.name)).append(":[").append(quote(Chassis.fmt(p.x))).append(',')
                        .append(quote(Chassis.fmt(p.y))).append(',').append(quote(Chassis.fmt(p.theta))).append(']');
            }
        }
        return sb.append('}').toString();
    }

    private String routes() {
        StringBuilder sb = new StringBuilder("{");
        synchronized (robot) {
            for (Map.Entry<String, List<double[]>> r : robot.routes.getOrDefault(robot.currentMap, new LinkedHashMap<>()).entrySet()) {
                if (sb.length() > 1)
                    sb.append(',');
                StringBuilder points = new StringBuilder();
                for (double[] p : r.getValue())
                    points.append(points.length() > 0 ? "," : "").append('[').append(Chassis.fmt(p[0])).append(',').append(Chassis.fmt(p[1])).append(']');
                sb.append(quote(r.getKey())).append(":[").append(points).append(']');
            }
        }
        return sb.append('}').toString();
    }

    private String waypoints() {
        StringBuilder sb = new StringBuilder("{\"waypoints\":[");
        synchronized (robot) {
            boolean first = true;
            for (Chassis.Point p : robot.points().values()) {
                if (!first)
                    sb.append(',');
                first = false;
                sb.append("{\"name\":").append(quote(p.name)).append(",\"type\":").append(quote(p.type))
                        .append(",\"pose\":{\"x\":").append(Chassis.fmt(p.x)).append(",\"y\":").append(Chassis.fmt(p.y))
                        .append(",\"theta\":").append(Chassis.fmt(p.theta)).append("}}");
            }
        }
        return sb.append("]}").toString();
    }

    private String mapList() {
        StringBuilder sb = new StringBuilder("[");
        synchronized (robot) {
            for (String m : robot.maps.keySet()) {
                if (sb.length() > 1)
                    sb.append(',');
                sb.append(quote(m));
            }
        }
        return sb.append(']').toString();
    }

    private String page() {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><title>HioBot stand-in</title></head><body>");
        synchronized (robot) {
            sb.append("<h1>Map ").append(html(robot.currentMap)).append("</h1><ul>");
            for (Chassis.Point p : robot.points().values())
                sb.append("<li>").append(html(p.name)).append(" (").append(Chassis.fmt(p.x)).append(", ")
                        .append(Chassis.fmt(p.y)).append(", ").append(Chassis.fmt(p.theta)).append(")</li>");
            sb.append("</ul><p>Robot at ").append(Chassis.fmt(robot.x)).append(", ").append(Chassis.fmt(robot.y))
                    .append(robot.at != null ? " (" + html(robot.at) + ")" : "").append("</p>");
        }
        return sb.append("</body></html>").toString();
    }

    /** The string value of a key in a flat JSON object ("old_name":"x"); null if absent. */
    static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        if (!m.find())
            return null;
        String raw = m.group(1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c != '\\' || i + 1 >= raw.length()) {
                sb.append(c);
                continue;
            }
            char e = raw.charAt(++i);
            switch (e) {
                case 'n': sb.append('\n'); break;
                case 't': sb.append('\t'); break;
                case 'r': sb.append('\r'); break;
                case 'b': sb.append('\b'); break;
                case 'f': sb.append('\f'); break;
                case 'u':
                    sb.append((char) Integer.parseInt(raw.substring(i + 1, i + 5), 16));
                    i += 4;
                    break;
                default: sb.append(e);
            }
        }
        return sb.toString();
    }

    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20)
                        sb.append(String.format("\\u%04x", (int) c));
                    else
                        sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0)
            out.write(b, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] body = (text + "\n").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
