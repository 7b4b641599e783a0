/*
 * Screen for getting a bonus map. Tapping the button plays a rewarded video, but only once storage
 * permission has been granted. downloadBonusMap then shows a spinner, downloads the file from
 * prefs.bonusMapUrl, and reports the result in an alert. progressDialog is the state shared
 * between starting the download, onStop and the download callback.
 */
package com.galrovel.hose.mcpe.map2019.activities

import android.app.ProgressDialog
import android.support.v7.app.AlertDialog
import android.os.Bundle
import android.widget.Button
import com.galrovel.hose.mcpe.map2019.R
import com.galrovel.hose.mcpe.map2019.async.DownloadFileTask
import com.galrovel.hose.mcpe.map2019.prefs
import com.galrovel.hose.mcpe.map2019.utils.BonusAdmobManager
import com.galrovel.hose.mcpe.map2019.utils.hasStoragePermissions
import com.galrovel.hose.mcpe.map2019.utils.requestStoragePermission

class BonusActivity: BaseActivity() {

  override val layoutId: Int = R.layout.activity_bonus

  private var progressDialog: ProgressDialog? = null

  /**
   * The manager receives this activity's pause, resume and destroy calls so it can follow the
   * screen's lifecycle.
   */
  private val admobManager: BonusAdmobManager by lazy {
    BonusAdmobManager(this@BonusActivity)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Touch the lazy property so the ad manager is created right away
    admobManager
    findViewById<Button>(R.id.bBonus).setOnClickListener {
      // Without storage permission, the first tap only asks for it, so the user has to tap again
      // after granting it.
      if (hasStoragePermissions(this)) {
        admobManager.showRewardedVideo()
      } else {
        requestStoragePermission(this)
      }
    }
  }

  override fun onPause() {
    super.onPause()
    admobManager.onPause()
  }

  override fun onResume() {
    super.onResume()
    admobManager.onResume()
  }

  override fun onDestroy() {
    super.onDestroy()
    admobManager.onDestroy()
  }

  /**
   * The spinner cannot be cancelled, so the screen stays blocked until the callback or onStop
   * dismisses it.
   */
  fun downloadBonusMap() {
    progressDialog = ProgressDialog(this)
    progressDialog!!.setCancelable(false)
    progressDialog!!.setTitle(R.string.download_status)
    progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
    progressDialog!!.show()
    DownloadFileTask(downloadFileCallback).execute(prefs.bonusMapUrl)
  }

  /**
   * The dialog is dismissed and cleared here, so a download that finishes after the screen has
   * stopped shows no result alert.
   */
  override fun onStop() {
    super.onStop()
    progressDialog?.let { dialog ->
      dialog.dismiss()
      progressDialog = null
    }
  }

  private val downloadFileCallback = object : DownloadFileTask.Callback {
    override fun onFileDownloaded(success: Boolean) {
      // The alert only appears if the spinner is still showing. A null progressDialog means onStop
      // has already run.
      progressDialog?.let { dialog ->
        dialog.dismiss()
        progressDialog = null
        showAlert(success)
      }
    }
  }

  /**
   * The title is the same either way; only the message changes depending on installSuccess.
   */
  private fun showAlert(installSuccess: Boolean) {
    val builder = AlertDialog.Builder(this)
    builder.setTitle(R.string.bonus_map_installed_title)
      .setMessage(if(installSuccess) R.string.bonus_map_installed_success else R.string.bonus_map_installed_fail)
      .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
      .setCancelable(false)
    builder.show()

  }



}
