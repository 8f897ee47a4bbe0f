/*
 * Keeps cached ad copies in memory, one AdPool per torch space id, backed by one ".dat" file per
 * ad under the precache directory. cache writes an ad's fallback copy to disk once and adds it to
 * the pool. purgeExpired scans every file, deletes old ones and loads the rest, then sets loaded.
 * Until that has run, getBean loads only the files for the requested space before taking the
 * pool's next ad. removeBean drops an ad from its pool and deletes its file, rebuilding the same
 * file name that cache used.
 */
package com.ak.torch.core.cache2;

import android.text.TextUtils;

import com.ak.base.log.AkLogUtils;
import com.ak.base.storage.FileUtils;
import com.ak.base.utils.AppUtils;
import com.ak.base.utils.TimeUtil;
import com.ak.download.DownloadManager;
import com.ak.download.bean.DownloadInfo;
import com.ak.torch.base.bean.BaseAd;
import com.ak.torch.base.config.SdkPaths;
import com.ak.torch.core.cache.AdPool;
import com.ak.torch.core.dispatch.AdDispatcher;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class BeanCacheManager {
    /**
     * Becomes true only at the end of purgeExpired; while false, getBean does its own per-space
     * file load.
     */
    private boolean loaded;
    /**
     * Created once in the constructor and never reassigned; keys are torch space ids as returned
     * by getRequestInfo().getTorchSpaceId().
     */
    private ConcurrentHashMap<String, AdPool> memoryPool;

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialisation creates it exactly once.
     */
    private static final class InstanceHolder {
        private static final BeanCacheManager instance = new BeanCacheManager();
    }

    private BeanCacheManager() {
        loaded = false;
        memoryPool = new ConcurrentHashMap<String, AdPool>();
    }

    public static BeanCacheManager getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * 将广告的副本缓存到本地文件并加入缓存池
     */
    public final void cache(BaseAd baseAd) {
        // The ad must be non-null and its config must report component info; otherwise nothing is
        // written or pooled.
        if (null != baseAd && baseAd.getConfig().hasComponentInfo()) {
            // The fallback copy is what gets stored, not the ad passed in; a null copy is only
            // logged.
            BaseAd copy = baseAd.getFallback();
            if (null == copy) {
                AkLogUtils.logDevDebug("copy is null");
            } else {
                try {
                    // Space id and unique key are joined with no separator, e.g. space "s1" and
                    // key "k9" give "s1k9.dat"; removeBean rebuilds the same name and must stay in
                    // step with this line.
                    String cacheFileName = copy.getRequestInfo().getTorchSpaceId() + copy.getConfig().getUniqueKey();
                    File file = new File(SdkPaths.getBasePrecacheDir() + cacheFileName + ".dat");
                    // An existing file counts as already cached, so the write and the pool add are
                    // both skipped and repeated calls do not add the same ad to the pool twice.
                    if (!FileUtils.isExistingFile(file)) {
                        copy.getRequestInfo().markCached();
                        // If this write throws, addToPool below is skipped, so the pool never
                        // holds an ad whose file failed to write.
                        FileUtils.writeFile(file, copy.getJson().toString());
                        addToPool(copy.getRequestInfo().getTorchSpaceId(), copy);
                        AkLogUtils.logDevDebug("cache content: " + copy.getJson().toString());
                        AkLogUtils.logDevDebug("cache file: " + file.getAbsolutePath());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 清除本地过期的缓存文件，其余的加载到缓存池
     */
    public final void purgeExpired() {
        // Passes null where getBean passes a space id, so CacheFileFilter gets no space to match.
        File[] files = listCacheFiles(null);
        if (files != null && files.length > 0) {
            long currentTimeMillis = TimeUtil.currentTimeMillis();
            for (File file : files) {
                // The age limit is 604800000 ms, which is 7 × 24 × 3600 × 1000, i.e. seven days
                // counted from the file's last modification.
                if (currentTimeMillis - file.lastModified() > 604800000) {
                    file.delete();
                } else {
                    loadFile(file);
                }
            }
        }
        // Set even when no files were found, so later getBean calls rely on the pool alone.
        loaded = true;
    }

    private static File[] listCacheFiles(String str) {
        File file = new File(SdkPaths.getBasePrecacheDir());
        // File.listFiles returns null when the directory is missing or cannot be read, and callers
        // check for that.
        File[] files = file.listFiles(new CacheFileFilter(str));
        if (files != null) {
            AkLogUtils.logDevDebug(str + "loadCacheFile " + files.length);
            // Files are sorted with CacheFileComparator, so the order of pool adds follows that
            // comparator.
            Arrays.sort(files, new CacheFileComparator());
        }
        return files;
    }


    private void loadFile(File file) {
        try {
            String content = FileUtils.readFile(file);
            JSONObject jsonObject = new JSONObject(content);
            AkLogUtils.logDevDebug("cached: " + jsonObject.toString());
            // Classify id 1 is fixed here, whereas CacheKeyUtils.parseBean reads it from the key.
            BaseAd baseAd = AdDispatcher.getInstance().buildAdBean(1, jsonObject);
            // Ads without an app package are neither pooled nor deleted; their files stay on disk.
            if (null != baseAd && !TextUtils.isEmpty(baseAd.getConfig().getMaterialInfo().appPkg)) {
                baseAd.getRequestInfo().markCached();
                DownloadInfo downloadInfo = DownloadManager.getInstance().findByKey(baseAd.getConfig().getDownloadKey());
                // An ad is pooled only if a download record exists for its key, its package is not
                // installed, and the file at filePath + fileName exists; failing any of these
                // deletes the cache file.
                if (null != downloadInfo && !AppUtils.isPackageInstalled(baseAd.getConfig().getMaterialInfo().appPkg) && new File(downloadInfo.getFilePath() + downloadInfo.getFileName()).exists()) {
                    addToPool(baseAd.getRequestInfo().getTorchSpaceId(), baseAd);
                    AkLogUtils.logDevDebug("load from Sdcard。。。: " + baseAd.getJson().toString() + baseAd.getConfig().getDownloadKey());
                } else {
                    AkLogUtils.logDevDebug("缓存被删了： " + file.getAbsolutePath());
                    file.delete();
                }
            }
        } catch (Exception e) {
            // Any failure, such as malformed JSON, is logged, and the file is left in place.
            AkLogUtils.logThrowable(e);
            e.printStackTrace();
        }
    }


    /**
     * Returns null for an empty id or when no pool for the id has items; otherwise returns
     * whatever AdPool.next yields.
     */
    public final BaseAd getBean(String agSpaceId) {
        BaseAd result = null;
        if (TextUtils.isEmpty(agSpaceId)) {
            result = null;
        } else {
            // The lazy load happens only before purgeExpired and while no pool exists for the id;
            // if no file passes loadFile's checks, the next call scans again.
            if (!loaded && !memoryPool.containsKey(agSpaceId)) {
                File[] files = listCacheFiles(agSpaceId);
                if (null != files && files.length > 0) {
                    for (File file : files) {
                        loadFile(file);
                    }
                }
            }
            AkLogUtils.logDevDebug("agSpaceId: " + agSpaceId);
            if (null != memoryPool && memoryPool.size() != 0) {
                if (memoryPool.containsKey(agSpaceId)) {
                    AdPool pool = memoryPool.get(agSpaceId);
                    if (null != pool && pool.getItems().size() > 0) {
                        AkLogUtils.logDevDebug("get cached in the cache pool 1 " + pool.toString());
                        // Which item next returns, and whether it is removed, is decided by
                        // AdPool; the map entry is then re-put with the same pool object.
                        BaseAd baseAd = pool.next();
                        AkLogUtils.logDevDebug("get cached in the cache pool 2 " + pool.toString());
                        memoryPool.put(agSpaceId, pool);
                        return baseAd;
                    }
                }

            } else {
                AkLogUtils.logDevDebug("No cached data in the cache pool");
            }
        }
        return result;
    }

    /**
     * The first ad for a space creates its pool; later ads are appended to the existing pool.
     */
    private void addToPool(String agSpaceId, BaseAd baseAd) {
        if (!memoryPool.containsKey(agSpaceId)) {
            AdPool pool = new AdPool();
            pool.addItem(baseAd);
            memoryPool.put(agSpaceId, pool);
        } else {
            AdPool pool = memoryPool.get(agSpaceId);
            if (null != pool) {
                pool.addItem(baseAd);
                memoryPool.put(agSpaceId, pool);
            }
        }
    }

    public final void removeBean(BaseAd baseAd) {
        // baseAd must be non-null, because its request info is read before any check.
        String agSpaceId = baseAd.getRequestInfo().getTorchSpaceId();
        if (null != memoryPool) {
            if (memoryPool.containsKey(agSpaceId)) {
                AdPool pool = memoryPool.get(agSpaceId);
                if (null != pool) {
                    pool.removeItem(baseAd);
                    memoryPool.put(agSpaceId, pool);
                }
                // The file is deleted only when a pool exists for the space; its name uses the
                // same formula as cache.
                File file = new File(SdkPaths.getBasePrecacheDir() + agSpaceId + baseAd.getConfig().getUniqueKey() +".dat");
                if (FileUtils.isExistingFile(file)) {
                    file.delete();
                }
            }
        }
    }
}
