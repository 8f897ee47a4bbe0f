package com.qihoo.gamecenter.sdk.support.notice.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 公告浮层: 标题, 内容与关闭按钮
 */
public class NoticeView extends LinearLayout {

    public interface NoticeClosedListener {
        void onNoticeClosed();
    }

    private final TextView titleView;
    private final TextView contentView;
    private NoticeClosedListener closedListener;

    public NoticeView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        titleView = new TextView(context);
        contentView = new TextView(context);
        TextView closeView = new TextView(context);
        closeView.setText("关闭");
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closedListener != null) {
                    closedListener.onNoticeClosed();
                }
            }
        });
        addView(titleView);
        addView(contentView);
        addView(closeView);
    }

    public void setNoticeGravity(int gravity) {
        titleView.setGravity(gravity);
        contentView.setGravity(gravity);
    }

    public void setNoticeClosedListener(NoticeClosedListener listener) {
        this.closedListener = listener;
    }

    public void setNotice(String title, String content) {
        titleView.setText(title);
        contentView.setText(content);
    }
}
