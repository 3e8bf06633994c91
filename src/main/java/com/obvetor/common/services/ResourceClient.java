/*
 * Posts form-encoded requests to web services over HTTP or HTTPS, and downloads or uploads files,
 * turning status codes and network failures into WsServerException or WsConnectionException.
 * loadResource builds a URL from a base address plus path segments and sends the encoded
 * parameters as the POST body. It retries failed I/O up to five times, with a one-second pause,
 * before giving up. Two static SSL contexts are shared by all calls: initializeSSLCertificates
 * fills the one loadResource uses when cloud certificates are checked, and setCloudSSLContext
 * fills the one downloadFile(String) uses, so each must be set before the call that needs it.
 */
package com.obvetor.common.services;

import com.obvetor.common.services.exceptions.WebserviceErrorInfo;
import com.obvetor.common.services.exceptions.WsConnectionException;
import com.obvetor.common.services.exceptions.WsServerException;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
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
	 * Upper bound on attempts in loadResource; a one-second pause follows each failed attempt, so
	 * an unreachable server costs about five seconds of sleep plus connect time before
	 * NetworkUnreachable is thrown.
	 */
	private static final int NUMBER_OF_RETRIES = 5; 
	
	/**
	 * Timeouts are in seconds and are multiplied by 1000 when applied; the connect timeout is
	 * fixed, while READ_TIMEOUT is only the default read timeout that callers can override.
	 */
	private static final int CONNECTION_TIMEOUT = 5;
	private static final int READ_TIMEOUT = 60;
	
	/**
	 * Trust context built by initializeSSLCertificates and applied per connection in loadResource
	 * when checkCloudCertificates is true; it stays null until that method runs, and such a call
	 * then fails with a NullPointerException that loadResource reports as NetworkUnreachable.
	 */
	private static SSLContext sslContext;
	/**
	 * Set through setCloudSSLContext and applied in downloadFile(String) to HTTPS connections;
	 * while null, those connections keep their default socket factory.
	 */
	private static SSLContext cloudSSLContext;
	
	/**
	 * Stores the context for downloadFile(String) and also makes its socket factory the JVM-wide
	 * default for HTTPS connections created afterwards, so other methods here use it too unless
	 * they set their own factory. A null context throws NullPointerException after the field has
	 * already been assigned.
	 */
	public static void setCloudSSLContext(SSLContext context) {
		cloudSSLContext = context;
		
    	HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
	}
	
	/**
	 * Appends the base address and each segment, each followed by a slash; for base "base" and
	 * segments ["rooms", "loadRoom"] the result is "base/rooms/loadRoom/", and an empty list
	 * yields "base/".
	 */
	private static String getConnectionString(String baseUrl, List<String> simpleURLParams) {
		StringBuilder url = new StringBuilder();
		
		url.append(baseUrl).append("/");
		
		for (String param : simpleURLParams) {
			url.append(param).append("/");
		}
		
		return url.toString();
	}
	
	
	/**
	 * Loads a PKCS12 keystore from the stream and uses its certificates as the trust source of a
	 * new TLS context stored in sslContext, replacing any earlier one. Returns the keystore, or
	 * null after printing the stack trace when loading or initialization fails.
	 */
	public static KeyStore initializeSSLCertificates(InputStream inputStream) {
		try {
			KeyStore keystore = KeyStore.getInstance("PKCS12");
			
			// Cargamos el fichero con el keystore
			keystore.load(inputStream, "KEYSTORE_PASSWORD".toCharArray());
			
			    // Inicializamos la fuente de certificados con el keystore previamente cargado
	            TrustManagerFactory tmf =
                		TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
	            tmf.init(keystore);

	            // Creamos el contexto SSL con el uso de la tmf (TrustManagerFactory)
	            sslContext = SSLContext.getInstance("TLS");
	            // Null key managers and a null random source leave those parts to the provider
	            // defaults; only the trust managers come from the keystore.
	            sslContext.init(null, tmf.getTrustManagers(), null);

			return keystore;
		} catch (Exception e) {
			e.printStackTrace();
			
			return null;
		}
	}
	
	
	
	/**
	 * Builds a form body: pairs joined with '&', values URL-encoded in the given charset, keys
	 * appended as they are. For terminalId "T 1" and shopId 3 the result is
	 * "terminalId=T+1&shopId=3"; an empty list gives an empty string.
	 */
	private static String getRequestString (List<? extends KeyValuePair> params, String charset) throws UnsupportedEncodingException {
		
		StringBuilder query = new StringBuilder();
		
	    for (KeyValuePair<String> param : params) {
	    	
	        if (query.length() > 0) {
	            query.append('&');
	        }
	        
	        // A null value is sent as "key=" and the empty string is also written back into the
	        // caller's pair object.
	        if (param.value == null) {
	        	param.value = "";
	        }

	        query.append(param.key).append("=").append(URLEncoder.encode(param.value, charset));
	    }
	    
	    return query.toString();
	}
	
    /**
     * Uses the default 60-second read timeout and no custom certificate handling.
     */
    public static ServiceResponseStream loadResource(URI serverUrl, List<String> simpleURLParams, List<? extends KeyValuePair> requestParams) throws WsServerException, WsConnectionException {
		
		return loadResource(serverUrl, simpleURLParams, requestParams, READ_TIMEOUT);
		
	}
    
    /**
     * Same as the full overload with cloud certificate checking turned off.
     */
    public static ServiceResponseStream loadResource(URI serverUrl, List<String> simpleURLParams, List<? extends KeyValuePair> requestParams, int timeout) throws WsServerException, WsConnectionException {
		
		return loadResource(serverUrl, simpleURLParams, requestParams, timeout, false);
		
	}
	
	/**
	 * Sends one POST and maps the outcome: 200 returns the body stream, which the caller must
	 * close; 204 returns null; 206 carries an XML error description thrown as WsServerException;
	 * any other code is thrown with the code and the error body. Server errors propagate only for
	 * importOrders calls or terminal-status ids; any other server error ends in the final null
	 * return.
	 */
	public static ServiceResponseStream loadResource(URI serverUrl, List<String> simpleURLParams, List<? extends KeyValuePair> requestParams, int timeout, boolean checkCloudCertificates) throws WsServerException, WsConnectionException {
		URLConnection conn = null;
		// Label used in exception details: the last path segment, or the whole server address when
		// there are no segments; for ["rooms", "loadRoom"] it is "loadRoom".
		String endPoint = "";
		
		if (simpleURLParams != null && !simpleURLParams.isEmpty()) {
			endPoint = simpleURLParams.get(simpleURLParams.size() - 1);
		}
		else {
			endPoint = serverUrl.toString();
		}
		
		try {
			
			// Encoded once, outside the loop, so every attempt sends the same body.
			String connectionString = getRequestString(requestParams, "UTF-8");
			
			URL url = null;
			
			// Only a null list uses the address as given; an empty list still goes through
			// getConnectionString and gains a trailing slash.
			if (simpleURLParams == null) {
				url = new URL(serverUrl.toString());
			} else {
				url = new URL(getConnectionString(serverUrl.toString(), simpleURLParams));
			}
			
			// Each attempt opens a fresh connection. A return or throw ends the loop; only an
			// IOException that is not a socket timeout, on a call other than importOrders, falls
			// through to the pause and the next attempt.
			for (int i = 1; i <= NUMBER_OF_RETRIES; i++) {
				
				try {
					conn = url.openConnection();
					
					conn.setConnectTimeout(CONNECTION_TIMEOUT*1000);
					conn.setReadTimeout(timeout*1000);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					
					// Both branches set the same redirect and method options, and the HTTPS branch
					// can also swap in the sslContext trust source. A URL that is not HTTP fails
					// the HttpURLConnection cast with ClassCastException, which is reported as
					// NetworkUnreachable.
					boolean httpsConnection = (conn instanceof HttpsURLConnection);
					
					if (httpsConnection) {
						((HttpsURLConnection) conn).setInstanceFollowRedirects(false);
						((HttpsURLConnection) conn).setRequestMethod("POST");
						
						// Requires initializeSSLCertificates to have run, since sslContext is null
						// otherwise.
						if (checkCloudCertificates) {
							// Indicamos al objeto de la conexion la fuente de certificados cargada anteriormente
							((HttpsURLConnection) conn).setSSLSocketFactory(sslContext.getSocketFactory());
							
							// Creamos un hostnameverifier para ignorar el nombre del servidor. Esto lo hacemos para ignorar cuando
							// el certificado tiene asignado el localhost como DNS en lugar del dominio
							((HttpsURLConnection) conn).setHostnameVerifier(new HostnameVerifier() {
								public boolean verify(String hostname, SSLSession session) {
									return true;
								}
							});
						}
					}
					else {
						((HttpURLConnection) conn).setInstanceFollowRedirects (false);
						((HttpURLConnection) conn).setRequestMethod("POST");
					}
					
					conn.setUseCaches(false);
					
					conn.setDoInput(true);
					conn.setDoOutput(true);
					// Length is taken in the platform default charset, while writeBytes keeps only
					// the low byte of each char; the two agree as long as the query is plain
					// ASCII.
					conn.setRequestProperty("Content-Length", "" + connectionString.getBytes().length);
					conn.setRequestProperty("charset", "UTF-8");
					
					// Getting the output stream opens the connection, so the whole body is written
					// and the stream closed before the response code is read.
					DataOutputStream wr = new DataOutputStream(conn.getOutputStream ());
					wr.writeBytes(connectionString);
					wr.flush();
					wr.close();
					
					conn.connect();
					
					int result = 0;
					InputStream inputStream;
					InputStream errorStream;
					
					// The error stream is null when the server sent no error body, and the default
					// branch checks for that.
					if (httpsConnection) {
						result = ((HttpsURLConnection) conn).getResponseCode();
						errorStream = ((HttpsURLConnection) conn).getErrorStream();
					}
					else {
						result = ((HttpURLConnection) conn).getResponseCode();
						errorStream = ((HttpURLConnection) conn).getErrorStream();
					}
					
					if (result == HttpURLConnection.HTTP_OK) {
						inputStream = conn.getInputStream();
						return new ServiceResponseStream(inputStream);
					}
					else if (result == HttpURLConnection.HTTP_NO_CONTENT) {
						return null;
					}
					else if (result == 206) {
						inputStream = conn.getInputStream();
						WebserviceErrorInfo errorMessage = getServerErrorMessage(inputStream);
						
						throw new WsServerException(errorMessage.getMessageId(), errorMessage.getAdditionalMessageId(), errorMessage.getParams(), errorMessage.getErrorMessage());
					}
					else {
						// The message defaults to a single space; a 500 with body "boom" throws
						// ResponseServerError with ["500", "boom"].
						String message = " ";
						
						if (errorStream != null) {
							message = StringUtils.getString(errorStream);
						}
															
						String serverMessages[] = {Integer.toString(result), message};
						
						throw new WsServerException("ResponseServerError", serverMessages, "");
					}
					
				}catch(SocketTimeoutException e){
					// A timeout is not retried
					throw new WsServerException("ConnectionTimeout",null,endPoint);
				}
				catch(IOException e) {
					// Calls whose second path segment starts with importOrders are not retried:
					// any I/O failure is reported at once as ConnectionTimeout.
					if ((simpleURLParams != null && simpleURLParams.size() >= 2)
							&& simpleURLParams.get(1).startsWith("importOrders")) {
						throw new WsServerException("ConnectionTimeout",null,endPoint);
					}
				}
				
				
				// An interrupt restores the interrupt flag and stops retrying, which leads to
				// NetworkUnreachable.
				try { Thread.sleep(1000); }
				catch (InterruptedException ex) { Thread.currentThread().interrupt(); break; }
			}
			
			// Reached after all five attempts failed with I/O errors, or after an interrupt.
			throw new WsConnectionException("NetworkUnreachable",null,endPoint);
		}
		catch (WsServerException wse) {
			// Server errors, timeouts included, always propagate for importOrders calls; for other
			// calls only the three terminal-status ids propagate.
			if ((simpleURLParams != null && simpleURLParams.size() >= 2)
					&& simpleURLParams.get(1).startsWith("importOrders")) {
				throw wse;
			}
			else if (wse.getMessageId().equals("UnregisteredTerminal")
							|| wse.getMessageId().equals("InactiveTerminal")
							|| wse.getMessageId().equals("LostTerminal")) {
				throw wse;
			}
		}
		catch (WsConnectionException wce) {
			throw wce;
		}
		catch(MalformedURLException e){
			throw new WsConnectionException("MalformedURL",null,endPoint);
		}
		catch(IOException e){
			throw new WsConnectionException("InputOutputError",null,endPoint);
		}
		catch(Exception e){
			throw new WsConnectionException("NetworkUnreachable",null,endPoint);
		}
		
		// Reached only when a WsServerException was caught and not rethrown.
		return null;
		
	}
	
	/**
	 * Sends a GET for serverPath with the default 60-second read timeout. For HTTPS it uses the
	 * cloudSSLContext trust source when one is set. Returns the body stream on 200; any other
	 * status throws ResponseServerError with the code and error body, a socket timeout throws
	 * ConnectionTimeout, and other I/O failures throw NetworkUnreachable, each labelled "Download
	 * file".
	 */
	public static ServiceResponseStream downloadFile(String serverPath) throws WsServerException, WsConnectionException {
		
		try{
			
			URL url = new URL(serverPath);
			URLConnection conn = null;
			try {
            
	            conn = url.openConnection();
	            
	            if (conn instanceof HttpsURLConnection) {
	            	SSLContext certificate = cloudSSLContext;
	            	
	            	if (certificate != null) {
	            		// Indicamos al objeto de la conexion la fuente de certificados cargada anteriormente
	            		((HttpsURLConnection) conn).setSSLSocketFactory(certificate.getSocketFactory());
	            	}
	            }
			
				((HttpURLConnection) conn).setConnectTimeout(CONNECTION_TIMEOUT * 1000);
	            ((HttpURLConnection) conn).setReadTimeout(READ_TIMEOUT * 1000);
	            ((HttpURLConnection) conn).setRequestMethod("GET");
	            ((HttpURLConnection) conn).setRequestProperty("Accept", "*/*");
	            
	            // Reading the response code sends the request; the later call that builds the
	            // error message reads the stored code.
	            if (((HttpURLConnection) conn).getResponseCode() == HttpURLConnection.HTTP_OK) {
	            	InputStream inputStream = ((HttpURLConnection) conn).getInputStream();
	            	
	            	return new ServiceResponseStream(inputStream);
	            }
	            else {
	            	String message = " ";
	            	
	            	if (((HttpURLConnection) conn).getErrorStream() != null) {
	            		message = StringUtils.getString(((HttpURLConnection) conn).getErrorStream());
	            	}
	            	
	        		String mensaje[] = {Integer.toString(((HttpURLConnection) conn).getResponseCode()),message};
	        		
	        		throw new WsServerException("ResponseServerError", mensaje,"");
	            } 
			}catch(SocketTimeoutException e){
				
				throw new WsServerException("ConnectionTimeout",null,"Download file");
			} catch (IOException ie) {
				throw new WsConnectionException("NetworkUnreachable",null,"Download file");
			}
		}catch(WsServerException wse){
			throw wse;
		}catch (MalformedURLException me){
			throw new WsConnectionException("MalformedURL",null,"Download file");
		}catch(Exception e){			
			throw new WsConnectionException("NetworkUnreachable",null,"Download file");
		}
	}
	
	/**
	 * Parses an XML error body with Simple's Persister into WebserviceErrorInfo. If parsing fails,
	 * a fallback with id DeserializationErrorMessageServer and the parser's message is returned
	 * instead. The stream is closed in every case, and only a failing close throws IOException.
	 */
	private static WebserviceErrorInfo getServerErrorMessage(InputStream inputStream)
			throws IOException {
		WebserviceErrorInfo errorInfo;

		try {
			errorInfo = new Persister().read(WebserviceErrorInfo.class,
					inputStream);
		} catch (Exception e) {

			errorInfo = new WebserviceErrorInfo(
					"DeserializationErrorMessageServer", "", null,
					e.getMessage());
		} finally {

			inputStream.close();
		}

		return errorInfo;
	}
	
	/**
	 * Same as downloadFile(String) but with a read timeout chosen by the caller, no per-connection
	 * SSL setup (HTTPS uses the JVM default factory), and an empty rather than single-space
	 * default message.
	 */
	public static ServiceResponseStream downloadFile(String serverPath, int timeout) throws WsServerException, WsConnectionException {
		
		try{
			
			URL url = new URL(serverPath);
			HttpURLConnection conn;
			try {
            
	            conn = (HttpURLConnection) url.openConnection();
			
	            conn.setConnectTimeout(CONNECTION_TIMEOUT * 1000);
	            conn.setReadTimeout(timeout * 1000);
	            conn.setRequestMethod("GET");
	            conn.setRequestProperty("Accept", "*/*");
	            
	            if(conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
	            	InputStream inputStream = conn.getInputStream();
	            	
	            	return new ServiceResponseStream(inputStream);
	            }
	            else {
	            	String message = "";
	            	
	            	if (conn.getErrorStream() != null) {
	            		message = StringUtils.getString(conn.getErrorStream());
	            	}
	            	
	        		String mensaje[] = {Integer.toString(conn.getResponseCode()),message};
	        		
	        		throw new WsServerException("ResponseServerError", mensaje,"");
	            } 
			}catch(SocketTimeoutException e){
				
				throw new WsServerException("ConnectionTimeout",null,"Download file");
			} catch (IOException ie) {
				throw new WsConnectionException("NetworkUnreachable",null,"Download file");
			}
		}catch(WsServerException wse){
			throw wse;
		}catch(WsConnectionException wse){
			throw wse;
		}catch (MalformedURLException me){
			throw new WsConnectionException("MalformedURL",null,"Download file");
		}catch(Exception e){			
			throw new WsConnectionException("NetworkUnreachable",null,"Download file");
		}
	}
	
/**
 * Streams the file's bytes as the body of a PUT to URL with the given read timeout. Only a 204
 * response counts as success; any other status throws ResponseServerError with the code and the
 * error body.
 */
public static void uploadFile(String URL, File file, int timeout) throws WsServerException, WsConnectionException {
		
		try {
		URL url;
		try {
			url = new URL(URL);
			
			System.out.println("GENEREATED URL > " + url.toString());
			
			HttpURLConnection conn;
			try {
				conn = (HttpURLConnection) url.openConnection();
			
				conn.setConnectTimeout(CONNECTION_TIMEOUT * 1000);
		        conn.setReadTimeout(timeout * 1000);
		        conn.setRequestMethod("PUT");
		        conn.setDoOutput(true);
		        conn.setRequestProperty("Content-type", "application/octet-stream");
		                    
		        // Checked after openConnection, which does not yet contact the server, so a
		        // missing file throws FileNotFound before anything is sent.
		        if(!file.exists()){
		        	throw new WsServerException("FileNotFound",null,"Upload file");
		        }
		        
		            FileInputStream fis = new FileInputStream(file);
		            try {
		            // Copies in 1024-byte chunks, and the file stream is closed even if a write
		            // fails.
		            byte []buffer = new byte[1024];
		            int count = 0;
		            while ((count = fis.read(buffer)) != -1) {
		            	conn.getOutputStream().write(buffer, 0, count);
		            }
		            } finally {
		            	fis.close();
		            }
		        
		        													
		        // Reading the response code completes the request, so this check must follow the
		        // full body copy.
		        if (conn.getResponseCode() != HttpURLConnection.HTTP_NO_CONTENT) {
		        	String message = " ";
		        	
		        	if (conn.getErrorStream() != null) {
		        		message = StringUtils.getString(conn.getErrorStream());
		        	}
		        	
		    		String mensaje[] = {Integer.toString(conn.getResponseCode()),message};
		    		
		    		throw new WsServerException("ResponseServerError", mensaje,"");
		        }    
			}catch(SocketTimeoutException e){
				throw new WsServerException("ConnectionTimeout",null,"Upload file");
			} catch (IOException ioe) {
				throw new WsConnectionException("NetworkUnreachable",null,"Upload file");
			}

		}catch(WsServerException wse){
			throw wse;
		}catch(WsConnectionException wce){
			throw wce;
		} catch (MalformedURLException e1){
			
			throw new WsConnectionException("MalformedURL",null,"Download file");
		} 
		
		}catch (Exception e){
			throw new WsConnectionException("NetworkUnreachable",null,"Download file");
		}
		
	}


	
	
}
