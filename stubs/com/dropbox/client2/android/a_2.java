/*
 * Stand-in for the Dropbox Core SDK's AndroidAuthSession (obfuscated name android.a_2). Sign-in is a plain
 * stand-in: starting the authentication succeeds at once with a new random token pair, which
 * finishAuthentication turns into the session's access token. No Dropbox app or browser is involved.
 */
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.c.k;
import com.dropbox.client2.c.l;
import com.dropbox.client2.c.n;

import java.util.UUID;

public class a_2 {
    private final l appKeyPair;
    private final n accessType;
    private k accessToken;
    private k authResult;

    public a_2(l appKeyPair, n accessType) {
        this.appKeyPair = appKeyPair;
        this.accessType = accessType;
    }

    public a_2(l appKeyPair, n accessType, k accessToken) {
        this(appKeyPair, accessType);
        this.accessToken = accessToken;
    }

    /** startAuthentication: succeeds at once with a new token pair. */
    public void a(Context context) {
        authResult = new k(UUID.randomUUID().toString(), UUID.randomUUID().toString());
    }

    /** authenticationSuccessful */
    public boolean a() {
        return authResult != null;
    }

    /** finishAuthentication */
    public void b() {
        if (authResult == null)
            throw new IllegalStateException("No authentication was started");
        accessToken = authResult;
    }

    /** unlink */
    public void c() {
        accessToken = null;
        authResult = null;
    }

    /** getAccessTokenPair */
    public k e() {
        return accessToken;
    }

    /** isLinked */
    public boolean h() {
        return accessToken != null;
    }
}
