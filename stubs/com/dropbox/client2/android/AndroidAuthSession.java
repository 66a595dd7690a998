/*
 * Stand-in for the Dropbox Core SDK's AndroidAuthSession. Sign-in is a plain stand-in: starting the
 * authentication succeeds at once with a new random token pair, which finishAuthentication turns into
 * the session's access token. No Dropbox app or browser is involved.
 */
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

import java.util.UUID;

public class AndroidAuthSession {
    private final AppKeyPair appKeyPair;
    private final Session.AccessType accessType;
    private AccessTokenPair accessToken;
    private AccessTokenPair authResult;

    public AndroidAuthSession(AppKeyPair appKeyPair, Session.AccessType accessType) {
        this.appKeyPair = appKeyPair;
        this.accessType = accessType;
    }

    public AndroidAuthSession(AppKeyPair appKeyPair, Session.AccessType accessType, AccessTokenPair accessToken) {
        this(appKeyPair, accessType);
        this.accessToken = accessToken;
    }

    /** Succeeds at once with a new token pair. */
    public void startAuthentication(Context context) {
        authResult = new AccessTokenPair(UUID.randomUUID().toString(), UUID.randomUUID().toString());
    }

    public boolean authenticationSuccessful() {
        return authResult != null;
    }

    public void finishAuthentication() {
        if (authResult == null)
            throw new IllegalStateException("No authentication was started");
        accessToken = authResult;
    }

    public void unlink() {
        accessToken = null;
        authResult = null;
    }

    public AccessTokenPair getAccessTokenPair() {
        return accessToken;
    }

    public boolean isLinked() {
        return accessToken != null;
    }
}
