/*
 * Checks how MainActivity loads its campaign: the campaign.url system property points the app at a
 * MockWebServer, each test starts the activity and runs the main looper through waitUntil until
 * the splash container hides, and the values are then read back from prefs. The server must be
 * started before its URL goes into the property, and the property is cleared after each test.
 */
package com.galrovel.hose.mcpe.map2019

import android.view.View
import android.widget.Button
import com.galrovel.hose.mcpe.map2019.activities.MainActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CampaignTest {

    private val server = MockWebServer()
    /**
     * Eleven keys with distinct values, so a value stored under the wrong pref breaks the ordered
     * check.
     */
    private val campaign = """{"adbanner1":"b1","adbanner2":"b2","adbanner3":"b3","adinter1":"i1","adinter2":"i2",
        "adinter3":"i3","reward":"r","crosspromourl":"http://promo/","devurl":"http://dev/",
        "mapurl":"http://maps/map.zip","bonusmapurl":"http://maps/bonus.zip"}"""

    @Before
    fun serve() {
        server.start()
        // The first test expects the request at app11.txt under this /apk11/ base.
        System.setProperty("campaign.url", server.url("/apk11/").toString())
    }

    @After
    fun stop() {
        server.shutdown()
        System.clearProperty("campaign.url")
    }

    /**
     * Same order as the keys in campaign, so it lines up with the expected list.
     */
    private fun stored() = with(prefs) {
        listOf(banner1, banner2, banner3, inter1, inter2, inter3, reward, promoUrl, devUrl, mapUrl, bonusMapUrl)
    }

    @Test
    fun startLoadsTheCampaignIntoPrefsAndHidesTheSplash() {
        server.enqueue(MockResponse().setBody(campaign))
        val splash = start(MainActivity::class.java).findViewById<View>(R.id.vg_splash_container)
        assertTrue(splash.isShown)
        waitUntil { !splash.isShown }
        assertEquals("/apk11/app11.txt", server.takeRequest().path)
        assertEquals(listOf("b1", "b2", "b3", "i1", "i2", "i3", "r", "http://promo/", "http://dev/",
            "http://maps/map.zip", "http://maps/bonus.zip"), stored())
    }

    @Test
    fun aBadBodyOrAServerErrorKeepsPrefsAndHidesTheSplash() {
        prefs.mapUrl = "kept"
        // A body that is not JSON, then a 500; each pass starts a fresh MainActivity, and the
        // splash must still hide while the seeded map URL stays.
        for (response in listOf(MockResponse().setBody("not json"), MockResponse().setResponseCode(500))) {
            server.enqueue(response)
            val splash = start(MainActivity::class.java).findViewById<View>(R.id.vg_splash_container)
            waitUntil { !splash.isShown }
            assertEquals("kept", prefs.mapUrl)
        }
        assertEquals(2, server.requestCount)
    }

    @Test
    fun offlineTheRetryButtonLoadsTheCampaignOnceTheNetworkIsBack() {
        val backOnline = goOffline()
        val activity = start(MainActivity::class.java)
        val retry = activity.findViewById<Button>(R.id.b_retry)
        assertTrue(retry.isShown)
        retry.performClick()
        // Still offline, so the retry button stays up.
        assertTrue(retry.isShown)

        backOnline()
        // Only the map URL differs, so the final check shows the stored value came from the
        // retried load.
        server.enqueue(MockResponse().setBody(campaign.replace("http://maps/map.zip", "http://maps/retried.zip")))
        retry.performClick()
        assertFalse(retry.isShown)
        val splash = activity.findViewById<View>(R.id.vg_splash_container)
        waitUntil { !splash.isShown }
        assertEquals("http://maps/retried.zip", prefs.mapUrl)
    }
}
