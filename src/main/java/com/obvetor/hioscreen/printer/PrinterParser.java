/*
 * Reads an XML printer definition with SAX and fills three maps: escape byte sequences by
 * Format.FormatCodes, single status bytes by Format.ErrorCodes and byte sequences by Locale. The
 * inner handler matches ESC-CODE, ERR-CODE and LOC-CODE elements case-insensitively and takes the
 * enum key from the TAG attribute in startElement. characters() stores the element text while that
 * kind's flag is set, and endElement clears the flag. The getters return the maps themselves, so a
 * later parseFile adds to or overwrites the same entries.
 */
package com.obvetor.hioscreen.printer;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PrinterParser {
    /**
     * If a key appears twice in the file, the map keeps the last value read for it.
     */
    private final HashMap<Format.FormatCodes, byte[]> escCodesMap = new HashMap<>();
    private final HashMap<Format.ErrorCodes, Byte> errCodesMap = new HashMap<>();
    private final HashMap<Locale, byte[]> locales = new HashMap<>();

    public PrinterParser() {}

    public void parseFile(InputStream fileResourceStream) throws Exception {
        // The features are set on the factory before newSAXParser, so the parser built from it
        // uses them.
        SAXParserFactory saxPF = SAXParserFactory.newInstance();

        // Printer definitions need no external entities
        try {
            saxPF.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxPF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e) {
            // Parser does not support these features
        }

        SAXParser saxP = saxPF.newSAXParser();

        // Parsing runs synchronously, and a NumberFormatException from bad element text leaves
        // parseFile as its declared Exception.
        saxP.parse(fileResourceStream, new ParsingTemplate());
    }

    public Map<Format.FormatCodes, byte[]> getEscapeCodes() {
        return escCodesMap;
    }

    public Map<Format.ErrorCodes, Byte> getErrorCodes() {
        return errCodesMap;
    }

    public Map<Locale, byte[]> getLocales() {
        return locales;
    }

    private class ParsingTemplate extends DefaultHandler {
        /**
         * Ordinal of the enum matched by TAG. It is reset only when the element kind changes, so an
         * unknown TAG reuses the previous key of the same kind. While it is -1, text is ignored in
         * characters().
         */
        int key2Enter = -1;
        /**
         * Name of the last element kind seen, used to detect a switch between kinds.
         */
        String keyKind = null;

        private void resetKeyOnKindChange(String kind) {
            if (!kind.equals(keyKind)) {
                key2Enter = -1;
                keyKind = kind;
            }
        }

        /**
         * Each flag is set at the start of its element and cleared at its end, so whitespace
         * between elements is not stored.
         */
        boolean escCodes = false;
        boolean errCodes = false;
        boolean locCodes = false;

        public ParsingTemplate() {}

        @Override
        public void startElement(String s, String s1, String elementName, Attributes attributes) throws SAXException {
            super.startElement(s, s1, elementName, attributes);

            if (elementName.equalsIgnoreCase("ESC-CODE")) {
                resetKeyOnKindChange("ESC-CODE");
                for (int i = 0; i < attributes.getLength(); i++) {
                    String atribName = attributes.getQName(i);

                    if (atribName.equalsIgnoreCase("TAG")) {
                        // The TAG value is compared case-insensitively with every constant name;
                        // if none matches, key2Enter keeps its earlier value.
                        for (Format.FormatCodes frmtCode : Format.FormatCodes.values()) {
                            if (attributes.getValue(i).equalsIgnoreCase(frmtCode.name())) {
                                key2Enter = frmtCode.ordinal();
                            }
                        }

                        // Only the first TAG attribute is read.
                        break;
                    }
                }
                escCodes = true;
            }
            else if (elementName.equalsIgnoreCase("ERR-CODE")) {
                resetKeyOnKindChange("ERR-CODE");
                for (int i = 0; i < attributes.getLength(); i++) {
                    String atribName = attributes.getQName(i);

                    if (atribName.equalsIgnoreCase("TAG")) {
                        for (Format.ErrorCodes errCode : Format.ErrorCodes.values()) {
                            if (attributes.getValue(i).equalsIgnoreCase(errCode.name())) {
                                key2Enter = errCode.ordinal();
                            }
                        }

                        break;
                    }
                }
                errCodes = true;
            }
            else if (elementName.equalsIgnoreCase("LOC-CODE")) {
                resetKeyOnKindChange("LOC-CODE");
                for (int i = 0; i < attributes.getLength(); i++) {
                    String atribName = attributes.getQName(i);

                    if (atribName.equalsIgnoreCase("TAG")) {
                        for (Locale loc : Locale.values()) {
                            if (attributes.getValue(i).equalsIgnoreCase(loc.name())) {
                                key2Enter = loc.ordinal();
                            }
                        }

                        break;
                    }
                }
                locCodes = true;
            }
        }

        @Override
        public void characters(char[] ac, int i, int j) throws SAXException {
            super.characters(ac, i, j);

            if (ac != null && key2Enter >= 0) {
                if (escCodes) {
                    String str = new String(ac, i, j);
                    byte[] escCodesMap = getByteSequenceFromStr(str);
                    PrinterParser.this.escCodesMap.put(Format.FormatCodes.values()[key2Enter], escCodesMap);
                }
                else if (errCodes) {
                    String str = new String(ac, i, j);
                    byte[] escCodesMap = getByteSequenceFromStr(str);
                    // An error code keeps only the first byte of its list.
                    PrinterParser.this.errCodesMap.put(Format.ErrorCodes.values()[key2Enter], escCodesMap[0]);
                }
                else if (locCodes) {
                    String str = new String(ac, i, j);
                    byte[] escCodesMap = getByteSequenceFromStr(str);
                    PrinterParser.this.locales.put(Locale.values()[key2Enter], escCodesMap);
                }
            }
        }

        @Override
        public void endElement(String s, String s1, String elementName) throws SAXException {
            super.endElement(s, s1, elementName);

            if (elementName.equalsIgnoreCase("ESC-CODE")) {
                escCodes = false;
            }
            else if (elementName.equalsIgnoreCase("ERR-CODE")) {
                errCodes = false;
            }
            else if (elementName.equalsIgnoreCase("LOC-CODE")) {
                locCodes = false;
            }
        }

        private byte[] getByteSequenceFromStr(String str) {
            // "27, 64" becomes [27, 64]; 200 becomes -56, because byteValue keeps the low eight
            // bits. Only spaces are removed, so the text must hold comma-separated integers, or
            // Integer.valueOf throws.
            str = str.replaceAll(" ", "");

            String[] sequence = str.split(",");

            byte[] byteSequence = new byte[sequence.length];
            for (int i = 0; i < sequence.length; i++) {
                byteSequence[i] = Integer.valueOf(sequence[i]).byteValue();
            }

            return byteSequence;
        }
    }
}
