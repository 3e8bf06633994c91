// Stand-in robot (see Robot): the robot itself, one per JVM. Its state (maps and their points, pose,
// the point it stands at, the target it moves to, battery, charging, emergency button, Wi-Fi, version),
// the serial line to the app (the commands RobotActionController sends, the answers it parses) and the
// simulation (a move reaches its target after a delay; docking at the charging pile starts charging).
//
// Commands (text frames from the app) and answers (text frames to it):
//   hostname:get                     -> sys:boot:<hostname>
//   sys:version                      -> ver:<version>
//   ip:request                       -> ip:<ssid>:127.0.0.1   (127.0.0.1:<port> when HTTP is not on 80)
//   nav:current_map                  -> current_map[map_name:<map>]   (current_map[<map>] after a V1 command)
//   point[<p>]              (V1)     -> point:0, then after the move nav_res:{"res":0,"reason":0};
//                                       unknown point: point:1; emergency/adapter: nav_res:{"res":1,"reason":1}
//   nav_point[<p>]          (V2)     -> after the move nav_result{0 0 0 0 0}; unknown point
//                                       nav_result{-4 0 0 0 0}; emergency -2; AC adapter plugged -3
//   point_charge[<p>]       (V1)     -> as point[...], then docks; unknown point: point_charge:1
//   dock:start                       -> at the charging pile: charging state 2 after a moment; elsewhere
//                                       state 9 (docking failed) for a while, then 1
//   dock:stop                        -> aborts a docking in progress (does not end a charge)
//   bat:uncharge                     -> charging state 1
//   cancel_goal (V1) / nav_cancel (V2)-> stops a move; V1 answers nav_res:{"res":1,"reason":2} if one ran
//   move[v,w]                        -> manual move (leaves the point / the pile); move[0,0] stops
//   nav:get_pose                     -> nav:pose[x,y,theta]   (metres, degrees, 2 decimals)
//   model:0 (V1) / model:navi (V2)   -> model:<mode>  (query);  model:<n> sets the mode -> model:<n>
//   nav:set_flag_point[x,y,t,name]   -> set_flag_point:success | set_flag_point:failed       (V1)
//   nav:set_flag_point[x,y,t,type,name] -> set_flag_point:0 | -1 name too long | -2 bad | -3 exists (V2)
//   nav:del_flag_point[<name>]       -> del_flag_point:0 (deleted) | del_flag_point:-1 (none)
//   nav:reloc_point[<p>] / nav:reloc[x,y,t] -> pose set, initpose:0
//   wifi[ssid <s>;pwd <p>]           -> wifi:connecting, then wifi:connect success (joins <s>) or
//                                       wifi:connect fail (Robot.failWifi, or a password of 1..7 chars)
//   call_web[apply_map:<m>]          -> apply_map[map_name:<m>], then initpose:0 (unknown map: nothing)
//   save_map                         -> nothing
//   sys:shutdown                     -> the robot powers off: no status, no answers (Robot.reset)
// Status, every statusMs (and at once after a change made through Robot):
//   core_data{0 0 <emergency> <battery> <charging>}   (default; -Dstandin.robot.status=core_data)
//   or an AA56 status frame (-Dstandin.robot.status=aa56): byte 18 emergency, 19 charging,
//   20 shutdown signal, 78 battery.
//   emergency 1 released / 0 pressed; charging 1 none, 2 on the pile, 3 AC adapter, 9 docking failed.
package standin.robot;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Running;

final class Chassis implements Running.Copy {

    static final String CHARGE_POINT = "charging_pile";
    static final String DEFAULT_MAP = "restaurant";

    static final class Point {
        final String name;
        String type;
        double x, y, theta;

        Point(String name, String type, double x, double y, double theta) {
            this.name = name;
            this.type = type;
            this.x = x;
            this.y = y;
            this.theta = theta;
        }

        Point copy(String newName) {
            return new Point(newName, type, x, y, theta);
        }
    }

    // ------------------------------------------------------------------ settings
    final String robotPort = System.getProperty("standin.robot.port", Robot.PORT);
    final int wantedHttpPort = Integer.getInteger("standin.robot.httpPort", 80);
    long moveMs;
    long statusMs;
    String statusFormat;

    // ------------------------------------------------------------------ state (guarded by this)
    final Map<String, LinkedHashMap<String, Point>> maps = new LinkedHashMap<>();
    /** map -> its routes (the HTTP interface's /drademex/android_path): route name -> its [x, y] points. */
    final Map<String, LinkedHashMap<String, List<double[]>>> routes = new LinkedHashMap<>();
    String currentMap;
    double x, y, theta;
    String at;                 // the point it stands at, null between points
    String target;             // the point it moves to, null when still
    int moveProtocol;          // 1 or 2: the dialect of the move command
    boolean dockAfterMove;
    ScheduledFuture<?> move, dock, chargingRevert;
    int protocol;              // dialect of the last nav command (0 = none yet)
    int battery;
    int charging;
    boolean emergency;
    int shutdownSignal;
    int navMode;
    String ssid, hostname, version;
    boolean wifiFails;
    Integer failNext;
    boolean poweredOff;
    int tabletShutdowns;
    final Map<String, ByteArrayOutputStream> otherPorts = new LinkedHashMap<>();
    final List<String> sent = new ArrayList<>();
    final List<String> httpRequests = Collections.synchronizedList(new ArrayList<>());

    // commands: their own lock, so a test can wait for one (Condition.awaitNanos measures time in the
    // JDK, which Robolectric does not rewrite)
    private final ReentrantLock logLock = new ReentrantLock();
    private final Condition logged = logLock.newCondition();
    private final List<String> commands = new ArrayList<>();

    // ------------------------------------------------------------------ plumbing
    private Pipe toApp, toRobot;
    private ScheduledExecutorService timer;
    private ScheduledFuture<?> statusTask;
    private RobotHttp http;

    Chassis() {
        defaults();
    }

    private void defaults() {
        moveMs = Long.getLong("standin.robot.moveMs", 1500);
        statusMs = Long.getLong("standin.robot.statusMs", 1000);
        statusFormat = System.getProperty("standin.robot.status", "core_data");
        maps.clear();
        LinkedHashMap<String, Point> m = new LinkedHashMap<>();
        put(m, CHARGE_POINT, 0.38, -0.02, 2.39);
        put(m, "product_point", 5.88, 6.75, -85.02);
        put(m, "kitchen_1", 5.20, 6.70, -90.00);
        put(m, "recycling_point", 8.73, 6.41, -89.00);
        put(m, "reception_point", 1.20, 4.10, 0.00);
        List<String> tables = shopTables();
        for (int i = 0; i < tables.size(); i++)
            put(m, tables.get(i), 2.0 + 1.5 * (i % 4), 1.0 + 1.5 * (i / 4), 90.0);
        put(m, "1", 3.0, 4.0, 90.0);          // tables known by their number alone (the autonomous keypad)
        put(m, "2", 4.5, 4.0, 90.0);
        maps.put(DEFAULT_MAP, m);
        LinkedHashMap<String, Point> t = new LinkedHashMap<>();
        put(t, CHARGE_POINT, 0.0, 0.0, 0.0);
        put(t, "kitchen_1", 3.0, 0.0, 180.0);
        put(t, "Table11", 4.0, 3.0, 90.0);
        put(t, "Table12", 6.0, 3.0, 90.0);
        maps.put("terrace", t);
        routes.clear();
        routes.computeIfAbsent(DEFAULT_MAP, k -> new LinkedHashMap<>()).put("kitchen_to_dining",
                List.of(new double[] { 5.20, 6.70 }, new double[] { 3.50, 4.00 }, new double[] { 2.00, 1.00 }));
        currentMap = DEFAULT_MAP;
        Point pile = m.get(CHARGE_POINT);
        x = pile.x;
        y = pile.y;
        theta = pile.theta;
        at = CHARGE_POINT;
        target = null;
        protocol = 0;
        battery = 80;
        charging = 1;
        emergency = false;
        shutdownSignal = 0;
        navMode = 1;
        ssid = "HioBot-standin";
        hostname = "hiobot-standin";
        version = "2.0.0";
        wifiFails = false;
        failNext = null;
        poweredOff = false;
        tabletShutdowns = 0;
        dockAfterMove = false;
    }

    private static void put(Map<String, Point> m, String name, double x, double y, double theta) {
        m.put(name, new Point(name, typeOf(name), x, y, theta));
    }

    static String typeOf(String name) {
        if (name.equals(CHARGE_POINT))
            return "charge";
        if (name.equals("product_point") || name.startsWith("kitchen_"))
            return "production";
        if (name.equals("recycling_point"))
            return "recycle";
        return "delivery";
    }

    /** The points of the shop's tables (the central stand-in's data file), else "Table1".."Table5": named as the
     *  app names a table's point (TableDestination.parsePoint: "Table 1" -> "Table1"). */
    private static List<String> shopTables() {
        List<String> names = new ArrayList<>();
        String p = System.getProperty("standin.shop");
        File f = p != null && !p.isEmpty() ? new File(p) : new File("stubs/standin/shop.xml");
        try {
            if (f.isFile()) {
                String xml = new String(Files.readAllBytes(f.toPath()), java.nio.charset.StandardCharsets.UTF_8);
                Matcher mt = Pattern.compile("<table\\b[^>]*\\bname=\"([^\"]*)\"").matcher(xml);
                while (mt.find())
                    if (!names.contains(mt.group(1).replaceFirst(" ", "")))
                        names.add(mt.group(1).replaceFirst(" ", ""));
            }
        } catch (IOException ignored) {
        }
        if (names.isEmpty())
            for (int i = 1; i <= 5; i++)
                names.add("Table" + i);
        return names;
    }

    // ================================================================== start / stop

    public void start() throws Exception {
        timer = Executors.newScheduledThreadPool(2, r -> {
            Thread t = new Thread(r, "standin-robot");
            t.setDaemon(true);
            return t;
        });
        scheduleStatus();
        http = new RobotHttp(this);
        try {
            http.start(wantedHttpPort);
        } catch (Exception e) {
            System.err.println("standin robot: no HTTP interface, port " + wantedHttpPort + " refused: " + e
                    + " (-Dstandin.robot.httpPort=<port> picks another)");
            http = null;
        }
        System.err.println("standin robot: serial " + robotPort + ", HTTP "
                + (http == null ? "none" : "http://127.0.0.1:" + http.port()) + ", map " + currentMap);
    }

    public void stop() {
        synchronized (this) {
            disconnect();
        }
        if (http != null)
            http.stop();
        if (timer != null)
            timer.shutdownNow();
    }

    int httpPort() {
        return http == null ? -1 : http.port();
    }

    private synchronized void scheduleStatus() {
        if (statusTask != null)
            statusTask.cancel(false);
        statusTask = statusMs > 0 ? timer.scheduleAtFixedRate(this::sendStatus, statusMs, statusMs, TimeUnit.MILLISECONDS)
                : null;
    }

    // ================================================================== the serial line

    /** Opens a port: the robot's gives {robot->app stream, app->robot stream}; any other is a silent sink. */
    synchronized Object[] open(String path) {
        if (!robotPort.equals(path) && !new File(robotPort).equals(new File(path)))
            return sink(path);
        disconnect();
        Pipe app = new Pipe(), robot = new Pipe();
        toApp = app;
        toRobot = robot;
        Thread reader = new Thread(() -> readLoop(app, robot), "standin-robot-serial");
        reader.setDaemon(true);
        reader.start();
        return new Object[] { app.in, robot.out };
    }

    private Object[] sink(String path) {
        ByteArrayOutputStream log = otherPorts.computeIfAbsent(path, k -> new ByteArrayOutputStream());
        Pipe silent = new Pipe();
        OutputStream out = new OutputStream() {
            @Override
            public void write(int b) {
                synchronized (Chassis.this) {
                    log.write(b);
                }
            }

            @Override
            public void write(byte[] b, int off, int len) {
                synchronized (Chassis.this) {
                    log.write(b, off, len);
                }
            }
        };
        return new Object[] { silent.in, out };
    }

    private void disconnect() {
        if (toApp != null)
            toApp.close();
        if (toRobot != null)
            toRobot.close();
        toApp = toRobot = null;
    }

    synchronized boolean connected() {
        return toApp != null && !toApp.isClosed() && !toRobot.isClosed();
    }

    private void readLoop(Pipe app, Pipe robot) {
        Frames.Decoder decoder = new Frames.Decoder();
        byte[] buf = new byte[1024];
        InputStream in = robot.in;
        try {
            int n;
            while ((n = in.read(buf, 0, buf.length)) >= 0)
                for (String cmd : decoder.feed(buf, 0, n))
                    handle(cmd);
        } catch (IOException e) {
            // the line is gone
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            app.close();
            robot.close();
        }
    }

    /** Sends a text frame to the app (if a port is open and the robot is on). */
    synchronized void send(String text) {
        if (poweredOff)
            return;
        sent.add(text);
        write(Frames.text(text));
    }

    synchronized void write(byte[] frame) {
        if (toApp == null)
            return;
        try {
            toApp.out.write(frame, 0, frame.length);
        } catch (IOException e) {
            // the app closed the port
        }
    }

    synchronized void sendStatus() {
        if (poweredOff || toApp == null)
            return;
        int em = emergency ? 0 : 1;
        if ("aa56".equalsIgnoreCase(statusFormat))
            write(Frames.status(em, charging, shutdownSignal, battery));
        else
            write(Frames.text("core_data{0 0 " + em + " " + battery + " " + charging + "}"));
    }

    // ================================================================== commands

    void handle(String cmd) {
        logLock.lock();
        try {
            commands.add(cmd);
            logged.signalAll();
        } finally {
            logLock.unlock();
        }
        synchronized (this) {
            if (poweredOff || cmd.startsWith("!"))
                return;
            try {
                command(cmd);
            } catch (RuntimeException e) {
                System.err.println("standin robot: cannot do \"" + cmd + "\": " + e);
            }
        }
    }

    private void command(String cmd) {
        if (cmd.isEmpty()) {
            // an empty frame: RobotActionController sends one when it does not know the robot's version
        } else if (cmd.equals("hostname:get")) {
            send("sys:boot:" + hostname);
        } else if (cmd.equals("sys:version")) {
            send("ver:" + version);
        } else if (cmd.equals("ip:request")) {
            send("ip:" + ssid + ":" + hostAddress());
        } else if (cmd.equals("nav:current_map")) {
            send(protocol == 1 ? "current_map[" + currentMap + "]" : "current_map[map_name:" + currentMap + "]");
        } else if (cmd.startsWith("point[")) {
            navigate(inside(cmd, "point["), 1, false);
        } else if (cmd.startsWith("nav_point[")) {
            navigate(inside(cmd, "nav_point["), 2, false);
        } else if (cmd.startsWith("point_charge[")) {
            String name = inside(cmd, "point_charge[");
            if (!points().containsKey(name)) {
                protocol = 1;
                send("point_charge:1");
            } else {
                navigate(name, 1, true);
            }
        } else if (cmd.equals("dock:start")) {
            dock();
        } else if (cmd.equals("dock:stop")) {
            if (dock != null) {
                dock.cancel(false);
                dock = null;
            }
        } else if (cmd.equals("bat:uncharge")) {
            if (charging == 2 || charging == 3)
                setCharging(1);
        } else if (cmd.equals("cancel_goal") || cmd.equals("nav_cancel")) {
            boolean wasMoving = stopMove();
            if (wasMoving && cmd.equals("cancel_goal"))
                send("nav_res:{\"res\":1,\"reason\":2}");
        } else if (cmd.startsWith("move[")) {
            manualMove(inside(cmd, "move["));
        } else if (cmd.equals("nav:get_pose")) {
            send("nav:pose[" + fmt(x) + "," + fmt(y) + "," + fmt(theta) + "]");
        } else if (cmd.equals("model:0") || cmd.equals("model:navi")) {
            send("model:" + navMode);
        } else if (cmd.startsWith("model:")) {
            navMode = Integer.parseInt(cmd.substring("model:".length()).trim());
            send("model:" + navMode);
        } else if (cmd.equals("save_map")) {
            // nothing to answer
        } else if (cmd.startsWith("nav:set_flag_point[")) {
            markPoint(inside(cmd, "nav:set_flag_point["));
        } else if (cmd.startsWith("nav:del_flag_point[")) {
            Point gone = points().remove(inside(cmd, "nav:del_flag_point["));
            send("del_flag_point:" + (gone != null ? 0 : -1));
        } else if (cmd.startsWith("nav:reloc_point[")) {
            Point p = points().get(inside(cmd, "nav:reloc_point["));
            if (p != null) {
                stopMove();
                placeAt(p);
                send("initpose:0");
            }
        } else if (cmd.startsWith("nav:reloc[")) {
            String[] v = inside(cmd, "nav:reloc[").split(",");
            stopMove();
            x = Double.parseDouble(v[0].trim());
            y = Double.parseDouble(v[1].trim());
            theta = Double.parseDouble(v[2].trim());
            at = pointAt(x, y);
            send("initpose:0");
        } else if (cmd.startsWith("wifi[")) {
            wifi(inside(cmd, "wifi["));
        } else if (cmd.startsWith("call_web[apply_map:")) {
            applyMap(inside(cmd, "call_web[apply_map:"));
        } else if (cmd.equals("sys:shutdown")) {
            stopMove();
            // Powering off only sets poweredOff here. Unlike a robot that really switches off, the
            // serial port stays open, the timers keep running and incoming frames are still logged
            // in commands. Only the reset call clears the flag.
            poweredOff = true;
        }
        // anything else: kept in commands() only
    }

    /** "nav_point[T 5]" with prefix "nav_point[" gives "T 5" (up to the last ']'). */
    private static String inside(String cmd, String prefix) {
        String s = cmd.substring(prefix.length());
        int end = s.lastIndexOf(']');
        return end >= 0 ? s.substring(0, end) : s;
    }

    static String fmt(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private String hostAddress() {
        int port = httpPort();
        // The answer is always a loopback address, with the HTTP port appended when that port is
        // not 80. A robot on a real network would give an address the tablet can reach.
        return port == 80 || port < 0 ? "127.0.0.1" : "127.0.0.1:" + port;
    }

    LinkedHashMap<String, Point> points() {
        return maps.computeIfAbsent(currentMap, k -> new LinkedHashMap<>());
    }

    private String pointAt(double px, double py) {
        for (Point p : points().values())
            if (Math.abs(p.x - px) < 0.05 && Math.abs(p.y - py) < 0.05)
                return p.name;
        return null;
    }

    private void placeAt(Point p) {
        x = p.x;
        y = p.y;
        theta = p.theta;
        at = p.name;
    }

    // ------------------------------------------------------------------ moving

    private void navigate(String name, int dialect, boolean dockAfter) {
        protocol = dialect;
        stopMove();
        Point p = points().get(name);
        if (p == null) {
            if (dialect == 1)
                send("point:1");
            else
                send(navResult(-4));
            return;
        }
        if (dialect == 1)
            send("point:0");
        if (emergency || charging == 3) {
            send(dialect == 1 ? "nav_res:{\"res\":1,\"reason\":1}" : navResult(emergency ? -2 : -3));
            return;
        }
        if (charging == 2 || (charging >= 9 && charging <= 13))
            charging = 1;
        target = name;
        at = null;
        moveProtocol = dialect;
        dockAfterMove = dockAfter;
        // The move only waits moveMs, whatever the distance, and then arrive jumps the pose to the
        // point. Unlike a physical robot, x, y and theta stay at the start pose while target is
        // set, so nav:get_pose during a move gives where it left from.
        move = timer.schedule(() -> arrive(name), moveMs, TimeUnit.MILLISECONDS);
    }

    private synchronized void arrive(String name) {
        if (poweredOff || !name.equals(target))
            return;
        move = null;
        target = null;
        Integer fail = failNext;
        failNext = null;
        if (fail != null) {
            send(moveProtocol == 1 ? "nav_res:{\"res\":1,\"reason\":" + fail + "}" : navResult(fail));
            return;
        }
        Point p = points().get(name);
        if (p != null)
            placeAt(p);
        send(moveProtocol == 1 ? "nav_res:{\"res\":0,\"reason\":0}" : navResult(0));
        if (dockAfterMove) {
            dockAfterMove = false;
            dock();
        }
    }

    /** V2: code, then three fields the app does not read, then the speed (0 = still). */
    private static String navResult(int code) {
        return "nav_result{" + code + " 0 0 0 0}";
    }

    /** Stops a move in progress; true if there was one. */
    private boolean stopMove() {
        dockAfterMove = false;
        if (target == null)
            return false;
        if (move != null)
            move.cancel(false);
        move = null;
        target = null;
        return true;
    }

    private void manualMove(String args) {
        String[] v = args.split(",");
        double speed = Double.parseDouble(v[0].trim());
        double turn = v.length > 1 ? Double.parseDouble(v[1].trim()) : 0;
        if (speed == 0 && turn == 0)
            return;
        stopMove();
        if (charging == 2)
            charging = 1;
        theta = normalize(theta - turn);
        double step = speed / 1000.0;
        x += step * Math.cos(Math.toRadians(theta));
        y += step * Math.sin(Math.toRadians(theta));
        at = pointAt(x, y);
    }

    private static double normalize(double deg) {
        while (deg > 180)
            deg -= 360;
        while (deg <= -180)
            deg += 360;
        return deg;
    }

    // ------------------------------------------------------------------ charging

    private void dock() {
        if (dock != null)
            dock.cancel(false);
        boolean onPile = CHARGE_POINT.equals(at);
        dock = timer.schedule(() -> {
            synchronized (Chassis.this) {
                dock = null;
                if (poweredOff)
                    return;
                if (onPile && CHARGE_POINT.equals(at)) {
                    setCharging(2);
                } else {
                    setCharging(9);
                    chargingRevert = timer.schedule(() -> {
                        synchronized (Chassis.this) {
                            if (charging == 9)
                                setCharging(1);
                        }
                    }, Math.max(3000, 2 * statusMs), TimeUnit.MILLISECONDS);
                }
            }
        }, Math.min(moveMs, 500), TimeUnit.MILLISECONDS);
    }

    synchronized void setCharging(int state) {
        charging = state;
        if (state == 2 && !CHARGE_POINT.equals(at)) {
            Point pile = points().get(CHARGE_POINT);
            if (pile != null)
                placeAt(pile);
        }
        sendStatus();
    }

    // ------------------------------------------------------------------ points, maps, Wi-Fi

    private void markPoint(String args) {
        String[] f = args.split(",", -1);
        boolean v1 = f.length == 4;
        if (f.length < 4) {
            send(v1 ? "set_flag_point:failed" : "set_flag_point:-2");
            return;
        }
        String type = v1 ? typeOf(f[3]) : f[3].trim();
        String name = v1 ? f[3] : String.join(",", java.util.Arrays.copyOfRange(f, 4, f.length));
        double px, py, pt;
        try {
            px = Double.parseDouble(f[0].trim());
            py = Double.parseDouble(f[1].trim());
            pt = Double.parseDouble(f[2].trim());
        } catch (NumberFormatException e) {
            send(v1 ? "set_flag_point:failed" : "set_flag_point:-2");
            return;
        }
        if (name.isEmpty()) {
            send(v1 ? "set_flag_point:failed" : "set_flag_point:-2");
        } else if (name.length() > 32) {
            send(v1 ? "set_flag_point:failed" : "set_flag_point:-1");
        } else if (points().containsKey(name)) {
            send(v1 ? "set_flag_point:failed" : "set_flag_point:-3");
        } else {
            points().put(name, new Point(name, type.isEmpty() ? typeOf(name) : type, px, py, pt));
            send(v1 ? "set_flag_point:success" : "set_flag_point:0");
        }
    }

    private void wifi(String args) {
        int s = args.indexOf("ssid ");
        int p = args.indexOf(";pwd ");
        String newSsid = s >= 0 ? args.substring(s + 5, p >= 0 ? p : args.length()) : "";
        String pwd = p >= 0 ? args.substring(p + 5) : "";
        send("wifi:connecting");
        timer.schedule(() -> {
            synchronized (Chassis.this) {
                if (wifiFails || newSsid.isEmpty() || (!pwd.isEmpty() && pwd.length() < 8)) {
                    send("wifi:connect fail");
                } else {
                    // Only the stored name changes and no network is joined. The password is
                    // judged by length alone: 1 to 7 characters fails, while an empty password or
                    // one of 8 or more succeeds.
                    ssid = newSsid;
                    send("wifi:connect success");
                }
            }
        }, Math.min(moveMs, 500), TimeUnit.MILLISECONDS);
    }

    private void applyMap(String name) {
        if (!maps.containsKey(name))
            return;
        stopMove();
        currentMap = name;
        Point pile = points().get(CHARGE_POINT);
        if (pile != null)
            placeAt(pile);
        else
            at = pointAt(x, y);
        send("apply_map[map_name:" + name + "]");
        timer.schedule(() -> send("initpose:0"), Math.min(moveMs, 300), TimeUnit.MILLISECONDS);
    }

    /** Renames a map (the HTTP interface's /cmd/rename_map); null when done, else the error. */
    synchronized String renameMap(String oldName, String newName) {
        if (oldName == null || oldName.isEmpty() || newName == null || newName.isEmpty())
            return "old_name and new_name are needed";
        if (!maps.containsKey(oldName))
            return "map not found: " + oldName;
        if (maps.containsKey(newName))
            return "map already exists: " + newName;
        LinkedHashMap<String, LinkedHashMap<String, Point>> renamed = new LinkedHashMap<>();
        for (Map.Entry<String, LinkedHashMap<String, Point>> e : maps.entrySet())
            renamed.put(e.getKey().equals(oldName) ? newName : e.getKey(), e.getValue());
        maps.clear();
        maps.putAll(renamed);
        if (routes.containsKey(oldName))
            routes.put(newName, routes.remove(oldName));
        if (currentMap.equals(oldName))
            currentMap = newName;
        return null;
    }

    private static final Pattern ROUTE = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*\\[((?:\\s*\\[[^\\[\\]]*\\]\\s*,?)*)\\s*\\]");
    private static final Pattern XY = Pattern.compile("\\[\\s*([-+0-9.eE]+)\\s*,\\s*([-+0-9.eE]+)\\s*\\]");

    /** /cmd/save_path: the current map's routes become the posted ones, {"name":[[x,y],...],...}. */
    synchronized void saveRoutes(String json) {
        LinkedHashMap<String, List<double[]>> saved = new LinkedHashMap<>();
        Matcher route = ROUTE.matcher(json);
        while (route.find()) {
            List<double[]> points = new ArrayList<>();
            Matcher xy = XY.matcher(route.group(2));
            while (xy.find())
                points.add(new double[] { Double.parseDouble(xy.group(1)), Double.parseDouble(xy.group(2)) });
            saved.put(route.group(1), points);
        }
        routes.put(currentMap, saved);
    }

    // ================================================================== the Java API (Robot.call)

    private List<String> commandsCopy() {
        logLock.lock();
        try {
            return new ArrayList<>(commands);
        } finally {
            logLock.unlock();
        }
    }

    /** Waits for a command starting with prefix that arrives after the first `from` commands. */
    private String await(String prefix, int from, long ms) {
        logLock.lock();
        try {
            long nanos = TimeUnit.MILLISECONDS.toNanos(ms);
            int seen = Math.max(0, from);
            while (true) {
                for (; seen < commands.size(); seen++)
                    if (commands.get(seen).startsWith(prefix))
                        return commands.get(seen);
                if (nanos <= 0)
                    return null;
                nanos = logged.awaitNanos(nanos);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        } finally {
            logLock.unlock();
        }
    }

    @Override
    public Object call(Object[] r) {
        String op = (String) r[0];
        switch (op) {
            case "open":
                return open((String) r[1]);
            case "stop":
                stop();
                return null;
            case "commands":
                return commandsCopy();
            case "await":
                return await((String) r[1], (Integer) r[2], (Long) r[3]);
            case "tabletShutdown":
                synchronized (this) {
                    tabletShutdowns++;
                }
                return null;
            case "httpRequests":
                synchronized (httpRequests) {
                    return new ArrayList<>(httpRequests);
                }
            default:
                break;
        }
        synchronized (this) {
            switch (op) {
                case "reset":
                    stopMove();
                    if (dock != null)
                        dock.cancel(false);
                    defaults();
                    sent.clear();
                    otherPorts.clear();
                    httpRequests.clear();
                    clearCommands();
                    scheduleStatus();
                    return null;
                case "clearCommands":
                    clearCommands();
                    sent.clear();
                    return null;
                case "sent":
                    return new ArrayList<>(sent);
                case "connected":
                    return connected();
                case "httpPort":
                    return httpPort();
                case "battery":
                    return battery;
                case "setBattery":
                    battery = (Integer) r[1];
                    sendStatus();
                    return null;
                case "charging":
                    return charging;
                case "setCharging":
                    setCharging((Integer) r[1]);
                    return null;
                case "emergency":
                    return emergency;
                case "pressEmergency":
                    pressEmergency((Boolean) r[1]);
                    return null;
                case "setShutdownSignal":
                    shutdownSignal = (Integer) r[1];
                    sendStatus();
                    return null;
                case "pose":
                    return new double[] { x, y, theta };
                case "setPose":
                    stopMove();
                    x = (Double) r[1];
                    y = (Double) r[2];
                    theta = (Double) r[3];
                    at = pointAt(x, y);
                    return null;
                case "point":
                    return at;
                case "target":
                    return target;
                case "points": {
                    Map<String, double[]> out = new LinkedHashMap<>();
                    for (Point p : points().values())
                        out.put(p.name, new double[] { p.x, p.y, p.theta });
                    return out;
                }
                case "pointTypes": {
                    Map<String, String> out = new LinkedHashMap<>();
                    for (Point p : points().values())
                        out.put(p.name, p.type);
                    return out;
                }
                case "addPoint": {
                    String name = (String) r[1];
                    points().put(name, new Point(name, typeOf(name), (Double) r[2], (Double) r[3], (Double) r[4]));
                    return null;
                }
                case "removePoint":
                    return points().remove((String) r[1]) != null;
                case "routes":
                    return new LinkedHashMap<>(routes.getOrDefault(currentMap, new LinkedHashMap<>()));
                case "maps":
                    return new ArrayList<>(maps.keySet());
                case "currentMap":
                    return currentMap;
                case "addMap":
                    maps.computeIfAbsent((String) r[1], k -> new LinkedHashMap<>());
                    return null;
                case "setMoveMillis":
                    moveMs = (Long) r[1];
                    return null;
                case "statusFormat":
                    statusFormat = (String) r[1];
                    return null;
                case "statusPeriod":
                    statusMs = (Long) r[1];
                    scheduleStatus();
                    return null;
                case "sendStatus":
                    sendStatus();
                    return null;
                case "failNextNavigation":
                    failNext = (Integer) r[1];
                    return null;
                case "send":
                    send((String) r[1]);
                    return null;
                case "sendRaw":
                    write((byte[]) r[1]);
                    return null;
                case "setInfo":
                    if (r[1] != null)
                        ssid = (String) r[1];
                    if (r[2] != null)
                        hostname = (String) r[2];
                    if (r[3] != null)
                        version = (String) r[3];
                    return null;
                case "info": {
                    Map<String, String> out = new LinkedHashMap<>();
                    out.put("ssid", ssid);
                    out.put("hostname", hostname);
                    out.put("version", version);
                    out.put("ip", hostAddress());
                    out.put("map", currentMap);
                    out.put("navMode", String.valueOf(navMode));
                    return out;
                }
                case "failWifi":
                    wifiFails = (Boolean) r[1];
                    return null;
                case "poweredOff":
                    return poweredOff;
                case "tabletShutdowns":
                    return tabletShutdowns;
                case "otherPorts": {
                    Map<String, String> out = new LinkedHashMap<>();
                    for (Map.Entry<String, ByteArrayOutputStream> e : otherPorts.entrySet()) {
                        byte[] b = e.getValue().toByteArray();
                        out.put(e.getKey(), Frames.hex(b, 0, b.length));
                    }
                    return out;
                }
                default:
                    throw new IllegalArgumentException("unknown robot call " + op);
            }
        }
    }

    private void clearCommands() {
        logLock.lock();
        try {
            commands.clear();
        } finally {
            logLock.unlock();
        }
    }

    private void pressEmergency(boolean pressed) {
        if (pressed && !emergency && target != null) {
            int dialect = moveProtocol;
            stopMove();
            emergency = true;
            send(dialect == 1 ? "nav_res:{\"res\":1,\"reason\":1}" : navResult(-2));
        }
        if (pressed && dock != null) {
            dock.cancel(false);
            dock = null;
        }
        emergency = pressed;
        sendStatus();
    }
}
