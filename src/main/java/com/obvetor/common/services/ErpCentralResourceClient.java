/*
 * Static HTTP client with no mutable state: every public loadResource variant funnels into the
 * thirteen-argument loadResource, which builds the URL from a base plus path parts (and a query
 * string for GET), sets timeouts and headers, writes any POST body, retries network failures and
 * turns the status code into a stream, a token, null or an exception. Error bodies are decoded by
 * throwServerErrorException from XML or JSON into WsServerException. getHeaders is a separate
 * single-attempt GET that returns response headers.
 */
package com.obvetor.common.services;

import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.services.exceptions.WsConnectionException;
import com.obvetor.common.services.exceptions.WsServerException;
import com.obvetor.common.utils.jsonObjectParser.JSONObjectParser;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class ErpCentralResourceClient {

  /**
   * Connect timeout in seconds, multiplied by 1000 when set on the connection; unlike the read
   * timeout, callers cannot choose it.
   */
  private static final int CONNECTION_TIMEOUT = 5;
  private static final int READ_TIMEOUT = 180; // seconds
  /**
   * Total number of attempts, not extra retries, made when retry is true; with retry false exactly
   * one attempt is made.
   */
  private static final int NUMBER_OF_RETRIES = 5;

  //***************************************************************************
  // Private methods
  //***************************************************************************

  private static String getConnectionString(String url, List<String> pathParts)
  {
    StringBuilder connectionStr = new StringBuilder();
    connectionStr.append(url + "/");
    for( String pathPart : pathParts)
      connectionStr.append(pathPart + "/");
    return connectionStr.toString();
  }

  //***************************************************************************
  // Public methods
  //***************************************************************************

  public static ServiceResponseStream loadResource(URI url, List<String> pathParts, String body) throws WsServerException, WsConnectionException
  {
    // Uses the default 180-second read timeout; the chain continues with retry enabled, POST and
    // XML content type.
    return loadResource(url, pathParts, body, READ_TIMEOUT);
  }

  public static ServiceResponseStream loadResource(URI url, List<String> pathParts, String body, int readTimeout) throws WsServerException, WsConnectionException
  {
    return loadResource(url, pathParts, body, readTimeout, true);
  }
  
  public static Object loadResourceInSessionMode(URI url, List<String> pathParts, String xauthToken, String body, int readTimeout, boolean isJson) throws WsServerException, WsConnectionException
  {
	  // Passing null for contentType and accept keeps the JSON or XML default chosen from isJson.
	  return loadResourceInSessionMode(url, pathParts, xauthToken, body, readTimeout, isJson, null, null);
  }
  
  public static Object loadResourceInSessionMode(URI url, List<String> pathParts, String xauthToken, String body, int readTimeout, boolean isJson, String contentType, String accept) throws WsServerException, WsConnectionException
  {
    // With a token, it is sent as an x-auth-token header and a 200 response yields a
    // ServiceResponseStream; without one, returnToken asks for the server's x-auth-token header to
    // be returned as a String instead, which is why the result type is Object.
    List<KeyValuePair<String>> headers = null;
    boolean returnToken = false;
	if(xauthToken != null) {
		headers = new ArrayList<KeyValuePair<String>>();
		headers.add(new KeyValuePair<String>("x-auth-token", xauthToken));
	} else {
		returnToken = true;
	}
	return loadResource(url.toString(), pathParts, null, body, readTimeout, true, false, isJson, null, headers, returnToken, contentType, accept);
  }

  public static ServiceResponseStream loadResourceJSON(URI url, List<String> pathParts, String body, int readTimeout) throws WsServerException, WsConnectionException
  {
    // POST with JSON Content-Type and Accept, retries on, no extra headers; the cast holds because
    // returnToken is false, so only a stream or null comes back.
    return (ServiceResponseStream) loadResource(url.toString(), pathParts, null, body, readTimeout, true, false, true, null, null, false, null, null);
  }

  public static ServiceResponseStream loadResourceJSON(URI url, List<String> pathParts, String body, int readTimeout, List<KeyValuePair<String>> headers) throws WsServerException, WsConnectionException
  {
    return (ServiceResponseStream) loadResource(url.toString(), pathParts, null, body, readTimeout, true, false, true, null, headers, false, null, null);
  }

  public static ServiceResponseStream loadResource(URI url, List<String> pathParts, String body, int readTimeout, boolean retry) throws WsServerException, WsConnectionException
  {
    // POST with XML defaults; retry decides between five attempts and one.
    return loadResource(url.toString(), pathParts, null, body, readTimeout, retry, false, (String)null);
  }

  public static ServiceResponseStream loadResourceGET(String url, String body, int readTimeout, String charset) throws WsServerException, WsConnectionException
  {
    // GET without path parts: the URL is used as given except that a trailing slash is removed,
    // and the body is never sent for GET.
    return loadResource(url, null, null, body, readTimeout, true, true, charset);
  }

  public static ServiceResponseStream loadResourceGET(String url, List<String> pathParts, String body, int readTimeout, String charset) throws WsServerException, WsConnectionException
  {
    return loadResource(url, pathParts, null, body, readTimeout, true, true, charset);
  }

  /**
   * Query parameters are appended only on GET; a null or empty list adds nothing.
   */
  public static ServiceResponseStream loadResourceGET(String url, List<String> pathParts, List<KeyValuePair<String>> queryParams, String body, int readTimeout, String charset) throws WsServerException, WsConnectionException
  {
    return loadResource(url, pathParts, queryParams, body, readTimeout, true, true, charset);
  }

  private static ServiceResponseStream loadResource(String url, List<String> pathParts, List<KeyValuePair<String>> queryParams, String body, int readTimeout, boolean retry, boolean isGet, String charset) throws WsServerException, WsConnectionException
  {
	  // Fixes urlJson false (XML headers), no extra headers and returnToken false, so the result
	  // is a stream or null and the cast holds.
	  return (ServiceResponseStream) loadResource(url, pathParts, queryParams, body, readTimeout, retry, isGet, false, charset, null, false, null, null);
  }

  /**
   * Core request routine; a null charset means UTF-8. Returns the x-auth-token header String when
   * returnToken is set and the status is 200 or 204, otherwise a ServiceResponseStream on 200 that
   * this method leaves open for the caller, null on 204, and throws WsServerException for other
   * statuses or a read timeout and WsConnectionException for a bad URL or exhausted attempts.
   */
  public static Object loadResource(String url, List<String> pathParts, List<KeyValuePair<String>> queryParams, String body, int readTimeout, boolean retry, boolean isGet, boolean urlJson, String charset, List<KeyValuePair<String>> headers, boolean returnToken, String contenType, String accept) throws WsServerException, WsConnectionException
  {
      // Short label used as exception detail: the last path part if any, else the whole URL, e.g.
      // ["api","orders"] gives "orders".
      String connectionUrl = "";
      
      if(pathParts != null && !pathParts.isEmpty()) 
          connectionUrl = pathParts.get(pathParts.size() - 1);
      else
          connectionUrl = url;
      
    try {
	  charset = charset == null?"UTF-8":charset;
	  // A non-null but empty pathParts list still appends a trailing slash.
	  url = pathParts != null? getConnectionString(url, pathParts) : url;
      
      if (isGet) {
          if(url.endsWith("/") && url.length() > 2) {
              url = url.substring(0, url.length()-1);
          }
          if (queryParams != null && !queryParams.isEmpty()) {
              url += "?" + getRequestString(queryParams, charset);
          }
      }
      // Parsed once, outside the loop, so a malformed URL fails at once with MalformedURL and is
      // never retried.
      URL connectionURL = new URL(url);
      int nbOfRetries = (retry)?NUMBER_OF_RETRIES:1;
      for (int i=1; i<=nbOfRetries; i++) {
        try {
          
          // A fresh connection is opened per attempt, so a retried POST writes the body again.
          HttpURLConnection httpConnection = (HttpURLConnection)connectionURL.openConnection();
    	  httpConnection.setConnectTimeout(CONNECTION_TIMEOUT * 1000);
    	  httpConnection.setReadTimeout(readTimeout * 1000);
    	  // Redirects are not followed, so a 3xx reply falls through to the error branches below.
    	  httpConnection.setInstanceFollowRedirects(false);
    	  httpConnection.setRequestMethod(isGet?"GET":"POST");
    	  String contentTypeVal = ((urlJson)?"application/json":"application/xml");
    	  // Explicit contentType and accept override the JSON/XML default; custom headers are
    	  // applied afterwards, so a header with the same name replaces either.
    	  httpConnection.setRequestProperty("Content-Type", (contenType != null)?contenType:contentTypeVal);
    	  httpConnection.setRequestProperty("Accept", (accept != null)?accept:contentTypeVal);
          if(headers != null) {
        	  for (KeyValuePair<String> header : headers) {
        		  httpConnection.setRequestProperty(header.key, header.value);
        	  }
          }
          httpConnection.setUseCaches(false);
          httpConnection.setDoInput(true);
          
          // Bytes are encoded with the chosen charset; an unknown charset throws
          // UnsupportedEncodingException, an IOException, which goes through the retry path below.
          if(!isGet && body != null) {
        	  httpConnection.setDoOutput(true);
        	  byte[] bytes = body.getBytes(charset);
        	  httpConnection.setRequestProperty("Content-Length", ""+(body==null?0:bytes.length));
        	  httpConnection.setRequestProperty("charset", charset);
        	  DataOutputStream osw = new DataOutputStream(httpConnection.getOutputStream());
        	  osw.write(bytes);
        	  osw.flush();
        	  osw.close();
          }
          httpConnection.connect();

          // Token mode comes first: on 200 or 204 the body is not read and the header value is
          // returned, null if the server sent none.
          if(returnToken && (httpConnection.getResponseCode() == 200 || httpConnection.getResponseCode() == 204)){
        	  return httpConnection.getHeaderField("x-auth-token");
          } else if (httpConnection.getResponseCode() == 200) {
            InputStream inputStream = httpConnection.getInputStream();
            return new ServiceResponseStream(inputStream);
          } else if (httpConnection.getResponseCode() == 204) {
        	return null; // No Content  
          } else if (httpConnection.getErrorStream() == null) {
            throw new WsServerException("ResponseServerError", new String[]{Integer.toString(httpConnection.getResponseCode()), " "}, "");
          } else {
            // If the error body reads as XML with errorCode 0, the helper returns without throwing
            // and this call yields null.
            throwServerErrorException(httpConnection.getErrorStream());
            return null;
          }
          
        } catch(SocketTimeoutException ex) {
          // A timeout is not retried
            throw new WsServerException("ConnectionTimeout", null, connectionUrl);
        } catch(IOException ioE) {
		    // SocketTimeoutException is a subclass of IOException, so its catch above must stay
		    // first; any other IOException, including failures while connecting or reading the
		    // status, waits one second and tries again, while an interrupt restores the flag and
		    // leaves the loop.
		    try { Thread.sleep(1000); } catch(InterruptedException e) { Thread.currentThread().interrupt(); break; };
        }
      }
      // Reached only after every attempt failed with an IOException, or after an interrupt.
      throw new WsConnectionException("NetworkUnreachable" , null, connectionUrl);
    } catch(WsServerException e) {
      // Domain exceptions from inside the loop pass through unchanged instead of being rewrapped
      // by the generic catch below.
      throw e;
    } catch(WsConnectionException e) {
      throw e;
    } catch(MalformedURLException mURLex) {
      throw new WsConnectionException("MalformedURL", null, connectionUrl);
    } catch(Exception ex) {
      // Anything else, e.g. an unknown charset while building the GET query string, is reported as
      // NetworkUnreachable.
      throw new WsConnectionException("NetworkUnreachable" , null, connectionUrl);
    }
  }

  /**
   * Single-attempt GET that returns all response header fields on 204. A 200 body is handed to
   * throwServerErrorException, and any other status, or a 200 whose body is ignorable, returns
   * null; URL and connection errors propagate as raw exceptions.
   */
  public static Map<String, List<String>> getHeaders(String url, int readTimeout, HashMap<String,String> headersValue) throws Exception
  {
	if(url.endsWith("/") && url.length() > 2) {
	    url = url.substring(0, url.length()-1);
	}
    URL connectionURL = new URL(url);
    HttpURLConnection httpConnection = (HttpURLConnection) connectionURL.openConnection();
    httpConnection.setConnectTimeout(CONNECTION_TIMEOUT * 1000);
    httpConnection.setReadTimeout(readTimeout * 1000);
    httpConnection.setInstanceFollowRedirects(false);
    httpConnection.setRequestMethod("GET");
    if(headersValue != null) {
  	  // Each map key is set once as a request header; HashMap iteration order is unspecified.
  	  for (String key : headersValue.keySet()) {
  		  httpConnection.setRequestProperty(key, headersValue.get(key));
  	  }
    }
    httpConnection.setUseCaches(false);
    httpConnection.setDoInput(true);

    httpConnection.connect();
    
    if (httpConnection.getResponseCode() == 204) 
        return httpConnection.getHeaderFields();
      else if(httpConnection.getResponseCode() == 200) {
        throwServerErrorException(httpConnection.getInputStream());
      }
      return null;
  }


  //***************************************************************************
  // Private methods
  //***************************************************************************
  
  
  private static String getRequestString(List<KeyValuePair<String>> queryParams, String charset) throws UnsupportedEncodingException
  {
      // Joins pairs as key=value with '&'; only values are URL-encoded in the given charset, keys
      // are appended raw. A null value is replaced by "" in the caller's pair object, so q with
      // null yields "q=".
      StringBuilder sb = new StringBuilder();

      for ( KeyValuePair<String> keyValuePair : queryParams ) {
        if ( sb.length() > 0 )
          sb.append( '&' );

        if (keyValuePair.value == null) {
            keyValuePair.value = "";
        }
        sb.append( keyValuePair.key + "=" + URLEncoder.encode(keyValuePair.value, charset) );
      }

      return sb.toString();
   }

  /**
   * Reads the whole error body into a String once so it can be tried as XML and then as JSON.
   * Returns normally, rather than throwing, when the body reads as an XML ErrorInfo with errorCode
   * 0.
   */
  private static void throwServerErrorException(InputStream errorStream) throws WsServerException, IOException
  {
    // Obtain erpCentralErrorInfo object
    ErpCentralErrorInfo erpCentralErrorInfo = null;
    PortalRestErrorInfo erpCentralErrorInfoJson = null;
    String responseString = StringUtils.getString(errorStream);
    
    try {
      // Trying to read as xml format
      try {
        Serializer serializer = new Persister();
        // strict=false on ErpCentralErrorInfo lets XML with extra elements still bind; any parse
        // failure is swallowed so the JSON attempt runs.
        erpCentralErrorInfo = serializer.read(ErpCentralErrorInfo.class, responseString);
      } catch (Exception e) {
          // Nothing, try other format      
      }
      
      // Trying to read as json a portal format
      if(erpCentralErrorInfo == null){
        try {
          // Only tried when XML failed; a JSON failure ends with the fixed detail "Cannot
          // deserialize the message".
          erpCentralErrorInfoJson = JSONObjectParser.deserialize(responseString, PortalRestErrorInfo.class);
        } catch (Exception e) {
          throw new WsServerException("WebserviceBindingError", null, "Cannot deserialize the message");
        }
      }
      
    } finally {
      // Closes the stream here even when deserialization throws.
      errorStream.close();
    }

    // Handle error depending on error code
    if(erpCentralErrorInfo != null)
    {
      if(erpCentralErrorInfo.errorCode != 0)
        throw new WsServerException("WebserviceBindingError", null, erpCentralErrorInfo.message);
      else
        System.out.println("Ignored error: " + erpCentralErrorInfo.message);   
    }

    // Handle error depending on error code
    if(erpCentralErrorInfoJson != null){

      // Precedence: a top-level code other than GenericError is turned into a localized message
      // through BookingError and MsgCloud; next the nested serverError code; otherwise the
      // server's own message text is used.
      if(erpCentralErrorInfoJson.getCode() != null && erpCentralErrorInfoJson.getCode()!= BookingError.GenericError.getValue()){
        throw new WsServerException("WebserviceBindingError", null, MsgCloud.getMessage(BookingError.parseInt(erpCentralErrorInfoJson.getCode()).getKeyMessage()));
      }else if(erpCentralErrorInfoJson.getServerError() != null && erpCentralErrorInfoJson.getServerError().code != BookingError.GenericError.getValue()){
    	throw new WsServerException("WebserviceBindingError", null, MsgCloud.getMessage(BookingError.parseInt(erpCentralErrorInfoJson.getServerError().code).getKeyMessage()));
      }else{
        throw new WsServerException("WebserviceBindingError", null, erpCentralErrorInfoJson.getMessage());
      }
      
    }

  }

}
