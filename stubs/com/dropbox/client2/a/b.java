/*
 * Stand-in for the Dropbox Core SDK's DropboxFileSizeException (obfuscated name a.b): an upload larger
 * than the SDK's limit (180 MB).
 */
package com.dropbox.client2.a;

public class b extends a_2 {

    public b(String message) {
        super(message);
    }
}
