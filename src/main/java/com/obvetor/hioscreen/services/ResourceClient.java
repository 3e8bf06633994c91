/*
 * Sends form-encoded POST requests to a web service and downloads files by GET, returning the
 * response body wrapped in a ServiceResponseStream. loadResource builds the URL from a base URI
 * and path segments, encodes the parameters, retries on I/O failures, and maps HTTP statuses to a
 * stream, null, or a WsServerException or WsConnectionException. Two static SSL contexts are
 * shared. sslContext is built by initializeSSLCertificates from a PKCS12 trust store and is used
 * when loadResource is asked for HTTPS. cloudSSLContext is set by setCloudSSLContext and is used
 * by downloadFile.
 */
package com.obvetor.hioscreen.services;

import com.obvetor.hioscreen.services.exceptions.WebserviceErrorInfo;
import com.obvetor.hioscreen.services.exceptions.WsConnectionException;
import com.obvetor.hioscreen.services.exceptions.WsServerException;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

import org.simpleframework.xml.core.Persister;

public class ResourceClient {

	/**
	 * Multiplied by 1000 where used, because the connection API takes milliseconds.
	 */
	private static final int CONNECTION_TIMEOUT = 5; // Seconds
	/**
	 * The counter starts at 1 and is checked before each connection, so attempts n=1..5 connect
	 * and reaching n=6 throws NetworkUnreachable.
	 */
	private static final int NUMBER_OF_RETRIES = 5;

	/**
	 * Stays null until initializeSSLCertificates succeeds. An HTTPS loadResource call made before
	 * that fails on this null and ends as NetworkUnreachable through the generic catch.
	 */
	private static SSLContext sslContext;
    private static SSLContext cloudSSLContext;

    /**
     * Besides keeping the context for downloadFile, this installs its socket factory as the
     * JVM-wide default, so later HttpsURLConnections use it unless they set their own factory, as
     * HTTPS loadResource does.
     */
    public static void setCloudSSLContext(SSLContext ctx) {
        cloudSSLContext = ctx;
        HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
    }


    private static String getConnectionString(String basePath, List<String> methodSegments) {
		StringBuilder sbConnectionString = new StringBuilder();
		sbConnectionString.append(basePath);
		sbConnectionString.append("/");
	
		for (String segment : methodSegments) {
			sbConnectionString.append(segment);
			sbConnectionString.append("/");
		}
	
		return sbConnectionString.toString();
	}

    /**
     * Loads a PKCS12 trust store from the stream and builds trust managers from it, then
     * initializes sslContext for TLS with default key managers and randomness. Returns the store,
     * or null after printing the stack trace on any failure.
     */
    public static KeyStore initializeSSLCertificates(InputStream inStrCert)
    {
        KeyStore trustStore  = null;
        try
        {
            trustStore = KeyStore.getInstance("PKCS12");

            // load the keystore
            char[] pass = "KEYSTORE_PASSWORD".toCharArray();
            trustStore.load(inStrCert,pass);

            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trustStore);

            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return null;
        }
        return trustStore;
    }

    /**
     * Joins key=value pairs with '&'. Values are URL-encoded in the given charset, but keys are
     * appended as they are, and a null value is replaced by "" inside the pair itself. Example:
     * [(a,"x y"),(b,null)] gives "a=x+y&b=".
     */
    private static String getRequestString(List<KeyValuePair> requestParams, String charSet) throws UnsupportedEncodingException {

        StringBuilder parameterStr = new StringBuilder();
        for (KeyValuePair<String> p : requestParams) {
            if (parameterStr.length() > 0) {
                parameterStr.append('&');
            }

            if(p.value == null)
                p.value = "";

            parameterStr.append(p.key);
            parameterStr.append("=");
            parameterStr.append(URLEncoder.encode(p.value, charSet) );
        }

        return parameterStr.toString();
    }

	/**
	 * Same as the five-argument overload with https false, so the loaded trust store is not
	 * applied.
	 */
	public static ServiceResponseStream loadResource (URI serverUri, List<String> methodSegments, List<KeyValuePair> requestParams, int receiveTimeout) throws WsServerException, WsConnectionException {
		return loadResource(serverUri, methodSegments, requestParams, receiveTimeout, false);
	}
	
	/**
	 * Returns the wrapped body for HTTP 200 and null for 204. Other results become exceptions, but
	 * the outer WsServerException handler turns them into null unless the call is importOrders or
	 * a terminal state is reported.
	 */
	public static ServiceResponseStream loadResource (URI serverUri, List<String> methodSegments, List<KeyValuePair> requestParams, int receiveTimeout, boolean https) throws WsServerException, WsConnectionException {
		HttpURLConnection conn;
		URL methodURL;
		int n = 1;

		// Names the call in exception parameters: the last segment, or the whole URI when there
		// are no segments.
		String methodName;
		if (methodSegments != null && !methodSegments.isEmpty())
			methodName = methodSegments.get(methodSegments.size() - 1);
		else
			methodName = serverUri.toString();

		try {
			InputStream respStream;
			int respCode;
			// Encoded once before the loop, so every retry sends the same body. A null
			// requestParams fails here and ends as NetworkUnreachable through the generic catch.
			String reqString = getRequestString(requestParams, "UTF-8");

			// With null segments the URI is used verbatim, without the trailing slash that
			// getConnectionString adds.
			if (methodSegments == null)
				methodURL = new URL(serverUri.toString());
			else
				methodURL = new URL(getConnectionString(serverUri.toString(), methodSegments));

			do {

				try {
					if (n > NUMBER_OF_RETRIES)
						throw new WsConnectionException("NetworkUnreachable", null, methodName);

					URLConnection con = methodURL.openConnection();
					conn = (HttpURLConnection)con;

					// The connect timeout is fixed at 5 seconds; the read timeout comes from
					// receiveTimeout, given in seconds.
					conn.setConnectTimeout (CONNECTION_TIMEOUT * 1000);
					conn.setReadTimeout (receiveTimeout * 1000);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

					if (conn instanceof HttpsURLConnection) {
						((HttpsURLConnection)conn).setInstanceFollowRedirects(false);
						((HttpsURLConnection)conn).setRequestMethod("POST");
						// Only here is the trust store from initializeSSLCertificates applied;
						// otherwise the default factory, possibly set by setCloudSSLContext, is
						// used.
						if(https){
							((HttpsURLConnection) conn).setSSLSocketFactory(sslContext.getSocketFactory());
							((HttpsURLConnection) conn).setHostnameVerifier(new HostnameVerifier() {
								@Override
								public boolean verify(String hostname, SSLSession session){
									return true;
								}
							});
						}
					}
					else {
						// Redirects are not followed, so a 3xx status reaches the mapping below
						// and ends as ResponseServerError.
						conn.setInstanceFollowRedirects(false);
						conn.setRequestMethod("POST");
					}

					conn.setUseCaches(false);
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Length", ""+reqString.getBytes().length);
					conn.setRequestProperty( "charset", "UTF-8");

					// getOutputStream opens the connection, so the body is sent here and the later
					// connect() has no further effect.
					DataOutputStream wr = new DataOutputStream( conn.getOutputStream());
					wr.writeBytes( reqString );
					wr.flush();
					wr.close();

					conn.connect();
					respCode = conn.getResponseCode();
					// getInputStream throws for error statuses, so the body is fetched only below
					// 400; at 400 and above the error stream holds the body.
					respStream = respCode < 400 ? conn.getInputStream() : null;
					InputStream errorStream;
					if (conn instanceof HttpsURLConnection) {
						respCode = ((HttpsURLConnection) conn).getResponseCode();
						errorStream = ((HttpsURLConnection) conn).getErrorStream();
					}
					else {
						respCode = conn.getResponseCode();
						errorStream = conn.getErrorStream();
					}
					if (respCode == HttpURLConnection.HTTP_OK) {
						return new ServiceResponseStream(respStream);
					}
					else if (respCode == HttpURLConnection.HTTP_NO_CONTENT) {
						// For 204 callers receive null, the same value the outer handler returns
						// for swallowed server errors.
						return null;
					}
					else if (respCode == HttpURLConnection.HTTP_PARTIAL) {
						// A 206 carries an XML error description in the normal body. It is parsed
						// into a WebserviceErrorInfo whose message ids are what the terminal-state
						// check below inspects.
						WebserviceErrorInfo exeData = getServerErrorMessage(respStream);

						throw new WsServerException(exeData.getMessageId(), exeData.getAdditionalMessageId(), exeData.getParams(), exeData.getErrorMessage());
					}
					else {
						// Any other status, e.g. 500 with body "fail", becomes ResponseServerError
						// with params ["500","fail"]; without an error stream the text stays a
						// single space.
						String errMsg = " ";
						if (errorStream != null)
							errMsg = StringUtils.getString(errorStream);

						String[]params = { Integer.toString(respCode), errMsg };
						throw new WsServerException("ResponseServerError", params, "");
					}
				}
				// A timeout is reported without retrying
				catch (java.net.SocketTimeoutException socketEx) {
					// Turned into a WsServerException, so for ordinary calls the outer handler
					// changes a timeout into a null result.
					throw new WsServerException("ConnectionTimeout", null, methodName);
				}
				catch (java.io.IOException e) {
					// Retry after 1 second if not import orders call
					if (methodSegments != null && methodSegments.size() >= 2 && methodSegments.get(1).startsWith("importOrders"))
						throw new WsServerException("ConnectionTimeout", null, methodName);

					// After the one-second pause, control reaches n++ and the next attempt. An
					// interrupt restores the flag and stops retrying with NetworkUnreachable.
					try { Thread.sleep(1000); } catch (InterruptedException e1) { Thread.currentThread().interrupt(); throw new WsConnectionException("NetworkUnreachable", null, methodName); };
				}

				n++;
			}
			while (true);

		}
		catch (WsServerException ex) {
			// Only import orders calls and terminal state errors are passed on; other server errors yield no response
			if (methodSegments != null && methodSegments.size() >= 2 && methodSegments.get(1).startsWith("importOrders"))
				throw ex;
			// Terminal registration states are rethrown for every call, so the caller can react
			// instead of receiving null.
			if (ex.getMessageId().equals("UnregisteredTerminal") || ex.getMessageId().equals("InactiveTerminal") || ex.getMessageId().equals("LostTerminal"))
				throw ex;
			return null;
		}
		catch (WsConnectionException ex) {
			throw ex;
		}
		catch (MalformedURLException ex) {
			// Raised by new URL before the loop, so a bad address is never retried.
			throw new WsConnectionException("MalformedURL", null, methodName);
		}
		catch (IOException ex) {
			// Covers I/O errors raised outside the retry loop, such as an
			// UnsupportedEncodingException from getRequestString.
			throw new WsConnectionException("InputOutputError", null, methodName);
		}
		catch (Exception e) {
			throw new WsConnectionException("NetworkUnreachable", null, methodName);
		}
	}
	
	/**
	 * Parses the stream with Simple XML. A parse failure is reported as an error info with id
	 * DeserializationErrorMessageServer and the exception text, and the stream is closed in every
	 * case.
	 */
	private static WebserviceErrorInfo getServerErrorMessage(InputStream stream) throws IOException {

		try {
			Persister serializer = new Persister();

			return serializer.read(WebserviceErrorInfo.class, stream);
		}
		catch(Exception e) {
			return new WebserviceErrorInfo("DeserializationErrorMessageServer", "", null, e.getMessage() );
		}
		finally {
			stream.close();
		}
	}
	
	/**
	 * Fetches fileUrl with one GET and no retries, using 5 s connect and 60 s read timeouts and
	 * cloudSSLContext for HTTPS when it is set. The caller must close the returned stream.
	 */
	public static ServiceResponseStream downloadFile (String fileUrl) throws WsServerException, WsConnectionException {
		String methodName = "Download file";
		
		URL url; HttpURLConnection connection;
		
		try {
			url = new URL(fileUrl);
			
			try {
                URLConnection conn1 = url.openConnection();
                if (conn1 instanceof HttpsURLConnection){
                    if (cloudSSLContext != null) {
                        ((HttpsURLConnection)conn1).setSSLSocketFactory(cloudSSLContext.getSocketFactory());
                    }
                }
                connection = (HttpURLConnection)conn1;
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(60000);
				connection.setRequestMethod("GET");
				connection.setRequestProperty("Accept", "*/*");
				
				// Unlike loadResource, a non-200 status is thrown to the caller as
				// ResponseServerError with the status and the error text.
				if (connection.getResponseCode() != 200) {
					String errMessage = " ";
					if (connection.getErrorStream() != null)
						errMessage = StringUtils.getString(connection.getErrorStream());
					String[]params = { Integer.toString(connection.getResponseCode()), errMessage };
					throw new WsServerException("ResponseServerError", params, "");
				}
				
				InputStream respStream = connection.getInputStream();
				return new ServiceResponseStream(respStream);
			} catch (java.net.SocketTimeoutException socketEx) {
				throw new WsServerException("ConnectionTimeout", null, methodName);
			} catch (IOException e) {
				throw new WsConnectionException("NetworkUnreachable", null, methodName);
			}
		} catch (WsServerException e) {
			// Rethrown unchanged so that the generic handler below does not relabel server errors.
			throw e;
		} catch (MalformedURLException e) {
			throw new WsConnectionException("MalformedURL", null, methodName);
		} catch (Exception e) {
			// Catches unchecked failures, such as a non-HTTP URL whose connection cannot be cast
			// to HttpURLConnection.
			throw new WsConnectionException("NetworkUnreachable", null, methodName);
		}
		
	}
}
