/*
 * Base for screens that share a Share button and a Rate button. Each subclass provides a layout,
 * and onCreate inflates it and then wires both buttons.
 */
package com.galrovel.hose.mcpe.map2019.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ImageButton
import com.galrovel.hose.mcpe.map2019.R
import com.galrovel.hose.mcpe.map2019.utils.rate
import com.galrovel.hose.mcpe.map2019.utils.share
import org.jetbrains.anko.alert

abstract class BaseActivity : AppCompatActivity() {

    /**
     * The layout given here must contain views with ids ibShare and ibRate, or onCreate fails when
     * it sets their listeners.
     */
    abstract val layoutId: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This has to run before the findViewById calls below, because those views only exist once
        // the layout is set.
        setContentView(layoutId)

        findViewById<ImageButton>(R.id.ibShare).setOnClickListener {
            share(this)
        }

        findViewById<ImageButton>(R.id.ibRate).setOnClickListener {
            // If the user liked the app, the dialog goes on to rate. If not, it opens an email
            // chooser so they can send feedback.
            alert(R.string.vote_dialog_message, R.string.vote_dialog_title) {
                positiveButton(R.string.liked_it) {
                    rate(this@BaseActivity)
                }
                negativeButton(R.string.did_not_like_it) {
                    val email = getString(R.string.vote_email)
                    // Only the subject and body are URI-encoded here. The same values are also put
                    // in extras, for mail apps that ignore the mailto query.
                    val mailto = "mailto:" + email + "?&subject=" + Uri.encode(getString(R.string.vote_dialog_title)) + "&body=" + Uri.encode(getString(R.string.vote_dialog_message))
                    val emailIntent = Intent(Intent.ACTION_SENDTO)
                    emailIntent.data = Uri.parse(mailto)
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.vote_dialog_title))
                    emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.vote_dialog_message))
                    // If there is no app to handle the chooser, nothing happens and the user sees
                    // nothing.
                    try {
                        startActivity(Intent.createChooser(emailIntent, getString(R.string.send_vote_chooser)))
                    } catch (ex: ActivityNotFoundException) {
                    }
                }
            }.show()
        }

    }
}
