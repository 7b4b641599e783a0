/*
 * Drives CountDownTimerTask under Robolectric, recording each callback in events and advancing the
 * main looper clock in 100 ms steps until an expected event arrives or ten seconds of real time
 * pass.
 */
package com.galrovel.hose.mcpe.map2019

import android.os.Looper
import com.galrovel.hose.mcpe.map2019.async.CountDownTimerTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class CountDownTimerTaskTest {

    /**
     * Copy-on-write, so the test loop can read it while callbacks append.
     */
    private val events = CopyOnWriteArrayList<String>()
    private val listener = object : CountDownTimerTask.Callback {
        override fun onStart() { events += "start" }
        override fun onProgress(s: String) { events += s }
        override fun onCountDownFinished() { events += "finished" }
        override fun onError() { events += "error" }
    }

    /** Moves the clock on, a little at a time, until [event] has come. */
    private fun runClockUntil(event: String) {
        val end = System.currentTimeMillis() + 10_000
        while (event !in events && System.currentTimeMillis() < end) {
            // Advances the looper clock, and the short real sleep gives work off the main thread
            // time to post.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }

    @Test
    fun countsDownInWholeSecondsThenFinishes() {
        CountDownTimerTask(listener).execute(2000L)
        runClockUntil("finished")
        // distinct() folds repeated ticks; 2000 ms gives "2" then "1" before finishing.
        assertEquals(listOf("start", "2", "1", "finished"), events.distinct())
    }

    @Test
    fun startsAtFifteenSecondsByDefaultAndFinishesWhenCancelled() {
        val task = CountDownTimerTask(listener).execute()
        runClockUntil("15")
        task.cancel(true)
        runClockUntil("finished")
        assertEquals(listOf("start", "15"), events.take(2))
        // Cancelling reports an error, and finished is still the last event.
        assertTrue("error" in events && events.last() == "finished")
    }
}
