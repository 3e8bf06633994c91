/*
 * Checked exception that carries the character count of a rejected line, returned by getChars.
 */
package com.obvetor.hioscreen.printer;

public class MalformedLineException extends Exception {
    
    private static final long serialVersionUID = 1L;
    private final int charSequenceSize;
    
    public MalformedLineException(int charSequenceSize) {
        super();
        this.charSequenceSize = charSequenceSize;
    }
    
    public int getChars() {
        return this.charSequenceSize;
    }
}
