/*
 * Stand-in for the Dropbox Core SDK's DropboxFileSizeException: an upload larger than the SDK's
 * limit (180 MB).
 */
package com.dropbox.client2.exception;

public class DropboxFileSizeException extends DropboxException {

    public DropboxFileSizeException(String message) {
        super(message);
    }
}
