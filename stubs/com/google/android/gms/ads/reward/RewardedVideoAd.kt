// Stand-in for the rewarded video part of the Google Mobile Ads SDK, which no registry here serves:
// only the members that the app calls. A video with a unit id loads; show() plays a loaded one
// through: opened, started, rewarded, closed. Callbacks come later on the main thread, and wait
// while the host activity is paused.
package com.google.android.gms.ads.reward

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.NO_AD
import com.google.android.gms.ads.later

class RewardItem

interface RewardedVideoAdListener {
    fun onRewardedVideoAdLeftApplication()
    fun onRewardedVideoAdClosed()
    fun onRewardedVideoAdFailedToLoad(errorCode: Int)
    fun onRewardedVideoAdLoaded()
    fun onRewardedVideoAdOpened()
    fun onRewarded(reward: RewardItem)
    fun onRewardedVideoStarted()
}

class RewardedVideoAd {
    var rewardedVideoAdListener: RewardedVideoAdListener? = null
    var isLoaded = false
        private set
    private var paused = false
    private val waiting = ArrayList<() -> Unit>()

    fun loadAd(adUnitId: String, request: AdRequest) = tell {
        isLoaded = adUnitId.isNotBlank()
        if (isLoaded) onRewardedVideoAdLoaded() else onRewardedVideoAdFailedToLoad(NO_AD)
    }

    fun show() {
        isLoaded = false
        tell {
            onRewardedVideoAdOpened()
            onRewardedVideoStarted()
            onRewarded(RewardItem())
            onRewardedVideoAdClosed()
        }
    }

    fun pause(context: Context) {
        paused = true
    }

    fun resume(context: Context) {
        paused = false
        waiting.forEach { later(it) }
        waiting.clear()
    }

    /** Drops the listener, so a destroyed host is no longer held. */
    fun destroy(context: Context) {
        rewardedVideoAdListener = null
        waiting.clear()
    }

    private fun tell(callbacks: RewardedVideoAdListener.() -> Unit) = later {
        val call: () -> Unit = { rewardedVideoAdListener?.callbacks() }
        if (paused) waiting.add(call) else call()
    }
}
