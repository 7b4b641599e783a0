/*
 * Manages the main screen's banner and two interstitials, each with its own unit id from prefs,
 * and sends the user to InstructionActivity after either one. Both show methods work the same way.
 * A loaded ad is shown and navigation waits for its close callback. Otherwise a load is requested
 * and navigation happens at once, so an ad that is not ready never blocks the user. Each
 * interstitial's listener reloads only its own ad, which keeps the two independent. The activity's
 * layout must be in place before construction for the banner container lookup.
 */
package com.galrovel.hose.mcpe.map2019.utils

import android.view.View
import android.widget.FrameLayout

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.galrovel.hose.mcpe.map2019.prefs
import com.galrovel.hose.mcpe.map2019.R
import com.galrovel.hose.mcpe.map2019.activities.InstructionActivity
import com.galrovel.hose.mcpe.map2019.activities.MainActivity

import org.jetbrains.anko.startActivity

class MainAdmobManager(private val mainActivity: MainActivity) {

    companion object {
        private const val TAG = "MainAdmobManager"
    }

    /**
     * These three ids are read once, when the manager is constructed.
     */
    private val instructionsInterUnitId: String = prefs.inter1
    private val installInterUnitId: String = prefs.inter2
    private val bannerUnitId: String = prefs.banner1

    private val admobInterstilialListener = object : AdListener() {
        override fun onAdLoaded() {
        }

        override fun onAdFailedToLoad(errorCode: Int) {
        }

        override fun onAdClosed() {
            mainActivity.startActivity<InstructionActivity>()
        }
    }

    private var instructionsInter: InterstitialAd = InterstitialAd(mainActivity)
    private var installInter: InterstitialAd = InterstitialAd(mainActivity)
    private val admobBannerAdView: AdView = AdView(mainActivity)

    init {
        instructionsInter.adUnitId = instructionsInterUnitId
        // On close, this listener reloads the instructions interstitial and then navigates.
        instructionsInter.adListener = object : AdListener() {
            override fun onAdLoaded() {
            }

            override fun onAdFailedToLoad(errorCode: Int) {
            }

            override fun onAdClosed() {
                loadInstructionsInter()
                mainActivity.startActivity<InstructionActivity>()
            }
        }
        installInter.adUnitId = installInterUnitId
        // This listener reloads installInter, not instructionsInter, so closing one ad does not
        // refresh the other.
        installInter.adListener = object : AdListener() {
            override fun onAdLoaded() {
            }

            override fun onAdFailedToLoad(errorCode: Int) {
            }

            override fun onAdClosed() {
                loadInstallInter()
                mainActivity.startActivity<InstructionActivity>()
            }
        }
        // Both loads start at construction, so either ad may be ready by the first tap.
        loadInstructionsInter()
        loadInstallInter()


        admobBannerAdView.adUnitId = bannerUnitId
        admobBannerAdView.adSize = AdSize.BANNER

        mainActivity.findViewById<FrameLayout>(R.id.vg_banners_container).addView(admobBannerAdView)

        val adRequest = AdRequest.Builder()
            .build()
        admobBannerAdView.loadAd(adRequest)
        // Visibility is set right after the request, before any ad has arrived.
        admobBannerAdView.visibility = View.VISIBLE
    }

    private fun isInstructionsInterLoaded(): Boolean = instructionsInter.isLoaded
    private fun isInstallInterLoaded(): Boolean = installInter.isLoaded

    private fun loadInstructionsInter() {
        val adRequest = AdRequest.Builder()
            .build()
        instructionsInter.loadAd(adRequest)
    }

    private fun loadInstallInter() {
        val adRequest = AdRequest.Builder()
            .build()
        installInter.loadAd(adRequest)
    }

    internal fun showInstructionsInterstitial() {
        if (isInstructionsInterLoaded()) {
            instructionsInter.show()
        } else {
            // With no ad ready, a load is started for the next tap and the user moves on
            // immediately.
            loadInstructionsInter()
            mainActivity.startActivity<InstructionActivity>()
        }
    }

    internal fun showInstallsInterstitial() {
        if (isInstallInterLoaded()) {
            installInter.show()
        } else {
            // Same fallback as the instructions path. The install ad is reloaded and the user is
            // still sent to InstructionActivity.
            loadInstallInter()
            mainActivity.startActivity<InstructionActivity>()
        }
    }

}
