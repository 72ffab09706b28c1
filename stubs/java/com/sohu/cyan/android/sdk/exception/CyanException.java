// Stand-in for the Sohu Cyan comment SDK: the error a comment request reports.
package com.sohu.cyan.android.sdk.exception;

public class CyanException extends Exception {

    public CyanException(String message) {
        super(message);
    }
}
