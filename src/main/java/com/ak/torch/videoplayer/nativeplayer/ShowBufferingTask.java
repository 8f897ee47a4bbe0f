package com.ak.torch.videoplayer.nativeplayer;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.ak.torch.videoplayer.component.BufferingComponent;
import com.ak.torch.videoplayer.component.TextureComponent;

/**
 * UI线程: 暂停时把当前画面放入暂停封面
 */
final class ShowBufferingTask implements Runnable {

    private TextureComponent texture;
    private BufferingComponent buffering;

    ShowBufferingTask(TextureComponent texture, BufferingComponent buffering) {
        this.texture = texture;
        this.buffering = buffering;
    }

    @Override
    public final void run() {
        Bitmap frame = texture.getBitmap();
        if (frame != null) {
            buffering.setBackgroundDrawable(new BitmapDrawable(buffering.getResources(), frame));
        }
    }
}
