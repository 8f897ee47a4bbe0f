package com.qihoo.gamecenter.sdk.session;

import com.qihoo.gamecenter.sdk.common.account.UserSession;

/** Holds the signed-in user; the login sets {@link #currentUser}. */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    public volatile UserSession currentUser;

    public static SessionManager getInstance() {
        return INSTANCE;
    }
}
