package com.ralvevex.app13381.fragment.feed.newsfeed

import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.component.network.repository.FeedRepository
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.model.feed.ToggleFeedLikeModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import timber.log.Timber

class ToggleLikeSubscriber(private val feedRepository: FeedRepository) {

    companion object {

        private val TAG = ToggleLikeSubscriber::class.java.simpleName
    }

    private lateinit var feed: FeedModel
    private lateinit var adapter: RecyclerView.Adapter<*>
    private lateinit var onErrorListener: (Int?, String?) -> Unit

    fun request(coroutineContext: CoroutineContext, feed: FeedModel,
                adapter: RecyclerView.Adapter<*>,
                success: () -> Unit = {}, onErrorListener: (Int?, String?) -> Unit) {

        // Stored before the repository call because onError, passed as the error callback, reads
        // all three fields.
        this.feed = feed
        this.adapter = adapter
        this.onErrorListener = onErrorListener

        val postId = feed.id
        val model = ToggleFeedLikeModel(postId)
        // The answer is awaited outside the caller's job: a view destroyed meanwhile (a refusal may
        // open sign-in) must not drop it, since the model outlives the view and a refusal undoes the like.
        feedRepository.toggleFeedLike(model, coroutineContext.minusKey(Job), success, ::onError)
    }

    /**
     * The caller's listener runs before the like state is flipped, so it sees the model unchanged.
     * Then the whole list is redrawn.
     */
    fun onError(errorId: Int?, errorMsg: String?) {
        Timber.tag(TAG).v("onError")
        onErrorListener(errorId, errorMsg)
        feed.isLiked = !feed.isLiked
        feed.likesCount = if (!feed.isLiked) feed.likesCount - 1 else feed.likesCount + 1
        feed.likeBlocked = false
        adapter.notifyDataSetChanged()
    }
}
