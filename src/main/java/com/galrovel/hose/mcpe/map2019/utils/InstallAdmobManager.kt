/*
 * Builds a standard-size banner for the install screen, adds it to the activity's banner container
 * and requests an ad at once. The activity's layout must already be set, because the container is
 * looked up by id in the constructor.
 */
package com.galrovel.hose.mcpe.map2019.utils

import android.widget.FrameLayout

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.galrovel.hose.mcpe.map2019.prefs
import com.galrovel.hose.mcpe.map2019.R
import com.galrovel.hose.mcpe.map2019.activities.InstallActivity

class InstallAdmobManager(private val installActivity: InstallActivity) {

    private val bannerUnitId: String = prefs.banner3
    private val admobBannerAdView: AdView = AdView(installActivity)

    init {
        admobBannerAdView.adUnitId = bannerUnitId
        admobBannerAdView.adSize = AdSize.BANNER

        installActivity.findViewById<FrameLayout>(R.id.vg_banners_container).addView(admobBannerAdView)

        val adRequest = AdRequest.Builder()
            .build()
        admobBannerAdView.loadAd(adRequest)
    }

}
