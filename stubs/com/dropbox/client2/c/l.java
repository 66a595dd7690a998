/*
 * Stand-in for the Dropbox Core SDK's AppKeyPair (obfuscated name c.l): the app's key and secret.
 */
package com.dropbox.client2.c;

public class l extends p {

    public l(String key, String secret) {
        super(key, secret);
    }
}
