// Stand-in servers for the remote web services the app calls (GUIDE "Stand-ins"), started by the run
// and by the tests that need them. One entry point:
//   StandIns.start()  starts, once per JVM, on 127.0.0.1 (daemon threads):
//     - https port 443 (-Dstandin.setupPort): the licence and setup server (Setup: CloudSetup on
//       primary.example / backup.example, the licence JSON services on license-server.example and
//       license.example, the TLS probe of www.screenvendor.example, terms of use, APK downloads, the
//       robot's media files on files.example), and the same routes as below;
//     - https port 8443 (-Dstandin.centralPort): the central POS server (Central: /CloudCentral/...), the
//       address that a granted sign-in would store.
//   StandIns.stop()   stops them.
// Both read the shop's data file stubs/standin/shop.xml (-Dstandin.shop) and use the stand-in key
// stubs/standin/standin.p12 (the key and certificate of src/main/res/raw/nanohttpd; -Dstandin.keystore). The JVM that
// runs the app must resolve the example hosts to 127.0.0.1 and trust the key:
//   -Djdk.net.hosts.file=stubs/standin/hosts
//   -Djavax.net.ssl.trustStore=stubs/standin/truststore.p12 -Djavax.net.ssl.trustStorePassword=standin
// The servers and their state are registered as a platform MBean (standin:type=StandIns), so the Java
// API below reaches the one running copy from any class loader (Robolectric loads these classes again
// in each sandbox).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.SSLContext;

public final class StandIns {

    /** Where the central stand-in listens (the address that a granted sign-in would store). */
    public static final String CENTRAL_IP = "127.0.0.1";

    private static final String OBJECT_NAME = "standin:type=StandIns";

    private StandIns() {
    }

    public static int setupPort() {
        return Integer.getInteger("standin.setupPort", 443);
    }

    public static int centralPort() {
        return Integer.getInteger("standin.centralPort", 8443);
    }

    // ================================================================== start / stop

    /** Starts both servers unless this JVM already runs them. */
    public static void start() {
        Running.start(OBJECT_NAME, Servers::new, "stand-ins");
    }

    /** Stops the servers this JVM runs (if any). */
    public static void stop() {
        Running.stop(OBJECT_NAME);
    }

    public static boolean running() {
        return Running.running(OBJECT_NAME);
    }

    /** Back to the data file: orders, terminals, logs and the request list start again. */
    public static void reset() {
        call("reset");
    }

    // ================================================================== the cash register's part

    /** A line of an order: a product of the data file and its units; course 0 = the product's course. */
    public static Line line(int productId, double units) {
        return new Line(productId, units);
    }

    public static final class Line {
        final int productId;
        final double units;
        int course;
        int state;
        String[] modifiers = new String[0];

        Line(int productId, double units) {
            this.productId = productId;
            this.units = units;
        }

        public Line course(int course) {
            this.course = course;
            return this;
        }

        public Line modifiers(String... modifiers) {
            this.modifiers = modifiers.clone();
            return this;
        }

        /** The line's state as the central holds it (0 pending ... 4 served); new lines are 0. */
        public Line state(int state) {
            this.state = state;
            return this;
        }

        Object[] wire() {
            return new Object[] { productId, units, course, modifiers, state };
        }
    }

    /** Places an order as a cash register would (e.g. "Table 5", seller "Anna", 2 covers). Returns its saleGuid. */
    public static String placeOrder(String description, String seller, int covers, Line... lines) {
        return (String) call("placeOrder", null, description, seller, "", covers, false, wire(lines));
    }

    /** The same, with a customer name and the take-away flag. */
    public static String placeOrder(String description, String seller, String customer, int covers, boolean takeAway,
            Line... lines) {
        return (String) call("placeOrder", null, description, seller, customer, covers, takeAway, wire(lines));
    }

    /** More dishes for an order already placed. */
    public static void addToOrder(String saleGuid, Line... lines) {
        call("addToOrder", saleGuid, wire(lines));
    }

    /** The cash register changes the units of a line (fewer units cancel them). */
    public static void changeUnits(String saleGuid, String saleLineGuid, double units) {
        call("changeUnits", saleGuid, saleLineGuid, units);
    }

    /** The bill is closed: the order is finalized. */
    public static void closeOrder(String saleGuid) {
        call("closeOrder", saleGuid);
    }

    /** The orders the central holds now (copies), in the order they were placed. */
    public static List<Wire.Order> orders() {
        try {
            Wire.Orders o = Http.read(Wire.Orders.class, (String) call("orders"));
            return o.list;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static Wire.Order order(String saleGuid) {
        for (Wire.Order o : orders())
            if (saleGuid.equals(o.header.saleGuid))
                return o;
        return null;
    }

    // ================================================================== reservations and tables

    /** The reservations the central holds now (copies): the data file's bookings and those the robot saved. */
    public static List<Wire.Reservation> reservations() {
        try {
            return Http.read(Wire.Reservations.class, (String) call("reservations")).list;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The names of the tables occupied now (an open order names them, or guests were seated there). */
    @SuppressWarnings("unchecked")
    public static List<String> occupiedTables() {
        return (List<String>) call("occupiedTables");
    }

    /** The text messages the robot asked to send ("phone: message"). */
    @SuppressWarnings("unchecked")
    public static List<String> sms() {
        return (List<String>) call("sms");
    }

    // ================================================================== the robots' POS tasks and audit log

    /**
     * A POS queues a task for the robot terminal posId (its user's in the data file): an action
     * (HioBot_Action_Type) at a table of the data file. Returns the task's id.
     */
    public static int queueRobotTask(int posId, int actionId, int roomId, int tableId) {
        return (Integer) call("queueRobotTask", posId, actionId, roomId, tableId);
    }

    /** The states a task went through (HioBotTask: 1 pending, 2 executing, 3 exception, 4 cancelled, 5 finished). */
    @SuppressWarnings("unchecked")
    public static List<Integer> robotTaskStates(int taskId) {
        return (List<Integer>) call("robotTaskStates", taskId);
    }

    /** The robots' audit entries received ("terminalId action: comments"). */
    @SuppressWarnings("unchecked")
    public static List<String> audit() {
        return (List<String>) call("audit");
    }

    // ================================================================== configuration

    /** Marks every screen's configuration as changed; the screens reload it after their next export. */
    public static void changeConfiguration() {
        call("changeConfiguration");
    }

    /**
     * Changes one setting of a screen and marks it changed: a screen attribute of the data file (name,
     * states, visibleScreens, defaultVisibleScreen, alarms, horizontal, ...), "design.X" for the call-screen
     * design, "column.N.states" or "column.N.situations" for a column.
     */
    public static void changeScreen(int screenId, String attribute, String value) {
        call("changeScreen", screenId, attribute, value);
    }

    /**
     * The shop's back office sets a setting of a robot terminal's configuration (a configurationId of the data
     * file's robots: 604 mode, 608 welcome, 622 work mode, ...) to a value; the robot's next data sync brings it.
     */
    public static void changeRobot(int posId, int configurationId, String value) {
        call("changeRobot", posId, configurationId, value);
    }

    /** The licence server publishes a new version of an app (hioscreen, hiobot), its APK the given file. */
    public static void publishVersion(String app, String number, String apkFile) {
        call("publishVersion", app, number, apkFile);
    }

    /** Registers a terminal (the posGuid a run seeded as a past login left it) for a screen. */
    public static void registerTerminal(String posGuid, int screenId) {
        call("registerTerminal", posGuid, screenId);
    }

    /** The back office removes a terminal (posGuid): the central answers UnregisteredTerminal to it from now on. */
    public static void removeTerminal(String posGuid) {
        call("removeTerminal", posGuid);
    }

    // ================================================================== what the app sent

    /** posGuid -> its screen, user, announced ip:port (setHioScreenIpPort) and last export version. */
    @SuppressWarnings("unchecked")
    public static Map<String, String> terminals() {
        return (Map<String, String>) call("terminals");
    }

    /** The saveLog entries received. */
    @SuppressWarnings("unchecked")
    public static List<String> logs() {
        return (List<String>) call("logs");
    }

    /**
     * A parameter of a robot terminal's configuration as the central server holds it (the data file's, or what the
     * robot saved): the record's elements (stringValue, intValue, booleanValue) by name; empty if it has none.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, String> robotParameter(int posId, int configurationId) {
        return (Map<String, String>) call("robotParameter", posId, configurationId);
    }

    /**
     * The configuration XML a robot terminal last saved (hiobot/saveHioBotConfiguration) or the back office changed,
     * null before either.
     */
    public static String robotConfiguration(int posId) {
        return (String) call("robotConfiguration", posId);
    }

    /** A media or sound file the robot uploaded (hiobot/upload*), by name; null if none was. */
    public static byte[] robotFile(String name) {
        return (byte[]) call("robotFile", name);
    }

    /** Every request received ("POST host/path k=v ..."), oldest first (the last 2000). */
    @SuppressWarnings("unchecked")
    public static List<String> requests() {
        return (List<String>) call("requests");
    }

    // ================================================================== plumbing

    private static Object[] wire(Line... lines) {
        Object[] out = new Object[lines.length];
        for (int i = 0; i < lines.length; i++)
            out[i] = lines[i].wire();
        return out;
    }

    private static Object call(Object... request) {
        return Running.call(OBJECT_NAME, "the stand-in servers are not running: call standin.StandIns.start()", request);
    }

    /** The running servers: the two HTTPS listeners, the setup and central stand-ins, and the request list. */
    static final class Servers implements Running.Copy {

        private final File dataFile = Shop.defaultFile();
        private Central central;
        private Setup setup;
        private HttpsServer setupServer, centralServer;
        private ExecutorService executor;
        private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

        public void start() throws Exception {
            Shop shop = Shop.load(dataFile);
            central = new Central(shop);
            setup = new Setup(central);
            SSLContext ssl = Http.serverContext(Http.keyStoreFile(dataFile));
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin-http");
                t.setDaemon(true);
                return t;
            });
            // HttpServer's dispatcher thread takes the daemon flag of the thread that starts it
            AtomicReference<Exception> failure = new AtomicReference<>();
            Thread starter = new Thread(() -> {
                try {
                    setupServer = listen(setupPort(), ssl);
                    centralServer = listen(centralPort(), ssl);
                } catch (Exception e) {
                    failure.set(e);
                }
            }, "standin-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            if (failure.get() != null)
                throw failure.get();
            if (System.getProperty("jdk.net.hosts.file") == null)
                System.err.println("standin: -Djdk.net.hosts.file is not set; the example hosts will not reach the stand-ins");
            System.err.println("standin: licence/setup server https://127.0.0.1:" + setupPort() + ", central https://"
                    + CENTRAL_IP + ":" + centralPort() + "/CloudCentral, shop " + dataFile);
        }

        private HttpsServer listen(int port, SSLContext ssl) throws Exception {
            HttpsServer s = HttpsServer.create(new InetSocketAddress(CENTRAL_IP, port), 64);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.setExecutor(executor);
            s.createContext("/", this::route);
            s.start();
            return s;
        }

        public void stop() {
            for (HttpServer s : new HttpServer[] { setupServer, centralServer })
                if (s != null)
                    s.stop(0);
            setupServer = centralServer = null;
            if (executor != null)
                executor.shutdownNow();
        }

        private void route(HttpExchange ex) {
            try {
                String path = ex.getRequestURI().getPath();
                byte[] body = Http.body(ex);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                Map<String, String> form = type != null && type.startsWith("application/x-www-form-urlencoded")
                        ? Http.form(body) : new LinkedHashMap<>();
                record(ex, path, form, body);
                if (path.startsWith("/CloudCentral/hiobot/upload")) {
                    central.robots().upload(ex, path, body);
                } else if (path.startsWith("/CloudCentral/")) {
                    central.handle(ex, path, form);
                } else if (!central.robots().download(ex, path) && !setup.handle(ex, path, body)) {
                    Http.sendText(ex, 404, "text/plain", "not found: " + path);
                }
            } catch (Throwable t) {
                t.printStackTrace();
                try {
                    Http.error(ex, "ServerError", String.valueOf(t));
                } catch (Exception ignored) {
                    ex.close();
                }
            }
        }

        private void record(HttpExchange ex, String path, Map<String, String> form, byte[] body) {
            StringBuilder sb = new StringBuilder(ex.getRequestMethod()).append(' ');
            String host = ex.getRequestHeaders().getFirst("Host");
            sb.append(host == null ? "" : host).append(path);
            for (Map.Entry<String, String> e : form.entrySet()) {
                String v = e.getValue();
                sb.append(' ').append(e.getKey()).append('=').append(v.length() > 120 ? v.substring(0, 120) + "..." : v);
            }
            if (form.isEmpty() && body.length > 0)
                sb.append(' ').append(new String(body, java.nio.charset.StandardCharsets.UTF_8));
            requests.add(sb.toString());
            if (requests.size() > 2000)
                requests.remove(0);
        }

        @Override
        public Object call(Object[] r) {
            String op = (String) r[0];
            switch (op) {
                case "stop":
                    stop();
                    return null;
                case "reset":
                    try {
                        central.load(Shop.load(dataFile));
                    } catch (RuntimeException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IllegalStateException("cannot read " + dataFile + ": " + e);
                    }
                    requests.clear();
                    return null;
                case "placeOrder":
                    return central.placeOrder((String) r[1], (String) r[2], (String) r[3], (String) r[4],
                            (Integer) r[5], (Boolean) r[6], System.currentTimeMillis(), lines((Object[]) r[7]));
                case "addToOrder":
                    central.addToOrder((String) r[1], lines((Object[]) r[2]));
                    return null;
                case "changeUnits":
                    central.changeUnits((String) r[1], (String) r[2], (Double) r[3]);
                    return null;
                case "closeOrder":
                    central.closeOrder((String) r[1]);
                    return null;
                case "orders":
                    return central.ordersXml();
                case "reservations":
                    return central.reservationsXml();
                case "occupiedTables":
                    return central.occupiedTables();
                case "sms":
                    return central.sms();
                case "queueRobotTask":
                    return central.tasks().queue((Integer) r[1], (Integer) r[2], (Integer) r[3], (Integer) r[4]);
                case "robotTaskStates":
                    return central.tasks().states((Integer) r[1]);
                case "audit":
                    return central.tasks().audit();
                case "changeConfiguration":
                    central.changeConfiguration();
                    return null;
                case "changeScreen":
                    central.changeScreen((Integer) r[1], (String) r[2], (String) r[3]);
                    return null;
                case "changeRobot":
                    try {
                        central.robots().change((Integer) r[1], (Integer) r[2], (String) r[3]);
                    } catch (Exception e) {
                        throw new IllegalStateException(e.toString());
                    }
                    return null;
                case "publishVersion":
                    central.publishVersion((String) r[1], (String) r[2], (String) r[3]);
                    return null;
                case "registerTerminal":
                    central.registerTerminal((String) r[1], (Integer) r[2], null, true);
                    return null;
                case "removeTerminal":
                    central.removeTerminal((String) r[1]);
                    return null;
                case "terminals":
                    return central.terminals();
                case "logs":
                    return central.logs();
                case "robotConfiguration":
                    return central.robots().saved((Integer) r[1]);
                case "robotFile":
                    return central.robots().file((String) r[1]);
                case "robotParameter":
                    try {
                        return central.robots().parameter((Integer) r[1], (Integer) r[2]);
                    } catch (Exception e) {
                        throw new IllegalStateException(e.toString());
                    }
                case "requests":
                    synchronized (requests) {
                        return new ArrayList<>(requests);
                    }
                default:
                    throw new IllegalArgumentException("unknown stand-in call " + op);
            }
        }

        private static List<Object[]> lines(Object[] wire) {
            List<Object[]> out = new ArrayList<>();
            for (Object o : wire)
                out.add((Object[]) o);
            return out;
        }
    }
}
