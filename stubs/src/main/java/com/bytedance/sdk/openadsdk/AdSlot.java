// Stand-in for the CSJ (Pangle) ad SDK's AdSlot: what a load asks for. The stand-in network serves one plain ad
// whatever size, count, orientation or user is asked, so it keeps only the code id and the reward amount.
package com.bytedance.sdk.openadsdk;

public final class AdSlot {
    final String codeId;
    final int rewardAmount;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        rewardAmount = builder.rewardAmount;
    }

    public static final class Builder {
        private String codeId;
        private int rewardAmount;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
