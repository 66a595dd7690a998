/*
 * Stand-in for the Dropbox Core SDK's DropboxIOException: an I/O failure, here on the local folder
 * that stands in for the Dropbox server.
 */
package com.dropbox.client2.exception;

import java.io.IOException;

public class DropboxIOException extends DropboxException {

    public DropboxIOException(IOException cause) {
        super(String.valueOf(cause.getMessage()), cause);
    }
}
