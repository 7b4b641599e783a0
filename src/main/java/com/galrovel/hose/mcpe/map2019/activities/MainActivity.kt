/*
 * Start screen that sets up Crashlytics and MainAdmobManager, wires the buttons, then fetches
 * campaign info with JsonExtractionTask when the network is available. The callback copies the
 * adbanner, adinter, URL, reward and crosspromourl fields into prefs, where later screens such as
 * InstallActivity read them. It then hides the splash container whether or not loading succeeded.
 * Without network a retry button appears instead, and tapping it hides the button and tries the
 * fetch again.
 */
package com.galrovel.hose.mcpe.map2019.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import com.crashlytics.android.Crashlytics
import com.galrovel.hose.mcpe.map2019.R
import com.galrovel.hose.mcpe.map2019.async.CampaignInfo
import com.galrovel.hose.mcpe.map2019.async.CountDownTimerTask
import com.galrovel.hose.mcpe.map2019.async.JsonExtractionTask
import com.galrovel.hose.mcpe.map2019.prefs
import com.galrovel.hose.mcpe.map2019.utils.MainAdmobManager
import com.galrovel.hose.mcpe.map2019.utils.NetworkUtil
import io.fabric.sdk.android.Fabric
import org.jetbrains.anko.startActivity

class MainActivity : BaseActivity() {

    private var timerTask: CountDownTimerTask? = null

    private val admobManager: MainAdmobManager by lazy {
        MainAdmobManager(this)
    }

    override val layoutId: Int
        get() = R.layout.activity_main

    private val jsonExtractCallback = object : JsonExtractionTask.Callback {
        override fun onAppInfoLoaded(appInfo: CampaignInfo?) {
            // A null result leaves prefs holding whatever values they had before.
            if (appInfo != null) {
                prefs.banner1 = appInfo.adbanner1
                prefs.banner2 = appInfo.adbanner2
                prefs.banner3 = appInfo.adbanner3

                prefs.inter1 = appInfo.adinter1
                prefs.inter2 = appInfo.adinter2
                prefs.inter3 = appInfo.adinter3

                prefs.bonusMapUrl = appInfo.bonusmapurl
                prefs.mapUrl = appInfo.mapurl
                prefs.devUrl = appInfo.devurl

                prefs.reward = appInfo.reward

                prefs.promoUrl = appInfo.crosspromourl
            }
            // Hidden on both success and failure, so a failed fetch still reveals the main screen.
            findViewById<FrameLayout>(R.id.vg_splash_container).visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())

        // Touch the lazy property so the manager is created right away
        admobManager

        findViewById<Button>(R.id.b_install).setOnClickListener {
            admobManager.showInstallsInterstitial()
        }

        findViewById<Button>(R.id.b_instructions).setOnClickListener {
            admobManager.showInstructionsInterstitial()
        }

        findViewById<Button>(R.id.bBonus).setOnClickListener {
            startActivity<BonusActivity>()
        }

        findViewById<Button>(R.id.b_retry).setOnClickListener {
            // Hiding first is safe because loadJson shows the button again if the network is still
            // down.
            it.visibility = View.GONE
            loadJson()
        }

        loadJson()
    }

    private fun loadJson() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            JsonExtractionTask(jsonExtractCallback).execute()
        } else {
            val button = findViewById<Button>(R.id.b_retry)
            button.visibility = View.VISIBLE
        }
    }

}
