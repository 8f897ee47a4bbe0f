package com.ak.torch.core.request2;

/**
 * 各平台请求结果回调给 {@link BaseAdLoader}
 */
public interface AdLoaderCallback<T> {
    void onAdSuccess(LoadResult<T> result);

    void onBackupAdLoaded(LoadResult<T> result);

    void onRequestError(int plId, boolean report, int errCode, String errMsg);

    final class LoadResult<T> {
        public int plId;
        public boolean success;
        public T data;
        public int priority;

        public LoadResult(int plId, boolean success, T data) {
            this.plId = plId;
            this.success = success;
            this.data = data;
        }

        /** 备份（待定）结果：AK 平台的保留广告或缓存广告 */
        public LoadResult(boolean success, int priority, T data) {
            this(1, success, data);
            this.priority = priority;
        }
    }
}
