/*
 * Describes an FTP endpoint and builds a display name for it from host and port.
 */
package com.obvetor.common.entities;

import java.io.Serializable;

public class FtpInfo implements Serializable {
	public String 	serverURL 		= "";
	public int 		serverPort 		= 0;
	public String 	user 			= "";
	public String 	password 		= "";
	public String 	path 			= "";
	public boolean 	isSecure 		= false;
	public String 	serverEncoding 	= "ISO-8859-1";
	
	/**
	 * Appends the port only when it is positive; for example, "srv" with 21 gives "srv:21", and
	 * with 0 just "srv".
	 */
	public String getName() {
		String domain = serverURL;
		if (serverPort>0)
			domain += ":" + serverPort;
		return domain;		
	}
	/**
	 * Path, isSecure and serverEncoding play no part in this check.
	 */
	public boolean isEmpty() {
		return serverURL.isEmpty()
			||serverPort==0
			||user.isEmpty()
			||password.isEmpty();
	}
}
