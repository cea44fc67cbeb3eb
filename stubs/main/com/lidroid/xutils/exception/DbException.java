// Stand-in for xUtils 2's DbException: written for this app; a failed DbUtils call.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
