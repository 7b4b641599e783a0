package com.galrovel.hose.mcpe.map2019.async

import android.os.AsyncTask
import android.os.SystemClock

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import java.io.IOException

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET

class JsonExtractionTask(private val callback: Callback) : AsyncTask<Void, Void, CampaignInfo>() {

    companion object {
        private const val BASE_URL = "https://203.0.113.10/apk11/"
        private const val JSON_URL = "app11.txt"

        const val MIN_TIME = 3000L // 3secs
    }

    /**
     * Task Callback can be implemented by any component that needs to be notified
     * when app info is downloaded.
     */
    interface Callback {
        fun onAppInfoLoaded(appInfo: CampaignInfo?)
    }

    /**
     * The interface that will be handling the campaign info request.
     */
    interface PageService {
        @GET(JSON_URL)
        fun getJson(): Call<ResponseBody>
    }

    override fun doInBackground(vararg voids: Void): CampaignInfo? {
        val taskStartTime = SystemClock.uptimeMillis()
        var appInfo: CampaignInfo? = null

        try {
            // Create the Retrofit instance
            val retrofit = Retrofit.Builder()
                    .baseUrl(System.getProperty("campaign.url", BASE_URL))
                    .build()

            // Create the service
            val pageService = retrofit.create(PageService::class.java)

            // Execute synchronously
            val call = pageService.getJson()
            val response = call.execute()

            val body = response?.body()

            if (body != null) {

                val jsonString = body.string() // Read the response

                // Use Gson to convert it to a class
                appInfo = Gson().fromJson(jsonString, CampaignInfo::class.java)
            }


        } catch (e: IOException) {
        } catch (e: JsonSyntaxException) {
        }

        try {
            val remainingTime =
                    MIN_TIME - (SystemClock.uptimeMillis() - taskStartTime)

            if (remainingTime > 0) {
                Thread.sleep(remainingTime)
            }
        } catch (e: InterruptedException) {
        }

        return appInfo
    }

    override fun onPostExecute(appInfo: CampaignInfo?) {
        callback.onAppInfoLoaded(appInfo)
    }
}
