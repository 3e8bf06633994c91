/*
 * Defines the fixed set of interface languages the app offers, each carrying a numeric id, its
 * name written in that language, and a two-letter ISO code. getLanguageById turns a stored id back
 * into a constant, and getLocale turns a constant's id into a java.util.Locale. Both methods
 * switch on the numeric id rather than on the enum ordinal or the ISO code, so the id is the value
 * to persist and pass around.
 */
package com.obvetor.hioscreen.start.language;

import java.util.Locale;

public enum Language {

        /**
         * Declaration order does not follow the ids, so ordinal() and getId() differ: GREEK has
         * ordinal 2 but id 20. Each id here needs a matching case in both switches below, and ids
         * must stay unique because duplicate case labels do not compile.
         */
        SPANISH(1, "Español", "es"),
        ENGLISH(2, "English", "en"),
        GREEK(20, "Ελληνικά", "el"),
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
        HUNGARIAN(30, "Magyar", "hu"),
        SVENSKA(54, "Svenska", "sv") ;

    private final int id;
    /**
     * Display name in the language itself, such as "Deutsch" for DEUTSCH. This is what the list
     * rows draw, not the constant's name().
     */
    private final String name;
    private final String isoCode;

    Language(final int id, final String languageName, final String isoCode) {

        this.id = id;
        this.name = languageName;
        this.isoCode = isoCode;
    }

    public int getId() {

        return id;
    }

    public String getName() {

        return name;
    }

    public String getIsoCode() {

        return isoCode;
    }


    /**
     * Reverse lookup used when an id has been stored. Any id without a case, such as 13 or 0,
     * falls back to ENGLISH instead of returning null, so callers always get a usable constant.
     */
    public static Language getLanguageById(final int id) {

        switch (id) {

            case 1:

                return Language.SPANISH;

            case 2:

                return Language.ENGLISH;

            case 3:

                return Language.FRENCH;

            case 4:

                return Language.ITALIANO;

            case 5:

                return Language.DUTCH;

            case 6:

                return Language.PORTUGUESE;

            case 7:

                return Language.DEUTSCH;

            case 8:

                return Language.CATALAN;

            case 9:

                return Language.CHINESE;

            case 10:

                return Language.JAPANESE;

            case 11:

                return Language.KOREAN;

            case 12:

                return Language.THAI;

            case 19:

                return Language.DANISH;

            case 20:

                return Language.GREEK;

            case 23:

                return Language.EUSKERA;

            case 30:

                return Language.HUNGARIAN;

            case 45:

                return Language.NORWEGIAN;

            case 54:

                return Language.SVENSKA;

            default:

                return Language.ENGLISH;
        }
    }

    /**
     * Builds a new Locale on each call from the id, not from isoCode. Editing isoCode therefore
     * leaves the Locale unchanged: NORWEGIAN keeps isoCode "no" while this switch yields language
     * "nb".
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

            // Only reached if a constant's id has no case above. It mirrors the ENGLISH fallback
            // in getLanguageById.
            default:

                return new Locale("en", "US");
        }
    }
}
