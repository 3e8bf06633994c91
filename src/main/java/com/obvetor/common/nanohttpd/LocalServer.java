/*
 * Serves order endpoints over HTTPS on port 8080. start creates the proxy and builds an SSL socket
 * factory from the static keystore, which must already be set; any setup failure aborts start as
 * an IOException. serve splits the URI into a namespace and a method name, parses the body and
 * decodes form parameters. It dispatches only for the "hioscreen" namespace. Controlled service
 * errors become serialized error XML with PARTIAL_CONTENT, and other failures return
 * INTERNAL_ERROR.
 */
package com.obvetor.common.nanohttpd;

import com.obvetor.common.nanohttpd.protocols.http.IHTTPSession;
import com.obvetor.common.nanohttpd.protocols.http.NanoHTTPD;
import com.obvetor.common.nanohttpd.protocols.http.response.Response;
import com.obvetor.common.nanohttpd.protocols.http.response.Status;
import com.obvetor.common.services.ESerializationError;
import com.obvetor.common.services.exceptions.WebserviceErrorInfo;
import com.obvetor.common.services.exceptions.WsServerException;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;

public class LocalServer extends NanoHTTPD {

    private NetServerProxy proxy;

    /**
     * Must be assigned before start, because both the key manager and the socket factory read it.
     */
    public static KeyStore CERTIFICATE_KEYSTORE;

    public LocalServer() {
        super(8080);
    }

    @Override
    public void start() throws IOException {

        // The proxy is created on each start, so a restart gets a fresh LocalProxy.
        this.proxy = new NetServerProxy();

        try {
            final String PASSWORD_CERTIFICATE = "KEYSTORE_PASSWORD_PLACEHOLDER";

            char[] keyPassword = PASSWORD_CERTIFICATE.toCharArray();

            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(CERTIFICATE_KEYSTORE, keyPassword);

            this.makeSecure(makeSSLSocketFactory(CERTIFICATE_KEYSTORE, keyManagerFactory), null);


        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException("SSL setup failed", e);
        }

        // Starts listening with a 10000 ms socket read timeout on a non-daemon thread.
        super.start(10000, false);
    }

    @Override
    public Response serve(IHTTPSession session) {

        // Starts as an empty string so the log lines in the first catch still print something when
        // URI parsing fails.
        String method = "";
        String callMethod;
        HashMap<String, String> params;

        try {

            String[] uriParams = getUriParams(session.getUri());
            callMethod = uriParams[0];
            method = uriParams[1];

            Map<String, String> files = new HashMap<>();

            // The request body is parsed before the parameter string is read.
            session.parseBody(files);

            String queryString = session.getQueryParameterString();
            String[] splittedString = queryString.split("&");
            Charset UTF8charset = Charset.forName("UTF-8");

            params = new HashMap<String, String>();
            // Only pairs that split into exactly two parts are kept: "a=1" is kept, while "a",
            // "a=" and "a=1=2" are dropped; values are URL-decoded as UTF-8, keys are not.
            for (String s : splittedString) {
                String[] keyParamString = s.split("=");
                if (keyParamString.length == 2)
                    params.put(keyParamString[0], URLDecoder.decode(keyParamString[1], UTF8charset.name()));
            }
        } catch (NanoHTTPD.ResponseException re) {
            System.out.println("HIOSCREEN >  " + method + "  >  RESPONSE EXCEPTION :" + re.getMessage());
            return Response.newServerResponse(Status.INTERNAL_ERROR, "application/xml;charset=UTF-8", re.getMessage());
        } catch (IOException e) {
            System.out.println("HIOSCREEN >  " + method + "  >  IO EXCEPTION :" + e.getMessage());
            return Response.newServerResponse(Status.INTERNAL_ERROR, "application/xml;charset=UTF-8", e.getMessage());
        }

        try {
            if (callMethod.equals("hioscreen")) {
                // A request with no usable parameters gets PARTIAL_CONTENT instead of being
                // dispatched.
                if (params.size() == 0) {
                    System.out.println("HIOSCREEN >  " + method + " PARAMETERS EMPTY");
                    return Response.newServerResponse(Status.PARTIAL_CONTENT, "application/xml;charset=UTF-8", method + " Parameters not received");
                }

                String result = processRequest(method, params);

                System.out.println("HIOSCREEN >  " + method + "  > RESULT OK");
                // Import methods return null, and so does any unrecognized method inside the
                // "hioscreen" namespace, so both produce NO_CONTENT.
                if (result == null) {
                    return Response.newServerResponse(Status.NO_CONTENT, "application/xml;charset=UTF-8", "");
                }

                return Response.newServerResponse(Status.OK, "application/xml;charset=UTF-8", result);
            }

            System.out.println("HIOSCREEN >  " + method + "  METHOD NAME INVALID");
            // Reached for any namespace other than "hioscreen".
            return Response.newServerResponse(Status.NOT_IMPLEMENTED, "application/xml;charset=UTF-8", "Unknown procedure: " + method);

        } catch (WsServerException wsServerEx) {

            System.out.println("HIOSCREEN >  " + method + "  >  CONTROLED EXCEPTION");

            WebserviceErrorInfo sce = new WebserviceErrorInfo(wsServerEx.getMessageId(), wsServerEx.getDetailedMessage(), wsServerEx.getParams(), wsServerEx.getMessage());

            return Response.newServerResponse(Status.PARTIAL_CONTENT, "application/xml;charset=UTF-8", sce.serialize());

        } catch (Exception e) {
            System.out.println("HIOSCREEN >  " + method + "  >  NOT CONTROLED EXCEPTION");
            return Response.newServerResponse(Status.INTERNAL_ERROR, "application/xml;charset=UTF-8", e.getMessage());
        }
    }

    /**
     * Strips a leading slash and every "CloudCentral/" occurrence, then splits on slashes.
     * "/CloudCentral/hioscreen/exportOrders3" becomes ["hioscreen", "exportOrders3"], and extra
     * segments are ignored. Fewer than two segments throws an IOException, which serve turns into
     * INTERNAL_ERROR.
     */
    private String[] getUriParams(String requestUri) throws IOException {

        String METHOD_REFERENCE_LOCAL = "CloudCentral";

        requestUri = requestUri.startsWith("/") ? requestUri.substring(1) : requestUri;
        requestUri = requestUri.replace(METHOD_REFERENCE_LOCAL + "/", "");

        String[] segments = requestUri.split("/");

        if (segments.length < 2)
            throw new IOException("wrong method " + requestUri);

        return segments;
    }


    /**
     * "importOrders" and "importOrders2" are handled the same way and return null; "exportOrders3"
     * returns the XML; anything else returns null.
     */
    private String processRequest(String method, HashMap<String, String> params) throws WsServerException, ESerializationError, ParseException {

        String result;

        switch (method) {
            case "importOrders":
            case "importOrders2":
                proxy.importOrders(params);
                return null;
            case "exportOrders3":
                result = proxy.exportOrders(params);
                return result;
        }

        return null;
    }
}
