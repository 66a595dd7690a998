/*
 * Stand-in for the Dropbox Core SDK's Session, for its AccessType: the app only uses APP_FOLDER,
 * where every path is relative to the app's own folder.
 */
package com.dropbox.client2.session;

public interface Session {

    enum AccessType {
        APP_FOLDER
    }
}
