// Stand-in robot (see Robot): the frames of the serial line, as the app's drademex library builds and
// parses them.
//   text frame   AA 54 LEN <LEN bytes of text> CHK     CHK = LEN ^ b0 ^ ... ^ bn
//                (StringUtils.string2ByteArr builds it for every command; RosCallbackParser reads it
//                back: the hex of the LEN bytes is turned into UTF-8 text for RobotActionController.onResult)
//   status frame AA 56 LEN <LEN bytes> CHK, same checksum rule. RosCallbackParser reads four bytes of
//                it, by their offset in the whole frame: 18 "emergencyButtonStatus", 19 "chargingStatus",
//                20 "shutdownSignal", 78 "remainingBattery", and needs the frame to reach byte 78. The
//                stand-in's frame is 80 bytes (LEN 76: data in bytes 3..78, checksum at 79), so byte 78
//                is data, not the checksum (a 79-byte frame would put the checksum there).
package standin.robot;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Frames {

    static final int HEAD = 0xAA, TEXT = 0x54, STATUS = 0x56;
    static final int STATUS_LEN = 76;
    static final int EMERGENCY_BYTE = 18, CHARGING_BYTE = 19, SHUTDOWN_BYTE = 20, BATTERY_BYTE = 78;

    private Frames() {
    }

    /** A text frame; longer than 255 bytes is refused (the length is one byte). */
    static byte[] text(String s) {
        byte[] payload = s.getBytes(StandardCharsets.UTF_8);
        if (payload.length > 255)
            throw new IllegalArgumentException("text frame longer than 255 bytes: " + s);
        byte[] f = new byte[payload.length + 4];
        f[0] = (byte) HEAD;
        f[1] = (byte) TEXT;
        f[2] = (byte) payload.length;
        System.arraycopy(payload, 0, f, 3, payload.length);
        f[f.length - 1] = xor(f, 2, f.length - 1);
        return f;
    }

    /** A status frame with the four bytes the app reads; every other data byte is 0. */
    static byte[] status(int emergency, int charging, int shutdown, int battery) {
        byte[] f = new byte[STATUS_LEN + 4];
        f[0] = (byte) HEAD;
        f[1] = (byte) STATUS;
        f[2] = (byte) STATUS_LEN;
        f[EMERGENCY_BYTE] = (byte) emergency;
        f[CHARGING_BYTE] = (byte) charging;
        f[SHUTDOWN_BYTE] = (byte) shutdown;
        f[BATTERY_BYTE] = (byte) battery;
        f[f.length - 1] = xor(f, 2, f.length - 1);
        return f;
    }

    static byte xor(byte[] b, int from, int to) {
        int x = 0;
        for (int i = from; i < to; i++)
            x ^= b[i] & 0xFF;
        return (byte) x;
    }

    static String hex(byte[] b, int off, int len) {
        StringBuilder sb = new StringBuilder(len * 2);
        for (int i = off; i < off + len; i++)
            sb.append(String.format("%02X", b[i] & 0xFF));
        return sb.toString();
    }

    /**
     * Reads the app's byte stream: bytes before a header are skipped, a frame split over several reads
     * is completed on later ones. Each complete frame gives its text; a bad checksum gives
     * "!bad checksum <hex>", a status frame (the app sends none) "!status frame <hex>".
     */
    static final class Decoder {
        private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

        List<String> feed(byte[] b, int off, int len) {
            pending.write(b, off, len);
            byte[] buf = pending.toByteArray();
            List<String> out = new ArrayList<>();
            int i = 0;
            while (true) {
                while (i < buf.length && !((buf[i] & 0xFF) == HEAD
                        && (i + 1 >= buf.length || (buf[i + 1] & 0xFF) == TEXT || (buf[i + 1] & 0xFF) == STATUS)))
                    i++;
                if (buf.length - i < 3)
                    break;
                int n = buf[i + 2] & 0xFF;
                if (buf.length - i < n + 4)
                    break;
                byte chk = xor(buf, i + 2, i + 3 + n);
                if (chk != buf[i + 3 + n])
                    out.add("!bad checksum " + hex(buf, i, n + 4));
                else if ((buf[i + 1] & 0xFF) == TEXT)
                    out.add(new String(buf, i + 3, n, StandardCharsets.UTF_8));
                else
                    out.add("!status frame " + hex(buf, i, n + 4));
                i += n + 4;
            }
            pending.reset();
            pending.write(buf, i, buf.length - i);
            return out;
        }
    }
}
