package com.galrovel.hose.mcpe.map2019.async

import android.os.AsyncTask
import android.os.Environment

import com.google.gson.JsonSyntaxException

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import net.lingala.zip4j.core.ZipFile
import net.lingala.zip4j.exception.ZipException
import net.lingala.zip4j.model.FileHeader

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Url

class DownloadFileTask(private val callback: Callback) : AsyncTask<String, Void, Boolean>() {

    /**
     * Task Callback can be implemented by any component that needs to be notified
     * when the map file download has finished.
     */
    interface Callback {
        fun onFileDownloaded(success: Boolean)
    }

    /**
     * The interface that will be handling the download file request.
     * In this case, we use the dynamic url request approach.
     */
    interface FileDownloadService {
        @GET
        fun downloadFileWithDynamicUrlSync(@Url fileUrl: String): Call<ResponseBody>
    }

    /**
    Download and unzip the map in background thread
     */
    override fun doInBackground(vararg fileUrls: String): Boolean? {
        try {
            val fileUrl = fileUrls[0]
            val i = fileUrl.lastIndexOf("/") + 1
            val baseUrl = fileUrl.substring(0, i)

            val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .build()

            val downloadService = retrofit.create(FileDownloadService::class.java)
            val call = downloadService.downloadFileWithDynamicUrlSync(fileUrl)

            val response = call.execute()

            // Return a boolean for whether the file was successfully downloaded, and if so, write it to disk
            return if (response.isSuccessful) {
                this.writeResponseBodyToDisk(response.body())
            } else {
                false
            }

        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Notify the callback of the download result
     */
    override fun onPostExecute(success: Boolean?) {
        callback.onFileDownloaded(success!!)
    }

    /**
     * Uses the Java I/O libraries to write the downloaded map file to disk and unzip it
     */
    private fun writeResponseBodyToDisk(body: ResponseBody?): Boolean {
        val dirPath = Environment.getExternalStorageDirectory().toString() + "/" + "games" + "/" + "com.mojang" + "/" + "minecraftWorlds"

        try {

            //set up the directories to save the downloaded map file
            val mapFolder = File(dirPath)

            if(!mapFolder.exists()){
                mapFolder.mkdirs()
            }

            val zipFile = File("$dirPath/map.zip")

            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null

            try {
                val buffer = ByteArray(4096)

                val fileSize = body!!.contentLength()
                var fileSizeDownloaded: Long = 0

                inputStream = body.byteStream()
                outputStream = FileOutputStream(zipFile)

                //read the downloaded map file
                while (true) {
                    val read = inputStream.read(buffer)

                    if (read == -1) {
                        break
                    }

                    //write the downloaded content to the folder
                    outputStream.write(buffer, 0, read)

                    fileSizeDownloaded += read.toLong()
                }

                outputStream.flush()

                //unzip the downloaded map in the 'minecraftWorlds' directory
                val unzip = ZipFile(zipFile)
                for (header in unzip.fileHeaders) {
                    if (!isInsideFolder(mapFolder, (header as FileHeader).fileName)) {
                        return false
                    }
                }
                unzip.extractAll(dirPath)

                //delete the downloaded .zip file
                zipFile.delete()

                return true
            } catch (e: IOException) {
                return false
            } catch (e: ZipException) {
                return false
            } finally {
                if (inputStream != null) {
                    inputStream.close()
                }

                if (outputStream != null) {
                    outputStream.close()
                }
            }
        } catch (e: IOException) {
            return false
        }

    }

    private fun isInsideFolder(folder: File, entryName: String): Boolean {
        val base = folder.canonicalPath
        val target = File(folder, entryName).canonicalPath
        return target == base || target.startsWith(base + File.separator)
    }
}
