/*
 * Maps the integer language IDs declared here to what the rest of the program needs for each one:
 * a native display name, a flag drawable, a base ID for translation, two- and three-letter codes
 * and a two-letter region code. Each lookup is a static switch or if-chain keyed by these
 * constants, and no state is kept between calls, so the methods can be called in any order.
 * getAllLanguagesForTranslation builds its list by passing each chosen ID through getLanguageName.
 * The two direction checks look at the first character of a string to decide right-to-left layout.
 * For IDs a method does not list, it returns its own fallback instead of failing: a message
 * lookup, 0, the ID itself, an empty string or an English code.
 */
package com.obvetor.common.utils;

import com.obvetor.common.entities.LanguageRecord;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.hioscreen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static constants and static methods. The constants are compile-time values, so every
 * switch below can use them as case labels.
 */
public class LanguageUtils {

    /**
     * The IDs run from 1 to 150 with no gaps, so the next free value is 151. IDs 1 to 70 are
     * mostly whole languages, 71 to 148 are regional variants, and 149 and 150 are ar and
     * ca_valencia. Every value must stay distinct. Several switches below list many of these
     * constants as case labels, and Java rejects duplicate case constants at compile time.
     */
    public final static int es = 1; // SPANISH
    public final static int fr = 3; // FRENCH
    public final static int pt = 6; // PORTUGUESA
    public final static int nl = 5; // DUTCH
    public final static int it = 4; // ITALIAN
    public final static int de = 7; // GERMAN
    public final static int en = 2; // ENGLISH
    /**
     * en_ze is declared next to the base languages, but its number, 113, sits just before the
     * other English variants at 114 to 129. It is handled with those variants in every method that
     * groups English IDs.
     */
    public final static int en_ze = 113; // (Zimbabwe)

    /**
     * Each English variant from here down collapses to en in getLanguageCodeForTranslation,
     * getLanguageInitials and getAudioLanguageCode. Only some of them have a region in
     * getCountryCode.
     */
    public final static int en_us = 114; // USA
    public final static int en_au = 115; // AUSTRALIA
    public final static int en_bz = 116; // BELIZE
    public final static int en_ca = 117; // CANADA
    public final static int en_hk = 118; // CHINA (Hong Kong)
    public final static int en_in = 119; // INDIA
    public final static int en_id = 120; // INDONESIA
    public final static int en_ie = 121; // IRELAND
    public final static int en_jm = 122; // JAMAICA
    public final static int en_my = 123; // MALAYSIA
    public final static int en_nz = 124; // NEW ZEALAND
    public final static int en_ph = 125; // PHILIPPINES
    public final static int en_sg = 126; // SINGAPORE
    public final static int en_za = 127; // SAUTH AFRICA
    public final static int en_tt = 128; // TRINIDAD AND TOBAGO
    public final static int en__cr = 129; // CARIBBEAN

    public final static int zh = 9; // CHINESE
    public final static int zh_sg = 130; // CHINA (SINGAPORE)
    public final static int zh_tw = 131; // TAIWAN CHINA
    public final static int zh_hk = 132; // HONG KONG CHINA
    public final static int zh_mo = 133; // MACAU CHINA

    /**
     * ar is numbered 149, after its variants at 134 to 148, so the base Arabic ID is not the
     * lowest in its group. Any mapping from variants to a base must name each ID, as
     * getLanguageCodeForTranslation does, rather than work from a numeric range.
     */
    public final static int ar = 149; // ARABIC
    public final static int ar_sa = 134; // SAUDI ARABIA
    public final static int ar_dz = 135; // ALGÉRIA
    public final static int ar_bh = 136; // BAHRAI
    public final static int ar_eg = 137; // EGYPT
    public final static int ar_iq = 138; // IRAQ
    public final static int ar_jo = 139; // JORDAN
    public final static int ar_kw = 140; // KUWAIT
    public final static int ar_lb = 141; // LEBANON
    public final static int ar_ly = 142; // LIBYA
    public final static int ar_ma = 143; // MOROCCO
    public final static int ar_om = 144; // OMAN
    public final static int ar_qa = 145; // QATAR
    public final static int ar_sy = 146; // SYRIA
    public final static int ar_tn = 147; // TUNISIA
    public final static int ar_ye = 148; // YEMEN

    /**
     * es__la (112) is declared among the Spanish country variants but numbered after es_ve (111).
     * The double-underscore names here (es__la, fr__na, fr__wi, en__cr) are the ones whose
     * comments name a multi-country region rather than a single country. None of them gets a case
     * in getCountryCode.
     */
    public final static int es_ar = 93; // Argentina
    public final static int es_bo = 94; // Bolivia
    public final static int es_cl = 95; // Chile
    public final static int es_co = 96; // Colombia
    public final static int es__la = 112; // Latin America
    public final static int es_cr = 97; // Costa Rica
    public final static int es_do = 98; // Dominican Republic
    public final static int es_ec = 99; // Ecuador
    public final static int es_sv = 100; // El Salvador
    public final static int es_gt = 101; // Guatemala
    public final static int es_hn = 102; // Honduras
    public final static int es_mx = 103; // Mexico
    public final static int es_ni = 104; // Nicaragua
    public final static int es_pa = 105; // Panama
    public final static int es_py = 106; // Paraguay
    public final static int es_pe = 107; // Peru
    public final static int es_pr = 108; // Puerto Rico
    public final static int es_us = 109; // United States
    public final static int es_uy = 110; // Uruguay
    public final static int es_ve = 111; // Venezuela

    public final static int ja = 10; // JAPAN
    public final static int ko = 11; // KOREAN
    public final static int th = 12; // TAILANDIAN
    /**
     * ar_emirates sits in the base range at 13, but it is grouped with the Arabic variants.
     * getLanguageName gives it the same label as ar, and getLanguageCodeForTranslation,
     * getLanguageInitials and getLanguageIsoCode map it as they map the ar_ IDs. getCountryCode
     * gives it no region.
     */
    public final static int ar_emirates = 13; // ARABIAN EMIRATES
    public final static int bg = 14; // BULGARIA
    public final static int be = 15; // BELARUS
    public final static int bn = 16; // BENGAL
    public final static int bs = 17; // BOSNA AND HERZEGOVINA
    public final static int cs = 18; // CZECH
    public final static int da = 19; // DENMARK
    public final static int el = 20; // GREECE
    public final static int et = 21; // ESTONIA
    public final static int gl = 22; // GALEGO
    public final static int eu = 23; // basque language
    public final static int gd = 24; // SCOTTISH GAELIC
    public final static int fa = 25; // PERSIA (IRAN)
    public final static int fi = 26; // FINLAND
    public final static int he = 27; // ISRAEL
    public final static int hi = 28; // HINDI
    public final static int hr = 29; // CROACIA
    public final static int hu = 30; // HUNGARY
    public final static int hy = 31; // ARMEN
    public final static int id = 32; // INDONESIA
    public final static int is = 33; // ICELAND
    public final static int ka = 34; // GEORGIA
    public final static int kk = 35; // KAZAKHSTAN
    public final static int km = 36; // KAMPUCHEA
    public final static int lo = 37; // LAOS
    public final static int lt = 38; // LITHUANIA
    public final static int lv = 39; // LATVIA
    public final static int ms = 40; // MALASIA
    public final static int mk = 41; // MACEDONIA
    public final static int mn = 42; // MONGOLIA
    public final static int my = 43; // MYANMAR
    public final static int ne = 44; // NEPAL
    public final static int no = 45; // NORVEGIA
    public final static int pl = 46; // POLAND
    public final static int ro = 47; // ROMENIA
    public final static int ru = 48; // RUSSIA
    public final static int si = 49; // SINHALA
    public final static int sk = 50; // SLOVAKIA
    public final static int sl = 51; // SLOVENIA
    public final static int sq = 52; // ALBANIA
    public final static int sr = 53; // SERBIA
    public final static int sv = 54; // SWEDEN
    public final static int tr = 55; // TURKING
    public final static int uk = 56; // UCRAINE
    public final static int cy = 57; // wales

    public final static int vi = 58; // VIENAM
    public final static int uz = 59; // UZBEKISTAN
    public final static int tg = 60; // TAGIKISTAN
    public final static int am = 61; // ETHIOPIA
    public final static int af = 62; // ARICANS
    public final static int az = 63; // AZERBAIYAN
    public final static int tl = 64; // Filipines
    public final static int ga = 65; // Ireland
    public final static int rw = 66; // Kinyarwanda
    public final static int ky = 67; // Kyrgyzstan
    public final static int ps = 68; // PASHTO
    public final static int so = 69; // SOMALI
    public final static int tk = 70; // TUURKMENISTAN

    // Regional variants
    public final static int nl_be = 71; // Dutch (Belgium)
    /**
     * Each variant here keeps its base language's prefix. getLanguageCodeForTranslation folds most
     * of them back to the base ID: for example, pt_br (72) returns pt (6) and ro_md (73) returns
     * ro (47).
     */
    public final static int pt_br = 72; // Portuguese (Brazil)
    public final static int ro_md = 73; // Romanian (Moldova)

    public final static int fr_be = 74; // French (Belguim)
    public final static int fr_cm = 75; // French (Cameroon)
    public final static int fr_ca = 76; // French (Canada)
    public final static int fr_cd = 77; // French (Democratic
    // Republic of
    // the Congo)
    public final static int fr_ci = 78; // French (Cote d'Ivoire)
    public final static int fr_ht = 79; // French (Haiti)
    public final static int fr_lu = 80; // French (Luxembourg)
    public final static int fr_ml = 81; // French (Mali)
    public final static int fr_mc = 82; // French (Principality of
    // Monaco)
    public final static int fr_ma = 83; // French (Morocco)
    public final static int fr_sn = 84; // French (Senegal)
    public final static int fr_ch = 85; // French (Swiss)
    public final static int fr__na = 86; // French (North Africa)
    public final static int fr__wi = 87; // French (West Indies)

    /**
     * The German variants are not handled alike. getLanguageCodeForTranslation maps de_ch (91) to
     * de (7), but returns de_at (88), de_li (89) and de_lu (90) unchanged through its final
     * return. getLanguageIsoCode gives "de" for the first three and "de_ch" for de_ch.
     */
    public final static int de_at = 88; // Austria (German)
    public final static int de_li = 89; // Liechtenstein (German)
    public final static int de_lu = 90; // Luxembourg (German)
    public final static int de_ch = 91; // Switzerland (German)

    public final static int it_ch = 92; // Switzerland (Italian)

    /**
     * Returns a fixed native-language label for an ID, taken from a string literal, so the label
     * does not depend on the current UI language. The default case is the one exception. Regional
     * variants add the region in parentheses, e.g. it_ch (92) gives "Italiano (Svizzera)". IDs
     * with no case, including 0, negative values or anything above 150, fall to the default, which
     * asks MsgCloud for the message keyed "Unknow"; that fallback text comes from the message
     * catalog, not from this class.
     */
    public static String getLanguageName(int language) {
        switch (language) {

            // Labels outside Latin script, and some accented letters, are written as Unicode
            // escapes. The compiler turns these into the same characters as literal text, so
            // escaped and plain labels behave the same at runtime.
            case LanguageUtils.bg:
                return "\u0411\u044a\u043b\u0433\u0430\u0440\u0441\u043a\u0438";

            case LanguageUtils.be:
                return "\u0411\u0435\u043b\u0430\u0440\u0443\u0441\u043a\u0430\u044f";

            case LanguageUtils.bn:
                return "\u09ac\u09be\u0982\u09b2\u09be";

            case LanguageUtils.bs:
                return "Bosanski";

            case LanguageUtils.cs:
                return "Čeština";

            case LanguageUtils.da:
                return "Dansk";

            case LanguageUtils.el:
                return "\u0395\u03bb\u03bb\u03b7\u03bd\u03b9\u03ba\u03ac";

            case LanguageUtils.et:
                return "Eesti";

            case LanguageUtils.gl:
                return "Galego";

            case LanguageUtils.eu:
                return "Euskara";

            case LanguageUtils.gd:
                return "Gàidhlig na h-Alba";

            // Cases are not in numeric order; a switch matches on value, so moving a case does not
            // change the result as long as each label is listed once.
            case LanguageUtils.fr:
                return "Français";

            case LanguageUtils.fa:
                return "\u0641\u0627\u0631\u0633\u06cc";

            case LanguageUtils.fi:
                return "Suomi";

            case LanguageUtils.he:
                return "\u05e2\u05d1\u05e8\u05d9\u05ea";

            case LanguageUtils.hi:
                return "\u0939\u093f\u0928\u094d\u0926\u0940";

            case LanguageUtils.hr:
                return "Hrvatski";

            case LanguageUtils.hu:
                return "Magyar";

            case LanguageUtils.hy:
                return "\u0540\u0561\u0575\u0565\u0580\u0565\u0576";

            case LanguageUtils.id:
                return "Bahasa Indonesia";

            case LanguageUtils.is:
                return "Íslenska";

            case LanguageUtils.ka:
                return "\u10e5\u10d0\u10e0\u10d7\u10e3\u10da\u10d8";

            case LanguageUtils.kk:
                return "\u049b\u0430\u0437\u0430\u049b \u0442\u0456\u043b\u0456";

            case LanguageUtils.km:
                return "\u1797\u17b6\u179f\u17b6\u1781\u17d2\u1798\u17c2\u179a";

            case LanguageUtils.lo:
                return "\u0e9e\u0eb2\u0eaa\u0eb2\u0ea5\u0eb2\u0ea7";

            case LanguageUtils.lt:
                return "Lietuvių";

            case LanguageUtils.lv:
                return "Latviešu";

            case LanguageUtils.ms:
                return "Bahasa Melayu";

            case LanguageUtils.mk:
                return "\u041c\u0430\u043a\u0435\u0434\u043e\u043d\u0441\u043a\u0438";

            case LanguageUtils.mn:
                return "\u041c\u043e\u043d\u0433\u043e\u043b";

            case LanguageUtils.my:
                return "Myanmasa";

            case LanguageUtils.ne:
                return "\u0928\u0947\u092a\u093e\u0932\u0940";

            case LanguageUtils.no:
                return "Norsk";

            case LanguageUtils.pl:
                return "Polski";

            case LanguageUtils.ro:
                return "Română";

            case LanguageUtils.ru:
                return "\u0420\u0443\u0441\u0441\u043a\u0438\u0439";

            case LanguageUtils.si:
                return "\u0dc3\u0dd2\u0d82\u0dc4\u0dbd";

            case LanguageUtils.sk:
                return "Slovenčina";

            case LanguageUtils.sl:
                return "Slovenščina";

            case LanguageUtils.sq:
                return "Shqip";

            case LanguageUtils.sr:
                return "C\u0440\u043f\u0441\u043a\u0438";

            case LanguageUtils.sv:
                return "Svenska";

            case LanguageUtils.es:
                return "Español";

            case LanguageUtils.tr:
                return "Türkçe";

            case LanguageUtils.uk:
                return "\u0423\u043a\u0440\u0430\u0457\u043d\u0441\u044c\u043a\u0430";

            case LanguageUtils.zh:
                return "中文";

            case LanguageUtils.cy:
                return "Cymraeg";

            case LanguageUtils.vi:
                return "Tiếng Việt";

            case LanguageUtils.uz:
                return "\u040e\u0437\u0431\u0435\u043a";

            case LanguageUtils.tg:
                return "\u0422\u043e\u04b7\u0438\u043a\u04e3";

            case LanguageUtils.am:
                return "\u12a0\u121b\u122d\u129b";

            case LanguageUtils.af:
                return "Afrikáans";

            case LanguageUtils.az:
                return "Azərbaycanca";

            case LanguageUtils.tl:
                return "Tagalog";

            case LanguageUtils.ga:
                return "Gaeilge";

            case LanguageUtils.rw:
                return "Kinyarwanda";

            case LanguageUtils.ky:
                return "\u041a\u044b\u0440\u0433\u044b\u0437\u0447\u0430";

            case LanguageUtils.ps:
                return "\u067e\u069a\u062a\u0648";

            case LanguageUtils.so:
                return "Sōmāli";

            case LanguageUtils.tk:
                return "Türkmençe";

            case LanguageUtils.nl:
                return "Nederlands";

            // The regional labels from here on follow the pattern "base name (region)", with the
            // region written in the base language. The exceptions are de_ch and the Arabic
            // variants below.
            case LanguageUtils.nl_be:
                return "Nederlands (Belgi\u00eb)";

            case LanguageUtils.pt:
                return "Português";

            case LanguageUtils.pt_br:
                return "Portugu\u00eas (Brasil)";

            case LanguageUtils.ro_md:
                return "Rom\u00e2n\u0103 (Moldova)";

            case LanguageUtils.fr_be:
                return "Fran\u00e7ais (Belgique)";
            case LanguageUtils.fr_cm:
                return "Fran\u00e7ais (Cameroun)";
            case LanguageUtils.fr_ca:
                return "Fran\u00e7ais (Canada)";
            case LanguageUtils.fr_cd:
                return "Fran\u00e7ais (R\u00e9publique D\u00e9mocratique du Congo)";
            case LanguageUtils.fr_ci:
                return "Fran\u00e7ais (C\u00f4te-d'Ivoire)";
            case LanguageUtils.fr_ht:
                return "Fran\u00e7ais (Ha\u00efti)";
            case LanguageUtils.fr_lu:
                return "Fran\u00e7ais (Luxembourg)";
            case LanguageUtils.fr_ml:
                return "Fran\u00e7ais (Mali)";
            case LanguageUtils.fr_mc:
                return "Fran\u00e7ais (Monaco)";
            case LanguageUtils.fr_ma:
                return "Fran\u00e7ais (Maroc)";
            case LanguageUtils.fr_sn:
                return "Fran\u00e7ais (S\u00e9n\u00e9gal)";
            case LanguageUtils.fr_ch:
                return "Fran\u00e7ais (Suisse)";
            case LanguageUtils.fr__na:
                return "Fran\u00e7ais (Afrique du Nord)";
            case LanguageUtils.fr__wi:
                return "Fran\u00e7ais (Indies Ouest)";

            case LanguageUtils.it:
                return "Italiano";

            case LanguageUtils.it_ch:
                return "Italiano (Svizzera)";

            case LanguageUtils.de:
                return "Deutsch";
            case LanguageUtils.de_at:
                return "Deutsch (\u00d6sterreich)";
            case LanguageUtils.de_li:
                return "Deutsch (Liechtenstein)";
            case LanguageUtils.de_lu:
                return "Deutsch (Luxemburg)";

            // de_ch uses the short form "Deutsch CH" rather than a region in parentheses. This is
            // the text getAllLanguagesForTranslation shows for it.
            case LanguageUtils.de_ch:
                return "Deutsch CH"; // Switzerland (German)

            case LanguageUtils.es_ar:
                return "Espa\u00f1ol (Argentina)";
            case LanguageUtils.es_bo:
                return "Espa\u00f1ol (Bolivia)";
            case LanguageUtils.es_cl:
                return "Espa\u00f1ol (Chile)";
            case LanguageUtils.es_co:
                return "Espa\u00f1ol (Colombia)";
            case LanguageUtils.es_cr:
                return "Espa\u00f1ol (Costa Rica)";
            case LanguageUtils.es_do:
                return "Espa\u00f1ol (Rep\u00fablica Dominicana)";
            case LanguageUtils.es_ec:
                return "Espa\u00f1ol (Ecuador)";
            case LanguageUtils.es_sv:
                return "Espa\u00f1ol (El salvador)";
            case LanguageUtils.es_gt:
                return "Espa\u00f1ol (Guatemala)";
            case LanguageUtils.es_hn:
                return "Espa\u00f1ol (Honduras)";
            case LanguageUtils.es_mx:
                return "Espa\u00f1ol (M\u00e9xico)";
            case LanguageUtils.es_ni:
                return "Espa\u00f1ol (Nicaragua)";
            case LanguageUtils.es_pa:
                return "Espa\u00f1ol (Panam\u00e1)";
            case LanguageUtils.es_py:
                return "Espa\u00f1ol (Paraguay)";
            case LanguageUtils.es_pe:
                return "Espa\u00f1ol (Per\u00fa)";
            case LanguageUtils.es_pr:
                return "Espa\u00f1ol (Puerto Rico)";
            case LanguageUtils.es_us:
                return "Espa\u00f1ol (Estados Unidos)";
            case LanguageUtils.es_uy:
                return "Espa\u00f1ol (Uruguay)";
            case LanguageUtils.es_ve:
                return "Espa\u00f1ol (Venezuela)";
            case LanguageUtils.es__la:
                return "Espa\u00f1ol (Am\u00e9rica latina)";

            // The English cases use the unqualified constant names. Inside this class they resolve
            // to the same static fields as the LanguageUtils.-qualified labels elsewhere.
            case en:
                return "English";
            case en_us:
                return "English (United States)";
            case en_au:
                return "English (Australia)";
            case en_bz:
                return "English (Belize)";
            case en_ca:
                return "English (Canada)";
            case en_hk:
                return "English (Hong Kong)";
            case en_in:
                return "English (India)";
            case en_id:
                return "English (Indonesia)";
            case en_ie:
                return "English (Ireland)";
            case en_jm:
                return "English (Jamaica)";
            case en_my:
                return "English (Malaysia)";
            case en_nz:
                return "English (New Zealand)";
            case en_ph:
                return "English (Philippines)";
            case en_sg:
                return "English (Singapore)";
            case en_za:
                return "English (South Africa)";
            case en_tt:
                return "English (Trinidad and Tobago)";
            case en__cr:
                return "English (Caribbean)";

            case LanguageUtils.ja:
                return "日本語";

            case LanguageUtils.ko:
                return "한국어";

            // The Arabic variants place the country in English, in parentheses, before the same
            // escaped text used for ar. Only the prefix tells these labels apart.
            case LanguageUtils.ar_sa:
                return "(Saudi Arabia) \u0627\u0644\u0639\u0631\u0628\u064a\u0629";
            case LanguageUtils.ar_dz:
                return "(Algeria) \u0627\u0644\u0639\u0631\u0628\u064a\u0629";
            case LanguageUtils.ar_bh:
                return "(Bahrain) \u0627\u0644\u0639\u0631\u0628\u064a\u0629";
            case LanguageUtils.ar_eg:
                return "(Egypt) \u0627\u0644\u0639\u0631\u0628\u064a\u0629";
            case LanguageUtils.ar_iq:
                return "(Iraq) \u0627\u0644\u0639\u0631\u0628\u064a\u0629";
            case LanguageUtils.ar_jo:
                return "(Jordan) \u0627\u0644\u0639\u0631\u0628\u064a\u0629";
            case LanguageUtils.ar_kw:
                return "(Kuwait) \u0627\u0644\u0639\u0631\u0628\u064a\u0629";
            case LanguageUtils.ar_lb:
                return "(Lebanon) \u0627\u0644\u0639\u0631\u0628\u064a\u0629";
            case LanguageUtils.ar_ly:
                return "(Libya) \u0627\u0644\u0639\u0631\u0628\u064a\u0629";
            case LanguageUtils.ar_ma:
                return "(Morocco) \u0627\u0644\u0639\u0631\u0628\u064a\u0629";
            case LanguageUtils.ar_om:
                return "(Oman) \u0627\u0644\u0639\u0631\u0628\u064a\u0629";
            case LanguageUtils.ar_qa:
                return "(Qatar) \u0627\u0644\u0639\u0631\u0628\u064a\u0629";
            case LanguageUtils.ar_sy:
                return "(Syria) \u0627\u0644\u0639\u0631\u0628\u064a\u0629";
            case LanguageUtils.ar_tn:
                return "(Tunisia) \u0627\u0644\u0639\u0631\u0628\u064a\u0629";
            case LanguageUtils.ar_ye:
                return "(Yemen) \u0627\u0644\u0639\u0631\u0628\u064a\u0629";

            // ar and ar_emirates fall through to one shared label, so a list holding both would
            // show two identical entries.
            case LanguageUtils.ar:
            case LanguageUtils.ar_emirates:
                return "\u0627\u0644\u0639\u0631\u0628\u064a\u0629";

            case LanguageUtils.th:
                return "ภาษาไทย"; // Thailand

            case LanguageUtils.zh_sg:
                return "中文 (新加坡)"; // China (singapore)

            case LanguageUtils.zh_tw:
                return "中文 (中华民国)"; // TaiWan China

            case LanguageUtils.zh_hk:
                return "中文 (香港)"; // HONG KONG CHINA

            case LanguageUtils.zh_mo:
                return "中文 (澳門)"; // MACAU CHINA

            // ca and ca_valencia are declared at the end of the class. A method body can still
            // refer to static fields declared later, and as compile-time constants they work as
            // case labels here.
            case LanguageUtils.ca:
                return "Català";

            case LanguageUtils.ca_valencia:
                return "Valencià";

            case LanguageUtils.en_ze:
                return "English (Zimbabwe)";

            // Reached for any ID without a case above. The result is whatever MsgCloud returns for
            // that key, so callers should not assume it is a fixed string.
            default:
                return MsgCloud.getMessage("Unknow");
        }
    }

    /**
     * Decides whether the current UI language is right-to-left by reading the localized text of
     * the "Yes" message and checking the Unicode bidirectional class of its first character. If
     * that message is null or empty, the result is false, which means left-to-right. Only one
     * character is examined: a translation that starts with a digit or punctuation has a weak or
     * neutral class and is reported as left-to-right whatever follows.
     */
    public static boolean isRightToLeftLanguage() {
        // The "Yes" entry is read here for the script its translation is written in; its meaning
        // plays no part in the check.
        final String currentLanguageLiteral = MsgCloud.getMessage("Yes");
        if (currentLanguageLiteral == null || currentLanguageLiteral.isEmpty())
            return false;
        // getDirectionality(char) classifies a single UTF-16 unit. The four constants accepted
        // below are the strong right-to-left classes R and AL plus the right-to-left embedding and
        // override marks.
        byte directionality = Character.getDirectionality(currentLanguageLiteral.charAt(0));
        return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
                directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC ||
                directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING ||
                directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE;
    }//isRightToLeftLanguage

    /**
     * Applies the same first-character test to text supplied by the caller instead of a catalog
     * message. For example, a string that starts with a Hebrew letter (class R) gives true,
     * "English" gives false, and null or "" give false without touching charAt.
     */
    public static boolean isStringRightToLeftLanguage(String textLanguage) {
        if (textLanguage == null || textLanguage.isEmpty())
            return false;
        // Same single-character rule as in isRightToLeftLanguage, so leading spaces, digits or
        // quotation marks make the result false.
        byte directionality = Character.getDirectionality(textLanguage.charAt(0));
        return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
                directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC ||
                directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING ||
                directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE;
    }//isStringRightToLeftLanguage

    /**
     * Builds the fixed set of languages offered for translation as a new ArrayList of 24
     * LanguageRecord entries, each pairing an ID with its getLanguageName label. Because the list
     * is created on every call, a caller may sort or modify it without affecting later calls.
     * getFlagDrawable has a non-zero flag for each of these 24 IDs, so an ID added here also needs
     * a flag branch there, or it gets 0.
     */
    public static List<LanguageRecord> getAllLanguagesForTranslation() {
        List<LanguageRecord> languagesList = new ArrayList<>();

        // Entries appear in insertion order: es, en and the other first-listed languages come
        // first. The list is not sorted by ID or by label.
        languagesList.add(new LanguageRecord(es, LanguageUtils.getLanguageName(es)));
        languagesList.add(new LanguageRecord(en, LanguageUtils.getLanguageName(en)));
        languagesList.add(new LanguageRecord(fr, LanguageUtils.getLanguageName(fr)));
        languagesList.add(new LanguageRecord(it, LanguageUtils.getLanguageName(it)));
        languagesList.add(new LanguageRecord(nl, LanguageUtils.getLanguageName(nl)));
        languagesList.add(new LanguageRecord(pt, LanguageUtils.getLanguageName(pt)));
        languagesList.add(new LanguageRecord(de, LanguageUtils.getLanguageName(de)));
        languagesList.add(new LanguageRecord(ca, LanguageUtils.getLanguageName(ca)));
        languagesList.add(new LanguageRecord(zh, LanguageUtils.getLanguageName(zh)));
        languagesList.add(new LanguageRecord(ja, LanguageUtils.getLanguageName(ja)));
        languagesList.add(new LanguageRecord(ko, LanguageUtils.getLanguageName(ko)));
        languagesList.add(new LanguageRecord(th, LanguageUtils.getLanguageName(th)));
        languagesList.add(new LanguageRecord(ar, LanguageUtils.getLanguageName(ar)));
        languagesList.add(new LanguageRecord(da, LanguageUtils.getLanguageName(da)));
        languagesList.add(new LanguageRecord(el, LanguageUtils.getLanguageName(el)));
        languagesList.add(new LanguageRecord(pl, LanguageUtils.getLanguageName(pl)));
        languagesList.add(new LanguageRecord(ro, LanguageUtils.getLanguageName(ro)));
        languagesList.add(new LanguageRecord(ru, LanguageUtils.getLanguageName(ru)));
        languagesList.add(new LanguageRecord(sv, LanguageUtils.getLanguageName(sv)));
        languagesList.add(new LanguageRecord(eu, LanguageUtils.getLanguageName(eu)));
        languagesList.add(new LanguageRecord(hu, LanguageUtils.getLanguageName(hu)));
        languagesList.add(new LanguageRecord(gl, LanguageUtils.getLanguageName(gl)));
        // ca_valencia and de_ch are the only regional IDs in the list; every other entry is a base
        // language.
        languagesList.add(new LanguageRecord(ca_valencia, LanguageUtils.getLanguageName(ca_valencia)));
        languagesList.add(new LanguageRecord(de_ch, LanguageUtils.getLanguageName(de_ch)));

        return languagesList;
    }

    /**
     * Returns the drawable resource ID of a rounded flag for a language ID, or 0 when there is
     * none. The first if-chain and the switch cover different IDs with no overlap, so their order
     * does not change any result. Regional variants that are not named get 0: for example, en_us
     * (114) or fr_ca (76) have no flag here even though their base languages do.
     */
    public static int getFlagDrawable(int languageID) {
        // These twelve checks are the IDs added to the translation list beyond the twelve handled
        // in the switch below.
        if (languageID == LanguageUtils.ar)
            return R.drawable.flag_arabian_rounded;

        if (languageID == LanguageUtils.da)
            return R.drawable.flag_denmark_rounded;
        if (languageID == LanguageUtils.el)
            return R.drawable.flag_greece_rounded;
        if (languageID == LanguageUtils.eu)
            return R.drawable.flag_euskadi_rounded;
        if (languageID == LanguageUtils.gl)
            return R.drawable.flag_galicia_rounded;
        if (languageID == LanguageUtils.hu)
            return R.drawable.flag_hungary_rounded;
        if (languageID == LanguageUtils.pl)
            return R.drawable.flag_poland_rounded;
        if (languageID == LanguageUtils.ro)
            return R.drawable.flag_romania_rounded;
        if (languageID == LanguageUtils.ru)
            return R.drawable.flag_russia_rounded;
        if (languageID == LanguageUtils.sv)
            return R.drawable.flag_sweden_rounded;
        if (languageID == LanguageUtils.ca_valencia)
            return R.drawable.flag_valencia_rounded;
        // de_ch shares the Germany flag with de, so the two entries in the translation list look
        // alike apart from their labels.
        if (languageID == LanguageUtils.de_ch)
            return R.drawable.flag_germany_rounded;

        // R.drawable values are resource IDs generated by the build. Returning them as plain ints
        // lets callers pass them straight to Android resource loading.
        switch (languageID) {
            case LanguageUtils.es:
                return R.drawable.flag_spain_rounded;

            case LanguageUtils.en:
                return R.drawable.flag_england_rounded;

            case LanguageUtils.fr:
                return R.drawable.flag_france_rounded;

            case LanguageUtils.it:
                return R.drawable.flag_italy_rounded;

            case LanguageUtils.nl:
                return R.drawable.flag_netherlands_rounded;

            case LanguageUtils.pt:
                return R.drawable.flag_portugal_rounded;

            case LanguageUtils.de: // GENERIC
                return R.drawable.flag_germany_rounded;

            case LanguageUtils.ca:
                return R.drawable.flag_catalonia_rounded;

            case LanguageUtils.zh:
                return R.drawable.flag_china_rounded;

            case LanguageUtils.ja:
                return R.drawable.flag_japan_rounded;

            case LanguageUtils.ko:
                return R.drawable.flag_korea_rounded;

            case LanguageUtils.th:
                return R.drawable.flag_thailand_rounded;

            // 0 is never a valid Android resource ID, so callers must check for 0 before loading a
            // drawable.
            default:
                return 0;
        }
    }

    /**
     * Reduces a language ID to the ID used for translation. Listed regional variants map to their
     * base language: for example, en_au (115) gives en (2), es_mx (103) gives es (1) and ar_qa
     * (145) gives ar (149). Any ID without a case, such as ja (10), de_at (88) or an unknown 999,
     * passes through unchanged by the final return. The result is always an int from the same ID
     * space, so it can be fed back into getLanguageName or the code methods.
     */
    public static int getLanguageCodeForTranslation(int languageID) {
        switch (languageID) {
            // All sixteen Arabic IDs, including ar_emirates from the base range, fold to ar (149).
            case LanguageUtils.ar_sa:
            case LanguageUtils.ar_dz:
            case LanguageUtils.ar_bh:
            case LanguageUtils.ar_eg:
            case LanguageUtils.ar_iq:
            case LanguageUtils.ar_jo:
            case LanguageUtils.ar_kw:
            case LanguageUtils.ar_lb:
            case LanguageUtils.ar_ly:
            case LanguageUtils.ar_ma:
            case LanguageUtils.ar_om:
            case LanguageUtils.ar_qa:
            case LanguageUtils.ar_sy:
            case LanguageUtils.ar_tn:
            case LanguageUtils.ar_ye:
            case LanguageUtils.ar_emirates:
                return ar;

            // de_ch is the only German variant folded to de here. The others fall through to the
            // final return and keep their own IDs.
            case LanguageUtils.de_ch:
                return de;

            // All seventeen English variants, en_ze included, fold to en (2).
            case LanguageUtils.en_hk:
            case LanguageUtils.en_in:
            case LanguageUtils.en_id:
            case LanguageUtils.en_ie:
            case LanguageUtils.en_jm:
            case LanguageUtils.en_my:
            case LanguageUtils.en_nz:
            case LanguageUtils.en_ph:
            case LanguageUtils.en_sg:
            case LanguageUtils.en_za:
            case LanguageUtils.en_tt:
            case LanguageUtils.en__cr:
            case LanguageUtils.en_au:
            case LanguageUtils.en_bz:
            case LanguageUtils.en_ca:
            case LanguageUtils.en_ze:
            case LanguageUtils.en_us:
                return en;

            // All twenty Spanish variants, es__la included, fold to es (1).
            case LanguageUtils.es__la:
            case LanguageUtils.es_ar:
            case LanguageUtils.es_bo:
            case LanguageUtils.es_cl:
            case LanguageUtils.es_co:
            case LanguageUtils.es_cr:
            case LanguageUtils.es_do:
            case LanguageUtils.es_ec:
            case LanguageUtils.es_sv:
            case LanguageUtils.es_gt:
            case LanguageUtils.es_hn:
            case LanguageUtils.es_mx:
            case LanguageUtils.es_ni:
            case LanguageUtils.es_pa:
            case LanguageUtils.es_py:
            case LanguageUtils.es_pe:
            case LanguageUtils.es_pr:
            case LanguageUtils.es_us:
            case LanguageUtils.es_uy:
            case LanguageUtils.es_ve:
                return es;

            // All fourteen French variants fold to fr (3), including the multi-country fr__na and
            // fr__wi.
            case LanguageUtils.fr_be:
            case LanguageUtils.fr_cm:
            case LanguageUtils.fr_ca:
            case LanguageUtils.fr_cd:
            case LanguageUtils.fr_ci:
            case LanguageUtils.fr_ht:
            case LanguageUtils.fr_lu:
            case LanguageUtils.fr_ml:
            case LanguageUtils.fr_mc:
            case LanguageUtils.fr_ma:
            case LanguageUtils.fr_sn:
            case LanguageUtils.fr_ch:
            case LanguageUtils.fr__na:
            case LanguageUtils.fr__wi:
                return fr;

            // The single-variant languages each fold to their one base: it_ch to it, nl_be to nl,
            // pt_br to pt and ro_md to ro.
            case LanguageUtils.it_ch:
                return it;

            case LanguageUtils.nl_be:
                return nl;

            case LanguageUtils.pt_br:
                return pt;

            case LanguageUtils.ro_md:
                return ro;

            // These IDs return themselves explicitly. This gives the same result as the final
            // return below, so zh_tw (131) stays 131 and ca_valencia (150) stays 150 rather than
            // becoming zh or ca.
            case LanguageUtils.de:
            case LanguageUtils.es:
            case LanguageUtils.fr:
            case LanguageUtils.it:
            case LanguageUtils.nl:
            case LanguageUtils.pt:
            case LanguageUtils.ro:
            case LanguageUtils.zh_sg:
            case LanguageUtils.zh_tw:
            case LanguageUtils.zh_hk:
            case LanguageUtils.zh_mo:
            case LanguageUtils.ca:
            case LanguageUtils.ca_valencia:
            case LanguageUtils.zh:
                return languageID;
        }

        // Fallback for every ID not listed, so unknown or negative IDs come back unchanged rather
        // than being mapped to a default language.
        return languageID;
    }

    /**
     * Returns a lowercase two-letter code for the languages the translation side recognises, and
     * "" for anything else. Variants fold to their base code, e.g. fr_sn (84) gives "fr". Coverage
     * is narrower than getLanguageIsoCode: ja, ko, th, the zh_ variants, ca_valencia and the
     * German variants other than de_ch all give "". Callers must treat "" as "no code".
     */
    public static String getLanguageInitials(int languageID) {
        switch (languageID) {
            case LanguageUtils.de:
                return "de";

            // de_ch gives the same "de" as de, unlike getLanguageIsoCode, which gives "de_ch".
            case LanguageUtils.de_ch:
                return "de";

            case LanguageUtils.en:
            case LanguageUtils.en_ze:
            case LanguageUtils.en_us:
            case LanguageUtils.en_au:
            case LanguageUtils.en_bz:
            case LanguageUtils.en_ca:
            case LanguageUtils.en_hk:
            case LanguageUtils.en_in:
            case LanguageUtils.en_id:
            case LanguageUtils.en_ie:
            case LanguageUtils.en_jm:
            case LanguageUtils.en_my:
            case LanguageUtils.en_nz:
            case LanguageUtils.en_ph:
            case LanguageUtils.en_sg:
            case LanguageUtils.en_za:
            case LanguageUtils.en_tt:
            case LanguageUtils.en__cr:
                return "en";

            case LanguageUtils.es:
            case LanguageUtils.es_ar:
            case LanguageUtils.es_bo:
            case LanguageUtils.es_cl:
            case LanguageUtils.es_co:
            case LanguageUtils.es_cr:
            case LanguageUtils.es_do:
            case LanguageUtils.es_ec:
            case LanguageUtils.es_sv:
            case LanguageUtils.es_gt:
            case LanguageUtils.es_hn:
            case LanguageUtils.es_mx:
            case LanguageUtils.es_ni:
            case LanguageUtils.es_pa:
            case LanguageUtils.es_py:
            case LanguageUtils.es_pe:
            case LanguageUtils.es_pr:
            case LanguageUtils.es_us:
            case LanguageUtils.es_uy:
            case LanguageUtils.es_ve:
            case LanguageUtils.es__la:
                return "es";

            case LanguageUtils.fr:
            case LanguageUtils.fr_be:
            case LanguageUtils.fr_cm:
            case LanguageUtils.fr_ca:
            case LanguageUtils.fr_cd:
            case LanguageUtils.fr_ci:
            case LanguageUtils.fr_ht:
            case LanguageUtils.fr_lu:
            case LanguageUtils.fr_ml:
            case LanguageUtils.fr_mc:
            case LanguageUtils.fr_ma:
            case LanguageUtils.fr_sn:
            case LanguageUtils.fr_ch:
            case LanguageUtils.fr__na:
            case LanguageUtils.fr__wi:
                return "fr";

            case LanguageUtils.it:
            case LanguageUtils.it_ch:
                return "it";

            case LanguageUtils.nl_be:
            case LanguageUtils.nl:
                return "nl";

            case LanguageUtils.pt_br:
            case LanguageUtils.pt:
                return "pt";

            case LanguageUtils.ro_md:
            case LanguageUtils.ro:
                return "ro";

            // Only ca itself is listed; ca_valencia (150) falls to the empty-string return.
            case LanguageUtils.ca:
                return "ca";

            // Only base zh is listed; zh_sg, zh_tw, zh_hk and zh_mo return "".
            case LanguageUtils.zh:
                return "zh";

            // Every Arabic ID, including ar and ar_emirates, gives "ar".
            case LanguageUtils.ar_sa:
            case LanguageUtils.ar_dz:
            case LanguageUtils.ar_bh:
            case LanguageUtils.ar_eg:
            case LanguageUtils.ar_iq:
            case LanguageUtils.ar_jo:
            case LanguageUtils.ar_kw:
            case LanguageUtils.ar_lb:
            case LanguageUtils.ar_ly:
            case LanguageUtils.ar_ma:
            case LanguageUtils.ar_om:
            case LanguageUtils.ar_qa:
            case LanguageUtils.ar_sy:
            case LanguageUtils.ar_tn:
            case LanguageUtils.ar_ye:
            case LanguageUtils.ar:
            case LanguageUtils.ar_emirates:
                return "ar";
        }

        // Reached by the switch for any unlisted ID. Empty rather than null, so callers can
        // compare or concatenate it without a null check.
        return "";
    }

    /**
     * Returns a three-letter code that selects an audio track for the given subtitles ID. French,
     * Spanish, Portuguese and English families are named; any other ID, such as de (7), ar (149)
     * or 0, falls to the default and gets "eng". The result is never empty, so there is always a
     * track code to request.
     */
    public static String getAudioLanguageCode(int subtitlesID) {
        switch (subtitlesID) {
            case LanguageUtils.fr:
            case LanguageUtils.fr_be:
            case LanguageUtils.fr_cm:
            case LanguageUtils.fr_ca:
            case LanguageUtils.fr_cd:
            case LanguageUtils.fr_ci:
            case LanguageUtils.fr_ht:
            case LanguageUtils.fr_lu:
            case LanguageUtils.fr_ml:
            case LanguageUtils.fr_mc:
            case LanguageUtils.fr_ma:
            case LanguageUtils.fr_sn:
            case LanguageUtils.fr_ch:
            case LanguageUtils.fr__na:
            case LanguageUtils.fr__wi:
                return "fra";

            case LanguageUtils.es:
            case LanguageUtils.es_ar:
            case LanguageUtils.es_bo:
            case LanguageUtils.es_cl:
            case LanguageUtils.es_co:
            case LanguageUtils.es_cr:
            case LanguageUtils.es_do:
            case LanguageUtils.es_ec:
            case LanguageUtils.es_sv:
            case LanguageUtils.es_gt:
            case LanguageUtils.es_hn:
            case LanguageUtils.es_mx:
            case LanguageUtils.es_ni:
            case LanguageUtils.es_pa:
            case LanguageUtils.es_py:
            case LanguageUtils.es_pe:
            case LanguageUtils.es_pr:
            case LanguageUtils.es_us:
            case LanguageUtils.es_uy:
            case LanguageUtils.es_ve:
            case LanguageUtils.es__la:
                return "esp";

            // ca and ca_valencia are mapped to the same "esp" code as the Spanish family, so
            // Catalan subtitles pair with the Spanish audio track.
            case LanguageUtils.ca:
            case LanguageUtils.ca_valencia:
                return "esp";

            // Both Portuguese IDs share "prt"; no other language reaches this code.
            case LanguageUtils.pt_br:
            case LanguageUtils.pt:
                return "prt";

            // This explicit English group returns the same value as the default below. Removing it
            // would not change any result, but it records which IDs are English.
            case LanguageUtils.en_hk:
            case LanguageUtils.en_in:
            case LanguageUtils.en_id:
            case LanguageUtils.en_ie:
            case LanguageUtils.en_jm:
            case LanguageUtils.en_my:
            case LanguageUtils.en_nz:
            case LanguageUtils.en_ph:
            case LanguageUtils.en_sg:
            case LanguageUtils.en_za:
            case LanguageUtils.en_tt:
            case LanguageUtils.en__cr:
            case LanguageUtils.en:
            case LanguageUtils.en_ze:
            case LanguageUtils.en_us:
            case LanguageUtils.en_au:
            case LanguageUtils.en_bz:
            case LanguageUtils.en_ca:
                return "eng";

            // Every ID without a case, including IDs the class does not define, gets "eng".
            default:
                return "eng";
        }
    }

    /**
     * Returns an uppercase two-letter region code for a regional variant, or "" when there is
     * none. Base languages always give "", and so do the variants without a case: fr_ht, fr_ma,
     * fr__na, fr__wi, en_id, en_my, en__cr, en_ze, es__la, zh_sg, zh_mo and ar_emirates. Some
     * codes are shared across languages, so a region code alone does not identify the language:
     * es_us (109) and en_us (114) both give "US".
     */
    public static String getCountryCode(int languageID) {
        switch (languageID) {
            // fr_be and nl_be both give "BE". A caller must combine the result with the language
            // code to tell them apart.
            case LanguageUtils.fr_be:
            case LanguageUtils.nl_be:
                return "BE";

            case LanguageUtils.fr_cm:
                return "CM";

            case LanguageUtils.fr_ca:
            case LanguageUtils.en_ca:
                return "CA";

            case LanguageUtils.fr_cd:
                return "CD";

            case LanguageUtils.fr_ci:
                return "CI";

            case LanguageUtils.pt_br:
                return "BR";

            // LU is shared by fr_lu and de_lu, just as CH below is shared by the French, Italian
            // and German Swiss variants.
            case LanguageUtils.fr_lu:
            case LanguageUtils.de_lu:
                return "LU";

            case LanguageUtils.fr_ml:
                return "ML";

            case LanguageUtils.fr_mc:
                return "MC";

            case LanguageUtils.fr_sn:
                return "SN";

            case LanguageUtils.fr_ch:
            case LanguageUtils.it_ch:
            case LanguageUtils.de_ch:
                return "CH";

            case LanguageUtils.de_at:
                return "AT";

            case LanguageUtils.de_li:
                return "LI";

            case LanguageUtils.ro_md:
                return "MD";

            // ca_valencia is the only ID with a region code that is not a country-named variant;
            // it gives "ES", so Valencian pairs as "…-ES" with whatever language code the caller
            // uses for it.
            case LanguageUtils.ca_valencia:
                return "ES";

            case LanguageUtils.zh_tw:
                return "TW";

            // zh_hk and en_hk share "HK", while zh_sg and zh_mo have no case and return "".
            case LanguageUtils.zh_hk:
            case LanguageUtils.en_hk:
                return "HK";

            case LanguageUtils.en_in:
                return "IN";

            case LanguageUtils.en_ie:
                return "IE";

            case LanguageUtils.en_jm:
                return "JM";

            case LanguageUtils.en_nz:
                return "NZ";

            case LanguageUtils.en_ph:
                return "PH";

            case LanguageUtils.en_za:
                return "ZA";

            case LanguageUtils.en_sg:
                return "SG";

            case LanguageUtils.en_tt:
                return "TT";

            case LanguageUtils.en_bz:
                return "BZ";

            case LanguageUtils.en_us:
                return "US";

            case LanguageUtils.en_au:
                return "AU";

            case LanguageUtils.es_ar:
                return "AR";

            case LanguageUtils.es_bo:
                return "BO";

            case LanguageUtils.es_cl:
                return "CL";

            case LanguageUtils.es_co:
                return "CO";

            case LanguageUtils.es_cr:
                return "CR";

            case LanguageUtils.es_do:
                return "DO";

            case LanguageUtils.es_ec:
                return "EC";

            case LanguageUtils.es_sv:
                return "SV";

            case LanguageUtils.es_gt:
                return "GT";

            case LanguageUtils.es_hn:
                return "HN";

            case LanguageUtils.es_mx:
                return "MX";

            case LanguageUtils.es_ni:
                return "NI";

            case LanguageUtils.es_pa:
                return "PA";

            case LanguageUtils.es_py:
                return "PY";

            case LanguageUtils.es_pe:
                return "PE";

            case LanguageUtils.es_pr:
                return "PR";

            // Same code as en_us above; the language half of a locale built from these values
            // decides which one is meant.
            case LanguageUtils.es_us:
                return "US";

            case LanguageUtils.es_uy:
                return "UY";

            case LanguageUtils.es_ve:
                return "VE";

            case LanguageUtils.ar_sa:
                return "SA";

            case LanguageUtils.ar_dz:
                return "DZ";

            case LanguageUtils.ar_bh:
                return "BH";

            case LanguageUtils.ar_eg:
                return "EG";

            case LanguageUtils.ar_iq:
                return "IQ";

            case LanguageUtils.ar_jo:
                return "JO";

            case LanguageUtils.ar_kw:
                return "KW";

            case LanguageUtils.ar_lb:
                return "LB";

            case LanguageUtils.ar_ly:
                return "LY";

            case LanguageUtils.ar_ma:
                return "MA";

            case LanguageUtils.ar_om:
                return "OM";

            case LanguageUtils.ar_qa:
                return "QA";

            case LanguageUtils.ar_sy:
                return "SY";

            case LanguageUtils.ar_tn:
                return "TN";

            case LanguageUtils.ar_ye:
                return "YE";

            // Empty for every base language and unlisted variant, so callers that build a locale
            // tag should add a region only when this is non-empty.
            default:
                return "";
        }
    }

    /**
     * Returns a lowercase language code for an ID. Most variants fold to their base code, e.g.
     * fr_ci (78) gives "fr" and ar_kw (140) gives "ar". de_ch gives "de_ch" and ca_valencia gives
     * "mc" rather than a base code. The default returns "en", so any ID not listed here, including
     * 0 or 999, is treated as English, and the result is never empty.
     */
    public static String getLanguageIsoCode(int languageID) {
        switch (languageID) {

            case LanguageUtils.pt_br:
            case LanguageUtils.pt:
                return "pt";

            case LanguageUtils.ro:
            case LanguageUtils.ro_md:
                return "ro";

            case LanguageUtils.fr:
            case LanguageUtils.fr_be:
            case LanguageUtils.fr_cm:
            case LanguageUtils.fr_ca:
            case LanguageUtils.fr_cd:
            case LanguageUtils.fr_ci:
            case LanguageUtils.fr_ht:
            case LanguageUtils.fr_lu:
            case LanguageUtils.fr_ml:
            case LanguageUtils.fr_mc:
            case LanguageUtils.fr_ma:
            case LanguageUtils.fr_sn:
            case LanguageUtils.fr_ch:
            case LanguageUtils.fr__na:
            case LanguageUtils.fr__wi:
                return "fr";

            case LanguageUtils.it:
            case LanguageUtils.it_ch:
                return "it";

            case LanguageUtils.nl:
            case LanguageUtils.nl_be:
                return "nl";

            // de_ch is absent from this group and has its own case below, so only these four
            // German IDs give "de".
            case LanguageUtils.de:
            case LanguageUtils.de_at:
            case LanguageUtils.de_li:
            case LanguageUtils.de_lu:
                return "de";

            case LanguageUtils.ca:
                return "ca";

            // All five Chinese IDs give "zh"; the region is lost here and must come from
            // getCountryCode, which covers only zh_tw and zh_hk.
            case LanguageUtils.zh:
            case LanguageUtils.zh_tw:
            case LanguageUtils.zh_hk:
            case LanguageUtils.zh_mo:
            case LanguageUtils.zh_sg:
                return "zh";

            case LanguageUtils.ja:
                return "ja";

            case LanguageUtils.ko:
                return "ko";

            case LanguageUtils.th:
                return "th";

            case LanguageUtils.ar_sa:
            case LanguageUtils.ar_dz:
            case LanguageUtils.ar_bh:
            case LanguageUtils.ar_eg:
            case LanguageUtils.ar_iq:
            case LanguageUtils.ar_jo:
            case LanguageUtils.ar_kw:
            case LanguageUtils.ar_lb:
            case LanguageUtils.ar_ly:
            case LanguageUtils.ar_ma:
            case LanguageUtils.ar_om:
            case LanguageUtils.ar_qa:
            case LanguageUtils.ar_sy:
            case LanguageUtils.ar_tn:
            case LanguageUtils.ar_ye:
            case LanguageUtils.ar:
            case LanguageUtils.ar_emirates:
                return "ar";

            // Base en has its own case here; the English variants are listed at the end together
            // with the default, which returns the same value.
            case LanguageUtils.en:
                return "en";

            case LanguageUtils.es_cr:
            case LanguageUtils.es_do:
            case LanguageUtils.es_ec:
            case LanguageUtils.es_sv:
            case LanguageUtils.es_gt:
            case LanguageUtils.es_hn:
            case LanguageUtils.es_mx:
            case LanguageUtils.es_ni:
            case LanguageUtils.es_pa:
            case LanguageUtils.es_py:
            case LanguageUtils.es_pe:
            case LanguageUtils.es_pr:
            case LanguageUtils.es_us:
            case LanguageUtils.es_uy:
            case LanguageUtils.es_ve:
            case LanguageUtils.es:
            case LanguageUtils.es_ar:
            case LanguageUtils.es_bo:
            case LanguageUtils.es_cl:
            case LanguageUtils.es_co:
            case LanguageUtils.es__la:
                return "es";

            // The cases from here to tk map each base language in the 1 to 70 range to its own
            // code; none of them has a regional variant in this class.
            case LanguageUtils.el:
                return "el";

            case LanguageUtils.hu:
                return "hu";

            case LanguageUtils.da:
                return "da";

            case LanguageUtils.sv:
                return "sv";

            case LanguageUtils.bg:
                return "bg";

            case LanguageUtils.be:
                return "be";

            case LanguageUtils.bn:
                return "bn";

            case LanguageUtils.bs:
                return "bs";

            case LanguageUtils.cs:
                return "cs";

            case LanguageUtils.et:
                return "et";

            case LanguageUtils.gl:
                return "gl";

            case LanguageUtils.eu:
                return "eu";

            case LanguageUtils.gd:
                return "gd";

            case LanguageUtils.fa:
                return "fa";

            case LanguageUtils.fi:
                return "fi";

            case LanguageUtils.he:
                return "he";

            case LanguageUtils.hi:
                return "hi";

            case LanguageUtils.hr:
                return "hr";

            case LanguageUtils.hy:
                return "hy";

            case LanguageUtils.id:
                return "id";

            case LanguageUtils.is:
                return "is";

            case LanguageUtils.ka:
                return "ka";

            case LanguageUtils.kk:
                return "kk";

            case LanguageUtils.km:
                return "km";

            case LanguageUtils.lo:
                return "lo";

            case LanguageUtils.lt:
                return "lt";

            case LanguageUtils.lv:
                return "lv";

            case LanguageUtils.ms:
                return "ms";

            case LanguageUtils.mk:
                return "mk";

            case LanguageUtils.mn:
                return "mn";

            case LanguageUtils.my:
                return "my";

            case LanguageUtils.ne:
                return "ne";

            case LanguageUtils.no:
                return "no";

            case LanguageUtils.pl:
                return "pl";

            case LanguageUtils.ru:
                return "ru";

            case LanguageUtils.si:
                return "si";

            case LanguageUtils.sk:
                return "sk";

            case LanguageUtils.sl:
                return "sl";

            case LanguageUtils.sq:
                return "sq";

            case LanguageUtils.sr:
                return "sr";

            case LanguageUtils.tr:
                return "tr";

            case LanguageUtils.uk:
                return "uk";

            case LanguageUtils.cy:
                return "cy";

            case LanguageUtils.vi:
                return "vi";

            case LanguageUtils.uz:
                return "uz";

            case LanguageUtils.tg:
                return "tg";

            case LanguageUtils.am:
                return "am";

            case LanguageUtils.af:
                return "af";

            case LanguageUtils.az:
                return "az";

            case LanguageUtils.tl:
                return "tl";

            case LanguageUtils.ga:
                return "ga";

            case LanguageUtils.rw:
                return "rw";

            case LanguageUtils.ky:
                return "ky";

            case LanguageUtils.ps:
                return "ps";

            case LanguageUtils.so:
                return "so";

            case LanguageUtils.tk:
                return "tk";

            // Unlike the other variants, de_ch returns its own code with an underscore rather than
            // the base "de" that getLanguageInitials gives for it.
            case LanguageUtils.de_ch:
                return "de_ch";

            // ca_valencia returns "mc", which is neither "ca" nor the value of any other case
            // here.
            case LanguageUtils.ca_valencia:
                return "mc";

            // The English variants sit next to the default label, so they and every unknown ID
            // share the "en" result. An ID added to the class without its own case here is
            // therefore reported as English.
            case LanguageUtils.en_ze:
            case LanguageUtils.en_in:
            case LanguageUtils.en_id:
            case LanguageUtils.en_ie:
            case LanguageUtils.en_jm:
            case LanguageUtils.en_my:
            case LanguageUtils.en_nz:
            case LanguageUtils.en_ph:
            case LanguageUtils.en_sg:
            case LanguageUtils.en_za:
            case LanguageUtils.en_tt:
            case LanguageUtils.en__cr:
            case LanguageUtils.en_au:
            case LanguageUtils.en_bz:
            case LanguageUtils.en_hk:
            case LanguageUtils.en_ca:
            case LanguageUtils.en_us:
            default:
                return "en";
        }
    }

    /**
     * ca and ca_valencia are declared after the methods that use them. Static constant fields can
     * be referenced anywhere in the class, so this placement does not affect the switches. The
     * value 8 fills the gap between de (7) and zh (9).
     */
    public final static int ca = 8; // CATALÁ
    public final static int ca_valencia = 150; // Valencià
}
