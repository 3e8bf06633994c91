package com.obvetor.hioscreen.nanohttpd.protocols.http.threading;

import com.obvetor.hioscreen.nanohttpd.protocols.http.ClientHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Default threading strategy for NanoHTTPD <p>
 * <p>
 * By default, the server spawns a new Thread for every incoming request. These are set to <i>daemon</i> status, and named according to the request number.</p>
 *
 */
public class DefaultAsyncRunner implements IAsyncRunner {

    protected long requestCount;

    /**
     * Synchronized so exec and closed can be called from different threads; iterating still needs
     * a copy.
     */
    private final List<ClientHandler> running = Collections.synchronizedList(new ArrayList<ClientHandler>());

    /**
     * @return a list with currently running clients.
     */
    public List<ClientHandler> getRunning() {
        return running;
    }

    @Override
    public void closeAll() {
        // copy of the list for concurrency
        for (ClientHandler clientHandler : new ArrayList<>(this.running)) {
            clientHandler.close();
        }
    }

    @Override
    public void closed(ClientHandler clientHandler) {
        this.running.remove(clientHandler);
    }

    @Override
    public void exec(ClientHandler code) {
        // Incremented before createThread, so the thread name carries this request's number,
        // starting at 1.
        ++this.requestCount;
        this.running.add(code);
        // Added before the thread starts, so a handler that finishes at once cannot call closed
        // before it is listed.
        createThread(code).start();
    }

    protected Thread createThread(ClientHandler code) {
        Thread t = new Thread(code);
        // Daemon threads do not keep the JVM running at exit.
        t.setDaemon(true);
        t.setName("NanoHttpd Request Processor (#" + this.requestCount + ")");
        return t;
    }
}
