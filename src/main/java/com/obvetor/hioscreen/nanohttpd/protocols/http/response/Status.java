package com.obvetor.hioscreen.nanohttpd.protocols.http.response;

/**
 * HTTP response status codes used by the server.
 */
public enum Status {
    OK(200, "OK"),
    NO_CONTENT(204, "No Content"),
    PARTIAL_CONTENT(206, "Partial Content"),
    BAD_REQUEST(400, "Bad Request"),
    PAYLOAD_TOO_LARGE(413, "Payload Too Large"),
    INTERNAL_ERROR(500, "Internal Server Error"),
    NOT_IMPLEMENTED(501, "Not Implemented");

    private final int requestStatus;

    private final String description;

    Status(int requestStatus, String description) {
        this.requestStatus = requestStatus;
        this.description = description;
    }

    /**
     * @return the numeric status code, e.g. 200.
     */
    public int getRequestStatus() {
        return this.requestStatus;
    }

    /**
     * @return the reason phrase, e.g. "OK".
     */
    public String getDescription() {
        return this.description;
    }
}
