package com.ak.torch.videoplayer.event;

import android.graphics.SurfaceTexture;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 播放器视图事件中心: 组件事件(PlayerEventListener) 分发给注册的监听者
 */
public final class PlayerEvents {

    // 全屏按钮点击
    public interface ClickListener {
        void onClick(View view);
    }

    // 按键
    public interface KeyListener {
        void onKeyEvent(KeyEvent keyEvent);
    }

    public interface SurfaceAvailableListener {
        void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height);
    }

    public interface SurfaceDestroyedListener {
        void onSurfaceTextureDestroyed();
    }

    // 画面触摸
    public interface TouchListener {
        void onTouch(MotionEvent motionEvent);
    }

    // 详情触摸
    public interface TouchStartListener {
        void onTouchStart(MotionEvent event);
    }

    // 查看更多触摸
    public interface TouchEndListener {
        void onTouchEnd(MotionEvent event);
    }

    // 详情点击
    public interface ViewAttachedListener {
        void onLoadingClick(View clickView);
    }

    // 查看更多点击
    public interface ViewDetachedListener {
        void onViewMoreClick(View clickView);
    }

    // 画面点击
    public interface ViewLayoutListener {
        void onScreenClick(View view);
    }

    public interface ResumeListener {
        void onResumeRequest();
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public interface PlayListener {
        void onPlayRequest();
    }

    public interface PauseListener {
        void onPauseRequest();
    }

    public interface ReplayListener {
        void onReplayRequest();
    }

    public interface SoundClickListener {
        void onSoundClick(View v);
    }

    // 跳过
    public interface FinishListener {
        void onFinish();
    }

    public interface StopListener {
        void onStopRequest();
    }

    private final CopyOnWriteArraySet<Object> listeners = new CopyOnWriteArraySet<>();

    private <T> List<T> of(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Object listener : listeners) {
            if (type.isInstance(listener)) {
                found.add(type.cast(listener));
            }
        }
        return found;
    }

    public final void addClickListener(ClickListener listener) {
        listeners.add(listener);
    }

    public final void addKeyListener(KeyListener listener) {
        listeners.add(listener);
    }

    public final void addSurfaceAvailableListener(SurfaceAvailableListener listener) {
        listeners.add(listener);
    }

    public final void addSurfaceDestroyedListener(SurfaceDestroyedListener listener) {
        listeners.add(listener);
    }

    public final void addTouchListener(TouchListener listener) {
        listeners.add(listener);
    }

    public final void register(TouchStartListener listener) {
        listeners.add(listener);
    }

    public final void register(TouchEndListener listener) {
        listeners.add(listener);
    }

    public final void register(ViewAttachedListener listener) {
        listeners.add(listener);
    }

    public final void register(ViewDetachedListener listener) {
        listeners.add(listener);
    }

    public final void register(ViewLayoutListener listener) {
        listeners.add(listener);
    }

    public final void register(ResumeListener listener) {
        listeners.add(listener);
    }

    public final void register(RefreshListener listener) {
        listeners.add(listener);
    }

    public final void register(PlayListener listener) {
        listeners.add(listener);
    }

    public final void register(PauseListener listener) {
        listeners.add(listener);
    }

    public final void register(ReplayListener listener) {
        listeners.add(listener);
    }

    public final void register(SoundClickListener listener) {
        listeners.add(listener);
    }

    public final void register(FinishListener listener) {
        listeners.add(listener);
    }

    public final void register(StopListener listener) {
        listeners.add(listener);
    }

    // 封面: 播放
    public final void onCoverClick() {
        for (PlayListener listener : of(PlayListener.class)) {
            listener.onPlayRequest();
        }
    }

    public final void onScreenClick(View view) {
        for (ViewLayoutListener listener : of(ViewLayoutListener.class)) {
            listener.onScreenClick(view);
        }
    }

    // 跳过
    public final void onEndClick() {
        for (FinishListener listener : of(FinishListener.class)) {
            listener.onFinish();
        }
    }

    // 全屏按钮
    public final void onErrorClick(View view) {
        for (ClickListener listener : of(ClickListener.class)) {
            listener.onClick(view);
        }
    }

    public final void onLoadingClick(View view) {
        for (ViewAttachedListener listener : of(ViewAttachedListener.class)) {
            listener.onLoadingClick(view);
        }
    }

    public final void onViewMoreClick(View view) {
        for (ViewDetachedListener listener : of(ViewDetachedListener.class)) {
            listener.onViewMoreClick(view);
        }
    }

    // 网络提示: 继续播放
    public final void onNetworkClick() {
        for (RefreshListener listener : of(RefreshListener.class)) {
            listener.onRefresh();
        }
    }

    // 播放按钮
    public final void onSpeedClick() {
        for (ResumeListener listener : of(ResumeListener.class)) {
            listener.onResumeRequest();
        }
    }

    // 重播按钮
    public final void onVolumeClick() {
        for (ReplayListener listener : of(ReplayListener.class)) {
            listener.onReplayRequest();
        }
    }

    // 暂停按钮
    public final void onProgressClick() {
        for (PauseListener listener : of(PauseListener.class)) {
            listener.onPauseRequest();
        }
    }

    // 声音按钮
    public final void onBrightnessClick(View view) {
        for (SoundClickListener listener : of(SoundClickListener.class)) {
            listener.onSoundClick(view);
        }
    }

    public final void onLoadingTouch(MotionEvent event) {
        for (TouchStartListener listener : of(TouchStartListener.class)) {
            listener.onTouchStart(event);
        }
    }

    public final void onViewMoreTouch(MotionEvent event) {
        for (TouchEndListener listener : of(TouchEndListener.class)) {
            listener.onTouchEnd(event);
        }
    }

    public final void onScreenTouch(MotionEvent event) {
        for (TouchListener listener : of(TouchListener.class)) {
            listener.onTouch(event);
        }
    }

    public final void onSurfaceAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        for (SurfaceAvailableListener listener : of(SurfaceAvailableListener.class)) {
            listener.onSurfaceTextureAvailable(surfaceTexture, width, height);
        }
    }

    public final void onSurfaceDestroyed() {
        for (SurfaceDestroyedListener listener : of(SurfaceDestroyedListener.class)) {
            listener.onSurfaceTextureDestroyed();
        }
    }

    public final void onKey(KeyEvent keyEvent) {
        for (KeyListener listener : of(KeyListener.class)) {
            listener.onKeyEvent(keyEvent);
        }
    }

    // 落地页关闭: 原生播放器继续播放, 开屏播放器停止
    public final void onInnerClosed() {
        for (ResumeListener listener : of(ResumeListener.class)) {
            listener.onResumeRequest();
        }
        for (StopListener listener : of(StopListener.class)) {
            listener.onStopRequest();
        }
    }

    public final void destroy() {
        listeners.clear();
    }
}
