/*
 * Supplies the list of selectable languages to a registered listener. getAvailableLanguages builds
 * the list and calls back synchronously on the caller's thread before it returns, so
 * setOnLanguageLoaderListener must be called first.
 */
package com.obvetor.common.start.language;

import java.util.ArrayList;
import java.util.List;

public class LanguageLoader {

    /**
     * May be null. In that case the built list is discarded and no exception is reported.
     */
    private OnLanguageLoaderListener listener;

    public void setOnLanguageLoaderListener(OnLanguageLoaderListener listener) {
        this.listener = listener;
    }

    /**
     * Adds each of the 18 Language constants exactly once, in display order starting with Spanish,
     * English and Catalan, which is not declaration order.
     */
    public void getAvailableLanguages(){

        try {

            List<Language> availableLanguages = new ArrayList<>();

            availableLanguages.add(Language.SPANISH);
            availableLanguages.add(Language.ENGLISH);
            availableLanguages.add(Language.CATALAN);
            availableLanguages.add(Language.GREEK);
            availableLanguages.add(Language.DEUTSCH);
            availableLanguages.add(Language.FRENCH);
            availableLanguages.add(Language.PORTUGUESE);
            availableLanguages.add(Language.ITALIANO);
            availableLanguages.add(Language.DUTCH);
            availableLanguages.add(Language.NORWEGIAN);
            availableLanguages.add(Language.DANISH);
            availableLanguages.add(Language.CHINESE);
            availableLanguages.add(Language.JAPANESE);
            availableLanguages.add(Language.KOREAN);
            availableLanguages.add(Language.THAI);
            availableLanguages.add(Language.EUSKERA);
            availableLanguages.add(Language.HUNGARIAN);
            availableLanguages.add(Language.SVENSKA);

            if(listener!=null){
                listener.onLanguagesLoaded(availableLanguages);
            }
        }catch(Exception ex){
            // This catch also receives exceptions thrown by the listener's own onLanguagesLoaded
            // and passes them to onException.
            if(listener!=null){
                listener.onException(ex);
            }
        }
    }
}
