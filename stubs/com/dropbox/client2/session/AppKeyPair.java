/*
 * Stand-in for the Dropbox Core SDK's AppKeyPair: the app's key and secret.
 */
package com.dropbox.client2.session;

public class AppKeyPair extends TokenPair {

    public AppKeyPair(String key, String secret) {
        super(key, secret);
    }
}
