/*
 * Sends a periodic heartbeat through an Android Handler. start stores the activity and posts a
 * runnable that sends one beat and then reposts itself at the same interval. stop removes it. Each
 * beat asks HmyHelper for a target URL. When that URL is non-empty, a new thread builds the
 * encrypted body and posts it with HttpPoster. postPayHeartbeat sends a single pay message by the
 * same route, outside the schedule. currentActivity and handler are static, so every caller shares
 * them.
 */
package com.qihoo.gamecenter.sdk.common.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

public class HeartbeatManager {

	/**
	 * 3 * 60 * 1000 = 180000 ms, so beats are three minutes apart.
	 */
	private static long intervalMillis = 3 * 60 * 1000L;
	private static Activity currentActivity = null;
	/**
	 * A no-argument Handler binds to the Looper of the thread that first initializes this class.
	 * That thread must have a Looper.
	 */
	private static Handler handler = new Handler();

	public static void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	private static Runnable heartbeatRunnable = new Runnable() {
		@Override
		public void run() {
			// Reads currentActivity on each tick, so setCurrentActivity between ticks changes
			// which activity is used. A null activity skips the send.
			postHeartbeat(currentActivity);

			// Reschedules only after postHeartbeat returns. That return is quick because the
			// network work runs on its own thread.
			handler.postDelayed(this, intervalMillis);
		}

	};

	public static void start(Activity activity) {
		if (activity != null) {
			setCurrentActivity(activity);
			// stop sets handler to null, so a restart creates one here, bound to the calling
			// thread's Looper.
			if (handler == null) {
				handler = new Handler();
			}
			// The first beat fires after one full interval, not immediately.
			handler.postDelayed(heartbeatRunnable, intervalMillis);
		}
	}

	@SuppressWarnings("deprecation")
	private static void postHeartbeat(final Activity activity) {
		if (activity == null) {
			return;
		}

		// An empty URL, from a missing ext.json or a missing baseUrl, means nothing is sent for
		// this tick.
		String baseUrl = HmyHelper.getHmyBaseUrl(activity);

		DebugLog.log("上传心跳的 baseUrl=" + baseUrl);

		if (!TextUtils.isEmpty(baseUrl)) {
			try {
				Thread t = new Thread(new Runnable() {
					public void run() {
						String message = HmyHelper.buildEncryptedHeartbeat(activity);
						HttpPoster.HttpResult result = HttpPoster.post(baseUrl, message);

						if (result != null) {
							DebugLog.log("result.statusCode="
									+ result.statusCode);
							DebugLog.log("result.strResult=" + result.strResult);
						}

					}
				});
				// A new thread per beat; HttpPoster.post blocks for up to its connect and read
				// timeouts.
				t.start();
			} catch (Exception e) {
				// 发送失败不处理
			}
		}
	}

	public static void stop() {
		try {
			// A second stop finds handler null, and the resulting exception is swallowed by the
			// catch.
			handler.removeCallbacks(heartbeatRunnable);
			currentActivity = null;
			handler = null;
		} catch (Exception e) {

		}
	}

	@SuppressWarnings("deprecation")
	public static void postPayHeartbeat(final Context context) {
		if (context == null) {
			return;
		}

		String baseUrl = HmyHelper.getHmyBaseUrl(context);

		DebugLog.log("上传支付心跳的 baseUrl=" + baseUrl);

		if (!TextUtils.isEmpty(baseUrl)) {

			try {
				Thread t = new Thread(new Runnable() {
					public void run() {
						HttpPoster.HttpResult result = HttpPoster.post(baseUrl,
								HmyHelper.encryptPayMessage(context));

						if (result != null) {
							DebugLog.log("result.statusCode="
									+ result.statusCode);
							DebugLog.log("result.strResult=" + result.strResult);
						}

					}
				});
				t.start();
			} catch (Exception e) {
				// 发送失败不处理
			}
		}

	}

}
