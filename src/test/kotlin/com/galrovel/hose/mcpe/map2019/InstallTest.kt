/*
 * Drives InstallActivity and BonusActivity against maps served as zips from a MockWebServer,
 * checking what lands under minecraftWorlds in the external storage directory and which alert each
 * run ends with. Storage permission is granted through the application shadow or answered by
 * calling onRequestPermissionsResult directly. alert() waits for the latest AlertDialog to show,
 * and dismissAlert() presses its positive button and idles the looper; the tests pair them per
 * run. The rewarded video case uses an activity controller so it can pause and resume the screen.
 */
package com.galrovel.hose.mcpe.map2019

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Environment
import android.support.v7.app.AlertDialog
import android.widget.Button
import android.widget.TextView
import com.galrovel.hose.mcpe.map2019.activities.BonusActivity
import com.galrovel.hose.mcpe.map2019.activities.InstallActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The install and bonus screens, with a local server for the maps. */
@RunWith(RobolectricTestRunner::class)
class InstallTest {

    private val server = MockWebServer()
    /**
     * A getter, so the path is read from the environment each time it is used rather than when the
     * test object is built.
     */
    private val worlds get() = File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftWorlds")
    private val storage = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @Before
    fun serve() = server.start()

    @After
    fun stop() = server.shutdown()

    private fun grant() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*storage)

    /**
     * Writes one entry with the given name and text into an in-memory zip and serves it as the
     * body; the name may hold a path such as Sky/levelname.txt.
     */
    private fun zip(name: String, text: String) = MockResponse().setBody(Buffer().apply {
        ZipOutputStream(outputStream()).use { it.putNextEntry(ZipEntry(name)); it.write(text.toByteArray()) }
    })

    private fun url(path: String) = server.url(path).toString()

    /** Waits for the result alert and returns its message. */
    private fun alert(): String {
        // Only a showing AlertDialog counts, so an earlier dismissed one does not end the wait.
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        return (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()
    }

    private fun dismissAlert() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun installDownloadsAndUnzipsTheMapThenOffersTheBonus() {
        grant()
        prefs.banner3 = "banner-3"
        prefs.mapUrl = url("/maps/map.zip")
        server.enqueue(zip("Sky/levelname.txt", "Sky"))
        val install = start(InstallActivity::class.java)
        // The install screen shows the third banner unit.
        assertEquals("banner-3", install.banner())

        install.findViewById<Button>(R.id.b_install).performClick()
        assertEquals(install.getString(R.string.map_installed_success), alert())
        assertEquals("/maps/map.zip", server.takeRequest().path)
        assertEquals("Sky", File(worlds, "Sky/levelname.txt").readText())
        // The downloaded zip itself is not left beside the unpacked world.
        assertFalse(File(worlds, "map.zip").exists())
        dismissAlert()
        // Dismissing the success alert moves on to the bonus screen; the bonus button opens it
        // again.
        assertEquals(BonusActivity::class.java.name, install.opened())

        install.findViewById<Button>(R.id.bBonus).performClick()
        assertEquals(BonusActivity::class.java.name, install.opened())
    }

    @Test
    fun installAsksForStorageAndDownloadsOnlyOnceGranted() {
        prefs.mapUrl = url("/maps/map.zip")
        server.enqueue(zip("Sky/levelname.txt", "Sky"))
        val install = start(InstallActivity::class.java)
        install.findViewById<Button>(R.id.b_install).performClick()
        // Without a grant the click only asks for storage; nothing is downloaded yet.
        val request = shadowOf(install).lastRequestedPermission
        assertEquals(storage.toList(), request.requestedPermissions.toList())

        install.onRequestPermissionsResult(request.requestCode, storage, intArrayOf(PackageManager.PERMISSION_DENIED))
        // A denial and an empty result, as when the request is interrupted, both leave no alert.
        install.onRequestPermissionsResult(request.requestCode, storage, intArrayOf())
        idle()
        assertNull(ShadowDialog.getLatestDialog())

        // Only the granted answer starts the download.
        install.onRequestPermissionsResult(request.requestCode, storage, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(install.getString(R.string.map_installed_success), alert())
    }

    @Test
    fun aFailedDownloadABodyThatIsNotAZipOrAnEscapingEntryGiveTheFailedAlert() {
        grant()
        prefs.mapUrl = url("/maps/map.zip")
        val install = start(InstallActivity::class.java)
        // A 404, a body that is not a zip, and an entry whose name climbs out with ../ must each
        // end in the failed alert.
        for (response in listOf(MockResponse().setResponseCode(404), MockResponse().setBody("not a zip"),
                zip("../escaped.txt", "outside"))) {
            server.enqueue(response)
            install.findViewById<Button>(R.id.b_install).performClick()
            assertEquals(install.getString(R.string.map_installed_fail), alert())
            dismissAlert()
        }
        // The escaping entry wrote nothing beside minecraftWorlds.
        assertFalse(File(worlds.parentFile, "escaped.txt").exists())
    }

    @Test
    fun aRewardedVideoInstallsTheBonusMapAndWaitsWhileTheScreenIsPaused() {
        grant()
        prefs.reward = "reward-1"
        prefs.bonusMapUrl = url("/maps/bonus.zip")
        server.enqueue(zip("Caves/levelname.txt", "Caves"))
        // A controller rather than start(), so the test can pause and resume the screen itself.
        val screen = Robolectric.buildActivity(BonusActivity::class.java).setup()
        idle()
        screen.get().findViewById<Button>(R.id.bBonus).performClick()
        // The rewarded video from the ads package holds its callbacks while paused, so no alert
        // may show yet.
        screen.pause()
        idle()
        assertNull(ShadowDialog.getLatestDialog())

        // Resuming releases the held callbacks, and the reward then installs the bonus map.
        screen.resume()
        assertEquals(screen.get().getString(R.string.bonus_map_installed_success), alert())
        assertEquals("Caves", File(worlds, "Caves/levelname.txt").readText())
    }

    @Test
    fun bonusAsksForStorageAndWithNoVideoLoadedSaysSo() {
        // A blank reward unit fails to load in the rewarded video class, so the bonus button has
        // no video to show.
        prefs.reward = ""
        val bonus = start(BonusActivity::class.java)
        bonus.findViewById<Button>(R.id.bBonus).performClick()
        assertEquals(storage.toList(), shadowOf(bonus).lastRequestedPermission.requestedPermissions.toList())

        grant()
        bonus.findViewById<Button>(R.id.bBonus).performClick()
        idle()
        assertEquals(bonus.getString(R.string.rewarded_not_loaded), ShadowToast.getTextOfLatestToast())
        // No alert and no download when the video is not loaded.
        assertTrue(ShadowDialog.getLatestDialog() == null && server.requestCount == 0)
    }
}
