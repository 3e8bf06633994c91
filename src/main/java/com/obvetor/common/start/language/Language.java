/*
 * Lists the supported languages with a numeric id, a native display name and a two-letter ISO
 * code. Ids are not contiguous and do not follow declaration order, for example GREEK is 20 but is
 * declared third. Lookups therefore use explicit switches on the id rather than ordinal(). Each
 * lookup falls back to English for an id it does not know.
 */
package com.obvetor.common.start.language;

import java.util.Locale;

public enum Language {

    SPANISH(1, "Español", "es"),
    ENGLISH(2, "English", "en"),
    GREEK (20, "Ελληνικά", "el"),
    FRENCH(3, "Français", "fr"),
    ITALIANO(4, "Italiano", "it"),
    DUTCH(5, "Nederlands", "nl"),
    PORTUGUESE(6, "Português", "pt"),
    DEUTSCH(7, "Deutsch", "de"),
    NORWEGIAN(45, "Norsk", "no"),
    CATALAN(8, "Català", "ca"),
    CHINESE(9, "中文", "zh"),
    JAPANESE(10, "日本語", "ja"),
    KOREAN(11, "한국어", "ko"),
    THAI(12, "ภาษาไทย", "th"),
    DANISH(19, "Dansk", "da"),
    EUSKERA(23, "Euskara", "eu"),
    HUNGARIAN(30,"Magyar", "hu"),
    SVENSKA(54,"Svenska", "sv");

    /**
     * Numeric id used by the rest of the app, for example by MsgCloud.getLanguageId().
     */
    private final int id;
    private final String name;
    private final String isoCode;

    Language(int id, String name, String isoCode) {

        this.id = id;
        this.name = name;
        this.isoCode = isoCode;
    }

    public int getId() { return id;}
    public String getName() {return name;}
    public String getIsoCode() {return isoCode;}

    /**
     * Maps a numeric id to its constant, for example 45 to NORWEGIAN. Any unlisted id, such as 0
     * or 99, returns ENGLISH rather than null.
     */
    public static Language getLanguageById(int id) {

        switch(id){

            case 1:
                return SPANISH;
            case 2:
                return ENGLISH;
            case 3:
                return FRENCH;
            case 4:
                return ITALIANO;
            case 5:
                return DUTCH;
            case 6:
                return PORTUGUESE;
            case 7:
                return DEUTSCH;
            case 8:
                return CATALAN;
            case 9:
                return CHINESE;
            case 10:
                return JAPANESE;
            case 11:
                return KOREAN;
            case 12:
                return THAI;
            case 19:
                return DANISH;
            case 20:
                return GREEK;
            case 23:
                return EUSKERA;
            case 30:
                return HUNGARIAN;
            case 45:
                return NORWEGIAN;
            case 54:
                return SVENSKA;
            default:
                return ENGLISH;
        }
    }

    /**
     * Builds a new Locale on every call from the constant's id, with the country chosen per case.
     * For example, FRENCH gives fr_FR. An id outside the switch, which none of the declared
     * constants has, would give en_US.
     */
    public Locale getLocale() {
        switch (id) {
            case 1:
                return new Locale("es", "ES");
            case 2:
                return new Locale("en", "US");
            case 3:
                return new Locale("fr", "FR");
            case 4:
                return new Locale("it", "IT");
            case 5:
                // The country code is chosen per case and does not always match the language's own
                // name, for example Belgium for Dutch.
                return new Locale("nl", "BE");
            case 6:
                return new Locale("pt", "PT");
            case 7:
                return new Locale("de", "DE");
            case 8:
                return new Locale("ca", "ES");
            case 9:
                return new Locale("zh", "CN");
            case 10:
                return new Locale("ja", "JP");
            case 11:
                return new Locale("ko", "KR");
            case 12:
                return new Locale("th", "TH");
            case 19:
                return new Locale("da", "DK");
            case 20:
                return new Locale("el", "GR");
            case 23:
                return new Locale("es", "ES");
            case 30:
                return new Locale("hu", "HU");
            case 45:
                return new Locale("nb", "NO");
            case 54:
                return new Locale("sv", "SE");
            default:
                return new Locale("en", "US");
        }
    }

    /**
     * Gives the same result as getLanguageById(languageId).getIsoCode() without returning the
     * enum. For example, 54 gives "sv" and an unknown id gives "en".
     */
    public static String getLanguageIsoCode(int languageId) {

        switch(languageId){

            case 1:
                return SPANISH.isoCode;
            case 2:
                return ENGLISH.isoCode;
            case 3:
                return FRENCH.isoCode;
            case 4:
                return ITALIANO.isoCode;
            case 5:
                return DUTCH.isoCode;
            case 6:
                return PORTUGUESE.isoCode;
            case 7:
                return DEUTSCH.isoCode;
            case 8:
                return CATALAN.isoCode;
            case 9:
                return CHINESE.isoCode;
            case 10:
                return JAPANESE.isoCode;
            case 11:
                return KOREAN.isoCode;
            case 12:
                return THAI.isoCode;
            case 19:
                return DANISH.isoCode;
            case 20:
                return GREEK.isoCode;
            case 23:
                return EUSKERA.isoCode;
            case 30:
                return HUNGARIAN.isoCode;
            case 45:
                return NORWEGIAN.isoCode;
            case 54:
                return SVENSKA.isoCode;
            default:
                return ENGLISH.isoCode;
        }
    }
}
