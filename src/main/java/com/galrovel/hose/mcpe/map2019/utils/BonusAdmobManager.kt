/*
 * Shows a rewarded video on demand and starts a bonus map download only after the user has earned
 * the reward and closed the ad. The constructor registers this object as the ad's listener and
 * starts the first load. onRewarded only sets a flag; onRewardedVideoAdClosed requests the next
 * ad, then reads and clears that flag. The host activity's lifecycle calls pass straight through
 * to the ad instance.
 */
package com.galrovel.hose.mcpe.map2019.utils

import android.widget.Toast

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.galrovel.hose.mcpe.map2019.prefs
import com.galrovel.hose.mcpe.map2019.R
import com.galrovel.hose.mcpe.map2019.activities.BonusActivity

/**
 * Wraps one rewarded video ad for the activity. The host must forward its onPause, onResume and
 * onDestroy calls here.
 */
class BonusAdmobManager(private val bonusActivity: BonusActivity) : RewardedVideoAdListener {
    private val rewardedVideoAd: RewardedVideoAd = MobileAds.getRewardedVideoAdInstance(bonusActivity)
    /**
     * Read once at construction, so a later change in prefs does not reach this instance.
     */
    private val rewardedAdUnitId: String = prefs.reward

    /**
     * Set by onRewarded and cleared once the bonus download starts, so one reward gives one
     * download.
     */
    private var shouldReward = false

    init {
        // The listener is set before the first load so that every callback from that load reaches
        // this object.
        rewardedVideoAd.rewardedVideoAdListener = this
        loadRewardedVideoAd()
    }


    fun onPause() {
        rewardedVideoAd.pause(bonusActivity)
    }

    fun onResume() {
        rewardedVideoAd.resume(bonusActivity)
    }

    fun onDestroy() {
        rewardedVideoAd.destroy(bonusActivity)
    }


    private fun loadRewardedVideoAd() {
        // Skips a new request while an ad is already loaded and waiting to be shown.
        if (!rewardedVideoAd.isLoaded) {
            rewardedVideoAd.loadAd(rewardedAdUnitId, AdRequest.Builder().build())
        }
    }

    fun showRewardedVideo() {
        if (rewardedVideoAd.isLoaded) {
            rewardedVideoAd.show()
        } else {
            // The ad is not shown automatically when loading finishes, because
            // onRewardedVideoAdLoaded does nothing, so the user has to tap again.
            Toast.makeText(bonusActivity, R.string.rewarded_not_loaded, Toast.LENGTH_SHORT).show()
            loadRewardedVideoAd()
        }
    }

    override fun onRewardedVideoAdLeftApplication() {
    }

    override fun onRewardedVideoAdClosed() {
        // A shown ad cannot be shown again, so the next one is requested before the reward check.
        loadRewardedVideoAd()

        // The bonus is granted only after the ad is closed following a reward
        if(shouldReward) {
            bonusActivity.downloadBonusMap()
            shouldReward = false
        }
    }

    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
    }

    override fun onRewardedVideoAdLoaded() {
    }

    override fun onRewardedVideoAdOpened() {
    }

    override fun onRewarded(reward: RewardItem) {
        shouldReward = true
    }

    override fun onRewardedVideoStarted() {
    }
}
