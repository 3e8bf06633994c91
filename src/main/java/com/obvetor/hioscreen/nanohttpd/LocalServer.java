/*
 * Serves an HTTPS endpoint on port 8080 on top of the bundled NanoHTTPD. start installs an SSL
 * socket factory built from CERTIFICATE_KEYSTORE and creates the NetServerProxy. serve splits the
 * URI into service and method, decodes the query string into parameters and hands them to
 * processRequest, which calls the proxy. Every reply is typed as XML, and outcomes map to status
 * codes: 500 for parse and unhandled errors, 501 for a foreign service, 206 for missing parameters
 * or a WsServerException, and 204 when a method returns nothing.
 */
package com.obvetor.hioscreen.nanohttpd;

import com.obvetor.hioscreen.nanohttpd.protocols.http.IHTTPSession;
import com.obvetor.hioscreen.nanohttpd.protocols.http.NanoHTTPD;
import com.obvetor.hioscreen.nanohttpd.protocols.http.response.Response;
import com.obvetor.hioscreen.nanohttpd.protocols.http.response.Status;
import com.obvetor.hioscreen.services.ESerializationError;
import com.obvetor.hioscreen.services.exceptions.WebserviceErrorInfo;
import com.obvetor.hioscreen.services.exceptions.WsServerException;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.ParseException;
import java.util.HashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLServerSocketFactory;

public class LocalServer extends NanoHTTPD {

    /**
     * Must be set before start(), since it feeds both the key manager and the SSL socket factory.
     */
    public static KeyStore CERTIFICATE_KEYSTORE;
    private NetServerProxy proxy;

    public LocalServer() {
        super(8080);
    }

    @Override
    public void start() throws IOException {
        proxy = new NetServerProxy();

        // Set SSL
        try {
            // The password used when generating the certificate
            char[]                  keyStorePassword = "KEYSTORE_PASSWORD_PLACEHOLDER".toCharArray();
            // Instance of the managers
            KeyManagerFactory       keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // Init the keyManager from our keystore
            keyManagerFactory.init(CERTIFICATE_KEYSTORE, keyStorePassword);

            SSLServerSocketFactory factory = makeSSLSocketFactory(CERTIFICATE_KEYSTORE, keyManagerFactory);
            makeSecure(factory, null);

        } catch (Exception e) {
            e.printStackTrace();
            // Any SSL setup failure is rethrown as an IOException, so the listener never opens
            // without TLS.
            throw new IOException("SSL setup failed", e);
        }

        // Opens the listener only once the SSL factory is installed; 10000 is passed as the socket
        // timeout and false as the daemon flag.
        super.start(10000, false);
    }

    @Override
    public Response serve(IHTTPSession session) {

        String[]                        uriParams = null;
        String                          methodName = "";
        char                            separator = '&';
        String                          queryString;
        String                          result;
        HashMap<String, String>         params = null;

        try {
            // Errors here return 500 before any routing; methodName is still empty if the URI is
            // rejected.
            uriParams = getUriParams(session.getUri());

            methodName = uriParams[1];

            HashMap<String, String> files = new HashMap<>();

            session.parseBody(files);

            queryString = session.getQueryParameterString();

            // Only pairs with exactly one '=' and a non-empty value are kept, URL-decoded as
            // UTF-8. Example: "orders=%3COrders%2F%3E&flag" yields {orders: "<Orders/>"} and drops
            // flag; a repeated key keeps its last value.
            final String[] pairs = queryString.split("" + separator);

            Charset encoding = StandardCharsets.UTF_8;

            params = new HashMap<>();

            for (String pair : pairs) {
                String[] kv = pair.split("=");
                if (kv.length == 2) {
                    params.put(kv[0], URLDecoder.decode(kv[1], encoding.name()));
                }
            }


        } catch (ResponseException re) {
            System.out.println("HIOSCREEN > " + " " + methodName + " " + " >  RESPONSE EXCEPTION :" + re.getMessage());
            return Response.newServerResponse(Status.INTERNAL_ERROR, "application/xml;charset=UTF-8", re.getMessage());
        } catch (IOException ioe) {
            System.out.println("HIOSCREEN > " + " " + methodName + " " + " >  IO EXCEPTION :" + ioe.getMessage());
            return Response.newServerResponse(Status.INTERNAL_ERROR, "application/xml;charset=UTF-8", ioe.getMessage());
        }

        try {

            // Check if is a hioscreen service
            if ( !uriParams[0].equals("hioscreen")) {
                System.out.println("HIOSCREEN > " + " " + methodName + " " + " " + "METHOD NAME INVALID");
                return Response.newServerResponse(Status.NOT_IMPLEMENTED, "application/xml;charset=UTF-8", "Unknown procedure: " + methodName);
            }

            // Check if all parameters
            if ( params.size() == 0 ) {
                System.out.println("HIOSCREEN > " + " " + methodName + " PARAMETERS EMPTY");
                return Response.newServerResponse(Status.PARTIAL_CONTENT, "application/xml;charset=UTF-8", methodName + " Parameters not received");
            }

            // processRequest returns null for imports and for unrecognised method names, and the
            // reply below turns that into 204.
            result = processRequest(methodName, params);

            System.out.println("HIOSCREEN > " + " " + methodName + " " + " > " + "RESULT OK");

            return result == null ?
                    Response.newServerResponse(Status.NO_CONTENT, "application/xml;charset=UTF-8", "") :
                    Response.newServerResponse(Status.OK, "application/xml;charset=UTF-8", result);

        } catch(WsServerException wsException) {
            System.out.println("HIOSCREEN > " + " " + methodName + " " + " >  " + "CONTROLED EXCEPTION");
            // The exception's id, detail, params and message are serialized as XML and sent back
            // with status 206.
            WebserviceErrorInfo info = new WebserviceErrorInfo(wsException.getMessageId(), wsException.getDetailedMessage(), wsException.getParams(), wsException.getMessage());
            return Response.newServerResponse(Status.PARTIAL_CONTENT, "application/xml;charset=UTF-8", info.serialize());
        } catch (Exception ex) {
            System.out.println("HIOSCREEN > " + " " + methodName + " " + " >  " + "NOT CONTROLED EXCEPTION");
            return Response.newServerResponse(Status.INTERNAL_ERROR, "application/xml;charset=UTF-8", ex.getMessage());
        }
    }

    /**
     * Drops a leading slash and every "CloudCentral/" occurrence, then splits on '/'. Example:
     * "/CloudCentral/hioscreen/exportOrders3" gives ["hioscreen", "exportOrders3"]. A single
     * segment such as "/hioscreen" throws IOException, which serve turns into 500.
     */
    private String[] getUriParams(String url) throws IOException {
        String[]  params = null;

        url = url.startsWith("/") ? url.substring(1) : url;
        url = url.replace("CloudCentral/", "");

        params = url.split("/");

        if (params.length < 2) {
            throw new IOException("wrong method " + url);
        }

        return params;
    }

    private String processRequest(String methodName, HashMap<String, String> params) throws WsServerException, ESerializationError, ParseException {

        // exportOrders3 returns the serialized orders; importOrders and importOrders2 share the
        // import path and return null, as does any other name.
        switch (methodName) {
            case "exportOrders3":
                return proxy.exportOrders(params);

            case "importOrders2":
            case "importOrders":
                proxy.importOrders(params);
                return null;
        }

        return null;
    }
}
