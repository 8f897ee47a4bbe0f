package com.qihoo.gamecenter.sdk.common.http.report;

import android.content.Context;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.StatReporter;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Reports a network error after trying the network once more: asks the report url and adds whether
 * that worked (err_retry_url, err_retry_status) and the network type to the error's details.
 */
public class NetErrorReportTask extends AsyncTask<String, Void, Void> {
    private final HashMap<String, String> details;
    private final String url;
    private final String event;
    private final Context context;

    public NetErrorReportTask(HashMap details, String url, String event, Context context) {
        this.details = details;
        this.url = url;
        this.event = event;
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... args) {
        String status;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            status = String.valueOf(conn.getResponseCode());
        } catch (Exception e) {
            status = e.toString();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        details.put("err_retry_url", url);
        details.put("err_retry_status", status);
        details.put("err_net_type", DeviceInfo.getNetType(context));
        StatReporter.report(context, event, details);
        return null;
    }
}
