/*
 * Sends JSON requests over HTTP and returns the reply as a string, a JSON object or a JSON array.
 * query and queryArray both go through doQuery, which opens the connection, sets the method, the
 * JSON content type and an optional X-Auth-Token header, writes a body for POST, and reads the
 * reply. The four-argument doQuery fixes the connect timeout at 15000 ms.
 */
package com.obvetor.common.session;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebServiceController {
    public static final String GET = "GET";
    public static final String POST = "POST";

    public static JSONObject query(String URL, String authToken, String postJsonParameters, String method) throws IOException, JSONException {
        String result = doQuery(URL, authToken, postJsonParameters, method);
        // A body such as [{"a":1}] is unwrapped to its first object {"a":1}, so callers always get
        // an object, and an empty body or an empty array gives an empty object.
        if (result.startsWith("[") && result.endsWith("]")) {
            JSONArray array = new JSONArray(result);
            return array.length() > 0 ? array.getJSONObject(0) : new JSONObject();
        }
        return !result.equals("") ? new JSONObject(result) : new JSONObject();
    }

    /**
     * Unlike query, an empty body or an object body is not handled here, so the JSONArray
     * constructor throws JSONException for it.
     */
    public static JSONArray queryArray(String URL, String authToken, String postJsonParameters, String method) throws IOException, JSONException {
        return new JSONArray(doQuery(URL, authToken, postJsonParameters, method));
    }

    public static String doQuery(String URL, String authToken, String postJsonParameters, String method) throws IOException {
        return doQuery(URL, authToken, postJsonParameters, method, 15000);
    }

    /**
     * Only the connect timeout is set, so reading the reply has no timeout from this method.
     */
    public static String doQuery(String sURL, String authToken, String postJsonParameters, String method, int mTimeoutMillis) throws IOException {
        URL url = new URL(sURL);
        final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod(method);
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setConnectTimeout(mTimeoutMillis);
        if(authToken!= null && !authToken.equals("")) {
            conn.setRequestProperty("X-Auth-Token", authToken);
        }
        // Any other method, such as GET, sends no body and ignores postJsonParameters.
        if (method.equals(POST)) {
            conn.setDoOutput(true);
            final OutputStream os = conn.getOutputStream();
            final OutputStreamWriter osW = new OutputStreamWriter(os);
            BufferedWriter writer = new BufferedWriter(osW);
            try {
                writer.write(postJsonParameters);
                writer.flush();
            } finally {
                writer.close();
            }
        }
        // A 401 becomes an IOException with the message "401", so callers can tell a rejected
        // token apart; other statuses of 400 and above fail later, when getInputStream throws
        // IOException.
        if(conn.getResponseCode() == 401){
            throw new IOException("401");
        }
        final BufferedReader in = new BufferedReader(new InputStreamReader(
                conn.getInputStream()));
        String inputLine;
        final StringBuilder result = new StringBuilder();
        // readLine drops line breaks, so a body spread over several lines is joined into one
        // string.
        try {
            while ((inputLine = in.readLine()) != null) result.append(inputLine);
        } finally {
            in.close();
        }
        return result.toString();
    }
}
