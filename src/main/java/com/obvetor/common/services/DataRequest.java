/*
 * Wraps one string in a public data field; Jackson ignores unknown properties when reading it.
 */
package com.obvetor.common.services;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DataRequest {

	public String data;

	public DataRequest(String data) {
		this.data = data;
	}

}
