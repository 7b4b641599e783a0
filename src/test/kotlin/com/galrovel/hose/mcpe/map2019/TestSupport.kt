package com.galrovel.hose.mcpe.map2019

import android.net.ConnectivityManager
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

fun idle() = shadowOf(Looper.getMainLooper()).idle()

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
