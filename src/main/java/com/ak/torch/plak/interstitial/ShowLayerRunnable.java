package com.ak.torch.plak.interstitial;

/**
 * 对话框显示后按广告尺寸加载图片，加载完成由 {@link ImageLoadCallback} 记录展示
 */
final class ShowLayerRunnable implements Runnable {
    private InterstitialAdView owner;
    private String imageUrl;
    private int[] size;

    ShowLayerRunnable(InterstitialAdView owner, String imageUrl, int[] size) {
        this.owner = owner;
        this.imageUrl = imageUrl;
        this.size = size;
    }

    @Override
    public final void run() {
        owner.imageLoader.load(imageUrl, owner.imageView, size[0], size[1]);
    }
}
