/*
 * Holds the campaign settings that JsonExtractionTask parses from fetched JSON with Gson and
 * passes to its callback.
 */
package com.galrovel.hose.mcpe.map2019.async

/**
 * Because every field has a default, Kotlin also generates a no-argument constructor, so Gson
 * leaves keys missing from the JSON as empty strings.
 */
data class CampaignInfo(
        val adbanner1: String = "",
        val adbanner2: String = "",
        val adbanner3: String = "",
        val adinter1: String = "",
        val adinter2: String = "",
        val adinter3: String = "",
        val reward: String = "",
        val crosspromourl: String = "",
        val devurl: String = "",
        val mapurl: String = "",
        val bonusmapurl: String = ""
)
