// Stand-in for the kitchen's network ticket printer (an ESC/POS printer on raw TCP, usually port 9100),
// the device hioscreen.printer.TCPIPConnection talks to at the screen's printerIp:printerPort. A plain
// stand-in that lets the app's printing run: it listens on 127.0.0.1, takes the ticket bytes, answers
// the status byte when asked, and keeps what it printed.
//
//   Printer.start(port)  starts the printer once per JVM on 127.0.0.1:port (daemon threads);
//   Printer.stop()       stops it;  Printer.clear() forgets what it received.
//   Printer.tickets()    the tickets printed, as text without the escape codes: one ticket ends at each
//                        paper cut (GS V), or at the end of a connection that printed text without a cut;
//                        LF ends a line, CR is dropped, trailing blanks of each line and blank lines at the
//                        end of a ticket are left out; text is decoded in the code page that ESC t selected
//                        (PC858 until then).
//   Printer.raw()        the bytes received, one array per connection, oldest first.
//   Printer.paperStatus(b) the byte answered to DLE EOT 4 (roll paper sensor); 0x12 = paper present.
// Status requests (DLE EOT n) are answered with one byte at once, as the printer does: n=1 0x16, n=2 and
// n=3 0x12 (no error), n=4 the paper status. The commands it skips, by their length: ESC @ (2), ESC p m t1
// t2 (5), ESC B n t (4), other ESC x n (3), GS V m (3, or 4 for m 65/66), other GS x n (3), DLE x n (3).
//
// Like standin.StandIns, the running printer is a platform MBean (standin:type=Printer), so this API
// reaches the one copy from any class loader (Robolectric loads these classes again in each sandbox); only
// JDK types cross.
package standin.printer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import standin.Running;

public final class Printer {

    private static final String OBJECT_NAME = "standin:type=Printer";

    private Printer() {
    }

    /** Starts the printer on 127.0.0.1:port unless this JVM already runs it (on another port: refused). */
    public static void start(int port) {
        if (!Running.start(OBJECT_NAME, () -> new Device(port), "stand-in printer on port " + port)) {
            int running = (Integer) call("port");
            if (running != port)
                throw new IllegalStateException("the stand-in printer already listens on port " + running);
        }
    }

    public static void stop() {
        Running.stop(OBJECT_NAME);
    }

    public static void clear() {
        call("clear");
    }

    @SuppressWarnings("unchecked")
    public static List<String> tickets() {
        return (List<String>) call("tickets");
    }

    @SuppressWarnings("unchecked")
    public static List<byte[]> raw() {
        return (List<byte[]>) call("raw");
    }

    public static void paperStatus(int status) {
        call("paperStatus", status);
    }

    private static Object call(Object... request) {
        return Running.call(OBJECT_NAME, "the stand-in printer is not running: call standin.printer.Printer.start(port)", request);
    }

    /** The running printer: the listener and what it received. */
    static final class Device implements Running.Copy {

        private static final int ESC = 27, GS = 29, DLE = 16, EOT = 4, LF = 10;

        private ServerSocket server;
        private final List<String> tickets = new ArrayList<>();
        private final List<ByteArrayOutputStream> raw = new ArrayList<>();
        private volatile int paperStatus = 0x12;

        private final int port;

        Device(int port) {
            this.port = port;
        }

        public void start() throws IOException {
            server = new ServerSocket();
            server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
            Thread accept = new Thread(this::accept, "standin-printer");
            accept.setDaemon(true);
            accept.start();
        }

        public void stop() {
            try {
                if (server != null)
                    server.close();
            } catch (IOException ignored) {
            }
        }

        private void accept() {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread t = new Thread(() -> serve(socket), "standin-printer-connection");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }

        /** Reads one connection to its end, command by command. */
        private void serve(Socket socket) {
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            synchronized (this) {
                raw.add(received);
            }
            Page page = new Page();
            try (Socket s = socket) {
                InputStream in = new BufferedInputStream(s.getInputStream());
                OutputStream out = s.getOutputStream();
                int b;
                while ((b = read(in, received)) >= 0) {
                    if (b == ESC || b == GS || b == DLE) {
                        int second = read(in, received);
                        int third = -1, length = 3;
                        if (b == ESC && second == '@')
                            length = 2;
                        else if (b == ESC && second == 'p')
                            length = 5;
                        else if (b == ESC && second == 'B')
                            length = 4;
                        if (length >= 3)
                            third = read(in, received);
                        if (b == GS && second == 'V' && (third == 65 || third == 66))
                            length = 4;
                        for (int i = 3; i < length; i++)
                            read(in, received);
                        if (second < 0 || (length >= 3 && third < 0))
                            break;
                        if (b == ESC && second == 't')
                            page.codePage(third);
                        else if (b == GS && second == 'V')
                            cut(page);
                        else if (b == DLE && second == EOT) {
                            out.write(third == 1 ? 0x16 : third == 4 ? paperStatus : 0x12);
                            out.flush();
                        }
                    } else if (b == LF) {
                        page.text('\n');
                    } else if (b >= 0x20) {
                        page.add(b);
                    }
                }
            } catch (IOException ignored) {
                // the app ended the connection
            }
            if (!page.ticket().isEmpty())
                cut(page);
        }

        private int read(InputStream in, ByteArrayOutputStream received) throws IOException {
            int b = in.read();
            if (b >= 0) {
                synchronized (this) {
                    received.write(b);
                }
            }
            return b;
        }

        private void cut(Page page) {
            String ticket = page.ticket();
            page.clear();
            synchronized (this) {
                tickets.add(ticket);
            }
        }

        @Override
        public synchronized Object call(Object[] r) {
            switch ((String) r[0]) {
                case "port":
                    return server.getLocalPort();
                case "stop":
                    stop();
                    return null;
                case "clear":
                    tickets.clear();
                    raw.clear();
                    return null;
                case "tickets":
                    return new ArrayList<>(tickets);
                case "raw":
                    List<byte[]> out = new ArrayList<>();
                    for (ByteArrayOutputStream b : raw)
                        out.add(b.toByteArray());
                    return out;
                case "paperStatus":
                    paperStatus = (Integer) r[1];
                    return null;
                default:
                    throw new IllegalArgumentException("unknown stand-in printer call " + r[0]);
            }
        }
    }

    /** The text of the ticket being printed, decoded in the code page selected. */
    private static final class Page {
        private final StringBuilder text = new StringBuilder();
        private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
        private Charset charset = Charset.forName("IBM00858");

        void add(int b) {
            pending.write(b);
        }

        void text(char c) {
            flush();
            text.append(c);
        }

        /** ESC t n: the ESC/POS code page numbers of the pages the app's printer definition selects. */
        void codePage(int n) {
            flush();
            String name = n == 0 ? "IBM437" : n == 18 ? "IBM852" : n == 36 ? "IBM862" : n == 47 ? "windows-1253"
                    : n == 2 ? "IBM850" : n == 16 ? "windows-1252" : "IBM00858";
            charset = Charset.forName(name);
        }

        String ticket() {
            flush();
            StringBuilder out = new StringBuilder();
            for (String line : text.toString().split("\n", -1))
                out.append(line.replaceAll("\\s+$", "")).append('\n');
            return out.toString().replaceAll("\\s+$", "");
        }

        void clear() {
            flush();
            text.setLength(0);
        }

        private void flush() {
            if (pending.size() > 0) {
                text.append(new String(pending.toByteArray(), charset));
                pending.reset();
            }
        }
    }
}
