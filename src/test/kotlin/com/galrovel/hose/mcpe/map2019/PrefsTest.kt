/*
 * Writes every Prefs value through one instance and reads them back through a second over the same
 * application, so the values must come from the shared preferences file rather than the instance.
 */
package com.galrovel.hose.mcpe.map2019

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PrefsTest {

    @Test
    fun eachValueIsKeptUnderItsOwnKeyAndCoinsStartAt1000() {
        val app = RuntimeEnvironment.getApplication()
        val stored = Prefs(app)
        // 1000 is the default before anything is stored.
        assertEquals(1000, stored.coins)
        with(stored) {
            coins = 7
            banner1 = "b1"; banner2 = "b2"; banner3 = "b3"
            inter1 = "i1"; inter2 = "i2"; inter3 = "i3"
            reward = "r"; promoUrl = "p"; devUrl = "d"; mapUrl = "m"; bonusMapUrl = "bm"
        }
        val read = Prefs(app)
        assertEquals(listOf(7, "b1", "b2", "b3", "i1", "i2", "i3", "r", "p", "d", "m", "bm"), with(read) {
            listOf(coins, banner1, banner2, banner3, inter1, inter2, inter3, reward, promoUrl, devUrl, mapUrl, bonusMapUrl)
        })
        // Twelve entries in user_data, one per value, so no two values share a key.
        assertEquals(12, app.getSharedPreferences("user_data", Context.MODE_PRIVATE).all.size)
    }
}
