/*
 * Stand-in for the Dropbox Core SDK's DropboxPartialFileException: a transfer cancelled part way.
 * The stand-in has no cancel, so it never throws it; the app catches it.
 */
package com.dropbox.client2.exception;

public class DropboxPartialFileException extends DropboxException {

    public DropboxPartialFileException(String message) {
        super(message);
    }
}
