/*
 * Posts a JSON body to a URL with no auth token through WebServiceController and parses the reply
 * as a JSON object, giving an empty object for an empty body.
 */
package com.obvetor.common.session;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudLicenseRequest {
    public static JSONObject sendJsonPost(String link, String postJsonParameters) throws IOException, JSONException {
        final String result = WebServiceController.doQuery(link,"",postJsonParameters, WebServiceController.POST);
        return !result.equals("") ? new JSONObject(result) : new JSONObject();
    }
}
