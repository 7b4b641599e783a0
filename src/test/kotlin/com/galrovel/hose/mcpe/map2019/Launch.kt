package com.galrovel.hose.mcpe.map2019

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galrovel.hose.mcpe.map2019.activities.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start, with Robolectric as its host: McMapsApp and MainActivity come up through the
 * manifest, the main looper runs until the campaign has called back (or the retry button shows
 * when offline), then the screen is printed. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner::class)
class Launch {

    @Test
    fun start() {
        val activity = start(MainActivity::class.java)
        val splash = activity.findViewById<View>(R.id.vg_splash_container)
        val retry = activity.findViewById<View>(R.id.b_retry)
        waitUntil { !splash.isShown || retry.isShown }
        println("Screen of ${activity.javaClass.simpleName}:")
        printShown(activity.window.decorView)
        with(prefs) {
            println("Stored campaign: map $mapUrl, bonus map $bonusMapUrl, banners $banner1 $banner2 $banner3, " +
                "interstitials $inter1 $inter2 $inter3, reward $reward, dev $devUrl, promo $promoUrl")
        }
    }

    private fun printShown(view: View) {
        if (!view.isShown) return
        val text = (view as? TextView)?.text ?: ""
        if (view.id != View.NO_ID) println("  ${view.resources.getResourceEntryName(view.id)} $text")
        else if (text.isNotEmpty()) println("  (${view.javaClass.simpleName}) $text")
        if (view is ViewGroup) for (i in 0 until view.childCount) printShown(view.getChildAt(i))
    }
}
