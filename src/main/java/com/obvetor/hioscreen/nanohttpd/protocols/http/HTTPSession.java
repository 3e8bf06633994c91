/*
 * Handles the request cycle on one connection. execute resets the fields, reads the request line
 * and headers into them, and calls the server's serve with this session. It then drains any body
 * that serve left unread and sends the response. The body is read at most once, either by
 * Content-Length or by chunked coding, with a cap of 16 MiB. A read failure is remembered, so a
 * second attempt fails again instead of reading the stream. Temp files made for a PUT last only
 * until execute clears the manager at the end of the request. The returned flag tells the caller
 * whether to loop for another request.
 */
package com.obvetor.hioscreen.nanohttpd.protocols.http;

import com.obvetor.hioscreen.nanohttpd.protocols.http.response.Response;
import com.obvetor.hioscreen.nanohttpd.protocols.http.response.Status;
import com.obvetor.hioscreen.nanohttpd.protocols.http.tempfiles.ITempFile;
import com.obvetor.hioscreen.nanohttpd.protocols.http.tempfiles.ITempFileManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

/**
 * Reads HTTP/1.x requests from one connection, hands each to {@link NanoHTTPD#serve(IHTTPSession)}
 * and writes the response back.
 */
public class HTTPSession implements IHTTPSession {

    /**
     * Largest request line or header line, and largest request head, in bytes.
     */
    private static final int MAX_HEADER_SIZE = 8192;

    /**
     * Largest request body accepted, in bytes.
     */
    private static final int MAX_BODY_SIZE = 16 * 1024 * 1024;

    private final NanoHTTPD httpd;

    private final ITempFileManager tempFileManager;

    private final BufferedInputStream inputStream;

    private final OutputStream outputStream;

    private final Map<String, String> headers = new HashMap<>();

    private String method;

    private String uri;

    private String protocolVersion;

    private String queryParameterString;

    private long contentLength;

    private boolean chunked;

    private byte[] body;

    private NanoHTTPD.ResponseException bodyError;

    public HTTPSession(NanoHTTPD httpd, ITempFileManager tempFileManager, InputStream inputStream, OutputStream outputStream) {
        this.httpd = httpd;
        this.tempFileManager = tempFileManager;
        // The buffer holds MAX_HEADER_SIZE bytes. readLine reads one byte at a time, and the
        // buffer keeps that from becoming one stream read per byte.
        this.inputStream = new BufferedInputStream(inputStream, MAX_HEADER_SIZE);
        this.outputStream = outputStream;
    }

    /**
     * Reads one request, serves it and writes the response.
     *
     * @return whether the connection stays open for another request
     */
    public boolean execute() throws IOException {
        try {
            boolean keepAlive;
            try {
                // A false result means the client closed the connection, or went away during the
                // head, so no response is written.
                if (!readRequestHead()) {
                    return false;
                }
                keepAlive = isKeepAliveRequested();
            } catch (NanoHTTPD.ResponseException e) {
                // A malformed head gets an error response and the connection closes, because it is
                // then unknown where the next request would begin.
                Response.newServerResponse(e.getStatus(), NanoHTTPD.MIME_PLAINTEXT, e.getMessage()).send(this.outputStream, false, false);
                return false;
            }

            Response response;
            try {
                // An exception from serve, or a null result, becomes a 500 response, so the client
                // still gets an answer.
                response = this.httpd.serve(this);
            } catch (RuntimeException e) {
                NanoHTTPD.LOG.log(Level.SEVERE, "serve() failed", e);
                response = Response.newServerResponse(Status.INTERNAL_ERROR, NanoHTTPD.MIME_PLAINTEXT, "SERVER INTERNAL ERROR: " + e.getMessage());
            }
            if (response == null) {
                response = Response.newServerResponse(Status.INTERNAL_ERROR, NanoHTTPD.MIME_PLAINTEXT, "SERVER INTERNAL ERROR: serve() returned a null response.");
            }

            // A body serve() did not read is skipped, so the next request starts at the right place.
            try {
                readBody();
            } catch (NanoHTTPD.ResponseException e) {
                // A rejected body, for example one too large or with a bad chunk size, leaves the
                // stream at an unknown point, so the connection closes after this response. The
                // same happens when serve already hit the error, because readBody throws the
                // remembered error again.
                keepAlive = false;
            }

            // The third argument sends a HEAD response without its body.
            response.send(this.outputStream, keepAlive, "HEAD".equals(this.method));
            return keepAlive;
        } finally {
            // This runs on every exit, including early returns and exceptions, so each request's
            // temp files are cleared.
            this.tempFileManager.clear();
        }
    }

    @Override
    public String getUri() {
        return this.uri;
    }

    @Override
    public String getQueryParameterString() {
        return this.queryParameterString;
    }

    @Override
    public void parseBody(Map<String, String> files) throws IOException, NanoHTTPD.ResponseException {
        // The body is read, or taken from the earlier read, before any parsing; a body that is too
        // large or broken throws here.
        byte[] data = readBody();
        String contentType = this.headers.get("content-type");

        if ("POST".equalsIgnoreCase(this.method)) {
            // A form body replaces the query string taken from the URI, so the two are not merged.
            // For example, POST /a?x=1 with body y=2 leaves only y=2. An empty form body keeps the
            // URI's query.
            if (contentType != null && contentType.toLowerCase(Locale.US).startsWith("application/x-www-form-urlencoded")) {
                if (data.length > 0) {
                    this.queryParameterString = new String(data, charsetOf(contentType)).trim();
                }
            } else if (data.length > 0) {
                // Any other POST body goes whole into files under postData, decoded with the
                // charset from Content-Type, or UTF-8 without one.
                files.put("postData", new String(data, charsetOf(contentType)));
            }
        } else if ("PUT".equalsIgnoreCase(this.method)) {
            try {
                // A PUT body is written to a temp file, and the file's name is returned under
                // content. Any failure while storing it becomes a 500.
                ITempFile tempFile = this.tempFileManager.createTempFile(null);
                try (OutputStream out = tempFile.open()) {
                    out.write(data);
                }
                files.put("content", tempFile.getName());
            } catch (Exception e) {
                throw new NanoHTTPD.ResponseException(Status.INTERNAL_ERROR, "SERVER INTERNAL ERROR: could not store the request body: " + e.getMessage(), e);
            }
        }
    }

    /**
     * Reads the request line and the headers.
     *
     * @return false if the client closed the connection instead of sending a request
     */
    private boolean readRequestHead() throws IOException, NanoHTTPD.ResponseException {
        // Every per-request field is reset first, because the same session object serves each
        // request on the connection.
        this.headers.clear();
        this.method = null;
        this.uri = null;
        // This is an empty string, not null, when the URI has no query.
        this.queryParameterString = "";
        this.contentLength = 0;
        this.chunked = false;
        this.body = null;
        this.bodyError = null;

        int headSize = 0;
        String line = readLine();
        // Empty lines before a request line are ignored.
        while (line != null && line.isEmpty() && headSize < MAX_HEADER_SIZE) {
            // Each skipped empty line counts its two CRLF bytes. A flood of blank lines therefore
            // stops at the head limit, and the empty line reached there then fails as a bad
            // request line.
            headSize += 2;
            line = readLine();
        }
        if (line == null) {
            return false;
        }
        headSize += line.length() + 2;

        // The line must have two or three parts: method, target and an optional version; a line
        // with two parts is treated as HTTP/1.0. For example, "GET /map?id=3 HTTP/1.1" gives
        // method GET, uri /map and query id=3.
        String[] parts = line.trim().split("\\s+");
        if (parts.length < 2 || parts.length > 3 || (parts.length == 3 && !parts[2].startsWith("HTTP/"))) {
            throw new NanoHTTPD.ResponseException(Status.BAD_REQUEST, "BAD REQUEST: Syntax error in the request line.");
        }
        this.method = parts[0];
        this.protocolVersion = parts.length == 3 ? parts[2] : "HTTP/1.0";

        String target = parts[1];
        int q = target.indexOf('?');
        // Only the first '?' splits the target; any later '?' stays in the query string.
        if (q >= 0) {
            this.queryParameterString = target.substring(q + 1);
            target = target.substring(0, q);
        }
        try {
            // '+' is a plain character in a path, not a space.
            this.uri = URLDecoder.decode(target.replace("+", "%2B"), "UTF-8");
        } catch (IllegalArgumentException e) {
            // A bad escape such as %zz is refused with 400, so the IllegalArgumentException does
            // not escape to the caller.
            throw new NanoHTTPD.ResponseException(Status.BAD_REQUEST, "BAD REQUEST: Bad percent-encoding in the URI.", e);
        }

        while ((line = readLine()) != null && !line.isEmpty()) {
            headSize += line.length() + 2;
            // headSize already includes the request line, so the 8192-byte limit covers the whole
            // head.
            if (headSize > MAX_HEADER_SIZE) {
                throw new NanoHTTPD.ResponseException(Status.BAD_REQUEST, "BAD REQUEST: Request header too large.");
            }
            int colon = line.indexOf(':');
            // colon <= 0 also rejects a line that starts with ':', which would give an empty
            // header name.
            if (colon <= 0) {
                throw new NanoHTTPD.ResponseException(Status.BAD_REQUEST, "BAD REQUEST: Syntax error in a header.");
            }
            // Names are lowercased so lookups such as content-type match in any case. A repeated
            // header is joined with ", ", so two Accept lines a and b become "a, b".
            String name = line.substring(0, colon).trim().toLowerCase(Locale.US);
            String value = line.substring(colon + 1).trim();
            String previous = this.headers.get(name);
            this.headers.put(name, previous == null ? value : previous + ", " + value);
        }
        if (line == null) {
            // The client went away in the middle of the headers.
            return false;
        }

        String transferEncoding = this.headers.get("transfer-encoding");
        // When chunked coding is present, Content-Length is ignored and contentLength stays 0.
        this.chunked = transferEncoding != null && transferEncoding.toLowerCase(Locale.US).contains("chunked");
        String length = this.headers.get("content-length");
        if (!this.chunked && length != null) {
            try {
                this.contentLength = Long.parseLong(length.trim());
            } catch (NumberFormatException e) {
                // An unparsable length becomes -1, so it fails the same check as a negative one.
                this.contentLength = -1;
            }
            if (this.contentLength < 0) {
                throw new NanoHTTPD.ResponseException(Status.BAD_REQUEST, "BAD REQUEST: Invalid Content-Length.");
            }
        }

        // An HTTP/1.1 client waiting for 100 Continue is told to send the body. The body is only
        // read later, when serve or the drain in execute asks for it.
        if ("HTTP/1.1".equals(this.protocolVersion) && "100-continue".equalsIgnoreCase(this.headers.get("expect"))) {
            this.outputStream.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            this.outputStream.flush();
        }
        return true;
    }

    private boolean isKeepAliveRequested() {
        String connection = this.headers.get("connection");
        connection = connection == null ? "" : connection.toLowerCase(Locale.US);
        // An HTTP/1.1 connection stays open unless the client says close. HTTP/1.0, including a
        // request line with no version, stays open only when keep-alive is asked for.
        if ("HTTP/1.1".equals(this.protocolVersion)) {
            return !connection.contains("close");
        }
        return connection.contains("keep-alive");
    }

    /**
     * Reads the whole body once (Content-Length or chunked) and keeps it.
     */
    private byte[] readBody() throws IOException, NanoHTTPD.ResponseException {
        // The stored body or stored error is returned first, so the stream is read for the body at
        // most once per request.
        if (this.body != null) {
            return this.body;
        }
        if (this.bodyError != null) {
            throw this.bodyError;
        }
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (this.chunked) {
                while (true) {
                    String line = readLine();
                    if (line == null) {
                        throw new EOFException("Connection closed in the middle of the request body");
                    }
                    int semicolon = line.indexOf(';');
                    long size;
                    try {
                        // The chunk size is hexadecimal and stops before any ';' extension, so
                        // "1a;name=x" means 26 bytes.
                        size = Long.parseLong((semicolon >= 0 ? line.substring(0, semicolon) : line).trim(), 16);
                    } catch (NumberFormatException e) {
                        throw new NanoHTTPD.ResponseException(Status.BAD_REQUEST, "BAD REQUEST: Invalid chunk size.", e);
                    }
                    // The size is checked against what is left under the cap, MAX_BODY_SIZE -
                    // buf.size(), so the running total never passes 16 MiB and the sum cannot
                    // overflow. A leading '-' parses to a negative size, which is refused too.
                    if (size < 0 || size > MAX_BODY_SIZE - buf.size()) {
                        throw new NanoHTTPD.ResponseException(Status.PAYLOAD_TOO_LARGE, "Request body too large.");
                    }
                    if (size == 0) {
                        // Trailer fields, up to the final empty line, are skipped.
                        while ((line = readLine()) != null && !line.isEmpty()) {
                            // skip
                        }
                        break;
                    }
                    copy(size, buf);
                    // This reads the CRLF that ends each chunk's data.
                    readLine();
                }
            } else {
                // With neither Content-Length nor chunking, contentLength is 0 and the body is
                // empty.
                if (this.contentLength > MAX_BODY_SIZE) {
                    throw new NanoHTTPD.ResponseException(Status.PAYLOAD_TOO_LARGE, "Request body too large.");
                }
                copy(this.contentLength, buf);
            }
            this.body = buf.toByteArray();
            return this.body;
        } catch (NanoHTTPD.ResponseException e) {
            this.bodyError = e;
            throw e;
        } catch (IOException e) {
            // An I/O failure is stored as a 400, so a later read throws that instead of touching
            // the stream; this call still passes the original IOException on.
            this.bodyError = new NanoHTTPD.ResponseException(Status.BAD_REQUEST, "BAD REQUEST: " + e.getMessage(), e);
            throw e;
        }
    }

    private void copy(long count, ByteArrayOutputStream buf) throws IOException {
        byte[] chunk = new byte[8192];
        while (count > 0) {
            // Each read asks for at most the buffer size or the bytes still owed, so no byte of
            // the next request is consumed.
            int read = this.inputStream.read(chunk, 0, (int) Math.min(chunk.length, count));
            if (read < 0) {
                throw new EOFException("Connection closed in the middle of the request body");
            }
            buf.write(chunk, 0, read);
            count -= read;
        }
    }

    /**
     * Reads one line ending in LF (a CR before it is dropped), as ISO-8859-1.
     *
     * @return null at the end of the stream
     */
    private String readLine() throws IOException, NanoHTTPD.ResponseException {
        StringBuilder line = new StringBuilder();
        int c;
        // End of stream in the middle of a line returns null and drops the partial line. A line
        // over 8192 characters is refused while it is being read, before it is held in full.
        while ((c = this.inputStream.read()) != '\n') {
            if (c < 0) {
                return null;
            }
            if (line.length() >= MAX_HEADER_SIZE) {
                throw new NanoHTTPD.ResponseException(Status.BAD_REQUEST, "BAD REQUEST: Line too long.");
            }
            line.append((char) c);
        }
        int end = line.length();
        // Only one CR before the LF is removed, so "GET / HTTP/1.1\r\n" gives "GET / HTTP/1.1".
        if (end > 0 && line.charAt(end - 1) == '\r') {
            line.setLength(end - 1);
        }
        return line.toString();
    }

    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String p = param.trim();
                if (p.toLowerCase(Locale.US).startsWith("charset=")) {
                    try {
                        // Quotes are removed, so charset="utf-8" works. An unknown or malformed
                        // name ends the search and falls back to UTF-8.
                        return Charset.forName(p.substring(8).replace("\"", "").trim());
                    } catch (IllegalArgumentException e) {
                        break;
                    }
                }
            }
        }
        return StandardCharsets.UTF_8;
    }
}
