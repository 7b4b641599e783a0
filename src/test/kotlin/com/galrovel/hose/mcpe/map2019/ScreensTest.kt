/*
 * Exercises the main, instructions, install and bonus screens with the network gone: navigation
 * behind interstitials, the banner each screen shows, and the share, rate and more-apps actions.
 * Screens open through start(), and started intents are read back with the activity shadow's
 * nextStartedActivity, which hands out each started intent once. Dialog answers go through the
 * latest alert dialog, followed by an idle so posted work runs.
 */
package com.galrovel.hose.mcpe.map2019

import android.content.DialogInterface
import android.content.Intent
import android.widget.ImageButton
import android.widget.TextView
import com.galrovel.hose.mcpe.map2019.activities.BaseActivity
import com.galrovel.hose.mcpe.map2019.activities.BonusActivity
import com.galrovel.hose.mcpe.map2019.activities.InstallActivity
import com.galrovel.hose.mcpe.map2019.activities.InstructionActivity
import com.galrovel.hose.mcpe.map2019.activities.MainActivity
import com.galrovel.hose.mcpe.map2019.utils.moreApps
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** The main and instructions screens, and what every screen offers. Offline, so no campaign loads. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    @Before
    fun offline() {
        goOffline()
    }

    private fun BaseActivity.click(id: Int) = findViewById<TextView>(id).performClick()

    @Test
    fun mainScreenOpensInstructionsAfterItsInterstitialsAndBonusAtOnce() {
        prefs.banner1 = "banner-1"
        // A blank interstitial unit fails to load in the ads package and a set one loads; both
        // report only when the main looper runs.
        prefs.inter1 = ""
        prefs.inter2 = "inter-2"
        val main = start(MainActivity::class.java)
        assertEquals("banner-1", main.banner())

        main.click(R.id.b_install)
        // Nothing opens inside the click; the next screen starts only after posted work runs on
        // the main looper.
        assertNull(main.opened())
        idle()
        assertEquals(InstructionActivity::class.java.name, main.opened())

        main.click(R.id.b_instructions)
        assertEquals(InstructionActivity::class.java.name, main.opened())

        // The bonus button opens its screen inside the click, with no wait.
        main.click(R.id.bBonus)
        assertEquals(BonusActivity::class.java.name, main.opened())
    }

    @Test
    fun instructionsScreenOpensInstallAfterItsInterstitialOrGoesBack() {
        prefs.banner2 = "banner-2"
        prefs.inter3 = "inter-3"
        val instructions = start(InstructionActivity::class.java)
        assertEquals("banner-2", instructions.banner())

        instructions.click(R.id.b_install)
        // Same wait as on the main screen: the install screen starts only once the looper runs.
        assertNull(instructions.opened())
        idle()
        assertEquals(InstallActivity::class.java.name, instructions.opened())

        instructions.click(R.id.b_back)
        // Back finishes the screen rather than starting another.
        assertTrue(instructions.isFinishing)
    }

    @Test
    fun shareSendsTheTextWithThePackageName() {
        val main = start(MainActivity::class.java)
        main.findViewById<ImageButton>(R.id.ibShare).performClick()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text is the share_text string with the package name appended.
        assertEquals(main.getString(R.string.share_text) + main.packageName, send.getStringExtra(Intent.EXTRA_TEXT))
    }

    /**
     * Opens the rate dialog, presses the given answer, then idles so whatever the answer starts
     * has run.
     */
    private fun BaseActivity.rate(answer: Int) {
        findViewById<ImageButton>(R.id.ibRate).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(answer).performClick()
        idle()
    }

    @Test
    fun rateOpensTheStoreWhenLikedAndAMailOtherwise() {
        val screen = start(InstallActivity::class.java)
        screen.rate(DialogInterface.BUTTON_POSITIVE)
        // A liked answer opens the market details page for this package.
        assertEquals("market://details?id=" + screen.packageName, shadowOf(screen).nextStartedActivity.dataString)

        screen.rate(DialogInterface.BUTTON_NEGATIVE)
        // Otherwise a chooser wraps a SENDTO mail intent addressed to vote_email, with the
        // dialog's title and message as subject and body.
        val mail = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val email = screen.getString(R.string.vote_email)
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertTrue(mail.dataString!!.startsWith("mailto:$email?"))
        assertArrayEquals(arrayOf(email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals(screen.getString(R.string.vote_dialog_title), mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(screen.getString(R.string.vote_dialog_message), mail.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun rateWithNoStoreToOpenShowsAToast() {
        val screen = start(BonusActivity::class.java)
        // Makes Robolectric refuse activities that no installed component resolves, so opening the
        // market fails.
        shadowOf(screen.application).checkActivities(true)
        screen.rate(DialogInterface.BUTTON_POSITIVE)
        assertEquals("Couldn't open play market", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun moreAppsOpensTheDevUrl() {
        prefs.devUrl = "https://example.com/dev"
        val main = start(MainActivity::class.java)
        // Called directly with the screen; it starts a VIEW intent on prefs.devUrl.
        moreApps(main)
        val view = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://example.com/dev", view.dataString)
    }
}
