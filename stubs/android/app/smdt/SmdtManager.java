// Stand-in for android.app.smdt.SmdtManager, the vendor firmware API of the robot's tablet (not part of
// the Android SDK; only the vendor's system image has it). The app calls SmdtManager.create(context)
// .shutDown() to power the tablet off (RobotActionController, after three shutdown or low-battery
// readings). Here a shutdown is only recorded: shutdownRequests() counts them, and the stand-in robot
// is told (standin.robot.Robot.tabletShutdowns()). The JVM keeps running.
package android.app.smdt;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

public class SmdtManager {

    private static final AtomicInteger SHUTDOWNS = new AtomicInteger();

    private final Context context;

    private SmdtManager(Context context) {
        this.context = context;
    }

    public static SmdtManager create(Context context) {
        return new SmdtManager(context);
    }

    /** Records that the tablet was asked to power off. */
    public void shutDown() {
        SHUTDOWNS.incrementAndGet();
        System.err.println("SmdtManager: shutDown() asked (stand-in: the tablet stays on)");
        standin.robot.Robot.noteTabletShutdown();
    }

    /** How many times shutDown() was called in this class loader. */
    public static int shutdownRequests() {
        return SHUTDOWNS.get();
    }

    public static void resetShutdownRequests() {
        SHUTDOWNS.set(0);
    }

    public Context getContext() {
        return context;
    }
}
