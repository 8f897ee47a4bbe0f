package com.qihoo.gamecenter.sdk.support.notice.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.task.TaskCallback;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.suspend.common.http.BaseTask;
import com.qihoo.gamecenter.sdk.suspend.common.http.HttpClient;
import com.qihoo.gamecenter.sdk.suspend.common.http.TaskResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求公告: Intent 的参数 (type_id, user_id) 随请求发出, 回复 {"error_code":0,"notice":{"title","content"}} 在主线程交给回调
 */
public class NoticeTask {
    private static final String NOTICE_URL = "https://api.profile.example/10/notice/get?";
    private final Context context;
    private final Intent intent;

    public NoticeTask(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    public void execute(final TaskCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        for (String key : intent.getExtras().keySet()) {
            params.put(key, intent.getStringExtra(key));
        }
        params.put("sdkver", DeviceInfo.getSdkVersion());
        HttpClient.execute(context, NOTICE_URL, params, new BaseTask() {
            @Override
            protected void onFinish(TaskResult result) {
                callback.onResult(result.content, context);
            }
        }, null, true);
    }
}
