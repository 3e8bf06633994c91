/*
 * Builds the ordered list of languages to show in the selection menu and delivers it through an
 * OnLanguageLoaderListener instead of returning it. Delivery is synchronous on the calling thread,
 * so the listener must be registered before getAvailableLanguages is called, or the result is
 * silently dropped.
 */
package com.obvetor.hioscreen.start.language;

import java.util.ArrayList;
import java.util.List;

public class LanguageLoader {

    /**
     * Stays null until set. In that case both the result and any exception are discarded.
     */
    private OnLanguageLoaderListener listener;

    public void setOnLanguageLoaderListener(final OnLanguageLoaderListener listener) {

        this.listener = listener;
    }

    /**
     * Returns nothing. Callers receive either onLanguagesLoaded or onException, never both.
     */
    public void getAvailableLanguages() {

        Language lang;

        try {

            // The add order below is the order shown on screen, independent of enum declaration
            // order and of ids. Each of the enum's constants is added exactly once, so a new
            // constant must also be added here to appear.
            List<Language> languages = new ArrayList<>();

            lang = Language.SPANISH;
            languages.add(lang);

            lang = Language.ENGLISH;
            languages.add(lang);

            lang = Language.CATALAN;
            languages.add(lang);

            lang = Language.GREEK;
            languages.add(lang);

            lang = Language.DEUTSCH;
            languages.add(lang);

            lang = Language.FRENCH;
            languages.add(lang);

            lang = Language.PORTUGUESE;
            languages.add(lang);

            lang = Language.ITALIANO;
            languages.add(lang);

            lang = Language.DUTCH;
            languages.add(lang);

            lang = Language.NORWEGIAN;
            languages.add(lang);

            lang = Language.DANISH;
            languages.add(lang);

            lang = Language.CHINESE;
            languages.add(lang);

            lang = Language.JAPANESE;
            languages.add(lang);

            lang = Language.KOREAN;
            languages.add(lang);

            lang = Language.THAI;
            languages.add(lang);

            lang = Language.EUSKERA;
            languages.add(lang);

            lang = Language.HUNGARIAN;
            languages.add(lang);

            lang = Language.SVENSKA;
            languages.add(lang);

            if (listener != null)

                listener.onLanguagesLoaded(languages);

        } catch (Exception e){

            // onLanguagesLoaded runs inside the try, so an exception thrown by the listener itself
            // is also reported back to it through onException.
            if (listener != null) listener.onException(e);
        }
    }
}
