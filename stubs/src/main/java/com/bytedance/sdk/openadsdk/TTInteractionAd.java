// Stand-in for the CSJ (Pangle) ad SDK's TTInteractionAd: an interstitial shown as a plain full-screen view
// (tag "csj.interaction"); its show, click and close reach the AdInteractionListener.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.ViewGroup;

import stubs.sdk.AdWindow;

public final class TTInteractionAd {
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismiss();
    }

    private AdInteractionListener listener;

    TTInteractionAd() {
    }

    /** The stand-in's ads open the browser, never a download. */
    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showInteractionAd(Activity activity) {
        AdWindow.show(activity, "csj.interaction", ViewGroup.LayoutParams.MATCH_PARENT, new AdWindow.Events() {
            @Override
            public void onShow() {
                listener.onAdShow();
            }

            @Override
            public void onClick() {
                listener.onAdClicked();
            }

            @Override
            public void onClose() {
                listener.onAdDismiss();
            }
        });
    }
}
