package com.obvetor.hioscreen.printer;

/**
 * Carries an ErrorCode instead of a message. getMessage returns null because super() gets no text.
 */
public class DeviceException extends Exception {

    private static final long serialVersionUID = -6244894388982139454L;

    public enum ErrorCode {
        CONNECTION_FAILED,
        /**
         * The printer did not detect paper on the roll. 
         */
        NO_PAPER_DETECTED,
        /**
         * The printer cover is not properly closed. 
         */
        COVER_OPEN,
        /**
         * Unexpected finished Tcp connection.
         */
        TCP_UNEXPECTED_FIN,
        /**
         * The printer paper roll is near the end.
         */
        PAPER_ROLL_NEAR_END,
        /**
         * Generic error
         */
        GENERIC_ERROR
    }

    /**
     * May be null if null was passed; callers switching on it must allow for that.
     */
    private final ErrorCode errCode;
    
    public DeviceException(ErrorCode errCode){
        super();
        this.errCode = errCode;
    }

    public ErrorCode getErrorCode() {
        return errCode;
    }

}
