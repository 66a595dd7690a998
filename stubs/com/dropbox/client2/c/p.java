/*
 * Stand-in for the Dropbox Core SDK's TokenPair (obfuscated name c.p): a key and a secret.
 */
package com.dropbox.client2.c;

public class p {
    /** key */
    public final String a;
    /** secret */
    public final String b;

    public p(String key, String secret) {
        a = key;
        b = secret;
    }
}
