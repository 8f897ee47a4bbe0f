package com.qihoo.gamecenter.sdk.suspend.profile;

import com.qihoo.gamecenter.sdk.suspend.profile.model.ProfileResult;

public interface ProfileListener {
    void onResult(ProfileResult result);
}
