/*
 * Opens external screens from an activity: a share chooser for text that ends with the package
 * name, the Play Store page for this package, and a developer URL taken from prefs. Each call
 * catches ActivityNotFoundException so a missing handler does not crash the app. Only rate tells
 * the user, with a toast.
 */
package com.galrovel.hose.mcpe.map2019.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import com.galrovel.hose.mcpe.map2019.prefs
import com.galrovel.hose.mcpe.map2019.R

fun share(activity: Activity) {
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "text/plain"
    // The package name is appended to share_text with no separator added.
    val textToSend = activity.getString(R.string.share_text) + activity.packageName
    intent.putExtra(Intent.EXTRA_TEXT, textToSend)
    try {
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_chooser)))
    } catch (ex: ActivityNotFoundException) {
        ex.printStackTrace()
    }
}

fun rate(activity: Activity) {
    val intent = Intent(Intent.ACTION_VIEW)
    // The market scheme needs an installed store app. Without one, the catch below shows a toast.
    intent.data = Uri.parse("market://details?id=" + activity.packageName)
    try {
        activity.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(activity, "Couldn't open play market", Toast.LENGTH_SHORT).show()
    }
}

fun moreApps(activity: Activity) {
    val intent = Intent(Intent.ACTION_VIEW)
    // The URL is read from prefs on every call, so changes to it take effect immediately.
    intent.data = Uri.parse(prefs.devUrl)
    try {
        activity.startActivity(intent)
    } catch (ex: ActivityNotFoundException) {
        ex.printStackTrace()
    }

}
