/*
 * Stand-in for the Dropbox Core SDK's DropboxParseException (obfuscated name a.e): a server reply that
 * could not be parsed. The stand-in reads a local folder, so it never throws it; the app catches it.
 */
package com.dropbox.client2.a;

public class e extends a_2 {

    public e(String message) {
        super(message);
    }
}
