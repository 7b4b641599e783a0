// Stand-in for the two anko helpers that the app calls, as no registry here serves anko: an alert
// dialog with a title, a message and two buttons, and startActivity<T>().
package org.jetbrains.anko

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent

class AlertBuilder(context: Context) {
    internal val builder = AlertDialog.Builder(context)

    fun positiveButton(textResource: Int, onClicked: (DialogInterface) -> Unit) {
        builder.setPositiveButton(textResource) { dialog, _ -> onClicked(dialog) }
    }

    fun negativeButton(textResource: Int, onClicked: (DialogInterface) -> Unit) {
        builder.setNegativeButton(textResource) { dialog, _ -> onClicked(dialog) }
    }

    fun show(): AlertDialog = builder.show()
}

fun Context.alert(messageResource: Int, titleResource: Int, init: AlertBuilder.() -> Unit) =
    AlertBuilder(this).apply {
        builder.setMessage(messageResource).setTitle(titleResource)
        init()
    }

inline fun <reified T : Activity> Context.startActivity() = startActivity(Intent(this, T::class.java))
