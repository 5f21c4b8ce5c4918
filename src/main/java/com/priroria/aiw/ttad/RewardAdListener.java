/*
 * A base listener for rewarded video ads whose callbacks do nothing, except onRewardArrived, which
 * saves the reward flag in a protected field that subclasses can read.
 */
package com.priroria.aiw.ttad;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardAdListener implements TTRewardVideoAd.RewardAdInteractionListener {
    /**
     * False until onRewardArrived runs, and each later report overwrites it; onRewardVerify leaves
     * it untouched.
     */
    protected boolean rewardValid;

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdVideoBarClick() {

    }

    @Override
    public void onAdClose() {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoError() {

    }

    @Override
    public void onRewardVerify(boolean rewardValid, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

    }

    @Override
    public void onRewardArrived(boolean rewardValid, int rewardType, Bundle extraInfo) {
        this.rewardValid = rewardValid;
    }

    @Override
    public void onSkippedVideo() {

    }
}
