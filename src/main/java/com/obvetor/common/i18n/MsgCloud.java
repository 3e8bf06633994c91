/*
 * Looks up localized strings in bundles named i18n.MsgCloudRs followed by a language number. A
 * shared bundle starts as language 1 when the class loads, and initialize replaces it. Lookups
 * return the key wrapped in angle brackets instead of throwing when a key or bundle is missing.
 */
package com.obvetor.common.i18n;

import java.util.ResourceBundle;

public class MsgCloud {

    /**
     * This bundle is loaded during class initialization, so if it is missing the class itself
     * fails to initialize.
     */
    private static ResourceBundle messages = ResourceBundle.getBundle("i18n.MsgCloudRs1");
    private static int languageId;

    public static int getLanguageId() {
        return languageId;
    }

    /**
     * languageId is set before the load, so it keeps the requested id even when the code falls
     * back to the language 2 bundle.
     */
    public static void initialize(int langId) {
        try {
            languageId = langId;
            messages = ResourceBundle.getBundle("i18n.MsgCloudRs"+langId);
            if (messages == null) {
                messages = ResourceBundle.getBundle("i18n.MsgCloudRs2");
            }
        } catch (Exception e) {
            messages = ResourceBundle.getBundle("i18n.MsgCloudRs2");
        }
    }

    /**
     * For example, a key absent from the current bundle, such as "title", returns "<title>".
     */
    public static String getMessage(String key) {
        String message;
        try {
            message = messages.getString(key);
        } catch (Exception e) {
            message = "<"+key+">";
        }
        return message;
    }

    /**
     * Tries the current shared bundle first, then the bundle for the given language, and returns
     * the bracketed key only if both fail.
     */
    public static String getMessageDefault(String key, int languageId) {
        String message;
        try {
            message = messages.getString(key);
        } catch (Exception e) {
            try{
                ResourceBundle aux = ResourceBundle.getBundle("i18n.MsgCloudRs"+languageId);
                message = aux.getString(key);
            }catch(Exception ex){
                message = "<"+key+">";
            }
        }
        return message;
    }

    /**
     * Ignores the shared bundle and loads one for this call; a languageId of zero or less is
     * treated as 1.
     */
    public static String getMessage(String key, int languageId) {
        String message;
        try {
            message = ResourceBundle.getBundle("i18n.MsgCloudRs"+(languageId > 0 ? languageId : 1)).getString(key);
        } catch (Exception e) {
            message = "<"+key+">";
        }
        return message;
    }
}
