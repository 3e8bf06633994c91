/*
 * Static text helpers with no mutable state; the only shared field is the fixed hex digit table
 * used by bytes2HexStr. They read streams into strings, wrap and split text, fill "?"
 * placeholders, mask names, emails and phone numbers, hash text with SHA-256, build decimal masks
 * and check Portuguese, Colombian and Spanish tax ids with their check digits. Some methods
 * delegate to others. The getString overloads end in the three-argument version, and
 * containsIgnoreCaseAndSpecials folds accents before calling containsIgnoreCase.
 * isCorrectSpainFiscalId hands company ids to isCorrectSpainCIF, which falls back to isNumeric.
 * Encoded emails reuse generateEncodedName, and both phone builders share extractPhone.
 */
package com.obvetor.common.utils;

import com.obvetor.common.entities.Currency;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {


    /**
     * Returns at most the first size characters, for example ("abcdef", 3) gives "abc" and ("ab",
     * 3) gives "ab"; a null input passes through as null.
     */
    public static String cutStringIfNeeded(String string, int size) {
        if (string == null) {
            return null;
        }
        return string.substring(0, string.length() < size ? string.length() : size);
    }

    /**
     * Concatenates str times times; zero or a negative count gives "".
     */
    public static String repeat(String str, int times) {
        String dest = "";
        for (int i = 1; i <= times; i++) {
            dest = dest + str;
        }
        return dest;
    }

    /**
     * Each character is picked with SecureRandom from the 62 digits and ASCII letters, so
     * nextInt(62) covers every index exactly; size 0 gives "".
     */
    public static String generateRandomAlphanumericPassword(int size) {
        String password = "";
        SecureRandom random = new SecureRandom();

        for (int i = 0; i < size; i++) {
            password = password + "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(random.nextInt(62));
        }
        return password;
    }

    /**
     * Reads with the platform default charset and appends "\n" after every line, so "\r\n" endings
     * become "\n" and a last line without a newline still gets one; the stream is not closed here.
     */
    public static String getStringWithNewlines(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String linea;
        while ((linea = reader.readLine()) != null) {
            sb.append(linea + "\n");
        }
        return sb.toString();
    }

    /**
     * Same as getString(is, true, "UTF-8"): lines are joined with no separator.
     */
    public static String getString(InputStream is) throws IOException {
        return getString(is, "UTF-8");
    }

    public static String getString(InputStream is, String enc) throws IOException {
        return getString(is, true, enc);
    }

    /**
     * Returns false instead of throwing for null, empty or unparsable input, so callers can test
     * strings without a try block.
     */
    public static boolean isUUID(String uuid) {
        if (uuid == null || uuid.isEmpty()) {
            return false;
        }
        try {
            UUID.fromString(uuid);
            return true;
        } catch (IllegalArgumentException | NullPointerException exception) {
            return false;
        }
    }

    /**
     * With withoutEoL true, line breaks are dropped entirely ("a\nb" becomes "ab"); otherwise each
     * line ends with "\n", as in getStringWithNewlines but with the given encoding.
     */
    public static String getString(InputStream is, boolean withoutEoL, String enc) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, enc));
        StringBuilder sb = new StringBuilder();

        if (withoutEoL) {
            String linea;
            while ((linea = reader.readLine()) != null) {
                sb.append(linea);
            }
        } else {
            String linea;
            while ((linea = reader.readLine()) != null) {
                sb.append(linea + "\n");
            }
        }
        return sb.toString();
    }

    /**
     * Wraps each element in delimiter and follows it with separator, then drops the final
     * character; with separator "," and delimiter "'", [a, b] gives "'a','b',", trimmed to
     * "'a','b'". An empty list gives "".
     */
    public static <T> String getStringFromList(List<T> list, String separator, String delimiter) {
        StringBuilder nombresAccionesStr = new StringBuilder();
        for (T nombreAccion : list) {
            nombresAccionesStr.append(delimiter + nombreAccion + delimiter + separator);
        }
        if (nombresAccionesStr.length() > 0) {
            nombresAccionesStr = new StringBuilder(nombresAccionesStr.substring(0, nombresAccionesStr.length() - 1));
        } else {
            return "";
        }
        return nombresAccionesStr.toString();
    }

    /**
     * Upper-cases the first character and lower-cases the rest with the default locale, so "hELLO"
     * gives "Hello"; null or "" gives "".
     */
    public static String capitalize(String str) {
        String result = "";
        String rest = "";
        if (str != null) {
            if (str.length() > 0) {
                result = str.substring(0, 1).toUpperCase(Locale.getDefault());
            }
            if (str.length() > 1) {
                rest = str.substring(1).toLowerCase(Locale.getDefault());
            }
        }
        return result + rest;
    }

    /**
     * An empty pattern matches anything, even a null source. LITERAL makes regex symbols in the
     * pattern plain text, and UNICODE_CASE extends case folding beyond ASCII.
     */
    public static boolean containsIgnoreCase(String source, String pattern) {
        if (pattern.equals("")) {
            return true;
        }
        if (source == null || pattern == null || source.equals("")) {
            return false;
        }
        return Pattern.compile(pattern, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE | Pattern.LITERAL).matcher(source).find();
    }

    /**
     * Both strings go through changeSpecialCharacters first, so "Canción" contains "CANCION".
     */
    public static boolean containsIgnoreCaseAndSpecials(String text, String textPattern) {
        String textSource = changeSpecialCharacters(text);
        String textToFind = changeSpecialCharacters(textPattern);
        return containsIgnoreCase(textSource, textToFind);
    }

    /**
     * Replaces only the listed accented vowels, ç and ñ with their bare letters, keeping case; any
     * other character is left untouched.
     */
    public static String changeSpecialCharacters(String text) {
        return text.replace("à", "a").replace("À", "A").replace("á", "a").replace("Á", "A")
                .replace("ä", "a").replace("Ä", "A").replace("â", "a").replace("Â", "A")
                .replace("è", "e").replace("È", "E").replace("é", "e").replace("É", "E")
                .replace("ë", "e").replace("Ë", "E").replace("ê", "e").replace("Ê", "E")
                .replace("í", "i").replace("Í", "I").replace("ì", "i").replace("Ì", "I")
                .replace("ï", "i").replace("Ï", "I").replace("î", "i").replace("Î", "I")
                .replace("ó", "o").replace("Ó", "O").replace("ò", "o").replace("Ò", "O")
                .replace("ö", "o").replace("Ö", "O").replace("ô", "o").replace("Ô", "O")
                .replace("ú", "u").replace("Ú", "U").replace("ù", "u").replace("Ù", "U")
                .replace("ü", "u").replace("Ü", "U").replace("û", "u").replace("Û", "U")
                .replace("ç", "c").replace("Ç", "C").replace("ñ", "n").replace("Ñ", "N");
    }

    /**
     * Left-pads with zeros up to digitCount, so (42, 5) gives "00042"; longer numbers are never
     * cut, so (123456, 3) stays "123456".
     */
    public static String fillWithZeros(int number, int digitCount) {
        StringBuilder formatted = new StringBuilder();
        formatted.append(Integer.toString(number));

        while (formatted.length() < digitCount) {
            formatted.insert(0, "0");
        }

        return formatted.toString();
    }

    /**
     * Cuts into fixed-size chunks, so ("abcdefg", 3) gives ["abc", "def", "g"]; null is treated as
     * "" and yields an empty array. maxLength must be positive for the loop to advance.
     */
    public static String[] splitByLength(String str, int maxLength) {
        if (str == null) {
            str = "";
        }
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < str.length(); i += maxLength) {
            list.add(str.substring(i, Math.min(i + maxLength, str.length())));
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * Passes 32 as the third argument, so the effective limit is the larger of maxLengthFirstLine
     * and 32.
     */
    public static String[] splitByLengthAndWords(String str, int maxLengthFirstLine) {
        return splitByLengthAndWords(str, maxLengthFirstLine, 32);
    }

    public static String[] splitByLengthAndWords(String str, int separatedCharLength, int maxLengthFirstLine) {
        // One limit is applied to every line: the larger of the two arguments.
        int currentMaxLength = Math.max(separatedCharLength, maxLengthFirstLine);

        // Split by words
        StringTokenizer st = new StringTokenizer(str, " ");
        List<String> cadenas = new ArrayList<String>();
        StringBuilder cadena = new StringBuilder();

        // Words are separated by single spaces, and runs of spaces collapse because
        // StringTokenizer skips empty tokens; with limit 11, "hello world foo" gives ["hello
        // world", "foo"], since 11 characters fit but 11 + 1 + 3 do not.
        while (st.hasMoreTokens()) {
            String palabra = st.nextToken();
            // The projected length counts the joining space only when the line already has text.
            if ((cadena.length() + (cadena.length() > 0 ? 1 : 0) + palabra.length()) > currentMaxLength) {

                // Add chain
                if (cadena.length() > 0) {
                    cadenas.add(cadena.toString());
                    cadena = new StringBuilder();
                }

                // An overlong word is cut into full-limit pieces that become lines on their own;
                // its remainder stays open so following words can join it. With limit 4,
                // "abcdefghij" gives "abcd", "efgh" and an open "ij".
                if (currentMaxLength > 0 && palabra.length() > currentMaxLength) {
                    // If the word bigger than maxLengthFirstLine or separatedCharLength.. separate then
                    for (int posPalabra = 0; posPalabra < palabra.length(); posPalabra += currentMaxLength) {
                        if ((posPalabra + currentMaxLength) > palabra.length()) {
                            cadena.append(palabra.substring(posPalabra, palabra.length()));
                        } else {
                            cadenas.add(palabra.substring(posPalabra, posPalabra + currentMaxLength));
                        }
                    }
                } else {
                    cadena.append(palabra);
                }
            } else {
                // Add word with spaces
                if (cadena.length() > 0) {
                    cadena.append(" ");
                }
                cadena.append(palabra);
            }

        }
        // Flushes the last partial line, which the loop never adds itself.
        if (cadena.length() > 0) {
            cadenas.add(cadena.toString());
        }
        return cadenas.toArray(new String[cadenas.size()]);

    }

    /**
     * Replaces each literal "?" with the next list entry in order: "? and ?" with ["a"] gives "a
     * and ". Surplus markers become empty, surplus entries are ignored, and quoteReplacement keeps
     * "$" and "\" in values literal.
     */
    public static String replaceTemplateString(String template, List<String> replacements) {
        String character = "?";
        Pattern pat = Pattern.compile(character, Pattern.LITERAL);
        Matcher mat = pat.matcher(template);
        StringBuffer strBuffer = new StringBuffer();

        int iterator = 0;
        while (mat.find()) {
            if (replacements.size() <= iterator) {
                mat.appendReplacement(strBuffer, "");
            } else {
                mat.appendReplacement(strBuffer, Matcher.quoteReplacement(replacements.get(iterator)));
            }
            iterator++;
        }
        // With no marker found, the template is returned as is, without building a new string.
        if (iterator == 0) {
            return template;
        }
        mat.appendTail(strBuffer);
        return strBuffer.toString();
    }

    /**
     * Same as the "?" overload, but character is compiled as a regular expression, so a marker
     * such as "?" or "$" must be escaped by the caller.
     */
    public static String replaceTemplateString(String template, String character, List<String> replacements) {
        Pattern pat = Pattern.compile(character);
        Matcher mat = pat.matcher(template);
        StringBuffer strBuffer = new StringBuffer();

        int iterator = 0;
        while (mat.find()) {
            if (replacements.size() <= iterator) {
                mat.appendReplacement(strBuffer, "");
            } else {
                mat.appendReplacement(strBuffer, Matcher.quoteReplacement(replacements.get(iterator)));
            }
            iterator++;
        }
        if (iterator == 0) {
            return template;
        }
        mat.appendTail(strBuffer);
        return strBuffer.toString();
    }

    /**
     * Upper-case hex digits indexed by a 4-bit value; bytes2HexStr is the only user.
     */
    private static final char[] hexChars = "0123456789ABCDEF".toCharArray();

    /**
     * Transform byte[] to hexadecimal string
     *
     * @param bytes Byte[] to transform to hexadecimal string
     * @return Hexadecimal string representation
     */
    public static String bytes2HexStr(byte[] bytes) {
        // Two output characters per byte, so an empty array gives "".
        char[] hexChar = new char[bytes.length * 2];

        for (int i = 0; i < bytes.length; i++) {
            // The mask drops the sign bits that the shift carries in, so byte -1 gives "FF" rather
            // than an out-of-range index.
            hexChar[i * 2] = hexChars[(bytes[i] >> 4) & 0x0f];       // Hi
            hexChar[i * 2 + 1] = hexChars[bytes[i] & 0x0f];          // Low
        }
        return new String(hexChar);
    }

    /**
     * Counts exact char matches; a null text counts as 0.
     */
    public static int countCharOccurrences(String text, char charToFind) {
        int count = 0;
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                if (charToFind == text.charAt(i)) {
                    count++;
                }
            }
            return count;
        }
        return 0;
    }

    /**
     * Returns the first match of patternString anywhere in text, or "" when there is none.
     */
    public static String getStringRegionbyRegex(String text, String patternString) {
        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            return matcher.group();
        }
        return "";
    }

    // Metodo para validar los NIF
    public static boolean isCorrectPortugalNIF(String nif) {
        // Needs exactly nine ASCII-checked digits with a first digit from 1 to 9. The first eight
        // digits are weighted 9 down to 2, and the check digit is 11 minus sum mod 11, with 10 or
        // 11 read as 0.
        if (nif == null || nif.length() != 9) {
            return false;
        }

        // Check if all 9 characters are numbers
        char[] pinArray = nif.toCharArray();
        for (char digit : pinArray) {
            if (!Character.isDigit(digit)) {
                return false;
            }
        }

        // Check that the first character is correct
        if ("123456789".indexOf(nif.charAt(0)) == -1) {
            // A leading zero is rejected here.
            return false;
        }

        // Check validation code
        int suma = 0;
        // Worked example for 123456789: the sum is 156, 156 mod 11 is 2 and 11 - 2 is 9, which
        // matches the last digit, so it is valid.
        for (int i = 0; i < 8; i++) {
            suma += (nif.charAt(i) - 48) * (9 - i);
        }
        int ultimoDigito;
        ultimoDigito = 11 - (suma % 11);
        if (ultimoDigito >= 10) {
            ultimoDigito = 0;
        }
        return ultimoDigito == nif.charAt(8) - 48;
    }

    /**
     * Example: for 900000008 the body 90000000 read from the right meets weights 3, 7, 13 and on
     * to 37, so only 9 * 37 = 333 counts. 333 mod 11 is 3, giving 11 - 3 = 8, which matches the
     * last digit. Remainders 0 and 1 are used directly as the check digit.
     */
    public static boolean isCorrectColombiaNIF(String tax) {
        // 9 to 12 digits starting with 6, 8 or 9; the last digit is the check digit,
        // computed from the remaining digits (right to left) weighted by the prime list below

        if (tax == null || tax.length() < 9 || tax.length() > 12 || !isNumeric(tax)) {
            return false;
        }
        if (!tax.startsWith("6") && !tax.startsWith("8") && !tax.startsWith("9")) {
            return false;
        }

        // At most twelve characters leaves up to eleven body digits, within the fifteen weights
        // available.
        int ultimoDigito = Integer.valueOf(tax.substring(tax.length() - 1));
        String nitLegal = tax.substring(0, tax.length() - 1);
        char[] nitArray = nitLegal.toCharArray();
        int[] primos = {3, 7, 13, 17, 19, 23, 29, 37, 41, 43, 47, 53, 39, 67, 71};

        int suma = 0;
        int i = 0;
        int lon = nitArray.length;
        while (i < nitLegal.length()) {
            suma += Integer.parseInt(String.valueOf(nitArray[lon - 1])) * primos[i];
            lon--;
            i++;
        }

        int modulo = suma % 11;
        if (modulo > 1) {
            modulo = 11 - modulo;
        }

        return modulo == ultimoDigito;
    }

    /**
     * Requires a non-empty string, since its first character is read before any check. X, Y and Z
     * stand in for the leading digits 0, 1 and 2; ids starting with the company letters go to
     * isCorrectSpainCIF. The nine-character length check runs only in the default branch.
     */
    public static boolean isCorrectSpainFiscalId(String mFiscalId) {
        int dni = 0;
        int i = 0;

        char firstLetter = Character.toUpperCase(mFiscalId.charAt(0));
        switch (firstLetter) {
            case 'X':
                // DNI que empiecen por X (CIF Extranjeros) son numéricos
                i = 1;
                dni = 0;
                break;
            case 'Y':
                // DNI que empiecen por Y (CIF Extranjeros) son numéricos
                i = 1;
                dni = 1;
                break;
            case 'Z':
                // DNI que empiecen por Z (CIF Extranjeros) son numéricos
                i = 1;
                dni = 2;
                break;
            default:
                // Company ids are validated as CIF
                if ("ABCDEFGHJKLMNPQRSUVW".contains(String.valueOf(firstLetter))) {
                    return isCorrectSpainCIF(mFiscalId);
                }
                if (mFiscalId.length() != 9) {
                    return false;
                }
                break;
        }

        // Builds the number from every character except the last; for X1234567L it is 1234567,
        // because dni starts at 0 for X.
        while (i < mFiscalId.length() - 1) {
            if (!Character.isDigit(mFiscalId.charAt(i))) {
                return false;
            }
            dni *= 10;
            dni += Integer.parseInt(String.valueOf(mFiscalId.charAt(i)));
            i++;
        }

        // The final letter must match the remainder mod 23 as mapped below: 12345678 mod 23 is 14,
        // so 12345678Z is valid, and 1234567 mod 23 is 19, so X1234567L is valid.
        int resto = dni % 23;
        if (!Character.isLetter(mFiscalId.charAt(mFiscalId.length() - 1))) {
            return false;
        }
        switch (Character.toUpperCase(mFiscalId.charAt(mFiscalId.length() - 1))) {
            case 'T':
                return resto == 0;
            case 'R':
                return resto == 1;
            case 'W':
                return resto == 2;
            case 'A':
                return resto == 3;
            case 'G':
                return resto == 4;
            case 'M':
                return resto == 5;
            case 'Y':
                return resto == 6;
            case 'F':
                return resto == 7;
            case 'P':
                return resto == 8;
            case 'D':
                return resto == 9;
            case 'X':
                return resto == 10;
            case 'B':
                return resto == 11;
            case 'N':
                return resto == 12;
            case 'J':
                return resto == 13;
            case 'Z':
                return resto == 14;
            case 'S':
                return resto == 15;
            case 'Q':
                return resto == 16;
            case 'V':
                return resto == 17;
            case 'H':
                return resto == 18;
            case 'L':
                return resto == 19;
            case 'C':
                return resto == 20;
            case 'K':
                return resto == 21;
            case 'E':
                return resto == 22;
            default:
                return false;
        }
    }

    /**
     * Validar CIF Español:
     * Comprobación de validez de un CIF (dígito de control).
     *
     * @return true en el caso de que el CIF sea correcto.
     */
    private static boolean isCorrectSpainCIF(String cif) {
        // Index is the computed control value; entry 0 is "J" and entries 1 to 9 run "A" to "I".
        String letras[] = {"J", "A", "B", "C", "D", "E", "F", "G", "H", "I"};
        String temp = cif.toUpperCase();
        // Accepts a leading character from the class, seven digits, and a control that is either a
        // letter from A to J, in either case, or a digit.
        if (!cif.matches("^[a-zA-Z^Ii" + "ÑñOoTtXxYyZz](\\d{7}([abcdefghijABCDEFGHIJ]|\\d))$")) {
            return false;
        }

        String control = temp.substring(8, 9);
        // Adds the digits at positions 2, 4 and 6; the loop below doubles those at 1, 3, 5 and 7
        // and adds the two digits of any product above 9.
        int pares = Integer.parseInt(temp.substring(2, 3)) + Integer.parseInt(temp.substring(4, 5)) + Integer.parseInt(temp.substring(6, 7));

        int nones = 0;
        for (int i = 1; i <= 7; i += 2) {
            int n = Integer.parseInt(temp.substring(i, i + 1)) * 2;
            if (n > 9) {
                int n1 = Integer.parseInt(String.valueOf(n).substring(0, 1));
                int n2 = Integer.parseInt(String.valueOf(n).substring(1, 2));
                n = n1 + n2;
            }
            nones += n;
        }

        int total = pares + nones;
        // The control value is 10 minus the last digit of the total, where 10 becomes 0. For
        // A58818501 the pairs give 14 and the odds give 15, a total of 29 and control 1, and the
        // final "1" matches as a digit.
        int posicion = 10 - Integer.parseInt(String.valueOf(total).substring(String.valueOf(total).length() - 1));
        if (posicion == 10) {
            posicion = 0;
        }
        // The upper-cased copy is used here, so a lower-case control letter is also accepted.
        boolean resultado = control.equals(letras[posicion]);
        if (resultado) {
            return resultado;
        }
        if (isNumeric(control)) {
            return Integer.parseInt(control) == posicion;
        }
        return false;
    }


    /**
     * Accepts only ASCII 0 to 9; an empty string returns true because the loop never runs.
     */
    public static boolean isNumeric(String str) {
        int lon = str.length();
        for (int i = 0; i < lon; i++) {
            char chr = str.charAt(i);
            if (chr < '0' || chr > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true if s represents an integer
     */
    public static boolean isInteger(String s) {
        // Rejects null, empty and signed input; the range check keeps only characters strictly
        // between '/' and ':', which are the ASCII digits.
        if (s == null || s.length() == 0 || s.charAt(0) == '-') {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) <= '/' || s.charAt(i) >= ':') {
                return false;
            }
        }
        return true;
    }

    /**
     * Generate encoded name: "A* C* **** P****** D****"
     *
     * @param name Customer name
     * @return Encoded name
     */
    public static String generateEncodedName(String name) {
        if (name == null || name.isEmpty()) {
            return "";
        }
        StringBuilder encodedName = new StringBuilder();
        // Empty pieces from repeated spaces are skipped, so "Ana  Maria" gives "A** M****" with
        // single spaces.
        for (String names : name.split(" ")) {
            if (names.isEmpty()) {
                continue;
            }
            if (encodedName.length() > 0) {
                encodedName.append(" ");
            }
            encodedName.append(names.substring(0, 1));
            for (int i = 1; i < names.length(); i++) {
                encodedName.append("*");
            }
        }

        return encodedName.toString();
    }

    /**
     * Generate encoded email: "A****@domain"
     *
     * @param email Customer email
     * @return Encoded email
     */
    public static String generateEncodedEmail(String email) {
        if (email == null || email.isEmpty()) {
            return "";
        }
        // Separate email in two parts: user + domain
        String[] emails = email.split("@");
        return emails.length > 1 ? generateEncodedName(emails[0]) + "@" + emails[1] : generateEncodedName(emails[0]);
    }

    /**
     * Generate phone with prefix: "prefix number"
     *
     * @param phone  Customer phone
     * @param prefix Customer phone prefix
     * @return Phone with prefix
     */
    public static String generatePhoneWithPrefix(String phone, String prefix) {
        // Without a prefix the result is "" even when a phone is given; with a prefix and no phone
        // it is the prefix followed by a space.
        if (prefix == null || prefix.isEmpty()) {
            return "";
        }
        StringBuilder phonePrefix = new StringBuilder();
        phonePrefix.append(prefix);
        phonePrefix.append(" ");
        if (phone != null && !phone.isEmpty()) {
            phonePrefix.append(extractPhone(phone));
        }
        return phonePrefix.toString();
    }

    /**
     * Generate phone without prefix: "number"
     *
     * @param phone Customer phone
     * @return Phone without prefix
     */
    public static String generatePhoneWithoutPrefix(String phone) {
        if (phone == null || phone.isEmpty()) {
            return "";
        }
        return extractPhone(phone);
    }

    /**
     * "+34 600111222" gives "600111222", a bare "600111222" is returned as is, and a single token
     * containing "+" gives "".
     */
    private static String extractPhone(String phone) {
        String[] smallPhone = phone.split(" ");
        if (smallPhone.length > 1) {
            return smallPhone[1];
        }
        if (!smallPhone[0].contains("+")) {
            return smallPhone[0];
        }
        return "";
    }

    /**
     * Generate SHA-256 hash from a string
     *
     * @param text Origin string
     * @return SHA-256 hashed string
     */
    public static String sha256(String text) {
        try {
            // Calculate digest
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // Hashes the UTF-8 bytes, so the result does not depend on the platform charset.
            byte[] mdbytes = md.digest(text.getBytes("UTF-8"));

            // Convert to hexadecimal string
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < mdbytes.length; i++) {
                // The 0xff mask turns signed bytes into 0 to 255, and the padding below turns a
                // byte such as 0x0a into "0a", so the output is always 64 lower-case hex
                // characters.
                String hex = Integer.toHexString(0xff & mdbytes[i]);
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }
            // Any exception while hashing yields "" rather than propagating.
            return hexString.toString();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Generate SHA-256 hash from a string
     *
     * @param input Origin string
     * @return SHA-256 hashed string
     */
    public static String digestSHA256(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // Unlike sha256, this uses the platform default charset and returns null, not "", when
            // SHA-256 is unavailable.
            byte[] byteData = md.digest(input.getBytes());
            StringBuffer hexString = new StringBuffer();
            for (byte byteDatum : byteData) {
                hexString.append(String.format("%02x", byteDatum));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getMaskedEmail(String email) {
        if (email == null || email.isEmpty()) {
            return null;
        }
        // Separate email in two parts: user + domain
        String[] emails = email.split("@");
        if (emails.length == 2) {
            // Generate encoded user: first three characters and other with *
            String codigo = "***";
            if (emails[0].length() > 3) {
                codigo = emails[0].substring(0, 3);
                for (int i = 0; i < emails[0].length() - 3; i++) {
                    codigo = codigo + "*";
                }
            }
            return codigo + "@" + emails[1];
        }
        return null;
    }

    //rtrim
    public static String rtrim(String s) {

        // Walks back over trailing whitespace only, so "ab  " gives "ab", an all-blank string
        // gives "", and leading spaces are kept.
        int index = s.length() - 1;

        while (index >= 0 && Character.isWhitespace(s.charAt(index))) {
            index--;
        }

        return s.substring(0, index + 1);
    }

    /**
     * Compares trimmed, lower-cased copies: concat("Total EUR", "eur") returns the input
     * unchanged, while concat("Total", "EUR") gives "Total EUR".
     */
    public static String concat(String string, String ending) {
        String lineStr = string.trim().toLowerCase();
        String endingStr = ending.trim().toLowerCase();
        if (lineStr.endsWith(endingStr)) {
            return string;
        }
        return (string + ' ' + ending);
    }

    /**
     * Picks a pattern with decimalCount decimal places; values above 3, and negatives, fall to the
     * four-place pattern. With two decimals and initials placed after, the result reads like "0.00
     * EUR".
     */
    public static String getDecimalFormatMask(Currency currency, boolean addCurrencyInitials) {
        String unitSuffix;

        switch (currency.decimalCount) {
            case 0:
                unitSuffix = "0";
                break;
            case 1:
                unitSuffix = "0.0";
                break;
            case 2:
                unitSuffix = "0.00";
                break;
            case 3:
                unitSuffix = "0.000";
                break;
            default:
                unitSuffix = "0.0000";
                break;
        }

        // Add currency initials if necessary
        if (addCurrencyInitials) {
            // initialsBefore decides which side of the number the initials go on; both sides use a
            // single space.
            if (currency.initialsBefore) {
                unitSuffix = currency.getInitials() + " " + unitSuffix;
            } else {
                unitSuffix += " " + currency.getInitials();
            }
        }

        return unitSuffix;
    }

    /**
     * Codes 3 and 7 both map to "Delivery"; unknown codes give "".
     */
    public static String getServiceTypeLiteral(int serviceType) {
        switch (serviceType) {
            case 1:
                return "Local";
            case 2:
                return "TakeAway";
            case 3:
            case 7:
                return "Delivery";
            case 4:
                return "DriveThrough";
            case 5:
                return "Table";
            case 6:
                return "PickUp";
            default:
                return "";
        }
    }
}
