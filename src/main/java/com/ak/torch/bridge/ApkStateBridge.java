package com.ak.torch.bridge;

import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.landingpage.LandingPageBridge;
import com.ak.torch.plak.ads.rewardvideo.widget.SplashActivity;

public class ApkStateBridge implements BridgeObject {

    private static volatile ApkStateBridge instance = null;

    private ApkStateBridge() {
    }

    public static ApkStateBridge getInstance() {
        if (instance == null) {
            synchronized (ApkStateBridge.class) {
                if (instance == null) {
                    instance = new ApkStateBridge();
                }
            }
        }
        return instance;
    }

    @Override
    public Object invoke(int method, Object... args) {
        switch (method) {
            case 103003:
                // TorchActivity 的页面：1 落地页，2 激励视频
                switch ((Integer) args[0]) {
                    case 1:
                        return new LandingPageBridge();
                    case 2:
                        return new SplashActivity();
                }
                break;
        }
        return null;
    }
}
