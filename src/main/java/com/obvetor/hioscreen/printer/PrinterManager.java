/*
 * Builds a receipt as a list of fixed-width text lines and sends it to an IPrinter. Each line is
 * paired with a list of FormatedSubString column ranges that say which format codes apply to which
 * slice. The last line in the buffer is the open one that add, fillLine and the separator methods
 * write into. A line is closed by appending a new empty StringBuilder once it reaches num_cols
 * characters. A variable-width add claims the rest of the line, and the next narrower field is
 * carved out of its right end. sendBufferToPrinter checks paper status first, then sends every
 * slice with its codes, and can reset the buffer to one empty line.
 */
package com.obvetor.hioscreen.printer;

import java.util.ArrayList;
import java.util.Arrays;

public class PrinterManager 
{
    /**
     * Width of every line; each line's StringBuilder is created with this capacity, and add
     * compares length against capacity to know when a line is full.
     */
    private final int num_cols;
    /**
     * True right after a variable-width add, until the next add or fillLine clears it; the
     * separator methods and cutPaper clear it through fillLine.
     */
    private boolean lastSubStringVariable = false;

    /**
     * Parallel lists: index i here holds the text of line i, and the same index in
     * impressionBufferFormat holds that line's ranges, so every step that adds or removes a line
     * does it in both.
     */
    private ArrayList<StringBuilder> impressionBuffer = new ArrayList<>();
    private ArrayList<ArrayList<FormatedSubString>> impressionBufferFormat = new ArrayList<>();

    private IPrinter printer = null;
    /**
     * Set to true only by the two-argument constructor, which is also the only one that seeds the
     * buffers and the printer.
     */
    public boolean isInitialized  = false;
    public String errorMessage = "";

    /**
     *
     * @param maxPrinterCharsPerLine Number of characters that can be printed per line, e.g. 48;
     */
    public PrinterManager(int maxPrinterCharsPerLine){
        num_cols = maxPrinterCharsPerLine;
    }

    /**
     *
     * @param maxPrinterCharsPerLine Number of characters that can be printed per line, e.g. 48;
     * @param printer It's the object responsible to connect with the printer, any implementation of IPrinter.
     */
    public PrinterManager(int maxPrinterCharsPerLine, IPrinter printer){
        num_cols = maxPrinterCharsPerLine;

        impressionBuffer = new ArrayList<>();
        // Capacity equals the line width, and add and fillLine read it back as the number of
        // columns.
        impressionBuffer.add(new StringBuilder(maxPrinterCharsPerLine));

        impressionBufferFormat = new ArrayList<>();
        impressionBufferFormat.add(new ArrayList<FormatedSubString>());

        this.printer = printer;
        isInitialized = true;
        errorMessage = "";
    }

    public IPrinter getPrinter()
    {
        return printer;
    }

    public int getTotalNumCols() {
        return num_cols;
    }

    public Locale getLocale() {
        return printer.getLocale();
    }

    //Adds a string in a field of the given length, with a given format and inserted based on the given alignment
    public void add(String inputString, int length, Alignment textAlignment, Format.FormatCodes[] format) throws MalformedLineException
    {
        // The field goes on the open line and must fit in the columns left, unless it is taking
        // the tail of a variable field from the line before.
        int indexOfCurrentStrBuilderInArray = impressionBuffer.size() - 1;

        StringBuilder currentStringBuilder = impressionBuffer.get(indexOfCurrentStrBuilderInArray);
        ArrayList<FormatedSubString> currentFormatSubStrings = impressionBufferFormat.get(indexOfCurrentStrBuilderInArray);

        // After a variable add the open line is empty, because the variable field filled the line
        // before it, and that field is the last range of that line.
        if (lastSubStringVariable) {
            ArrayList<FormatedSubString> previousLineFormat = impressionBufferFormat.get(indexOfCurrentStrBuilderInArray - 1);
            FormatedSubString variableSubString = previousLineFormat.get(previousLineFormat.size() - 1);
            // A field as wide as the variable one or wider cannot take its space and starts on the open line
            if (length >= variableSubString.getEnd() - variableSubString.getStart()) {
                lastSubStringVariable = false;
            }
        }

        // Example with 48 columns: 40 used plus a 10-wide field gives 50 > 48, so the field is
        // rejected.
        if ((currentStringBuilder.length() + length > currentStringBuilder.capacity()) && !lastSubStringVariable) {
            throw new MalformedLineException(length);
        }

        int initialLength = currentStringBuilder.length();

        // Example with 48 columns: "Item" in 0-10, then a variable field 10-48 (38 wide), then an
        // 8-wide field: the empty open line is dropped, columns 40-48 are deleted, the variable
        // range ends at 40, and the new field takes 40-48.
        if (lastSubStringVariable) {
            impressionBuffer.remove(indexOfCurrentStrBuilderInArray);
            impressionBufferFormat.remove(indexOfCurrentStrBuilderInArray);

            indexOfCurrentStrBuilderInArray = impressionBuffer.size() - 1;
            currentStringBuilder = impressionBuffer.get(indexOfCurrentStrBuilderInArray);
            currentFormatSubStrings = impressionBufferFormat.get(indexOfCurrentStrBuilderInArray);

            // Remove last variable space
            currentStringBuilder.delete(currentStringBuilder.capacity() - length, currentStringBuilder.capacity());

            // Adjust last format substring's end position
            FormatedSubString lastSubString = currentFormatSubStrings.get(currentFormatSubStrings.size() - 1);
            lastSubString.setEnd(currentStringBuilder.capacity() - length);
            lastSubStringVariable = false;
        }

        // The range always covers the full field width, including for double-width text;
        // sendBufferToPrinter halves it when sending.
        currentFormatSubStrings.add(new FormatedSubString(format, currentStringBuilder.length(), currentStringBuilder.length() + length));

        // Double width characters take two columns each, so only half as many fit
        int textLength = length;
        if (hasDoubleWidthFormat(format)) {
            // A 10-column DOUBLE_WIDTH field holds 5 characters; the other 5 columns are filled
            // with padding below.
            textLength = length / 2;
        }

        // Apply alignment if the text is shorter than the field
        if (inputString.length() >= (textLength)) {
            // Longer input is cut to textLength characters, and Math.max turns a negative
            // textLength into an empty cut.
            currentStringBuilder.append(inputString.substring(0, Math.max(textLength, 0)));
        } else {
            switch (textAlignment) {
                case LEFT:
                    char[] chars = new char[textLength - inputString.length()];
                    Arrays.fill(chars, ' ');

                    currentStringBuilder.append(inputString);
                    currentStringBuilder.append(chars);

                    break;
                case CENTER:
                    // An odd leftover goes to the left: 5 spare columns give 3 spaces before the
                    // text and 2 after.
                    int res = textLength - inputString.length();
                    char[] leftChars = new char[res - (res / 2)];
                    char[] rightChars = new char[res / 2];
                    Arrays.fill(leftChars, ' ');
                    Arrays.fill(rightChars, ' ');

                    currentStringBuilder.append(leftChars);
                    currentStringBuilder.append(inputString);
                    currentStringBuilder.append(rightChars);

                    break;
                case RIGHT:
                    chars = new char[textLength - inputString.length()];
                    Arrays.fill(chars, ' ');

                    currentStringBuilder.append(chars);
                    currentStringBuilder.append(inputString);

                    break;
            }
        }

        // initialLength now counts the characters appended for this field. Padding brings the
        // field to its full width, e.g. 5 spaces after 5 double-width characters in a 10-column
        // field.
        initialLength = currentStringBuilder.length() - initialLength;
        for(int i = 0; i < (length - initialLength); i++)
        {
            currentStringBuilder.append(' ');
        }

        // A full line is closed by opening a new empty one, which is the state the variable-field
        // logic expects.
        if (currentStringBuilder.length() == currentStringBuilder.capacity()) {
            impressionBuffer.add(new StringBuilder(num_cols));
            impressionBufferFormat.add(new ArrayList<FormatedSubString>());
        }
    }

    private boolean hasDoubleWidthFormat(Format.FormatCodes[] format) {
        for (Format.FormatCodes formatCode : format) {
            if (formatCode.equals(Format.FormatCodes.DOUBLE_WIDTH) || formatCode.equals(Format.FormatCodes.BIG_SIZE_DOUBLE_WIDTH)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The variable field takes every remaining column, e.g. 38 when 10 of 48 are used. The flag is
     * set only after the inner add, so that call does not treat this field as following an earlier
     * variable one.
     */
    public void add(String str, Alignment alignment, Format.FormatCodes[] format) throws MalformedLineException {
        StringBuilder currentStringBuilder = impressionBuffer.get(impressionBuffer.size() - 1);
        add(str, currentStringBuilder.capacity() - currentStringBuilder.length(), alignment, format);
        lastSubStringVariable = true;
    }

    public void add(String str, Alignment alignment, Format.FormatCodes format) throws MalformedLineException {
        add(str, alignment, new Format.FormatCodes[]{format});
    }

    public void add(String str, int length, Alignment alignment, Format.FormatCodes format) throws MalformedLineException {
        Format.FormatCodes[] codes = { format };
        add(str, length, alignment, codes);
    }

    //Fills line with white spaces
    public void fillLine()
    {
        // Clearing the flag makes the next add start fresh on the open line instead of cutting
        // into the previous one.
        lastSubStringVariable = false;

        // An empty open line is left alone, so repeated calls add no blank lines.
        if (impressionBuffer.isEmpty() || impressionBuffer.get(impressionBuffer.size() - 1).length() == 0)
        {
            return;
        }

        StringBuilder currentStrBuilder = impressionBuffer.get(impressionBuffer.size() - 1);

        int startPosition = currentStrBuilder.length();
        int endPosition = currentStrBuilder.capacity();

        for(int i = currentStrBuilder.length(); i < num_cols; i++)
        {
            currentStrBuilder.append(' ');
        }

        // The padding is recorded as a NORMAL range running from the old length to the end of the
        // line.
        impressionBufferFormat.get(impressionBufferFormat.size() - 1).add(new FormatedSubString(new Format.FormatCodes[] {Format.FormatCodes.NORMAL}, startPosition, endPosition));

        impressionBuffer.add(new StringBuilder(num_cols));
        impressionBufferFormat.add(new ArrayList<FormatedSubString>());
    }

    //Adds an empty line
    public void addEmptyLine(char character)
    {
        // The partial line is closed first, so the filler row starts at column 0 of its own line.
        fillLine();

        StringBuilder currentStrBuilder = impressionBuffer.get(impressionBuffer.size() - 1);
        ArrayList<FormatedSubString> currentFormatSubstrings = impressionBufferFormat.get(impressionBufferFormat.size() - 1);

        for(int i = 0; i < num_cols; i++)
            currentStrBuilder.append(character);

        currentFormatSubstrings.add(new FormatedSubString(new Format.FormatCodes[] {Format.FormatCodes.NORMAL}, 0, num_cols));

        impressionBuffer.add(new StringBuilder(num_cols));
        impressionBufferFormat.add(new ArrayList<FormatedSubString>());
    }

    //Cuts the impression paper
    public void cutPaper()
    {
        fillLine();

        // The cut is a zero-width range on the empty open line, so sendBufferToPrinter sends the
        // code but no text and no line feed for it.
        impressionBufferFormat.get(impressionBufferFormat.size() - 1).add(new FormatedSubString(new Format.FormatCodes[] {Format.FormatCodes.CUT_PAPER}, 0, 0));

        this.impressionBuffer.add(new StringBuilder(num_cols));
        this.impressionBufferFormat.add(new ArrayList<FormatedSubString>());
    }

    public void close() throws DeviceException {
        if (printer != null) {
            printer.close();
        }
    }

    //Adds an upper line, ========, to the string buffer
    public void addLine()
    {
        fillLine();

        StringBuilder currentStrBuilder = impressionBuffer.get(impressionBuffer.size() - 1);
        ArrayList<FormatedSubString> currentFormatSubstrings = impressionBufferFormat.get(impressionBufferFormat.size() - 1);

        for(int i = 0; i < num_cols; i++)
            currentStrBuilder.append('=');

        currentFormatSubstrings.add(new FormatedSubString(new Format.FormatCodes[] {Format.FormatCodes.NORMAL}, 0, num_cols));

        impressionBuffer.add(new StringBuilder(num_cols));
        impressionBufferFormat.add(new ArrayList<FormatedSubString>());
    }

    //Prints the impressionBuffer to the standard output
    public void print(boolean displayFormat)
    {
        StringBuilder str;
        // The last, open line is skipped, and spaces are shown as '_' so the padding is visible.
        for(int i = 0; i < (impressionBuffer.size() - 1); i++)
        {
            str = impressionBuffer.get(i);

            for(int j = 0; j < str.length(); j++) {
                if (str.charAt(j) == ' ') {
                    System.out.print('_');
                }
                else
                    System.out.print(str.charAt(j));
            }
            System.out.println();

            if(displayFormat) {
                ArrayList<FormatedSubString> substrings = impressionBufferFormat.get(i);

                System.out.println("Format : ");
                for(FormatedSubString fs: substrings)
                {
                    System.out.println("From " + fs.getStart() + " to " + fs.getEnd() + ", the format is " + fs.getFormat());
                }

                for(int j = 0; j < num_cols; j++)
                    System.out.print('#');
                System.out.println();
            }
        }
    }

    //Sends the buffer to be printed in the printer
    public void sendBufferToPrinter(boolean clearBufferBool) throws DeviceException
    {
        // Stays 0 when the printer defines no PAPER_STATUS code, and is then still compared with
        // the printer's error bytes.
        byte status = 0;
        StringBuilder currentStrBuilder;

        // Before sending strings, try to get printer status if supported
        if (printer.getCode(Format.FormatCodes.PAPER_STATUS) !=
                null && printer.getCode(Format.FormatCodes.PAPER_STATUS).length != 0) {
            printer.sendCode(Format.FormatCodes.PAPER_STATUS);
            status = printer.recieveStatusCode();
        }

        if (status == printer.getErrorCode(Format.ErrorCodes.NO_PAPER_DETECTED)) {
            throw new DeviceException(DeviceException.ErrorCode.NO_PAPER_DETECTED);
        }
        else if (status == printer.getErrorCode(Format.ErrorCodes.PAPER_ROLL_END)) {
            throw new DeviceException(DeviceException.ErrorCode.NO_PAPER_DETECTED);
        }
        else if (status == printer.getErrorCode(Format.ErrorCodes.COVER_OPEN)) {
            throw new DeviceException(DeviceException.ErrorCode.COVER_OPEN);
        }

        // If printer has not reported any status error then send buffered strings to print
        if (status >= 0) {

            printer.sendCode(Format.FormatCodes.INIT_PRINTER);

            ArrayList<FormatedSubString> currentFormatSubstrings;

            for (int i = 0; i < impressionBuffer.size(); i++) {
                currentStrBuilder = impressionBuffer.get(i);
                currentFormatSubstrings = impressionBufferFormat.get(i);

                // For each range the format codes are sent, then its text slice, then NORMAL, so a
                // format does not carry into the next range.
                for (FormatedSubString substring : currentFormatSubstrings) {
                    printer.sendCode(substring.getFormat());
                    if (currentStrBuilder.length() != 0) {
                        int subStringEnd;
                        if (hasDoubleWidthFormat(substring.getFormat())) {
                            // A DOUBLE_WIDTH range 0-10 sends only columns 0-5, the characters
                            // without their padding.
                            subStringEnd =
                                    substring.getStart() + (substring.getEnd() - substring.getStart()) / 2;
                        }
                        else {
                            subStringEnd = substring.getEnd();
                        }
                        // The end is clamped to the line length, so a range never reads past the
                        // text.
                        subStringEnd = Math.min(currentStrBuilder.length(), subStringEnd);

                        String str = currentStrBuilder.substring(substring.getStart(), subStringEnd);

                        // Only the first code of the range is checked; text in this size is
                        // centered and trimmed.
                        if (substring.getFormat()[0] == Format.FormatCodes.EXTRA_BIG_SIZE) {
                            printer.sendCode(Format.FormatCodes.ALIGN_CENTER);
                            printer.sendTextLine(str.trim());
                        }
                        else {
                            printer.sendTextLine(str);
                        }
                    }

                    printer.sendCode(Format.FormatCodes.NORMAL);
                }

                // Line feed and carriage return follow only lines with text, so cut lines and the
                // empty open line add no blank feed.
                if (currentStrBuilder.length() > 0) {
                    printer.sendCode(Format.FormatCodes.LF);
                    printer.sendCode(Format.FormatCodes.CR);
                }
            }
        }

        // The buffer is reset to a single empty line with width num_cols.
        if(clearBufferBool)
        {
            impressionBuffer = null;
            impressionBufferFormat = null;

            impressionBuffer = new ArrayList<>();
            impressionBufferFormat = new ArrayList<>();

            impressionBuffer.add(new StringBuilder(this.num_cols));
            impressionBufferFormat.add(new ArrayList<FormatedSubString>());
        }

        // Near-end is thrown only after the job was sent and the buffer cleared, so the receipt
        // prints but the caller is still warned.
        if (status == printer.getErrorCode(Format.ErrorCodes.PAPER_ROLL_NEAR_END)) {
            throw new DeviceException(DeviceException.ErrorCode.PAPER_ROLL_NEAR_END);
        }
    }
}
