/*
 * Reassembles framed messages from a serial port and hands them to a RosCallback. startListen
 * opens the port through SerialPortParser and installs a listener that appends each incoming chunk
 * as hex text to the shared buffer sb. The listener then cuts out as many complete frames as the
 * buffer holds and leaves any partial frame for the next chunk. A frame is an AA54 or AA56 header,
 * a length byte, that many data bytes and a checksum byte. AA54 data goes to onResult as ASCII
 * text, and AA56 status fields go to onOtherData. sendCommand writes through the same port object,
 * so it works only between startListen and stopListen.
 */
package com.drademex.lib_drademex_event.callback;

import com.aill.androidserialport.ByteUtil;
import com.drademex.lib_drademex_event.helper.SerialPortParser;
import com.drademex.lib_drademex_event.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ros消息解析类,使用 {@link SerialPortParser}进行消息解析
 */
public class RosCallbackParser {
    /**
     * Finds either header anywhere in the buffer; in hex text each byte is two characters, so a
     * header is four.
     */
    private final Pattern pattern = Pattern.compile("AA(54|56)");
    /**
     * Holds hex text carried over between chunks; only the listener appends to it or trims it, and
     * stopListen does not clear it.
     */
    private final StringBuilder sb = new StringBuilder();
    private SerialPortParser serialPortParser;
    private final String port;
    private final int baudrate;
    private final RosCallback callback;

    public RosCallbackParser(String port, int baudrate, RosCallback callback) {
        this.port = port;
        this.baudrate = baudrate;
        this.callback = callback;
    }

    public void startListen() throws IOException {
        serialPortParser = SerialPortParser.getInstance(new File(port), baudrate);
        serialPortParser.setOnDataResultListener((response, size) -> {
                // Only the first size bytes of response are used.
                final byte[] bytes = new byte[size];
                System.arraycopy(response, 0, bytes, 0, size);
                final String curResult = ByteUtil.hexBytesToString(bytes);
                sb.append(curResult);
                // Needs more than the four header characters to try a frame; each pass either
                // drops characters or breaks out to wait for more data.
                while (sb.length() != 0 && sb.length() > 4) {
                    final Matcher matcher = pattern.matcher(sb.toString());
                    // With no header anywhere, all but the last byte is discarded, since it may
                    // begin a header.
                    if (!matcher.find()) {
                        //超长未出现aa54开头
                        sb.delete(0, sb.length() - 2);
                        continue;
                    }
                    // Leftover characters before the header are removed so that the frame starts
                    // at index 0, which the fixed offsets below rely on.
                    final int curStart = matcher.start();
                    if (curStart != 0) {
                        sb.delete(0, curStart);
                    }
                    //因为"aa54"已经占了4个位,所以总长度从第5个开始
                    if (6 > sb.length()) {
                        break;
                    }
                    // Counts the length byte itself plus length data bytes, in characters.
                    // Example: length 03 gives 3*2+4+2 = 12, so dataArea is characters 4 to 12
                    // (the length byte and three data bytes), the checksum is characters 12 to 14,
                    // and the whole frame is 14 characters, seven bytes.
                    final int dataAreaEnd = ByteUtil.hexStringToInt(sb.substring(4, 6)) * 2 + 4 + 2;
                    if (dataAreaEnd > sb.length()) {
                        //原始数据解析缺失,正在传递中
                        break;
                    }
                    final String dataArea = sb.substring(4, dataAreaEnd);
                    if (dataAreaEnd + 2 > sb.length()) {
                        //校验位缺失
                        break;
                    }
                    final String checksum = sb.substring(dataAreaEnd, dataAreaEnd + 2);
                    // The checksum covers the length byte and the data, not the header.
                    if (checksum.equals(StringUtils.checkSum(dataArea))) {
                        //校验成功,整个数据完整了,解析
                        final String response2 = sb.substring(0, dataAreaEnd) + checksum;
                        if (response2.startsWith("AA54")) {
                            if (callback != null) {
                                // The text payload skips the length byte: characters 6 to
                                // dataAreaEnd, decoded to ASCII.
                                callback.onResult(StringUtils.hexStringToAsciiString(sb.substring(6, dataAreaEnd)));
                            }
                        } else if (response2.startsWith("AA56")) {
                            // Offsets count hex characters from the header, so these read frame
                            // bytes 18, 19 and 20, and the battery read below takes byte 78; the
                            // frame must carry at least 79 bytes.
                            final String emergencyButtonStatus = response2.substring(36, 38);
                            final String chargingStatus = response2.substring(38, 40);
                            final String shutdownSignal = response2.substring(40, 42);
                            final String remainingBattery = response2.substring(156, 158);
                            final int emergencyButtonVal = ByteUtil.hexStringToInt(emergencyButtonStatus);
                            final int chargingVal = ByteUtil.hexStringToInt(chargingStatus);
                            final int shutdownVal = ByteUtil.hexStringToInt(shutdownSignal);
                            final int remainingBatteryVal = ByteUtil.hexStringToInt(remainingBattery);
                            if (callback != null) {
                                // Arguments are passed by position, so the interface's first
                                // parameter, named shutdownVal, receives the battery byte, and its
                                // last, named remainingBatteryVal, receives the shutdown signal.
                                callback.onOtherData(remainingBatteryVal, chargingVal, emergencyButtonVal, shutdownVal);
                            }
                        }
                    }
                    // Runs whether or not the checksum matched, so a frame with a bad checksum is
                    // dropped whole rather than rescanned from its next byte.
                    sb.delete(0, dataAreaEnd + 2);
                }
        });
        serialPortParser.start();
    }

    public void stopListen() {
        if (serialPortParser != null) {
            serialPortParser.stop();
            serialPortParser = null;
        }
    }

    public void sendCommand(String str) {
        try {
            // Before startListen or after stopListen the port object is null; the resulting
            // NullPointerException is caught and printed here, so the command is dropped without
            // notice.
            serialPortParser.sendCommand(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Renders each byte as two lower-case hex digits, e.g. {0x0A, 0xFF} gives "0aff"; null or
     * empty input returns null, not an empty string.
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * XORs each two-character hex pair and formats the result as two lower-case digits, e.g.
     * "0102" gives 01^02 = "03"; the input must have an even length, and an empty string gives
     * "00". The frame check in startListen calls StringUtils.checkSum, not this method.
     */
    public static String checkSum(String hexStr) {
        int checkSum = 0;
        for (int i = 0; i < hexStr.length(); i = i + 2) {
            checkSum = checkSum ^ Integer.parseInt(hexStr.substring(i, i + 2), 16);
        }
        return String.format("%02x", checkSum);
    }

    /**
     * Receives decoded frames from the serial listener set up in startListen.
     */
    public interface RosCallback {
        void onResult(String response);

        void onOtherData(int shutdownVal, int chargingVal, int emergencyButtonVal, int remainingBatteryVal);
    }


    /**
     * 以构造模式配置参数
     */
    public static class Builder {

        private String port;

        private int baudrate;

        private RosCallback callback;

        public Builder port(String port) {
            this.port = port;
            return this;
        }

        public Builder baudrate(int baudrate) {
            this.baudrate = baudrate;
            return this;
        }

        public Builder callback(RosCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Fields left unset reach the constructor as null or 0; startListen opens new File(port),
         * so port has to be set.
         */
        public RosCallbackParser build() {
            return new RosCallbackParser(this.port, this.baudrate, this.callback);
        }

    }

}
