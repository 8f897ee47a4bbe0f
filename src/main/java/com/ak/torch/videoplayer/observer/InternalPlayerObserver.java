/*
 * Keeps one listener list for each internal player event and relays each event to every listener
 * of that kind. Each list starts as null and is created by its add method on first use. Until
 * then, the matching dispatch method only logs. Listeners run in the order they were added, and
 * duplicates are kept. destroy empties every list that exists without setting it back to null, so
 * the observer can take new listeners afterward.
 */
package com.ak.torch.videoplayer.observer;

import com.ak.base.log.AkLogUtils;

import java.util.ArrayList;
import java.util.List;

public final class InternalPlayerObserver {
    // 加载监听
    public interface LoadedListener {
        /**
         * Called with no arguments by dispatchLoaded.
         */
        void onLoaded();
    }

    // 缓冲监听
    public interface BufferingListener {
        /**
         * Takes no argument: dispatchBuffering logs its buffering value but does not pass it on.
         */
        void onBuffering();
    }

    // 播放配置监听
    public interface PreparedListener {
        /**
         * Receives duration, video width and video height exactly as given to dispatchPrepared,
         * which logs all three first.
         */
        void onPrepared(int duration, int videoWidth, int videoHeight);
    }

    // 播放监听
    public interface PlayListener {
        /**
         * Gets the position handed to dispatchPlay unchanged. That dispatch method logs only a
         * fixed message, not the position.
         */
        void onPlay(int position);
    }

    //播放中监听
    public interface ProgressListener {
        /**
         * This listener, and the pause, continue, stop, completion and destroy listeners below,
         * get the int given to their dispatch method unchanged. This class does no range check on
         * it.
         */
        void onProgress(int progress);
    }

    //暂停中监听
    public interface PauseListener {
        void onPause(int progress);
    }

    //恢复播放监听
    public interface ContinueListener {
        void onContinue(int progress);
    }

    //停止监听
    public interface StopListener {
        void onStop(int progress);
    }

    //完成监听
    public interface CompletionListener {
        void onCompletion(int progress);
    }

    //销毁监听
    public interface DestroyListener {
        void onDestroy(int progress);
    }

    //错误监听
    public interface ErrorListener {
        /**
         * Gets the position handed to dispatchError unchanged, after it has been logged.
         */
        void onError(int position);
    }

    //加载监听列表
    private List<LoadedListener> loadedListeners = null;
    //缓冲监听列表
    private List<BufferingListener> bufferingListeners = null;
    //播放配置监听列表
    private List<PreparedListener> preparedListeners = null;
    //播放监听列表
    private List<PlayListener> playListeners = null;
    //播放中监听列表
    private List<ProgressListener> progressListeners = null;
    // 暂停监听列表
    private List<PauseListener> pauseListeners = null;
    // 恢复播放监听列表
    private List<ContinueListener> continueListeners = null;
    //停止监听列表
    private List<StopListener> stopListeners = null;
    //完成监听列表
    private List<CompletionListener> completionListeners = null;
    // 销毁监听列表
    private List<DestroyListener> destroyListeners = null;
    // 错误监听列表
    private List<ErrorListener> errorListeners = null;

    /**
     * 调用加载监听方法
     */
    public final void dispatchLoaded() {
        AkLogUtils.logDebug("Player callback loaded");
        // A null list means no loaded listener was ever added. An empty list means destroy has
        // cleared it. In both cases nothing is called.
        if (null != loadedListeners && loadedListeners.size() > 0)
            for (LoadedListener listener : loadedListeners) {
                // Adding a loaded listener from inside onLoaded would change the list during this
                // for-each loop, and the ArrayList iterator would throw
                // ConcurrentModificationException. The same holds for every dispatch method here.
                listener.onLoaded();
            }
    }

    /**
     * 调用缓冲监听方法
     */
    public final void dispatchBuffering(int buffering) {
        AkLogUtils.logDebug("Player callback buffering updated " + buffering);
        // The buffering value is only written to the log; listeners cannot learn the level from
        // the call.
        if (null != bufferingListeners && bufferingListeners.size() > 0)
            for (BufferingListener listener : bufferingListeners) {
                // Each buffering listener is called once per dispatchBuffering call, whatever the
                // value was.
                listener.onBuffering();
            }
    }

    /**
     * 调用播放配置监听方法
     */
    public final void dispatchPrepared(int duration, int videoWidth, int videoHeight) {
        // Logs all three values before any listener runs, so the log still shows them if a
        // listener throws.
        AkLogUtils.logDebug("Player callback prepared " + "duration: " + duration + " width: " + videoWidth + " height: " + videoHeight);
        if (null != preparedListeners && preparedListeners.size() > 0)
            for (PreparedListener listener : preparedListeners) {
                // Listeners are called in insertion order. An exception from one stops the loop,
                // and later listeners are skipped for this event.
                listener.onPrepared(duration, videoWidth, videoHeight);
            }
    }

    /**
     * 调用播放监听方法
     */
    public final void dispatchPlay(int position) {
        AkLogUtils.logDebug("Player callback played");
        if (null != playListeners && playListeners.size() > 0)
            for (PlayListener listener : playListeners) {
                // The position passed here is the only place it reaches outside code, since the
                // log line above omits it.
                listener.onPlay(position);
            }
    }

    /**
     * 调用播放中监听方法
     */
    public final void dispatchProgress(int progress) {
        AkLogUtils.logDebug("Player callback progress changed " + progress);
        // Progress dispatch follows the same null-then-empty check as the other methods, so it is
        // a no-op before addProgressListener is called.
        if (null != progressListeners && progressListeners.size() > 0)
            for (ProgressListener listener : progressListeners) {
                listener.onProgress(progress);
            }
    }

    /**
     * 调用暂停监听方法
     */
    public final void dispatchPause(int progress) {
        AkLogUtils.logDebug("Player callback paused " + progress);
        // Pause, continue, stop, completion and destroy each have their own list, so a class must
        // register separately for every event it wants.
        if (null != pauseListeners && pauseListeners.size() > 0)
            for (PauseListener listener : pauseListeners) {
                listener.onPause(progress);
            }
    }

    /**
     * 调用恢复播放监听方法
     */
    public final void dispatchContinue(int progress) {
        AkLogUtils.logDebug("Player callback continued " + progress);
        if (null != continueListeners && continueListeners.size() > 0)
            for (ContinueListener listener : continueListeners) {
                listener.onContinue(progress);
            }
    }

    /**
     * 调用停止监听方法
     */
    public final void dispatchStop(int progress) {
        AkLogUtils.logDebug("Player callback stopped " + progress);
        if (null != stopListeners && stopListeners.size() > 0)
            for (StopListener listener : stopListeners) {
                listener.onStop(progress);
            }
    }

    /**
     * 调用完成监听方法
     */
    public final void dispatchCompletion(int progress) {
        AkLogUtils.logDebug("Player callback completed " + progress);
        if (null != completionListeners && completionListeners.size() > 0)
            for (CompletionListener listener : completionListeners) {
                listener.onCompletion(progress);
            }
    }

    /**
     * 调用销毁监听方法
     */
    public final void dispatchDestroy(int progress) {
        AkLogUtils.logDebug("Player callback destroyed " + progress);
        if (null != destroyListeners && destroyListeners.size() > 0)
            for (DestroyListener listener : destroyListeners) {
                // Destroy listeners are notified here, but the lists are not cleared; only the
                // destroy method below does that.
                listener.onDestroy(progress);
            }
    }

    /**
     * 调用错误监听方法
     */
    public final void dispatchError(int position) {
        AkLogUtils.logDebug("Player callback error " + position);
        // Error listeners receive a position value, not an error code.
        if (null != errorListeners && errorListeners.size() > 0)
            for (ErrorListener listener : errorListeners) {
                listener.onError(position);
            }
    }

    /**
     * 添加加载监听
     */
    public final void addLoadedListener(LoadedListener listener) {
        // Like every add method below, this creates the list lazily and stores the listener
        // without a null or duplicate check. A null listener would be stored and cause a
        // NullPointerException at the next dispatch.
        if (null == loadedListeners)
            loadedListeners = new ArrayList<>();
        // Adding after destroy works, because destroy leaves the list object in place.
        loadedListeners.add(listener);
    }

    /**
     * 添加缓冲监听
     */
    public final void addBufferingListener(BufferingListener listener) {
        if (null == bufferingListeners)
            bufferingListeners = new ArrayList<>();
        bufferingListeners.add(listener);
    }

    /**
     * 添加播放配置监听
     */
    public final void addPreparedListener(PreparedListener listener) {
        // Prepared listeners are kept apart from loaded listeners, so registering for one does not
        // deliver the other.
        if (null == preparedListeners)
            preparedListeners = new ArrayList<>();
        preparedListeners.add(listener);
    }

    /**
     * 添加播放监听
     */
    public final void addPlayListener(PlayListener listener) {
        if (null == playListeners)
            playListeners = new ArrayList<>();
        playListeners.add(listener);
    }

    /**
     * 添加播放中监听
     */
    public final void addProgressListener(ProgressListener listener) {
        if (null == progressListeners)
            progressListeners = new ArrayList<>();
        progressListeners.add(listener);
    }

    /**
     * 添加暂停监听
     */
    public final void addPauseListener(PauseListener listener) {
        if (null == pauseListeners)
            pauseListeners = new ArrayList<>();
        pauseListeners.add(listener);
    }

    /**
     * 添加恢复播放监听
     */
    public final void addContinueListener(ContinueListener listener) {
        if (null == continueListeners)
            continueListeners = new ArrayList<>();
        continueListeners.add(listener);
    }

    /**
     * 添加停止监听
     */
    public final void addStopListener(StopListener listener) {
        if (null == stopListeners)
            stopListeners = new ArrayList<>();
        stopListeners.add(listener);
    }

    /**
     * 添加完成监听
     */
    public final void addCompletionListener(CompletionListener listener) {
        if (null == completionListeners)
            completionListeners = new ArrayList<>();
        completionListeners.add(listener);
    }

    /**
     * 添加销毁监听
     */
    public final void addDestroyListener(DestroyListener listener) {
        if (null == destroyListeners)
            destroyListeners = new ArrayList<>();
        destroyListeners.add(listener);
    }

    /**
     * 添加错误监听
     */
    public final void addErrorListener(ErrorListener listener) {
        if (null == errorListeners)
            errorListeners = new ArrayList<>();
        errorListeners.add(listener);
    }

    /**
     * 销毁
     */
    public final void destroy() {
        // Clears only the lists that were created; lists never used stay null. The dispatch
        // methods handle both states, so the order of these clears does not matter.
        if (null != loadedListeners)
            loadedListeners.clear();
        if (null != bufferingListeners)
            bufferingListeners.clear();
        if (null != preparedListeners)
            preparedListeners.clear();
        if (null != playListeners)
            playListeners.clear();
        if (null != progressListeners)
            progressListeners.clear();
        if (null != pauseListeners)
            pauseListeners.clear();
        if (null != continueListeners)
            continueListeners.clear();
        if (null != stopListeners)
            stopListeners.clear();
        if (null != completionListeners)
            completionListeners.clear();
        if (null != destroyListeners)
            destroyListeners.clear();
        if (null != errorListeners)
            errorListeners.clear();
        // Logged only after every existing list has been cleared.
        AkLogUtils.logDebug("InternalPlayerObserver has destroyed");
    }
}
