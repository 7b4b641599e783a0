/*
 * Downloads the map file from the URL saved in prefs, asking for storage permission first when it
 * is missing. A tap on install with permission, or a granted permission result, leads to
 * downloadMap, which shows a spinner and starts DownloadFileTask. The task's callback closes the
 * spinner and shows a result alert whose OK button opens BonusActivity. progressDialog is the
 * state shared by these paths: onStop clears it, so a download that finishes after the activity
 * stops shows no alert.
 */
package com.galrovel.hose.mcpe.map2019.activities

import android.app.ProgressDialog
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.widget.Button
import com.galrovel.hose.mcpe.map2019.R
import com.galrovel.hose.mcpe.map2019.async.DownloadFileTask
import com.galrovel.hose.mcpe.map2019.prefs
import com.galrovel.hose.mcpe.map2019.utils.InstallAdmobManager
import com.galrovel.hose.mcpe.map2019.utils.STORAGE_REQUEST_CODE
import com.galrovel.hose.mcpe.map2019.utils.hasStoragePermissions
import com.galrovel.hose.mcpe.map2019.utils.isStoragePermissionsGranted
import com.galrovel.hose.mcpe.map2019.utils.requestStoragePermission
import org.jetbrains.anko.startActivity

class InstallActivity : BaseActivity() {

    private val downloadFileCallback = object : DownloadFileTask.Callback {
        override fun onFileDownloaded(success: Boolean) {
            // A null dialog here means onStop already ran, so the result is dropped and no alert
            // is shown on a stopped activity.
            if (progressDialog != null) {
                progressDialog!!.dismiss()
                progressDialog = null
                showAlert(success)
            }
        }
    }

    /**
     * Non-null only between downloadMap and the callback or onStop. It doubles as the "result
     * still wanted" flag.
     */
    private var progressDialog: ProgressDialog? = null;

    override val layoutId: Int
        get() = R.layout.activity_install

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The manager sets up its ads on construction
        InstallAdmobManager(this)

        findViewById<Button>(R.id.b_install).setOnClickListener {
            // Without permission the download is not lost: it starts from
            // onRequestPermissionsResult once the grant comes back.
            if (hasStoragePermissions(this)) {
                downloadMap()
            } else {
                requestStoragePermission(this)
            }
        }

        findViewById<Button>(R.id.bBonus).setOnClickListener {
            startActivity<BonusActivity>()
        }
    }

    private fun downloadMap() {
        progressDialog = ProgressDialog(this)
        // The user cannot dismiss the spinner; only the callback or onStop closes it.
        progressDialog!!.setCancelable(false)
        progressDialog!!.setTitle(R.string.download_status)
        progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog!!.show()
        // The URL is whatever MainActivity last stored from the campaign's mapurl.
        DownloadFileTask(downloadFileCallback).execute(prefs.mapUrl)
    }

    override fun onStop() {
        super.onStop()
        // Clearing the field here also makes the download callback skip its alert.
        if (progressDialog != null) {
            progressDialog!!.dismiss()
            progressDialog = null
        }
    }

    private fun showAlert(success: Boolean) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.map_installed_title)
                .setMessage(if (success) R.string.map_installed_success else R.string.map_installed_fail)
                .setPositiveButton(R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                    startActivity<BonusActivity>()
                }
                .setCancelable(false)
        builder.show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when(requestCode) {
            STORAGE_REQUEST_CODE -> {
                // On denial nothing happens; tapping install again asks again.
                if (isStoragePermissionsGranted(grantResults)) {
                    downloadMap()
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
}
