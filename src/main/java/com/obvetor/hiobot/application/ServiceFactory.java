/*
 * Builds requests to the robot host. getRobotService lazily creates one shared RobotService. Each
 * of its methods wraps a URL, an optional JSON body and the Gson type of the answer in a Call.
 * Nothing goes over the network until execute(), which blocks the calling thread until the answer
 * is read or a 20-second timeout fails it. After that, body() returns the parsed answer, or null
 * when the answer was empty.
 */
package com.obvetor.hiobot.application;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Client of the robot host's HTTP interface (see API). Each request is a Call that runs, on the
 * caller's thread, when execute() is called; body() then holds the JSON answer.
 */
public class ServiceFactory {
    private static RobotService robotService;

    /**
     * This method is synchronized, so two threads asking at the same time get the same instance.
     */
    public static synchronized RobotService getRobotService() {
        if (robotService == null) {
            robotService = new RobotService();
        }
        return robotService;
    }

    public static class RobotService {

        public Call<Map<String, List<String>>> fetchPoints(String url) {
            // The anonymous TypeToken subclass keeps the full generic type, so Gson builds the
            // nested map and lists with these element types.
            return new Call<>(url, null, new TypeToken<Map<String, List<String>>>() {}.getType());
        }

        public Call<Map<String, List<List<Float>>>> fetchRoutes(String url) {
            return new Call<>(url, null, new TypeToken<Map<String, List<List<Float>>>>() {}.getType());
        }

        public Call<Response> savePathSync(String url, Map<String, List<List<Float>>> routes) {
            // The routes are turned into JSON when the Call is built, so changes to the map after
            // this point do not reach the request.
            return new Call<>(url, new Gson().toJson(routes), Response.class);
        }
    }

    /**
     * A GET request, or a POST of a JSON body when there is one.
     */
    public static class Call<T> {
        private final String url;
        private final String requestBody;
        private final Type type;
        private T body;

        Call(String url, String requestBody, Type type) {
            this.url = url;
            this.requestBody = requestBody;
            this.type = type;
        }

        public Call<T> execute() throws IOException {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(20000);
            con.setReadTimeout(20000);
            // A non-null body selects POST. The body is written before the response is read.
            if (requestBody != null) {
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/json");
                try (OutputStream os = con.getOutputStream()) {
                    os.write(requestBody.getBytes(StandardCharsets.UTF_8));
                }
            } else {
                con.setRequestMethod("GET");
            }
            StringBuilder json = new StringBuilder();
            // getInputStream throws an IOException for an HTTP error status, so execute() fails
            // instead of parsing an error page.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    // Line breaks are dropped while the lines are joined; the JSON answer does not
                    // need them.
                    json.append(line);
                }
            } finally {
                con.disconnect();
            }
            // An empty answer leaves body null instead of passing an empty string to Gson.
            body = json.length() > 0 ? new Gson().fromJson(json.toString(), type) : null;
            return this;
        }

        public T body() {
            return body;
        }
    }
}
