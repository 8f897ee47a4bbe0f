package com.qihoo.gamecenter.sdk.common.http;

import java.util.ArrayList;

/** The game-center SDK's HTTP calls for its login and account pages. */
public interface HttpAgent {
    String getLoginInfo(String url, int mode, boolean trustAllCer);

    String getScBitmap(String url, boolean trustAllCer);

    String fetch(String url);

    String postData(ArrayList params, String url);

    String postDataWithKey(ArrayList params, String url, String key);

    String uploadImage(String url, String imgPath, String key);

    String postForm(String url, String key);
}
