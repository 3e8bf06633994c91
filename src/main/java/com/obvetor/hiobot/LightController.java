package com.obvetor.hiobot;

import android.os.Build;

import com.aill.androidserialport.SerialPort;
import com.drademex.lib_drademex_event.utils.StringUtils;
import com.obvetor.hiobot.controls.serialPort.SerialPortProvider;
import com.obvetor.hiobot.log.HioBotLog;

import java.io.File;
import java.io.OutputStream;

/**
 * Tray lights of the robot, driven through the light module's own serial port (the port depends on
 * the board, see SerialPortProvider). Commands use the same frame as the robot board
 * (AA 54, length, text, xor): "led[<id>,on]", "led[<id>,off]" and "led[<id>,blink]", where id 0
 * means every light. Without a light module every command does nothing.
 */
public class LightController {
    private static LightController instance;

    private OutputStream outputStream;
    private OnLightEventListener lightEventListener;

    public interface OnLightEventListener {
        void onTouched();
    }

    private LightController() {
        String port = SerialPortProvider.ofLightModule(Build.MODEL);
        try {
            SerialPort serialPort = new SerialPort(new File(port), 115200, 0);
            outputStream = serialPort.getOutputStream();
        } catch (Exception e) {
            HioBotLog.saveLog("No se ha podido abrir el módulo de luces en " + port + ": " + e.getMessage());
        }
    }

    public static synchronized LightController getInstance() {
        if (instance == null) {
            instance = new LightController();
        }
        return instance;
    }

    public void setLightEventListener(OnLightEventListener lightEventListener) {
        this.lightEventListener = lightEventListener;
    }

    public void openAll() {
        send("led[0,on]");
    }

    public void closeAll() {
        send("led[0,off]");
    }

    public void light(int id) {
        send("led[" + id + ",on]");
    }

    public void blink(int id) {
        send("led[" + id + ",blink]");
    }

    private synchronized void send(String command) {
        if (outputStream == null) return;
        try {
            outputStream.write(StringUtils.string2ByteArr(command));
        } catch (Exception e) {
            HioBotLog.saveLog("Error enviando al módulo de luces: " + e.getMessage());
        }
    }
}
