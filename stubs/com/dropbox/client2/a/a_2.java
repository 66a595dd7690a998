/*
 * Stand-in for the Dropbox Core SDK's DropboxException (obfuscated name a.a_2): the checked exception
 * every call of the stand-in DropboxAPI declares. The other exceptions of this package extend it directly.
 */
package com.dropbox.client2.a;

public class a_2 extends Exception {

    public a_2(String message) {
        super(message);
    }

    public a_2(String message, Throwable cause) {
        super(message, cause);
    }
}
