/*
 * Checked exception that carries a message, a cause or both, plus an optional integer origin code
 * read through getOrigin. Constructors that take no origin leave it at 0.
 */
package com.briviren.merchantsmobile.exception;

public class MerchantsMobileException extends Exception {

    private int origin;

    public MerchantsMobileException(Throwable throwable) {
        super(throwable);
    }

    public MerchantsMobileException(String detailMessage) {
        super(detailMessage);
    }

    public MerchantsMobileException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public MerchantsMobileException(int origin, String detailMessage) {
        super(detailMessage);
        this.origin = origin;
    }

    public MerchantsMobileException(int origin, String detailMessage, Throwable throwable) {
        // Calls the message-and-cause constructor first, because this(...) must be the first
        // statement, then records the origin.
        this(detailMessage, throwable);
        this.origin = origin;
    }

    public int getOrigin() {
        return origin;
    }

}
