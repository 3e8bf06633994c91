// Stand-in for the service robot at the other end of the tablet's serial port (a Reeman-style ROS
// board, /dev/ttyXRUSB0 at 115200 baud) and for its HTTP interface: a plain stand-in that lets the
// app's robot code (drademex RobotActionController / RosCallbackParser / SerialPortParser, the
// HioBotController V1/V2) run against a robot that answers. What it answers and sends: Chassis (serial
// commands and status), Frames (the byte frames), RobotHttp (HTTP routes).
//
//   Robot.start()   starts the robot once per JVM: the serial end that com.aill.androidserialport
//                   .SerialPort connects to, the periodic status, and the HTTP interface on
//                   127.0.0.1:80 (-Dstandin.robot.httpPort). SerialPort starts it by itself when the app
//                   opens the port first (-Dstandin.robot.autostart=false: no robot, the port is missing).
//   Robot.stop()    stops it; Robot.reset() puts its state back (maps, points, pose at the charging pile,
//                   battery 80, not charging, emergency released) and clears what it recorded.
// The app finds the HTTP interface through the robot's own answer to ip:request ("ip:<ssid>:127.0.0.1"),
// so no setting of the app has to change.
//
// Settings (system properties): standin.robot.httpPort (80), standin.robot.moveMs (1500: time a move
// takes), standin.robot.statusMs (1000: status period, 0 = none), standin.robot.status (core_data | aa56),
// standin.robot.port (/dev/ttyXRUSB0), standin.robot.autostart (true), standin.shop (the data file whose
// table names become points; default stubs/standin/shop.xml).
//
// Like standin.StandIns, the running robot is a platform MBean (standin:type=Robot), so this API reaches
// the one copy from any class loader (Robolectric loads these classes again in each sandbox); only JDK
// types cross.
package standin.robot;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import standin.Running;

public final class Robot {

    /** The device the app opens (RobotActionController.PORT). */
    public static final String PORT = "/dev/ttyXRUSB0";

    /** Charging states the robot reports: none, on the charging pile, AC adapter, docking failed. */
    public static final int NOT_CHARGING = 1, PILE_CHARGING = 2, AC_CHARGING = 3, DOCKING_FAILED = 9;

    private static final String OBJECT_NAME = "standin:type=Robot";

    private Robot() {
    }

    // ================================================================== start / stop

    /** Starts the robot unless this JVM already runs it. */
    public static void start() {
        Running.start(OBJECT_NAME, Chassis::new, "stand-in robot");
    }

    public static void stop() {
        Running.stop(OBJECT_NAME);
    }

    public static boolean running() {
        return Running.running(OBJECT_NAME);
    }

    /** Back to the start state; what it recorded is cleared. The open port stays open. */
    public static void reset() {
        call("reset");
    }

    // ================================================================== for SerialPort and SmdtManager

    /**
     * Opens a serial device: for the robot's port, {InputStream from the robot, OutputStream to it}
     * (a new open closes the previous one); for any other path a port where nothing answers.
     */
    public static Object[] open(String path, int baudrate) throws IOException {
        boolean robotPort = System.getProperty("standin.robot.port", PORT).equals(path);
        if (!running()) {
            if (robotPort && !Boolean.parseBoolean(System.getProperty("standin.robot.autostart", "true")))
                throw new IOException(path + ": no such device (the stand-in robot is not running)");
            if (robotPort) {
                start();
            } else {
                Pipe silent = new Pipe();
                return new Object[] { silent.in, OutputStream.nullOutputStream() };
            }
        }
        try {
            Object[] ends = (Object[]) call("open", path);
            return new Object[] { (InputStream) ends[0], (OutputStream) ends[1] };
        } catch (RuntimeException e) {
            throw new IOException(path + ": " + e.getMessage(), e);
        }
    }

    /** SmdtManager.shutDown() tells the robot that the tablet was asked to power off. */
    public static void noteTabletShutdown() {
        if (running())
            call("tabletShutdown");
    }

    // ================================================================== what the app did

    /** The commands the app sent, decoded from their frames, oldest first ("!..." = a frame that failed). */
    @SuppressWarnings("unchecked")
    public static List<String> commands() {
        return (List<String>) call("commands");
    }

    /**
     * Waits up to ms for a command starting with prefix, looking at every command received so far and
     * those that come; the command, or null when none came.
     */
    public static String awaitCommand(String prefix, long ms) {
        return awaitCommand(prefix, 0, ms);
    }

    /** The same, looking only at commands after the first `from` ones (e.g. commands().size() before an action). */
    public static String awaitCommand(String prefix, int from, long ms) {
        return (String) call("await", prefix, from, ms);
    }

    /** Forgets the commands received and the answers sent. */
    public static void clearCommands() {
        call("clearCommands");
    }

    /** The text frames the robot sent (answers and events; not the periodic status), oldest first. */
    @SuppressWarnings("unchecked")
    public static List<String> sent() {
        return (List<String>) call("sent");
    }

    /** The requests the HTTP interface received ("GET /drademex/position", "POST /cmd/rename_map {...}"). */
    @SuppressWarnings("unchecked")
    public static List<String> httpRequests() {
        return (List<String>) call("httpRequests");
    }

    /** Times SmdtManager.shutDown() was called (the app powering the tablet off). */
    public static int tabletShutdowns() {
        return (Integer) call("tabletShutdowns");
    }

    /** True once the app sent sys:shutdown: the robot is off until reset(). */
    public static boolean poweredOff() {
        return (Boolean) call("poweredOff");
    }

    /** True while the app holds the robot's port open. */
    public static boolean connected() {
        return (Boolean) call("connected");
    }

    /** Port of the HTTP interface, -1 if it could not listen. */
    public static int httpPort() {
        return (Integer) call("httpPort");
    }

    /** Other serial devices the app opened -> hex of what it wrote to them. */
    @SuppressWarnings("unchecked")
    public static Map<String, String> otherPorts() {
        return (Map<String, String>) call("otherPorts");
    }

    // ================================================================== its state

    public static int battery() {
        return (Integer) call("battery");
    }

    /** Battery percentage (0..100); a status is sent at once. */
    public static void setBattery(int percent) {
        call("setBattery", percent);
    }

    public static int charging() {
        return (Integer) call("charging");
    }

    /** Charging state (NOT_CHARGING, PILE_CHARGING, AC_CHARGING, DOCKING_FAILED..13); a status is sent at once. */
    public static void setCharging(int state) {
        call("setCharging", state);
    }

    public static boolean emergency() {
        return (Boolean) call("emergency");
    }

    /** Presses (true) or releases the emergency button: a move stops and fails; a status is sent at once. */
    public static void pressEmergency(boolean pressed) {
        call("pressEmergency", pressed);
    }

    /** The shutdown-signal byte of AA56 status frames (0 normal, 1 shutdown asked). */
    public static void setShutdownSignal(int value) {
        call("setShutdownSignal", value);
    }

    /** {x, y, theta}: metres and degrees. */
    public static double[] pose() {
        return (double[]) call("pose");
    }

    public static void setPose(double x, double y, double theta) {
        call("setPose", x, y, theta);
    }

    /** The point the robot stands at, null between points. */
    public static String point() {
        return (String) call("point");
    }

    /** The point it is moving to, null when still. */
    public static String target() {
        return (String) call("target");
    }

    public static boolean moving() {
        return target() != null;
    }

    /** The points of the current map: name -> {x, y, theta}. */
    @SuppressWarnings("unchecked")
    public static Map<String, double[]> points() {
        return (Map<String, double[]>) call("points");
    }

    /** The points of the current map: name -> type (delivery, charge, production, recycle). */
    @SuppressWarnings("unchecked")
    public static Map<String, String> pointTypes() {
        return (Map<String, String>) call("pointTypes");
    }

    /** The routes of the current map: name -> its {x, y} points. */
    @SuppressWarnings("unchecked")
    public static Map<String, List<double[]>> routes() {
        return (Map<String, List<double[]>>) call("routes");
    }

    public static void addPoint(String name, double x, double y, double theta) {
        call("addPoint", name, x, y, theta);
    }

    public static boolean removePoint(String name) {
        return (Boolean) call("removePoint", name);
    }

    public static List<String> maps() {
        @SuppressWarnings("unchecked")
        List<String> l = (List<String>) call("maps");
        return l;
    }

    public static String currentMap() {
        return (String) call("currentMap");
    }

    public static void addMap(String name) {
        call("addMap", name);
    }

    /** ssid, hostname, version, ip (as answered to ip:request), map, navMode. */
    @SuppressWarnings("unchecked")
    public static Map<String, String> info() {
        return (Map<String, String>) call("info");
    }

    /** The robot's Wi-Fi network, host name and firmware version (null keeps a value). */
    public static void setInfo(String ssid, String hostname, String version) {
        call("setInfo", ssid, hostname, version);
    }

    // ================================================================== behaviour

    /** Time a move takes, ms. */
    public static void setMoveMillis(long ms) {
        call("setMoveMillis", ms);
    }

    /** "core_data" (text status) or "aa56" (binary status frames). */
    public static void statusFormat(String format) {
        call("statusFormat", format);
    }

    /** Status period, ms (0 = no periodic status). */
    public static void statusPeriod(long ms) {
        call("statusPeriod", ms);
    }

    /** Sends one status now. */
    public static void sendStatus() {
        call("sendStatus");
    }

    /** The next move fails at its end with this code (V2: nav_result code, e.g. -4; V1: nav_res reason). */
    public static void failNextNavigation(int code) {
        call("failNextNavigation", code);
    }

    /** Wi-Fi changes fail (wifi:connect fail) while true. */
    public static void failWifi(boolean fail) {
        call("failWifi", fail);
    }

    /** Reports an obstacle (move_status:4). */
    public static void obstacle() {
        call("send", "move_status:4");
    }

    /** Reports that it lost its position (misspose:1). */
    public static void losePosition() {
        call("send", "misspose:1");
    }

    /** Sends any text frame (AA 54 len text xor). */
    public static void send(String text) {
        call("send", text);
    }

    /** Sends raw bytes on the line (split frames, junk, hand-made AA56 frames). */
    public static void sendRaw(byte[] bytes) {
        call("sendRaw", (Object) bytes.clone());
    }

    // ================================================================== plumbing

    private static Object call(Object... request) {
        return Running.call(OBJECT_NAME, "the stand-in robot is not running: call standin.robot.Robot.start()", request);
    }
}
