/*
 * Symbolic printer commands and printer error states, kept apart from their byte values, which
 * IPrinter looks up with getCode and getErrorCode.
 */
package com.obvetor.hioscreen.printer;

public abstract class Format {
    /**
     * Identifiers only; the bytes for each code come from the printer's getCode and setCode.
     */
    public enum FormatCodes{
        BOLD,
        BIG_SIZE,
        DOUBLE_WIDTH,
        BIG_SIZE_DOUBLE_WIDTH,
        EXTRA_BIG_SIZE,
        UNDERLINE,
        NORMAL,
        LF,
        CR,
        ALIGN_LEFT,
        ALIGN_CENTER,
        ALIGN_RIGHT, CUT_PAPER, INIT_PRINTER, BAR_CODE, IMAGE, LARGE_IMAGE, PRINT_IMAGE, PRINT_IMAGE_DOUBLE_WIDTH, PRINT_IMAGE_DOUBLE_HEIGHT,
		PRINT_IMAGE_DOUBLE, BC_BIDI, BC_3D9, BC_EAN13, QR_CODE, PAPER_STATUS, OPEN_DRAWER, PLAY_SOUND,
    };
    public enum ErrorCodes{
        NO_PAPER_DETECTED,
        PAPER_ROLL_END,
        PAPER_ROLL_NEAR_END,
        COVER_OPEN
    }
}
