/*
 * Stand-in for the Dropbox Core SDK's DropboxAPI.Account (obfuscated; the app never names the class):
 * the account's display name in b. It comes from the Java system property dropbox.user, else "Dropbox user".
 */
package com.dropbox.client2;

public class b {
    /** displayName */
    public final String b;

    b(String displayName) {
        b = displayName;
    }
}
