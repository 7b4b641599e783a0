// Stand-in for Fabric, which no registry here serves: with() takes the kits and returns.
package io.fabric.sdk.android

import android.content.Context

object Fabric {
    fun with(context: Context, vararg kits: Any) {}
}
