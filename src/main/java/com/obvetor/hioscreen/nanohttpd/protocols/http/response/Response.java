package com.obvetor.hioscreen.nanohttpd.protocols.http.response;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * An HTTP response with a fixed-length body.
 */
public class Response {

    private final Status status;

    private final String mimeType;

    private final byte[] data;

    private Response(Status status, String mimeType, byte[] data) {
        this.status = status;
        this.mimeType = mimeType;
        this.data = data;
    }

    /**
     * Builds a response whose body is the text, encoded with the charset named in the mime type
     * (UTF-8 when it names none, in which case "; charset=UTF-8" is added to the Content-Type).
     */
    public static Response newServerResponse(Status status, String mimeType, String txt) {
        Charset charset = StandardCharsets.UTF_8;
        String contentType = mimeType;
        if (mimeType != null) {
            int i = mimeType.toLowerCase(Locale.US).indexOf("charset=");
            if (i < 0) {
                contentType = mimeType + "; charset=UTF-8";
            } else {
                String name = mimeType.substring(i + 8).split(";")[0].replace("\"", "").trim();
                try {
                    charset = Charset.forName(name);
                } catch (IllegalArgumentException e) {
                    contentType = mimeType.substring(0, i) + "charset=UTF-8";
                }
            }
        }
        return new Response(status, contentType, (txt == null ? "" : txt).getBytes(charset));
    }

    public Status getStatus() {
        return this.status;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    /**
     * Writes the status line, the headers and (unless the request was a HEAD) the body.
     */
    public void send(OutputStream outputStream, boolean keepAlive, boolean headRequest) throws IOException {
        int code = this.status.getRequestStatus();
        // 1xx, 204 and 304 responses carry neither a body nor a Content-Length.
        boolean hasBody = code >= 200 && code != 204 && code != 304;

        SimpleDateFormat gmtFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        gmtFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(code).append(' ').append(this.status.getDescription()).append("\r\n");
        head.append("Date: ").append(gmtFormat.format(new Date())).append("\r\n");
        if (this.mimeType != null && hasBody) {
            head.append("Content-Type: ").append(this.mimeType).append("\r\n");
        }
        if (hasBody) {
            head.append("Content-Length: ").append(this.data.length).append("\r\n");
        }
        head.append("Connection: ").append(keepAlive ? "keep-alive" : "close").append("\r\n");
        head.append("\r\n");

        outputStream.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        if (hasBody && !headRequest) {
            outputStream.write(this.data);
        }
        outputStream.flush();
    }
}
