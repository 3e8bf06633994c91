/*
 * Callback pair through which LanguageLoader delivers its language list or an error.
 */
package com.obvetor.common.start.language;

import java.util.List;

public interface OnLanguageLoaderListener {

    void onLanguagesLoaded(List<Language> availableLanguages);

    void onException(Exception ex);
}
