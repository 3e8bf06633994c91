// Stand-in for SerialPort of the com.aill.androidserialport serial-port library (JNI; no registry here
// serves it). On the robot's tablet it opens a tty device (the app opens /dev/ttyXRUSB0 at 115200 baud,
// RobotActionController.PORT). Here there is no device: the robot's port is connected in-process to the
// stand-in robot (standin.robot.Robot), so getInputStream() gives what the robot sends and
// getOutputStream() carries the app's commands to it. Robot.open starts the robot if this JVM does not
// run it yet (-Dstandin.robot.autostart=false: the port is missing instead, an IOException as on a
// tablet with no robot attached). Any other device path (e.g. a light module's /dev/ttyS2) is a port
// where nothing answers; what is written to it is kept (Robot.otherPorts()).
package com.aill.androidserialport;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import standin.robot.Robot;

public class SerialPort {

    private final File device;
    private final int baudrate;
    private final InputStream inputStream;
    private final OutputStream outputStream;

    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        this.device = device;
        this.baudrate = baudrate;
        Object[] ends = Robot.open(device.getPath(), baudrate);
        this.inputStream = (InputStream) ends[0];
        this.outputStream = (OutputStream) ends[1];
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public File getDevice() {
        return device;
    }

    public int getBaudrate() {
        return baudrate;
    }

    /** Closes both streams: the robot sees the port closed. */
    public void close() {
        try {
            inputStream.close();
        } catch (IOException ignored) {
        }
        try {
            outputStream.close();
        } catch (IOException ignored) {
        }
    }
}
