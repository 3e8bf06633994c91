/*
 * Callback pair through which LanguageLoader hands back either the language list or the exception
 * that stopped it.
 */
package com.obvetor.hioscreen.start.language;

import java.util.List;

public interface OnLanguageLoaderListener {

    void onLanguagesLoaded(List<Language> languages);

    void onException(final Exception e);
}
