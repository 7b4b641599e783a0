package com.galrovel.hose.mcpe.map2019

import android.app.Application
import com.google.android.gms.ads.MobileAds

class McMapsApp : Application() {

	companion object {
		var prefs: Prefs? = null
	}

	override fun onCreate() {
		super.onCreate()
		// Set here so the top-level prefs delegate can read it once activities start.
		prefs = Prefs(applicationContext)
		MobileAds.initialize(this)
	}
}
