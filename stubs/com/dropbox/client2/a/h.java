/*
 * Stand-in for the Dropbox Core SDK's DropboxServerException (obfuscated name a.h): the server's error
 * reply, with its HTTP status in b (404 missing path, 403 folder exists, ...) and its error body in a.
 */
package com.dropbox.client2.a;

public class h extends a_2 {

    /** DropboxServerException.Error: a = error, b = userError (may be null). */
    public static class ServerError {
        public String a;
        public String b;

        public ServerError(String error, String userError) {
            a = error;
            b = userError;
        }
    }

    /** error body */
    public final ServerError a;
    /** HTTP status */
    public final int b;

    public h(int status, String error) {
        super(status + " " + error);
        b = status;
        a = new ServerError(error, null);
    }
}
