/*
 * Stand-in for the Dropbox Core SDK's DropboxServerException: the server's error reply, with its
 * HTTP status in error (404 missing path, 403 folder exists, ...) and its error body in body.
 */
package com.dropbox.client2.exception;

public class DropboxServerException extends DropboxException {

    /** The error body: userError may be null. */
    public static class Error {
        public String error;
        public String userError;

        public Error(String error, String userError) {
            this.error = error;
            this.userError = userError;
        }
    }

    public final Error body;
    /** The HTTP status. */
    public final int error;

    public DropboxServerException(int status, String error) {
        super(status + " " + error);
        this.error = status;
        body = new Error(error, null);
    }
}
