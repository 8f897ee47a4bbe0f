package com.qihoo.gamecenter.sdk.common.account;

import com.qihoo.gamecenter.sdk.session.SessionManager;

/** A signed-in user: id and the cookie the login gave. */
public class UserSession {
    private final String userId;
    private final String cookie;

    public UserSession(String userId, String cookie) {
        this.userId = userId;
        this.cookie = cookie;
    }

    public String getCookie() {
        return cookie;
    }

    /** The signed-in user's id, or null. */
    public static String getUserId() {
        UserSession user = SessionManager.getInstance().currentUser;
        return user == null ? null : user.userId;
    }
}
