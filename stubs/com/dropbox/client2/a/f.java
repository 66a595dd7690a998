/*
 * Stand-in for the Dropbox Core SDK's DropboxPartialFileException (obfuscated name a.f): a transfer
 * cancelled part way. The stand-in has no cancel, so it never throws it; the app catches it.
 */
package com.dropbox.client2.a;

public class f extends a_2 {

    public f(String message) {
        super(message);
    }
}
