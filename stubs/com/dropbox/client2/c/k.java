/*
 * Stand-in for the Dropbox Core SDK's AccessTokenPair (obfuscated name c.k): the token pair of a linked
 * session.
 */
package com.dropbox.client2.c;

public class k extends p {

    public k(String key, String secret) {
        super(key, secret);
    }
}
