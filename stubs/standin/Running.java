// Plumbing of the stand-ins (StandIns, robot.Robot, printer.Printer): each runs one copy per JVM, registered as
// a platform MBean under its name, so that their static API reaches that copy from any class loader (Robolectric
// loads these classes again in each sandbox). Only JDK types cross.
package standin;

import java.lang.management.ManagementFactory;
import java.util.function.Supplier;

import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.RuntimeMBeanException;
import javax.management.RuntimeOperationsException;
import javax.management.StandardMBean;

public final class Running {

    private Running() {
    }

    /** The management interface of a running copy. */
    public interface AdminMBean {
        Object call(Object[] request);
    }

    /** A stand-in's running copy. */
    public interface Copy extends AdminMBean {
        void start() throws Exception;

        void stop();
    }

    /** Starts a new copy and registers it, unless one runs already: then false, and nothing is made. */
    public static boolean start(String objectName, Supplier<? extends Copy> create, String what) {
        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        synchronized (mbs) {
            ObjectName name = name(objectName);
            if (mbs.isRegistered(name))
                return false;
            Copy copy = create.get();
            try {
                copy.start();
                mbs.registerMBean(new StandardMBean(copy, AdminMBean.class), name);
            } catch (RuntimeException e) {
                copy.stop();
                throw e;
            } catch (Exception e) {
                copy.stop();
                throw new IllegalStateException(what + " did not start: " + e, e);
            }
            return true;
        }
    }

    /** Stops the running copy (if any) and unregisters it. */
    public static void stop(String objectName) {
        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        synchronized (mbs) {
            ObjectName name = name(objectName);
            if (!mbs.isRegistered(name))
                return;
            call(objectName, "", "stop");
            try {
                mbs.unregisterMBean(name);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static boolean running(String objectName) {
        return ManagementFactory.getPlatformMBeanServer().isRegistered(name(objectName));
    }

    /** Calls the running copy; notRunning tells what to do when none runs. */
    public static Object call(String objectName, String notRunning, Object... request) {
        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        ObjectName name = name(objectName);
        if (!mbs.isRegistered(name))
            throw new IllegalStateException(notRunning);
        try {
            return mbs.invoke(name, "call", new Object[] { request }, new String[] { Object[].class.getName() });
        } catch (RuntimeMBeanException e) {
            throw e.getTargetException();
        } catch (RuntimeOperationsException e) {
            throw e.getTargetException();
        } catch (MBeanException e) {
            throw new IllegalStateException(e.getTargetException());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static ObjectName name(String objectName) {
        try {
            return new ObjectName(objectName);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
