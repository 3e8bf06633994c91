package com.obvetor.common.nanohttpd.protocols.http.threading;

import com.obvetor.common.nanohttpd.protocols.http.ClientHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Default threading strategy for NanoHTTPD.
 *
 * <p>
 * By default, the server spawns a new Thread for every incoming request. These are set to <i>daemon</i> status, and named according to the request number. The name is useful when profiling the
 * application.
 * </p>
 */
public class DefaultAsyncRunner implements IAsyncRunner {
  protected long requestCount;

  private final List<ClientHandler> running = Collections.synchronizedList(new ArrayList<ClientHandler>());

  /**
   * @return a list with currently running clients.
   */
  public List<ClientHandler> getRunning() {
    // This is the live synchronized list. Callers that iterate it must synchronize on it.
    return running;
  }

  @Override
  public void closeAll() {
    // copy of list in order to prevent synchronization issues
    for (ClientHandler clientHandler : new ArrayList<ClientHandler>(this.running)) {
      // Handlers added after the snapshot is taken are not closed by this call.
      clientHandler.close();
    }
  }

  @Override
  public void closed(ClientHandler clientHandler) {
    this.running.remove(clientHandler);
  }

  @Override
  public void exec(ClientHandler code) {
    // The count goes up before createThread, so the thread name carries this request's number; the
    // first request is #1.
    ++this.requestCount;
    // must add before starting the thread for #closeAll to work properly
    this.running.add(code);
    createThread(code).start();
  }

  protected Thread createThread(ClientHandler code) {
    Thread t = new Thread(code);
    // Daemon status keeps open request threads from blocking JVM exit.
    t.setDaemon(true);
    t.setName("NanoHttpd Request Processor (#" + this.requestCount + ")");
    return t;
  }
}
