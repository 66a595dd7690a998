/*
 * Stand-in for the Dropbox Core SDK's DropboxIOException (obfuscated name a.c): an I/O failure, here on
 * the local folder that stands in for the Dropbox server.
 */
package com.dropbox.client2.a;

import java.io.IOException;

public class c extends a_2 {

    public c(IOException cause) {
        super(String.valueOf(cause.getMessage()), cause);
    }
}
