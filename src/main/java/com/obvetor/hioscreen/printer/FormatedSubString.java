package com.obvetor.hioscreen.printer;

/**
 * Range of columns of a buffered print line, from start to end, printed with the given format codes.
 */
public class FormatedSubString {

    private final Format.FormatCodes[] format;
    private final int start;
    private int end;

    public FormatedSubString(Format.FormatCodes[] format, int start, int end) {
        this.format = format;
        this.start = start;
        this.end = end;
    }

    public Format.FormatCodes[] getFormat() {
        return format;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
