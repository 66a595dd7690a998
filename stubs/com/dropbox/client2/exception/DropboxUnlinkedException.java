/*
 * Stand-in for the Dropbox Core SDK's DropboxUnlinkedException: a call on a session that holds no
 * access token.
 */
package com.dropbox.client2.exception;

public class DropboxUnlinkedException extends DropboxException {

    public DropboxUnlinkedException() {
        super("Session is not linked to a Dropbox account");
    }
}
