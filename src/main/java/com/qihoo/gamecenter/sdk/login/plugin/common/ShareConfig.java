package com.qihoo.gamecenter.sdk.login.plugin.common;

import com.qihoo.gamecenter.sdk.common.util.PreferenceStore;

/**
 * 分享相关的云控配置 (如 share_weixin_appid), 存于 SDK 的本地配置中
 */
public class ShareConfig extends PreferenceStore {
}
