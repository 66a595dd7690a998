/*
 * Stand-in for the Dropbox Core SDK's DropboxParseException: a server reply that could not be
 * parsed. The stand-in reads a local folder, so it never throws it; the app catches it.
 */
package com.dropbox.client2.exception;

public class DropboxParseException extends DropboxException {

    public DropboxParseException(String message) {
        super(message);
    }
}
