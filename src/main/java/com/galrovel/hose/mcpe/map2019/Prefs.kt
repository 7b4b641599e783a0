/*
 * Wraps the private SharedPreferences file "user_data" in typed properties: one coin count plus
 * several ad-unit and URL strings. Every getter reads the stored value on each access, and every
 * setter writes a single key with apply().
 */
package com.galrovel.hose.mcpe.map2019

import android.content.Context
import android.content.SharedPreferences

class Prefs(context: Context) {

    companion object {
        /**
         * These key strings are what is saved on the device, so changing one makes older saved
         * values unreachable under the new name.
         */
        const val COINS = "coins"
        const val BANNER_1 = "banner1"
        const val BANNER_2 = "banner2"
        const val BANNER_3 = "banner3"
        const val INTER_1 = "inter1"
        const val INTER_2 = "inter2"
        const val INTER_3 = "inter3"
        const val REWARD = "reward"

        const val PROMO_URL = "promor_url"
        const val MAP_URL = "map_url"
        const val BONUS_MAP_URL = "bonus_map_url"
        const val DEV_URL = "dev_url"

        const val PREFS_FILENAME = "user_data"

        /**
         * Until coins has been written once, the coins getter returns this value.
         */
        const val START_COINS_COUNT = 1000
    }
    /**
     * All properties go through this one handle. Because the file is opened with MODE_PRIVATE, no
     * other app can read it.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)


    /**
     * The setter uses apply(), so the new value can be read back at once while the disk write
     * happens in the background. For example, setting 900 and then reading coins gives 900.
     */
    var coins: Int
        get() = prefs.getInt(COINS, START_COINS_COUNT)
        set(value) = prefs.edit().putInt(COINS, value).apply()

    /**
     * For this property and every string property below it, a key that was never written reads as
     * an empty string.
     */
    var banner1: String
        get() = prefs.getString(BANNER_1, "")
        set(value) = prefs.edit().putString(BANNER_1, value).apply()

    var banner2: String
        get() = prefs.getString(BANNER_2, "")
        set(value) = prefs.edit().putString(BANNER_2, value).apply()

    var banner3: String
        get() = prefs.getString(BANNER_3, "")
        set(value) = prefs.edit().putString(BANNER_3, value).apply()


    var inter1: String
        get() = prefs.getString(INTER_1, "")
        set(value) = prefs.edit().putString(INTER_1, value).apply()

    var inter2: String
        get() = prefs.getString(INTER_2, "")
        set(value) = prefs.edit().putString(INTER_2, value).apply()

    var inter3: String
        get() = prefs.getString(INTER_3, "")
        set(value) = prefs.edit().putString(INTER_3, value).apply()

    var reward: String
        get() = prefs.getString(REWARD, "")
        set(value) = prefs.edit().putString(REWARD, value).apply()


    var promoUrl: String
        get() = prefs.getString(PROMO_URL, "")
        set(value) = prefs.edit().putString(PROMO_URL, value).apply()

    var devUrl: String
        get() = prefs.getString(DEV_URL, "")
        set(value) = prefs.edit().putString(DEV_URL, value).apply()

    var mapUrl: String
        get() = prefs.getString(MAP_URL, "")
        set(value) = prefs.edit().putString(MAP_URL, value).apply()

    var bonusMapUrl: String
        get() = prefs.getString(BONUS_MAP_URL, "")
        set(value) = prefs.edit().putString(BONUS_MAP_URL, value).apply()

}
