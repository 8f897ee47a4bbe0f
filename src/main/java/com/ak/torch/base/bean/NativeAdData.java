package com.ak.torch.base.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ak.base.log.AkLogUtils;
import com.ak.base.utils.JsonUtil;
import com.ak.torch.base.config.SdkPaths;
import com.ak.torch.base.download.Downloader;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 原生广告参数
 */
public final class NativeAdData {

    private JSONObject rawJson;
    private JSONObject nativeJson;

    public NativeAdData() {
        JSONObject jsonObject = new JSONObject();
        // Both objects start empty, so the getters return empty strings.
        rawJson = jsonObject;
        nativeJson = new JSONObject();
    }

    public NativeAdData(@NonNull JSONObject json) {
        // The caller's object itself becomes rawJson, so later setters also change it; nativeJson
        // is an independent copy made by reparsing its text.
        rawJson = json;
        try {
            nativeJson = new JSONObject(json.toString());
        } catch (JSONException e) {
            // If the copy cannot be parsed, nativeJson falls back to an empty object and rawJson
            // is left intact.
            nativeJson = new JSONObject();
        }
        localizeField(nativeJson, "contentimg");
        localizeField(nativeJson, "logo");
        localizeField(nativeJson, "linkedimg");
        localizeField(nativeJson, "video");
        localizeField(nativeJson, "icon");
    }

    public final void setTitle(String title) {
        putField("title", title);
    }

    public final String getTitle() {
        return nativeJson.optString("title");
    }

    public final void setDesc(String desc) {
        putField("desc", desc);
    }

    public final void setBtnText(String btnText) {
        putField("btntext", btnText);
    }

    public final void setContentImg(String contentImg) {
        putField("contentimg", contentImg);
        localizeField(nativeJson, "contentimg");
    }

    public final String getContentImg() {
        return nativeJson.optString("contentimg");
    }

    public final void setImgs(JSONArray imgs) {
        putField("imgs", imgs);
        localizeField(nativeJson, "imgs");
    }

    public final void setLogo(String logo) {
        putField("logo", logo);
        localizeField(nativeJson, "logo");
    }

    public final void setWidth(int width) {
        // A width of -1 is not written, so any earlier w value stays.
        if (width != -1) {
            putField("w", width);
        }
    }

    public final void setHeight(int height) {
        if (height != -1) {
            putField("h", height);
        }
    }

    public final void setPlid(int plid) {
        putField("plid", plid);
    }

    public final void setVideo(String video) {
        // Unlike the other setters, the video URL goes only into nativeJson, so the tracking copy
        // keeps its previous value.
        JsonUtil.put(nativeJson, "video", video);
        localizeField(nativeJson, "video");
    }

    public final void setExtText(String extText) {
        putField("ext_text", extText);
    }

    public final void setIcon(String icon) {
        putField("icon", icon);
        localizeField(nativeJson, "icon");
    }

    private void putField(String key, Object value) {
        JsonUtil.put(rawJson, key, value);
        JsonUtil.put(nativeJson, key, value);
    }

    @NonNull
    public final JSONObject getJson(boolean forTracking) {
        return forTracking ? rawJson : nativeJson;
    }

    private static void localizeField(JSONObject target, String key) {
        try {
            String url = target.optString(key, "");
            // Empty values and values that are already local are left alone, so repeated calls
            // change nothing.
            if (TextUtils.isEmpty(url) || url.startsWith("file://")) {
                return;
            }

            String local = "";
            // listFiles returns null when the directory is missing or unreadable; then no match is
            // found and the remote URL stays. The first file that Downloader reports as matching
            // wins.
            File[] files = new File(SdkPaths.getAdResDir()).listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (Downloader.getInstance().isMatchingFile(files[i].getName(), url)) {
                        local = "file://" + files[i].getAbsolutePath();
                        break;
                    }
                }
            }

            if (!TextUtils.isEmpty(local)) {
                target.put(key, local);
            }
        } catch (JSONException e) {
            AkLogUtils.logThrowable(e);
        }
    }

}
