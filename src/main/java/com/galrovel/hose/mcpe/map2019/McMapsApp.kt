/*
 * Sets up the shared Prefs store and the Mobile Ads SDK when the application starts.
 */
package com.galrovel.hose.mcpe.map2019

import android.app.Application
import com.google.android.gms.ads.MobileAds

/**
 * Reading this before McMapsApp.onCreate has set the companion field throws, because of the !!.
 */
val prefs: Prefs by lazy { McMapsApp.prefs!! }
const val TAG = "bla"

const val INTERSTITIAL_AD_UNIT_ID_DEBUG = "ca-app-pub-3940256099942544/1033173712"
const val BANNER_AD_UNIT_ID_DEBUG = "ca-app-pub-3940256099942544/6300978111"
const val REWARDED_AD_UNIT_ID_DEBUG = "ca-app-pub-3940256099942544/5224354917"

class McMapsApp : Application() {

	companion object {
		var prefs: Prefs? = null
	}

	override fun onCreate() {
		super.onCreate()
		prefs = Prefs(applicationContext)
		MobileAds.initialize(this)
	}
}
