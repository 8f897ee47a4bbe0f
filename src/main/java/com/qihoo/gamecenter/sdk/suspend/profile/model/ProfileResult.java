package com.qihoo.gamecenter.sdk.suspend.profile.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 浮窗个人信息: 回复 {"errno":0,"errmsg":"","data":{"nick_name","games":[{"pname","level"}]}}
 */
public class ProfileResult {
    private int code;
    private String message;
    private String nickName;
    // 用户在当前游戏中的等级
    private int gameLevel;

    /** 解析回复内容; 回复的 errno 不为 0 时其 errno/errmsg 成为结果的 code/message */
    public static ProfileResult parseResponse(String content, ProfileResult result, String gamePackage) {
        try {
            JSONObject json = new JSONObject(content);
            result.code = json.optInt("errno", -1);
            result.message = json.optString("errmsg");
            JSONObject data = json.optJSONObject("data");
            if (result.code == 0 && data != null) {
                result.nickName = data.optString("nick_name");
                JSONArray games = data.optJSONArray("games");
                for (int i = 0; games != null && i < games.length(); i++) {
                    JSONObject game = games.optJSONObject(i);
                    if (game != null && game.optString("pname").equals(gamePackage)) {
                        result.gameLevel = game.optInt("level");
                    }
                }
            }
        } catch (Exception e) {
            result.code = -1;
            result.message = "parse error: " + e;
        }
        return result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNickName() {
        return nickName;
    }

    public int getGameLevel() {
        return gameLevel;
    }
}
