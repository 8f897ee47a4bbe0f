/*
 * Turns the Weibo SDK's authorization outcomes into WbAuthResult values: errno 2 for cancel, -1
 * for failure or an invalid token, and 1 for success. Each result goes to the optional callback
 * first, and a toast follows, except in the invalid-token case, which shows none. cancel and
 * onFailure report on whatever thread the SDK calls them on, while onSuccess posts its work to the
 * main thread.
 */
package com.qihoo.gamecenter.sdk.login.plugin.weibo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.util.Logger;
import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class WbNewAuthListener implements WbAuthListener {
	private WbAuthCallback callback;
	private Context context;

	/**
	 * The context is kept for token storage and toasts. A null callback is allowed and is simply
	 * skipped.
	 */
	public WbNewAuthListener(Context applicationContext, WbAuthCallback callback) {
		Logger.debug("Login.WbNewAuthListener", "WbNewAuthListener AuthListener() start");
		this.context = applicationContext;
		this.callback = callback;
		Logger.debug("Login.WbNewAuthListener", "WbNewAuthListener AuthListener() end");

	}

	@Override
	public void cancel() {
		WbAuthResult result = new WbAuthResult();
		result.setErrno(2);
		result.setErrmsg("微博授权取消");
		if (callback != null) {
			callback.onAuthResult(result);
		}
		ToastUtil.show(context, "微博授权取消");
	}

	@Override
	public void onFailure(WbConnectErrorMessage errorMessage) {
		String code = errorMessage.getErrorCode();
		String msg = errorMessage.getErrorMessage();
		// A non-empty code is added in front of the message. For example, code "123" with message
		// "bad" gives "Obtained the code: 123, the errmsg: bad", while an empty code keeps the SDK
		// message unchanged.
		if (!TextUtils.isEmpty(code)) {
			msg = "Obtained the code: " + code + ", the errmsg: " + msg;
		}
		WbAuthResult result = new WbAuthResult();
		result.setErrno(-1);
		result.setErrmsg(msg);
		if (callback != null) {
			callback.onAuthResult(result);
		}
		ToastUtil.show(context, msg);
	}


	@Override
	public void onSuccess(final Oauth2AccessToken token) {
		Logger.debug("Login.WbNewAuthListener", "WbNewAuthListener onSuccess() start");
		Logger.debug("Login.WbNewAuthListener", "WbNewAuthListener onSuccess() mAccessToken=" + token);
		// The token check, storage, callback and toast all run later on the main looper, so
		// onSuccess returns before the callback fires.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (token.isSessionValid()) {
					// The valid token is written through AccessTokenKeeper before the callback is
					// told of success.
					AccessTokenKeeper.writeAccessToken(context, token);
					WbAuthResult result = new WbAuthResult();
					result.setErrno(1);
					result.setErrmsg("微博授权成功");
					if (callback != null) {
						callback.onAuthResult(result);
					}
					ToastUtil.show(context, "微博授权成功");
				} else if (callback != null) {
					WbAuthResult result = new WbAuthResult();
					result.setErrno(-1);
					result.setErrmsg("微博授权已失效");
					callback.onAuthResult(result);
				}
			}
		});
	}
}
