package com.qihoo.gamecenter.sdk.support.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.qihoo.gamecenter.sdk.login.plugin.login.LoginConfig;

/**
 * 游戏更新提示: 确定后打开初始化时下发的更新页, 强制更新时不可取消
 */
public class UpdateManager {
    private static final UpdateManager instance = new UpdateManager();

    public static UpdateManager getInstance() {
        return instance;
    }

    public void checkUpdate(final Activity activity, boolean force) {
        final String url = LoginConfig.getGameUpdateUrl(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage("游戏有新版本, 请更新后继续")
                .setCancelable(!force)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                });
        if (!force) {
            builder.setNegativeButton("取消", null);
        }
        builder.show();
    }
}
