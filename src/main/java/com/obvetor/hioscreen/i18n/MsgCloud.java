/*
 * Keeps one static message bundle for the whole app: it is loaded at class init, replaced by
 * initialize with the bundle named by the language id, and read by getMessage.
 */
package com.obvetor.hioscreen.i18n;

import java.util.ResourceBundle;

public class MsgCloud {

	private static ResourceBundle messages;
	
	private static int languageId; 
	
    static {
    	messages = ResourceBundle.getBundle("i18n.MsgCloudRs1");
    }
	
    public static int getLanguageId() {
    	return languageId;
    }
    
    public static void initialize(int idLanguage) {  	
    	try {
    		// languageId keeps the requested id even when loading that bundle throws and bundle 2
    		// is used instead.
    		languageId = idLanguage;    		    		
        	messages = ResourceBundle.getBundle("i18n.MsgCloudRs" + idLanguage);
        	if(messages == null)
        		messages = ResourceBundle.getBundle("i18n.MsgCloudRs2");
    	}
    	catch (Exception ex) {
    		messages = ResourceBundle.getBundle("i18n.MsgCloudRs2");
		}
    }

    public static String getMessage(String key){
    	try {
    		return messages.getString(key);
    	}
    	catch(Exception e) {
    		// A lookup failure returns the key in angle brackets, so key "ready" shows as
    		// "<ready>" rather than throwing.
    		return "<" + key + ">";
    	}
    }
}
