package com.obvetor.hioscreen.nanohttpd.protocols.http;

import java.io.IOException;
import java.util.Map;

/**
 * One HTTP request, as handed to {@link NanoHTTPD#serve(IHTTPSession)}.
 */
public interface IHTTPSession {

    /**
     * @return the percent-decoded path of the request, without the query string.
     */
    String getUri();

    /**
     * @return the raw (still encoded) query string of the URL, or the body of a form-urlencoded
     * POST once {@link #parseBody(Map)} has read it; never null, "" when there is none.
     */
    String getQueryParameterString();

    /**
     * Reads the request body. A form-urlencoded POST body becomes the query parameter string; any
     * other POST body is put in files under "postData", and a PUT body is written to a temp file
     * whose path is put under "content". Can be called more than once.
     */
    void parseBody(Map<String, String> files) throws IOException, NanoHTTPD.ResponseException;
}
