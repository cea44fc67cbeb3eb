// Stand-in for xUtils 2's HttpException: written for this app; a failed request (no answer, or an HTTP error status).
package com.lidroid.xutils.exception;

/**
 * Unlike xUtils 2's, this keeps no status code.
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
