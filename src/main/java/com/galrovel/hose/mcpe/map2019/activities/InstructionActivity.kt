/*
 * Shows the instructions screen, where back returns like the system back key and install asks
 * InstructionsAdmobManager to show an interstitial, with anything after the ad left to the
 * manager.
 */
package com.galrovel.hose.mcpe.map2019.activities

import android.os.Bundle
import android.widget.Button
import com.galrovel.hose.mcpe.map2019.R
import com.galrovel.hose.mcpe.map2019.utils.InstructionsAdmobManager

class InstructionActivity : BaseActivity() {

    override val layoutId: Int
            get() = R.layout.activity_instruction

    private val admobManager: InstructionsAdmobManager by lazy {
        InstructionsAdmobManager(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Touch the lazy property so the manager is created right away
        admobManager

        findViewById<Button>(R.id.b_back).setOnClickListener {
            onBackPressed()
        }

        findViewById<Button>(R.id.b_install).setOnClickListener {
            admobManager.showInterstitial()
        }
    }

}
