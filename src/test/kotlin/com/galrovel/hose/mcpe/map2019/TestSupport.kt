package com.galrovel.hose.mcpe.map2019

import android.app.Activity
import android.net.ConnectivityManager
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Opens [screen] as the host does, and lets its ads load. */
fun <T : Activity> start(screen: Class<T>): T = Robolectric.buildActivity(screen).setup().get().also { idle() }

/** The text of the banner in the screen's banner container. */
fun Activity.banner() = (findViewById<ViewGroup>(R.id.vg_banners_container).getChildAt(0) as TextView).text

/** The class name of the next screen this one started, if any. */
fun Activity.opened() = shadowOf(this).nextStartedActivity?.component?.className

/** Runs the main looper, with short sleeps for the background tasks, until [done] holds. */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        idle()
        Thread.sleep(20)
    }
}

/** Takes the network away; the call that it returns brings it back. */
fun goOffline(): () -> Unit {
    val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    val online = manager.activeNetworkInfo
    shadowOf(manager).setActiveNetworkInfo(null)
    return { shadowOf(manager).setActiveNetworkInfo(online) }
}
