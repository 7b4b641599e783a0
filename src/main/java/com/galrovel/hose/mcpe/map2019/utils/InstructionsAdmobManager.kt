/*
 * Shows a banner on the instructions screen and keeps one interstitial loading that leads to the
 * install screen. showInterstitial either shows the loaded ad and leaves navigation to onAdClosed,
 * or starts a load and navigates at once when no ad is ready. In both cases the user reaches
 * InstallActivity and a new interstitial is requested.
 */
package com.galrovel.hose.mcpe.map2019.utils

import android.widget.FrameLayout

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.galrovel.hose.mcpe.map2019.prefs
import com.galrovel.hose.mcpe.map2019.R
import com.galrovel.hose.mcpe.map2019.activities.InstallActivity
import com.galrovel.hose.mcpe.map2019.activities.InstructionActivity

import org.jetbrains.anko.startActivity

class InstructionsAdmobManager(private val instructionsActivity: InstructionActivity) {

    private val interUnitId: String = prefs.inter3
    private val bannerUnitId: String = prefs.banner2

    /**
     * The same instance is reused. Each close and each miss calls loadAd on it again.
     */
    private var inter: InterstitialAd = InterstitialAd(instructionsActivity)
    private val admobBannerAdView: AdView = AdView(instructionsActivity)

    init {
        inter.adUnitId = interUnitId
        inter.adListener = object : AdListener() {
            override fun onAdLoaded() {
            }

            override fun onAdFailedToLoad(errorCode: Int) {
            }

            // The next ad is requested before navigating, so it can be ready for a later call.
            override fun onAdClosed() {
                loadInstructionsInter()
                instructionsActivity.startActivity<InstallActivity>()
            }
        }
        loadInstructionsInter()


        admobBannerAdView.adUnitId = bannerUnitId
        admobBannerAdView.adSize = AdSize.BANNER

        // The activity's content view must already be set, or this lookup finds no container.
        instructionsActivity.findViewById<FrameLayout>(R.id.vg_banners_container).addView(admobBannerAdView)

        val adRequest = AdRequest.Builder()
            .build()
        admobBannerAdView.loadAd(adRequest)
    }

    private fun isInterLoaded(): Boolean = inter.isLoaded

    private fun loadInstructionsInter() {
        val adRequest = AdRequest.Builder()
            .build()
        inter.loadAd(adRequest)
    }

    internal fun showInterstitial() {
        if (isInterLoaded()) {
            inter.show()
        } else {
            loadInstructionsInter()
            instructionsActivity.startActivity<InstallActivity>()
        }
    }

}
