/*
 * Checks, requests and evaluates the write-external-storage runtime permission. The request uses
 * STORAGE_REQUEST_CODE, so the activity's result callback should match that code and pass its
 * grantResults to isStoragePermissionsGranted.
 */
package com.galrovel.hose.mcpe.map2019.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

const val STORAGE_REQUEST_CODE = 1

private val PERMISSIONS_STORAGE = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE
)

fun hasStoragePermissions(context: Context): Boolean = hasPermissions(context, PERMISSIONS_STORAGE)

fun requestStoragePermission(activity: Activity) {
    ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, STORAGE_REQUEST_CODE)
}

fun isStoragePermissionsGranted(grantResults: IntArray): Boolean = isPermissionsGranted(PERMISSIONS_STORAGE, grantResults)


/**
 * Returns true for an empty list. Otherwise it returns false at the first permission that is not
 * granted.
 */
private fun hasPermissions(context: Context, permissionList: Array<String>): Boolean {
    permissionList.forEach {
        if (!hasPermission(context, it)) return false
    }

    return true
}

private fun hasPermission(context: Context, permission: String): Boolean {
    val permissionStatus = ContextCompat.checkSelfPermission(context, permission)
    return permissionStatus == PackageManager.PERMISSION_GRANTED
}

private fun isPermissionsGranted(permissionsToGrant: Array<String>, grantResults: IntArray): Boolean {
    // A length mismatch counts as a denial. For example, one requested permission with an empty
    // grantResults array returns false without reading any index.
    if (permissionsToGrant.size != grantResults.size)
        return false

    // Indexes line up with PERMISSIONS_STORAGE order, and every entry must be PERMISSION_GRANTED.
    repeat(permissionsToGrant.size) {
        if (grantResults[it] != PackageManager.PERMISSION_GRANTED)
            return false
    }
    return true
}
