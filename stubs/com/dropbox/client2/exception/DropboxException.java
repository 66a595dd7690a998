/*
 * Stand-in for the Dropbox Core SDK's DropboxException: the checked exception every call of the
 * stand-in DropboxAPI declares. The other exceptions of this package extend it directly.
 */
package com.dropbox.client2.exception;

public class DropboxException extends Exception {

    public DropboxException(String message) {
        super(message);
    }

    public DropboxException(String message, Throwable cause) {
        super(message, cause);
    }
}
