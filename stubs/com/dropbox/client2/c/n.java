/*
 * Stand-in for the Dropbox Core SDK's Session.AccessType (obfuscated name c.n): the app only uses
 * APP_FOLDER, where every path is relative to the app's own folder.
 */
package com.dropbox.client2.c;

public enum n {
    APP_FOLDER
}
