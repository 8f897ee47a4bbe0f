/*
 * Builds a plugin list from the given items, keeping the highest version for each plugin id, and
 * sends it with the app key and id to the init endpoint. The reply is parsed into a PluginConfig,
 * which is stored on disk and in prefs. Downloads one plugin archive to a temp file, checks its
 * MD5 against the config item, then renames it into the plugin directory. Progress is written to
 * the item's state field: 1 while downloading, 2 once moved into place, 3 or 4 on failure.
 * Failures are reported through ApkPluggingManager error info and stat events.
 */
package com.qihoo.sdkplugging.download;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.net.http.FileDownloader;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.common.util.SignUtils;
import com.qihoo.net.http.SignedHttpClient;
import com.qihoo.net.http.response.ResponseCallback;
import com.qihoo.net.http.response.ResponseData;
import com.qihoo.gamecenter.sdk.common.util.Logger;
import com.qihoo.gamecenter.sdk.common.http.HttpExecutor;
import com.qihoo.sdkplugging.biz.pluginconf.PluginConfig;
import com.qihoo.sdkplugging.host.ApkPluggingManager;
import com.qihoo.sdkplugging.host.pluggingitem.ApkPluggingNameItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 访问网络下载插件
 */
public class PluginLoader {
	private static String LOG_TAG = "DownLoadPlugin";
    private static String PLUGIN_INIT_URL = "https://api.pluginhost.example/9/plugin/init?";
	//插件初始化接口
	private static String INIT_URL_MGAME ="https://open.gamehost.example/base/init?";
	//这里用插件系统初始化并且安装好插件的配置
	private static PluginConfig cachedConfig=null;

    /**
     * Returns null when the network is down or an exception occurs, and records the reason through
     * setInitErrorInfo instead of throwing.
     */
    public static PluginConfig fetchPluginConfig(final Context context, ArrayList<ApkPluggingNameItem> p_lstPluginItems)
    {
		PluginConfig retConfig = null;
		if(context!=null&& DeviceInfo.isNetworkAvailable(context)){
			ArrayList<ApkPluggingNameItem> lstPluginItems = null;
			// Items are copied, so the caller's list is not changed. A repeated id keeps the
			// higher version and its apk path; for example, (1,v100),(1,v102),(2,v5) becomes
			// (1,v102),(2,v5).
			if(p_lstPluginItems != null && p_lstPluginItems.size() > 0){
				//去掉重复项并保存最大版本
				for(int i = 0;i < p_lstPluginItems.size(); ++i){
					ApkPluggingNameItem pitem = p_lstPluginItems.get(i);
					if(lstPluginItems == null){
						lstPluginItems = new ArrayList<ApkPluggingNameItem>();
					}
					ApkPluggingNameItem itemNew = new ApkPluggingNameItem();
					itemNew.mPluginId = pitem.mPluginId;
					itemNew.mPluginVersion = pitem.mPluginVersion;
					itemNew.mApkPath = pitem.mApkPath;
					boolean bHasItem = false;
					for(int j = 0; j < lstPluginItems.size(); ++j){
						ApkPluggingNameItem item = lstPluginItems.get(j);
						if(item != null && item.mPluginId == itemNew.mPluginId){
							if(item.mPluginVersion < itemNew.mPluginVersion){
								//更新版本
								item.mPluginId = itemNew.mPluginId;
								item.mPluginVersion = itemNew.mPluginVersion;
								item.mApkPath = itemNew.mApkPath;
							}
							bHasItem = true;
							break;
						}
					}
					if(bHasItem == false){
						lstPluginItems.add(itemNew);
					}
				}
			}				
			try {
				HashMap<String,String> params = new HashMap<String,String>();
				params.put("appkey",DeviceInfo.getAppKey(context));
				params.put("appid",DeviceInfo.getAppId(context)+"");//appid
				
				// Each kept item becomes id|version and the items are joined by commas, so the
				// example above sends "1|102,2|5". With no items, the fixed value "1|100" is sent
				// instead.
				if(lstPluginItems != null && lstPluginItems.size() > 0){
					String pluginstr = "";
					for(int i = 0;i < lstPluginItems.size(); ++i){
						ApkPluggingNameItem pitem = lstPluginItems.get(i);
						if(pitem != null){
							if(pluginstr.length() > 0){
								pluginstr = pluginstr + ",";
							}
							pluginstr = pluginstr + pitem.mPluginId +"|"+pitem.mPluginVersion;
						}
					}
					params.put("plugin", pluginstr);
				}else{
					params.put("plugin", "1|100");
				}
				// Cleared first so that a config from an earlier call is not returned if this
				// request yields none.
				cachedConfig=null;
				new SignedHttpClient().request(INIT_URL_MGAME,
						params, null, new ResponseCallback() {
							@Override
							public void onResult(
									ResponseData responseData) {
									cachedConfig = parseInitResponse(context,responseData);
							}
				});
				// Reads the shared cachedConfig after request returns, so the result is non-null
				// only if the callback has already stored a parsed config by then.
				retConfig=cachedConfig;
			} catch (Exception e) {
				ApkPluggingManager.setInitErrorInfo("OKHTTP-网络加载或JSON解析异常：" + e.toString());
			}
			
		}else{
			ApkPluggingManager.setInitErrorInfo("网络不通");
		}        
        return retConfig;
    }
	
	/**
	 * Returns a config only for a successful response whose JSON has a "data" object that
	 * PluginConfig.parse accepts. Every other case records an error message and returns null.
	 */
	private static PluginConfig parseInitResponse(final Context context,ResponseData responseData){
		PluginConfig retConfig = null;
		if (responseData != null && responseData.isSuccess()) {
			String result="";
			try{
				// A missing "data" object makes optJSONObject return null. The exception that
				// follows is turned into an empty result, which leads to the format-error branch.
				result = new JSONObject(responseData.data).optJSONObject("data").toString();
			}catch(Exception e){
				result="";
			}
			if (TextUtils.isEmpty(result)) {				
				ApkPluggingManager.setInitErrorInfo("OKHTTP-错误网络数据格式："+responseData.data);
			}else{
				PluginConfig config = PluginConfig.parse(result, 3);
				if (config == null) {
					ApkPluggingManager.setInitErrorInfo("OKHTTP-解析网络数据错误："+responseData.data);
				}else {
					PluginStorage.saveConfig(context, result);
					PluginPrefs.save(context,config.prefs);
					Logger.debug("654okhttp", "使用OKhttp访问（初始化接口）【"+INIT_URL_MGAME+"】SUCCESS:" + result);
					retConfig = config;
				}				
			}			
		} else {			
			if(responseData==null){
				ApkPluggingManager.setInitErrorInfo("OKHTTP-连接服务器异常");
			}else{
				ApkPluggingManager.setInitErrorInfo("OKHTTP-网络请求错误：" + responseData.code + "，url：" + INIT_URL_MGAME + "，result：" + (TextUtils.isEmpty(responseData.data) ? "empty": responseData.data));
			}
			if(responseData!=null){
				Logger.debug("654okhttp", "使用OKhttp访问（初始化接口）【"+INIT_URL_MGAME+"】ERROR【"+ responseData.exception+"】");
			}else{
				Logger.debug("654okhttp", "使用OKhttp访问（初始化接口）【"+INIT_URL_MGAME+"】ERROR");
			}
		}
		return retConfig;
	}
	
    /**
     * Returns true only when the archive downloaded, matched its MD5 and was renamed into the
     * plugin directory. Invalid input returns false before state is touched: a null context or
     * item, an empty url or md5, an id outside 1 to 31, a non-positive version or a disabled item.
     */
    public static boolean downloadPlugin(Context context, PluginConfig.PluginItem p_DownloadInfo)
    {
        boolean bRetCode = false;
        try
        {           
			if(context==null || p_DownloadInfo==null){
				return bRetCode;
			}
			if(p_DownloadInfo.url==null || p_DownloadInfo.url.length()<=0){
				return bRetCode;
			}
			if(p_DownloadInfo.md5==null || p_DownloadInfo.md5.length()<=0){
				return bRetCode;
			}
			if(p_DownloadInfo.pluginId<1 || p_DownloadInfo.pluginId>31 || p_DownloadInfo.pluginVersion<=0){
				return bRetCode;				
			}
			if(p_DownloadInfo.enabled==false){
				//没打开不下载
				return bRetCode;
			}
			p_DownloadInfo.state = 1;

			HashMap<String, String> eventMap = new HashMap<String, String>();
			eventMap.put("pluginid", String.valueOf(p_DownloadInfo.pluginId));
			eventMap.put("pluginversion", String.valueOf(p_DownloadInfo.pluginVersion));
			eventMap.put("url", p_DownloadInfo.url);
			eventMap.put("md5", p_DownloadInfo.md5);
			eventMap.put("close", p_DownloadInfo.close==true?"1":"0");
			eventMap.put("preload", p_DownloadInfo.preload==true?"1":"0");

			ApkPluggingManager.getInstance().eventToHostQHStat(context,"360sdk_new_plugin_download_start", eventMap);
			
			
			// The temp name is built from id and version; for example, id 3 and version 12 give
			// 360SDK_3_12.zip.tmp in the download dir. Any leftover file with that name is removed
			// first.
			String strDownTmpfPath =
                    PluginStorage.getDownloadDir(context) + "360SDK_" + p_DownloadInfo.pluginId + "_" + p_DownloadInfo.pluginVersion + ".zip.tmp";
			Logger.debug(LOG_TAG, "downLoadPluginItemApk = " + strDownTmpfPath);
            File srcF = new File(strDownTmpfPath);
            if(srcF.exists()){
                srcF.delete();
            }

			// If the first downloader fails, the partial file is deleted and HttpExecutor retries
			// into the same path. Its outcome is not checked here, because the MD5 comparison
			// below decides.
			if(FileDownloader.downloadFile(p_DownloadInfo.url,strDownTmpfPath)==false){
				ApkPluggingManager.getInstance().eventToHostQHStat(context,"656_download_plugin_fail", eventMap);

				Logger.debug("654okhttp", "下载插件 ERROR：【" + p_DownloadInfo.url+"】会使用老的下载方式再次下载");
				File f=new File(strDownTmpfPath);
				if(f.exists()){
					f.delete();
				}
				HttpExecutor.getInstance(context).downloadFile(p_DownloadInfo.url, strDownTmpfPath);
			}else{
				Logger.debug("654okhttp", "下载插件 SUCCESS：【" + p_DownloadInfo.url+"】【"+strDownTmpfPath+"】");
			}

			String downfilemd5 = SignUtils.getFileMd5(new File(strDownTmpfPath));
			Logger.debug(LOG_TAG, "downLoadPluginItemApk downfilemd5 = " + downfilemd5);
			// Letter case in the hash is ignored. A mismatch sends a fail event that carries both
			// hashes and then falls through to state 4.
			if(p_DownloadInfo.md5.equalsIgnoreCase(downfilemd5)){
				ApkPluggingManager.getInstance().eventToHostQHStat(context,"360sdk_new_plugin_download_success", eventMap);
				//md5验证成功才修改插件名重命名文件名。			
				return moveToPluginDir(context,p_DownloadInfo,strDownTmpfPath,eventMap);
			}else{
				eventMap.put("errMsg", ((p_DownloadInfo != null)? "md5不匹配.downloadInfo.md5:" + ((TextUtils.isEmpty(p_DownloadInfo.md5))?"null":p_DownloadInfo.md5) + ",downfilemd5:" +((TextUtils.isEmpty(downfilemd5))?"null":downfilemd5):""));
				ApkPluggingManager.getInstance().eventToHostQHStat(context,"360sdk_new_plugin_download_fail", eventMap);
			}			
        }catch (Exception e){
            Logger.error(LOG_TAG, e.toString());
        }
		// Reached on an MD5 mismatch or any exception, since the rename path returns before this
		// line.
		p_DownloadInfo.state = 4;
		bRetCode = false;
        return bRetCode;
    }
		
	/**
	 * Sets state 2 and returns true only after a successful rename; every failure, including a
	 * swallowed exception, sets state 3.
	 */
	private static boolean moveToPluginDir(Context context, PluginConfig.PluginItem p_DownloadInfo,String downloadTmpFile,HashMap<String,String> eventMap){
		boolean bRetCode = false;
		if(context==null||p_DownloadInfo==null||p_DownloadInfo.url==null||p_DownloadInfo.url.length()<=0||p_DownloadInfo.md5==null||p_DownloadInfo.md5.length()<=0){
			p_DownloadInfo.state = 3;
			return bRetCode;
		}
		try{
			File desF = null;
			//文件改名
            File srcF = new File(downloadTmpFile);            
            if (!srcF.exists()){
                p_DownloadInfo.state = 3;
                return bRetCode;
            }            
			String desPath = null;
			{
			    desPath = PluginStorage.getPluginDir(context) + "360SDK_" + p_DownloadInfo.pluginId + "_" + p_DownloadInfo.pluginVersion + ".zip";
			    desF = new File(desPath);
			}
			// An existing archive with the same id and version is deleted first, so the rename
			// replaces it.
			if(desF.exists()){
				desF.delete();
			}

            boolean bRet = srcF.renameTo(desF);
			Logger.debug(LOG_TAG, "srcF.renameTo = " + bRet);
            if (bRet){
            	ApkPluggingManager.getInstance().eventToHostQHStat(context,"360sdk_new_plugin_update_success", eventMap);
				//真正完成下载.
                p_DownloadInfo.state = 2;
                bRetCode = true;
                return bRetCode;
            }else{
				eventMap.put("errMsg", "客户端拷贝重命名失败，srcPath:" + downloadTmpFile + ",desPath:" +desPath);
				ApkPluggingManager.getInstance().eventToHostQHStat(context,"360sdk_new_plugin_update_fail", eventMap);
            }
		}catch(Exception e){
		}
		p_DownloadInfo.state = 3;

		return bRetCode;
	}

}
