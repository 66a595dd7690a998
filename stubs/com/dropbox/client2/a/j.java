/*
 * Stand-in for the Dropbox Core SDK's DropboxUnlinkedException (obfuscated name a.j): a call on a session
 * that holds no access token.
 */
package com.dropbox.client2.a;

public class j extends a_2 {

    public j() {
        super("Session is not linked to a Dropbox account");
    }
}
