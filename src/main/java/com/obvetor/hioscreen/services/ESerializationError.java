/*
 * Exception for serialization failures that passes its code, parameters and extra text unchanged
 * to EDetailedMsg.
 */
package com.obvetor.hioscreen.services;

import com.obvetor.hioscreen.services.exceptions.EDetailedMsg;

public class ESerializationError extends EDetailedMsg {

	private static final long serialVersionUID = -5771288553454472170L;

	public ESerializationError (String code, String[] params, String any) {
		
		super (code, params, any);
	}
}
