/*
 * Static helpers for the table sync web service. Each request method puts "sync" and an operation
 * name in the values list and its parameters in key/value strings. It returns
 * ResourceClient.loadResource's open response stream without reading it. getSyncDataList then
 * turns such a stream's XML into a SyncDataList. Numbers are sent as decimal strings, so page 2
 * becomes "2".
 */
package com.obvetor.common.services;

import com.obvetor.common.services.exceptions.WsClientException;
import com.obvetor.common.services.exceptions.WsConnectionException;
import com.obvetor.common.services.exceptions.WsServerException;
import com.obvetor.common.services.xmlClasses.SyncDataList;

import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.core.Persister;

public class SyncResourceClient {
	
	/**
	 * Parses the whole stream in one read. Any failure, whether XML or I/O, becomes a
	 * WsClientException whose only detail argument is responseFileName and whose message is empty.
	 */
	public static SyncDataList getSyncDataList(final InputStream in, final String responseFileName) throws WsClientException{
		try{
			// A new Persister on each call keeps this static method free of shared state.
			Persister persister = new Persister(); 
			return persister.read(SyncDataList.class,in);
		}catch(Exception e){
			String [] detailedMsgArgs = {responseFileName};
			throw new WsClientException("DeserializeTableData",detailedMsgArgs,"");
		}
	}
	
	/**
	 * Requests one page of the table identified by groupCode and tableCode for this terminal. The
	 * caller reads and closes the returned stream.
	 */
	public static ServiceResponseStream initializeTable(final URI uri, final String terminalId, int groupCode, int tableCode, int page, int pageSize) throws WsServerException, WsConnectionException {
		List<String> values = new ArrayList<String>();
		values.add("sync");
		values.add("initializeTable");
		List<KeyValuePair> keyPairs = new ArrayList<KeyValuePair>();
		keyPairs.add(new KeyValuePair("terminalId", terminalId));
		keyPairs.add(new KeyValuePair("groupCode", Integer.toString(groupCode)));
		keyPairs.add(new KeyValuePair("tableCode", Integer.toString(tableCode)));
		keyPairs.add(new KeyValuePair("page", Integer.toString(page)));
		keyPairs.add(new KeyValuePair("pageSize", Integer.toString(pageSize)));
		return ResourceClient.loadResource(uri, values, keyPairs);
	}
	
	/**
	 * Takes the same parameters as initializeTable, plus oldAnchor and newAnchor sent as long
	 * decimal strings, for the update and insert records operation.
	 */
	public static ServiceResponseStream syncUpdateInsertRecordsTable(final URI uri, final String terminalId, int groupCode, int tableCode, int page, int pageSize, long oldAnchor, long newAnchor) throws WsServerException, WsConnectionException{
		List<String> values = new ArrayList<String>();
		values.add("sync");
		values.add("syncUpdateInsertRecordsTable");
		List<KeyValuePair> keyPairs = new ArrayList<KeyValuePair>();
		keyPairs.add(new KeyValuePair("terminalId", terminalId));
		keyPairs.add(new KeyValuePair("groupCode", Integer.toString(groupCode)));
		keyPairs.add(new KeyValuePair("tableCode", Integer.toString(tableCode)));
        keyPairs.add(new KeyValuePair("page", Integer.toString(page)));
        keyPairs.add(new KeyValuePair("pageSize", Integer.toString(pageSize)));
		keyPairs.add(new KeyValuePair("oldAnchor", Long.toString(oldAnchor)));
		keyPairs.add(new KeyValuePair("newAnchor", Long.toString(newAnchor)));
		return ResourceClient.loadResource(uri, values, keyPairs);
	}
	
	/**
	 * Mirrors syncUpdateInsertRecordsTable parameter for parameter. Only the operation name,
	 * syncDeleteRecordsTable, differs.
	 */
	public static ServiceResponseStream syncDeleteRecordsTable(final URI uri, final String terminalId, int groupCode, int tableCode, int page, int pageSize, long oldAnchor, long newAnchor) throws WsServerException, WsConnectionException{
		List<String> values = new ArrayList<String>();
		values.add("sync");
		values.add("syncDeleteRecordsTable");
		List<KeyValuePair> keyPairs = new ArrayList<KeyValuePair>();
		keyPairs.add(new KeyValuePair("terminalId", terminalId));
		keyPairs.add(new KeyValuePair("groupCode", Integer.toString(groupCode)));
		keyPairs.add(new KeyValuePair("tableCode", Integer.toString(tableCode)));
        keyPairs.add(new KeyValuePair("page", Integer.toString(page)));
        keyPairs.add(new KeyValuePair("pageSize", Integer.toString(pageSize)));
		keyPairs.add(new KeyValuePair("oldAnchor", Long.toString(oldAnchor)));
		keyPairs.add(new KeyValuePair("newAnchor", Long.toString(newAnchor)));
		return ResourceClient.loadResource(uri, values, keyPairs);
	}
	
	/**
	 * The operation sent is getImportReport, not getSyncReport, and requestCode travels under the
	 * key "request".
	 */
	public static ServiceResponseStream getSyncReport(final URI uri, final String terminalId, final String requestCode) throws WsServerException, WsConnectionException {
		List<String> values = new ArrayList<String>();
		values.add("sync");
		values.add("getImportReport");
		List<KeyValuePair> keyPairs = new ArrayList<KeyValuePair>();
		keyPairs.add(new KeyValuePair("terminalId", terminalId));
		keyPairs.add(new KeyValuePair("request", requestCode));
		return ResourceClient.loadResource(uri, values, keyPairs);
	}
}
