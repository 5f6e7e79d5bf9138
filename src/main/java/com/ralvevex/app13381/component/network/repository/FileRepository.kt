/*
 * Uploads local media to the file API as multipart parts and fetches stored media back as response
 * bodies. Every upload turns the Uri into a single form-data part through createMultipartBody; the
 * uploads differ only in the form field name and the API endpoint. Every download resolves a name
 * to a URL with a helper and calls the same downloadFile endpoint. All calls go through runAsync
 * with the injected token error handler, and only the downloads hand the resulting Job back to the
 * caller.
 */
package com.ralvevex.app13381.component.network.repository

import android.net.Uri
import com.ralvevex.app13381.component.network.TokenErrorHandler
import com.ralvevex.app13381.component.network.api.FileApi
import com.ralvevex.app13381.model.file.UploadedFileModel
import com.ralvevex.app13381.util.fileUrl
import com.ralvevex.app13381.util.imageUrl
import com.ralvevex.app13381.util.videoUrl
import com.ralvevex.app13381.util.extension.runAsync
import kotlinx.coroutines.Job
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody
import java.io.File
import kotlin.coroutines.CoroutineContext

class FileRepository constructor(private val fileApi: FileApi,
                                 private val tokenErrorHandler: TokenErrorHandler) {

    /**
     * Reads the Uri's path as a local filesystem path, and file.name becomes the filename sent
     * with the part. OkHttp's asRequestBody reads the file when the request body is written, so an
     * unreadable file shows up then rather than here.
     */
    private fun createMultipartBody(fileUri: Uri, formDataName: String): MultipartBody.Part {
        val file = File(fileUri.path ?: "")
        val premium = "multipart/form-data".toMediaTypeOrNull()
        val requestBodyFile = file.asRequestBody(premium)
        return MultipartBody.Part.createFormData(formDataName, file.name, requestBodyFile)
    }

    fun uploadImage(
        imageFile: Uri,
        coroutineContext: CoroutineContext,
        onSuccess: (List<UploadedFileModel>) -> Unit,
        onFailed: (Int?, message: String?) -> Unit) {
        // The form field name is chosen per upload kind: picture here, and video, audio and file
        // in the other three methods.
        val requestBodyFormData = createMultipartBody(imageFile, "picture")
        runAsync(apiCall = fileApi.uploadImage(requestBodyFormData),
            coroutineContext = coroutineContext,
            onSuccess = onSuccess, onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }

    fun uploadVideo(
        videoFile: Uri,
        coroutineContext: CoroutineContext,
        onSuccess: (List<UploadedFileModel>) -> Unit,
        onFailed: (Int?, message: String?) -> Unit) {
        val requestBodyFormData = createMultipartBody(videoFile, "video")
        runAsync(apiCall = fileApi.uploadVideo(requestBodyFormData),
            coroutineContext = coroutineContext,
            onSuccess = onSuccess, onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }

    fun uploadAudio(
        audioFile: Uri,
        coroutineContext: CoroutineContext,
        onSuccess: (List<UploadedFileModel>) -> Unit,
        onFailed: (Int?, message: String?) -> Unit) {
        val requestBodyFormData = createMultipartBody(audioFile, "audio")
        runAsync(apiCall = fileApi.uploadAudio(requestBodyFormData),
            coroutineContext = coroutineContext,
            onSuccess = onSuccess, onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler
        )
    }

    fun uploadFile(
        file: Uri,
        coroutineContext: CoroutineContext,
        onSuccess: (List<UploadedFileModel>) -> Unit,
        onFailed: (Int?, message: String?) -> Unit) {
        val requestBodyFormData = createMultipartBody(file, "file")
        runAsync(apiCall = fileApi.uploadFile(requestBodyFormData),
            coroutineContext = coroutineContext,
            onSuccess = onSuccess, onFailed = onFailed,
            tokenErrorHandler = tokenErrorHandler)
    }

    /**
     * Returns the Job from runAsync so the caller can keep it, for example to cancel a long
     * download; the type allows it to be null.
     */
    fun downloadImage(
        imageName: String,
        coroutineContext: CoroutineContext,
        onSuccess: (ResponseBody?) -> Unit,
        onFailed: (Int?, message: String?) -> Unit): Job? {
        // The !! throws a NullPointerException at once, before runAsync is reached, if imageUrl
        // yields null for this name.
        return runAsync(apiCall = fileApi.downloadFile(imageUrl(imageName)!!),
            coroutineContext = coroutineContext, onSuccess = onSuccess,
            onFailed = onFailed, tokenErrorHandler = tokenErrorHandler)
    }

    fun downloadVideo(
        videoName: String,
        coroutineContext: CoroutineContext,
        onSuccess: (ResponseBody?) -> Unit,
        onFailed: (Int?, message: String?) -> Unit): Job? {
        return runAsync(apiCall = fileApi.downloadFile(videoUrl(videoName)!!),
            coroutineContext = coroutineContext, onSuccess = onSuccess,
            onFailed = onFailed, tokenErrorHandler = tokenErrorHandler)
    }

    fun downloadFile(
        fileName: String,
        coroutineContext: CoroutineContext,
        onSuccess: (ResponseBody?) -> Unit,
        onFailed: (Int?, message: String?) -> Unit): Job? {
        // Unlike the image and video variants, the URL comes from the fileUrl extension on the
        // name, yet all three share one downloadFile endpoint.
        return runAsync(apiCall = fileApi.downloadFile(fileName.fileUrl()!!),
            coroutineContext = coroutineContext, onSuccess = onSuccess,
            onFailed = onFailed, tokenErrorHandler = tokenErrorHandler)
    }
}
