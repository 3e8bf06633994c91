// Stand-in robot (see Robot): one direction of the in-process serial line between the app's
// SerialPort and the robot. A growable byte buffer: writes never block, read blocks until bytes come
// or the line is closed, available() says how many bytes wait. Either end may close it; the reader
// then gets what is left, then -1, and a writer gets an IOException ("port closed").
// java.io's piped streams are not used: they fail ("Write end dead") once the thread that last wrote
// has ended, and here the app writes from whatever thread it likes.
// The app's reader (SerialPortParser) polls available() in a tight loop; while nothing waits,
// available() pauses up to 2 ms before answering 0, so that loop does not take a whole core. A real
// driver's available() is a system call, so the answer is the same, only slower.
package standin.robot;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class Pipe {

    private byte[] buf = new byte[4096];
    private int r, w;
    private boolean closed;

    final InputStream in = new InputStream() {
        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            int n = read(one, 0, 1);
            return n < 0 ? -1 : one[0] & 0xFF;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (len == 0)
                return 0;
            synchronized (Pipe.this) {
                while (r == w && !closed) {
                    try {
                        Pipe.this.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        throw new java.io.InterruptedIOException();
                    }
                }
                if (r == w)
                    return -1;
                int n = Math.min(len, w - r);
                System.arraycopy(buf, r, b, off, n);
                r += n;
                return n;
            }
        }

        @Override
        public int available() {
            synchronized (Pipe.this) {
                if (r == w && !closed) {
                    try {
                        Pipe.this.wait(2);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                return w - r;
            }
        }

        @Override
        public void close() {
            Pipe.this.close();
        }
    };

    final OutputStream out = new OutputStream() {
        @Override
        public void write(int b) throws IOException {
            write(new byte[] { (byte) b }, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            synchronized (Pipe.this) {
                if (closed)
                    throw new IOException("port closed");
                if (w + len > buf.length) {
                    int live = w - r;
                    byte[] target = live + len > buf.length ? new byte[Math.max(buf.length * 2, live + len)] : buf;
                    System.arraycopy(buf, r, target, 0, live);
                    buf = target;
                    r = 0;
                    w = live;
                }
                System.arraycopy(b, off, buf, w, len);
                w += len;
                Pipe.this.notifyAll();
            }
        }

        @Override
        public void close() {
            Pipe.this.close();
        }
    };

    synchronized void close() {
        closed = true;
        notifyAll();
    }

    synchronized boolean isClosed() {
        return closed;
    }
}
