/*
 * Opens a serial port once per process and polls it on a background thread, passing each chunk
 * read to one registered listener and writing string commands out. getInstance opens the port and
 * creates the thread, start launches reading, and stop asks the loop to end. On exit, the thread
 * closes both streams and clears the singleton, so the next getInstance opens a new port.
 */
package com.drademex.lib_drademex_event.helper;

import com.aill.androidserialport.SerialPort;
import com.drademex.lib_drademex_event.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPortParser {

    private final InputStream inputStream;
    private final OutputStream outputStream;
    /**
     * Reused for every read, and the listener gets this same array. Only the first size bytes are
     * valid and the next read overwrites them, so the listener must copy what it keeps.
     */
    private byte[] bytes;
    private final Thread thread;
    private OnDataResultListener onDataResultListener;
    private volatile boolean stopped = false;
    private static SerialPortParser serialPortParser;

    private SerialPortParser(File device, int bandrate) throws SecurityException, IOException {
        SerialPort serialPort = new SerialPort(device, bandrate, 0);
        this.inputStream = serialPort.getInputStream();
        this.outputStream = serialPort.getOutputStream();
        bytes = new byte[1024];
        thread = new Thread(new ReadRunnable(), "serial-port-read-thread");
    }

    /**
     * device and bandrate are used only when no instance exists; later calls return the open
     * instance whatever they pass.
     */
    public static SerialPortParser getInstance(File device, int bandrate) throws SecurityException, IOException {
        if (serialPortParser == null) {
            synchronized (SerialPortParser.class) {
                if (serialPortParser == null) {
                    serialPortParser = new SerialPortParser(device, bandrate);
                }
            }
        }
        return serialPortParser;
    }

    /**
     * A Thread can be started only once, so a second start on the same instance throws
     * IllegalThreadStateException.
     */
    public void start() {
        thread.start();
    }

    /**
     * Only sets the flag; the loop sees it on its next check and then runs the cleanup.
     */
    public void stop() {
        stopped = true;
    }

    public void sendCommand(String cmd) throws IOException {
        if (outputStream != null) {
            outputStream.write(StringUtils.string2ByteArr(cmd));
        }
    }

    public void setOnDataResultListener(OnDataResultListener listener) {
        this.onDataResultListener = listener;
    }

    private class ReadRunnable implements Runnable {
        private int len;

        @Override
        public void run() {
            while (!stopped) {
                try {
                    // Checking available() first keeps read from blocking, so the loop keeps
                    // seeing stopped. Bytes read while no listener is set are discarded.
                    if (inputStream.available() > 0 && (len = inputStream.read(bytes)) > 0 && onDataResultListener != null) {
                        onDataResultListener.onDataResult(bytes, len);
                    }
                } catch (IOException e) {
                    // A failed read ends the reader, which then closes the port and clears the instance.
                    e.printStackTrace();
                    break;
                } catch (Exception e) {
                    // Any other failure is printed and the loop keeps polling.
                    e.printStackTrace();
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            onDataResultListener = null;
            bytes = null;
            SerialPortParser.serialPortParser = null;
        }
    }

    public interface OnDataResultListener {
        void onDataResult(byte[] bytes, int size);
    }
}
