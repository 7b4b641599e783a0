// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that the
// app calls. An ad with a unit id loads; one with a blank unit id fails to load. Callbacks come
// later on the main thread, never inside the call that caused them.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import com.google.android.gms.ads.reward.RewardedVideoAd

/** The error code that a failed load reports. */
internal const val NO_AD = 3

internal fun later(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}

object MobileAds {
    /** Nothing to set up: the stand-in serves no real ads. */
    fun initialize(context: Context) {}

    fun getRewardedVideoAdInstance(context: Context) = RewardedVideoAd()
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        val BANNER = AdSize(320, 50)
    }
}

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(errorCode: Int) {}
    open fun onAdClosed() {}
}

/** A banner: once loaded it shows its unit id as a plain placeholder. */
class AdView(context: Context) : TextView(context) {
    var adUnitId = ""
    var adSize: AdSize? = null

    fun loadAd(request: AdRequest) = later {
        if (adUnitId.isNotBlank()) text = adUnitId
    }
}

/** A full-screen ad: show() plays a loaded one through and closes it. */
class InterstitialAd(context: Context) {
    var adUnitId = ""
    var adListener: AdListener? = null
    var isLoaded = false
        private set

    fun loadAd(request: AdRequest) = later {
        isLoaded = adUnitId.isNotBlank()
        if (isLoaded) adListener?.onAdLoaded() else adListener?.onAdFailedToLoad(NO_AD)
    }

    fun show() {
        isLoaded = false
        later { adListener?.onAdClosed() }
    }
}
