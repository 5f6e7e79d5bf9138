/*
 * Shares a remote video. share shows a progress dialog and asks the file repository to download
 * the video under a job this class owns. It passes callbacks that close the dialog and then either
 * write the body to disk and open a share intent, or show an error toast for the returned code.
 * Cancelling unsubscribes and also cancels that job.
 */
package com.ralvevex.app13381.executor

import android.content.Context
import com.ralvevex.app13381.R
import com.ralvevex.app13381.component.network.ResponseSubscriber
import com.ralvevex.app13381.component.network.RetrofitException
import com.ralvevex.app13381.component.network.repository.FileRepository
import com.ralvevex.app13381.util.startShareVideoIntent
import com.ralvevex.app13381.util.toast.showErrorToast
import com.ralvevex.app13381.util.writeResponseBodyToDisk
import kotlinx.coroutines.Job
import rx.Observable
import timber.log.Timber

class ShareVideoExecutor(
        context: Context,
        videoName: String,
        shareText: String,
        private val requestManager: FileRepository
) : BaseShareExecutor(context) {

    private val shareVideo = ShareVideo(videoName, shareText)
    // The download runs in this job, so cancelling the share also stops it.
    private val downloadJob = Job()

    override fun share() {
        Timber.d("share")
        // The subscriber receives only the ShareVideo itself, not the download result. The
        // download's outcome is handled only in the callbacks passed to downloadVideo.
        subscription = Observable.just(shareVideo)
                .doOnNext { showProgress() }
                .doOnNext { video ->
                    requestManager.downloadVideo(video.videoName, downloadJob, { body ->
                        tryCloseProgress()
                        // Every share writes the body under the same fixed file name.
                        val videoPath = context.writeResponseBodyToDisk(SHARED_VIDEO_NAME, body)
                        context.startShareVideoIntent(videoPath, video.shareText)
                    }, { code, _ ->
                        tryCloseProgress()
                        context.showErrorToast(code)
                    })
                }
                .unsafeSubscribe(object: ResponseSubscriber<ShareVideo>() {
                    override fun onSuccess(response: ShareVideo) {
                        Timber.d(response.toString())
                    }

                    override fun onError(exception: RetrofitException, errorId: Int?, errorMsg: String?) {
                        Timber.d(errorMsg)
                    }
                })
    }

    /**
     * super.cancel unsubscribes first. Like it, this requires share to have run, because
     * subscription is lateinit.
     */
    override fun cancel() {
        super.cancel()
        downloadJob.cancel()
    }

    private fun showProgress() {
        Timber.d("showProgress")
        progressDialog.setMessage(progressDialog.context.resources.getString(R.string.PREPARING_VIDEO))
        progressDialog.show()
    }

    companion object {
        private const val SHARED_VIDEO_NAME = "shared_video.mp4"
    }
}
