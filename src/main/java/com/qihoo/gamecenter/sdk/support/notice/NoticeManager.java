package com.qihoo.gamecenter.sdk.support.notice;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.qihoo.gamecenter.sdk.common.task.TaskCallback;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.support.notice.view.NoticeView;
import com.qihoo.gamecenter.sdk.support.notice.task.NoticeTask;
import com.qihoo.gamecenter.sdk.support.utils.LogUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Process-wide singleton that fetches a notice and shows it as an overlay window. While the notice
 * is shown, message 100 checks the network every second and removes the overlay once it is gone.
 */
public class NoticeManager {

	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private NoticeView noticeView;
	private Handler handler;
	private Context context;
	private static NoticeManager instance = null;

	/**
	 * NoticeHandler() binds to the calling thread's Looper, so the first getInstance call must
	 * come from a thread that has one.
	 */
	private NoticeManager(Context context) {
		this.context = context;
		this.handler = new NoticeHandler(this);
		this.initView();
	}

	private void initView() {

		this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		this.layoutParams = new WindowManager.LayoutParams();
		// TYPE_SYSTEM_ALERT needs the SYSTEM_ALERT_WINDOW permission; without it, addView throws.
		this.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		this.layoutParams.gravity = Gravity.CENTER;
		this.layoutParams.format = PixelFormat.TRANSPARENT;

		this.noticeView = new NoticeView(this.context);
		this.noticeView.setNoticeGravity(Gravity.LEFT | Gravity.TOP);
		// Closing from the view removes the window and ends the network-check loop.
		this.noticeView.setNoticeClosedListener(new NoticeView.NoticeClosedListener() {

			@Override
			public void onNoticeClosed() {
				removeNotice();
			}
		});
	}

	/**
	 * getParent is non-null only while the view is attached. removeView on a detached view throws.
	 */
	private void removeNotice() {
		if (this.noticeView != null && this.noticeView.getParent() != null)
			this.windowManager.removeView(this.noticeView);
		// Dropping the pending 100 stops the check loop.
		if (this.handler.hasMessages(100))
			this.handler.removeMessages(100);
	}

	private void showNotice(String title, String msg) {
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(msg))
			return;
		if (!DeviceInfo.isNetworkAvailable(this.context))
			return;
		// Detaches any current notice first: adding a view that already has a parent throws, and a
		// second check loop would start.
		removeNotice();
		this.noticeView.setNotice(title, msg);
		this.windowManager.addView(this.noticeView, this.layoutParams);
		handler.sendEmptyMessageDelayed(100, 1000);
	}

	/**
	 * Re-posts itself every 1000 ms while the network is up. On loss, it removes the notice and
	 * posts nothing, so the loop ends. Elapsed time alone never dismisses the notice.
	 */
	private void scheduleDismiss() {
		if (DeviceInfo.isNetworkAvailable(context))
			this.handler.sendEmptyMessageDelayed(100, 1000);
		else
			this.removeNotice();
	}

	/**
	 * Creation has no locking, so calls must come from one thread. Only the first ctx is kept;
	 * later ones are ignored.
	 */
	public static NoticeManager getInstance(Context ctx) {
		if (instance == null)
			instance = new NoticeManager(ctx);
		return instance;
	}

	public void requestNotice(String userId) {
		Intent intent = new Intent();
		intent.putExtra("type_id", "1");
		// user_id is sent only when it is non-empty.
		if (!TextUtils.isEmpty(userId))
			intent.putExtra("user_id", userId);
		new NoticeTask(context, intent).execute(new TaskCallback() {
			@Override
			public void onResult(String result, Context ctx) {
				super.onResult(result, ctx);
				LogUtil.debug("NoticeManager", " --> NoticeTask.callBack(Context ctx) -- > result = ", result);
				JSONObject json = getResultJson();
				if (json == null)
					return;
				// optInt returns 0 for a missing key, so a reply without error_code counts as
				// success.
				if (json.optInt("error_code") == 0) {
					JSONObject noticeJsObj = json.optJSONObject("notice");
					if (noticeJsObj != null) {
						String title = noticeJsObj.optString("title");
						String content = noticeJsObj.optString("content");
						// A missing title or content comes back as "", and showNotice then shows
						// nothing.
						showNotice(title, content);
					}
				}
			}
		});
	}

	/**
	 * Static with a weak owner reference, so queued messages do not keep the manager alive.
	 */
	private static class NoticeHandler extends Handler {
		private WeakReference ownerRef;

		public NoticeHandler(NoticeManager owner) {
			this.ownerRef = new WeakReference(owner);
		}

		@Override
		public void handleMessage(Message msg) {
			NoticeManager owner = (NoticeManager) this.ownerRef.get();
			// Once the owner is collected, the message is dropped and the loop stops.
			if (owner == null)
				return;
			switch (msg.what) {
			case 100:
				owner.scheduleDismiss();
				break;
			}
		}
	}

}
