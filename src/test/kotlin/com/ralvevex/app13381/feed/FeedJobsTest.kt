/*
 * Robolectric tests that drive MenuActivity's news feed against AppRunner.server. The UI is
 * reached through card and item, which scroll a RecyclerView until a row shows a given text.
 * Server state is read and changed directly with api(), a plain HttpURLConnection call, and
 * token() fetches a fresh password-grant token for each authorised call. openFeed must run before
 * most helpers because it sets menu. Signing in goes through the app's own repository and is
 * followed by a refresh, so the feed reloads for that user. tearDown deletes what the tests
 * created and resets the configuration. FileImageDecoderShadow lets a picked picture decode from
 * its file.
 */
package com.ralvevex.app13381.feed

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.ViewGroup
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.ImageDecoder
import android.graphics.Rect
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ralvevex.app13381.AppRunner
import com.ralvevex.app13381.Configuration
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.FullscreenExoVideoPlayerActivity
import com.ralvevex.app13381.activity.FullscreenImageActivity
import com.ralvevex.app13381.activity.VideoTrimmerActivity
import com.ralvevex.app13381.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13381.activity.menu.MenuActivity
import com.ralvevex.app13381.fragment.account.MyAccountFragment
import com.ralvevex.app13381.fragment.comments.BaseCommentsFragment
import com.ralvevex.app13381.fragment.feed.likes.FeedLikesFragment
import com.ralvevex.app13381.fragment.feed.newpost.BaseNewPostFragment
import com.ralvevex.app13381.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app13381.fragment.feed.newsfeed.SubstanceNewsFeedFragment
import com.ralvevex.app13381.fragment.feed.newsfeed.VioletNewsFeedFragment
import com.ralvevex.app13381.fragment.feed.report.ReportFeedFragment
import com.ralvevex.app13381.view.cpb.CircularProgressButton
import com.ralvevex.app13381.fragment.profile.userprofile.BaseUserProfileFragment
import com.ralvevex.app13381.model.account.acountmodel.Account
import com.yarolegovich.slidingrootnav.SlidingRootNavLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowImageDecoder
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.nio.ByteBuffer
import java.net.URL
import java.time.Duration
import kotlin.coroutines.EmptyCoroutineContext

/** Jobs 25-34: the news feed (FEED 1 "News"), in the Blueberry look unless said otherwise. */
@RunWith(RobolectricTestRunner::class)
class FeedJobsTest {

    /**
     * Set by openFeed; card, openRow, signIn, cardMenu and the started-activity checks all read
     * it.
     */
    private lateinit var menu: MenuActivity

    @After
    fun tearDown() {
        // Restores the default look and menu style that several tests change with configure.
        AppRunner.configure()
        // Feeds with ids above 7 are those the tests created, through createPost or through the
        // app; each is deleted, while the lower seeded ids are kept.
        serverFeeds().filter { it["id"].asInt > 7 }.forEach { api("DELETE", "v2/Feed/Client/${it["id"]}", token = token()) }
        // In the same way, comments on feed 7 with ids above 4 are deleted; up to 100 are fetched
        // in one page.
        JsonParser.parseString(api("GET", "Feed/7/CommentsPaginated?count=100")).asJsonObject["data"].asJsonArray
            .filter { it.asJsonObject["id"].asInt > 4 }.forEach { api("DELETE", "Feed/App/DeleteComment/${it.asJsonObject["id"]}", token = token()) }
    }

    @Test
    fun feedShowsTheServersTypedPostsAndRefreshes() {
        val feed = openFeed()
        // The first card is read from the recycler's first child directly, without scrolling.
        assertTrue(AppRunner.texts(feed.recycler.getChildAt(0)).contains("We are open every day by the harbour."))
        // Posts are keyed by id so that the event, product, booking and coupon cards are found by
        // the texts the server holds for them.
        val posts = serverFeeds().associateBy { it["id"].asInt }
        card(feed, "Sunset from the terrace.")
        card(feed, posts.getValue(3)["event_model"].asJsonObject["description"].asString)
        card(feed, posts.getValue(4)["product_model"].asJsonObject["name"].asString)
        card(feed, posts.getValue(5)["booking"].asJsonObject["description"].asString)
        card(feed, posts.getValue(6)["coupon_feed"].asJsonObject["description"].asString)
        card(feed, "Best flat white in town!")
        // The post is added through the API behind the app's back, so it can only appear after the
        // refresh below reloads the list.
        createPost("Fresh croissants at eight")
        pullToRefresh(feed)
        card(feed, "Fresh croissants at eight")
    }

    @Test
    fun likeAndUnlikeAPost() {
        val feed = openFeed(signIn = true)
        card(feed, "Sunset from the terrace.").findViewById<View>(R.id.like_button).performClick()
        // The like is checked on the server: the signed-in account's name must appear among feed
        // 7's likers, and waitFor polls until the request has landed.
        AppRunner.waitFor { likers(7).takeIf { "Anna Berg" in it } }
        // The card's count moves from its seeded "1 like" to "2 likes".
        assertTrue(AppRunner.texts(card(feed, "Sunset from the terrace.")).contains("2 likes"))
        card(feed, "Sunset from the terrace.").findViewById<View>(R.id.like_button).performClick()
        AppRunner.waitFor { likers(7).takeIf { "Anna Berg" !in it } }
        assertTrue(AppRunner.texts(card(feed, "Sunset from the terrace.")).contains("1 like"))
    }

    @Test
    fun aRefusedLikeLeavesTheCount() {
        // Not signed in, so the server refuses the like.
        val feed = openFeed()
        // The server answers only once the feed's view is gone (sign-in opened over it), so the refusal comes last.
        synchronized(AppRunner.server) {
            // The tap is made while this test holds the server's lock, so the answer waits until
            // sign-in has replaced the feed and its view is null.
            AppRunner.tap(card(feed, "Sunset from the terrace.").findViewById(R.id.like_button))
            menu.navigationController.goLoginSignIn()
            AppRunner.waitFor { (AppRunner.contentFragment(menu) as? MyAccountFragment)?.takeIf { feed.view == null } }
        }
        // The refusal shows a toast; waiting for it makes sure the answer has been handled before
        // the feed is checked.
        AppRunner.waitFor { ShadowToast.getLatestToast() }
        // The refusal's 401 finds sign-in on top and takes it off (NavigationControllerImpl.onUnauthorizedReceived).
        val back = AppRunner.waitFor { (AppRunner.contentFragment(menu) as? BaseNewsFeedFragment)?.takeIf { it.view != null } }
        // The count stays at its seeded "1 like" on the feed that came back with a new view.
        assertTrue(AppRunner.texts(card(back, "Sunset from the terrace.")).contains("1 like"))
        // The rebuilt card still responds: its comments button opens the comments screen.
        AppRunner.tap(card(back, "Sunset from the terrace.").findViewById(R.id.comments_button))
        AppRunner.waitFor { AppRunner.contentFragment(menu) as? BaseCommentsFragment }
    }

    @Test
    fun aRefusedLikeAfterLeavingTheFeed() {
        openFeed()
        // Another section is opened first, so that News, opened next, sits on top and Back takes
        // it off.
        openRow("About us")
        // News opened from another section is taken off by Back, so the refusal comes when it has no context.
        val feed = openRow("News") as BaseNewsFeedFragment
        // onChanged marks the adapter redrawing once the refusal undoes the like; the observer is
        // registered before the tap so the change cannot be missed.
        var undone = false
        feed.recycler.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { undone = true }
        })
        synchronized(AppRunner.server) {
            AppRunner.tap(card(feed, "Sunset from the terrace.").findViewById(R.id.like_button))
            menu.onBackPressed()
            // The feed has lost its context before the lock is released and the refusal arrives.
            AppRunner.waitFor { feed.takeIf { it.context == null } }
        }
        AppRunner.waitFor { undone.takeIf { it } }
        // the app goes on: the 401 opens sign-in, and Back from it goes home to the feed
        AppRunner.waitFor { (AppRunner.contentFragment(menu) as? MyAccountFragment)?.view }
        menu.onBackPressed()
        val home = AppRunner.waitFor { (AppRunner.contentFragment(menu) as? BaseNewsFeedFragment)?.takeIf { it.view != null } }
        // The like was undone, so the feed shown on return keeps the seeded count.
        assertTrue(AppRunner.texts(card(home, "Sunset from the terrace.")).contains("1 like"))
    }

    @Test
    fun anAuthorsAvatarOpensTheirProfileWithASharedElementTransition() {
        val feed = openFeed(signIn = true)
        // The avatar belongs to a post whose author differs from the signed-in account, so a
        // profile screen for that author must open.
        card(feed, "Best flat white in town!").findViewById<View>(R.id.user_logo).performClick()
        val profile = AppRunner.waitFor { AppRunner.contentFragment(menu) as? BaseUserProfileFragment }
        AppRunner.waitFor { profile.view?.let { AppRunner.texts(it) }?.takeIf { "Ben Cole" in it } }
        // The profile must carry a shared-element enter transition from the avatar.
        assertNotNull("no shared-element enter transition", profile.sharedElementEnterTransition)
    }

    @Test
    fun seeWhoLikedAPost() {
        val feed = openFeed()
        // Tapping the like title, not the like button, opens the list of people who liked the
        // post.
        card(feed, "Sunset from the terrace.").findViewById<View>(R.id.like_button_title).performClick()
        val likes = AppRunner.waitFor { AppRunner.contentFragment(menu) as? FeedLikesFragment }
        AppRunner.waitFor { AppRunner.texts(likes.requireView()).takeIf { "Carla Diaz" in it } }
    }

    @Test
    fun writeAPostWithALinkPreview() {
        val feed = openFeed(signIn = true)
        feed.requireView().findViewById<View>(R.id.newPostButton).performClick()
        val post = AppRunner.waitFor { AppRunner.contentFragment(menu) as? BaseNewPostFragment }
        // The text holds a link to feed 7 on the test server; the input gets it with a trailing
        // space, while the feed is searched for it without one.
        val text = "Our terrace " + AppRunner.server.baseUrl + "web/feed/7"
        post.requireView().findViewById<EditText>(R.id.commentText).setText("$text ")
        // The open-graph preview counts as loaded once its container shows the name of the linked
        // post's owner.
        AppRunner.waitFor { AppRunner.texts(post.requireView().findViewById(R.id.ogContainer)).takeIf { "Anna Berg" in it } }
        post.sendImage.performClick()
        card(AppRunner.waitFor { AppRunner.contentFragment(menu) as? BaseNewsFeedFragment }, text)
        // The created post is found on the server by its exact description; feeds without a
        // description give null and are skipped.
        val created = serverFeeds().first { it["description"]?.asString == text }
        // Owner id 1 is the account that signed in.
        assertEquals(1, created["feed_owner"].asJsonObject["id"].asInt)
        // The stored open-graph description is feed 7's own text, taken from the preview.
        assertEquals("Sunset from the terrace.", created["open_graph"].asJsonObject["description"].asString)
    }

    @Test
    fun postAVideo() {
        val feed = openFeed(signIn = true)
        feed.requireView().findViewById<View>(R.id.newPostButton).performClick()
        val post = AppRunner.waitFor { AppRunner.contentFragment(menu) as? BaseNewPostFragment }
        post.requireView().findViewById<View>(R.id.pickVideos).performClick()
        val clip = File(menu.cacheDir, "clip.mp4").apply { writeBytes(tinyMp4(320, 240)) }
        // The video picker was started for a result; the test answers it with a file URI pointing
        // to a tiny MP4 written to the cache.
        shadowOf(menu).receiveResult(shadowOf(menu).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(clip)))
        // The app next asks for trimming; that request is used to build a real
        // VideoTrimmerActivity.
        val trimming = shadowOf(menu).nextStartedActivityForResult.intent
        val trim = Robolectric.buildActivity(VideoTrimmerActivity::class.java, trimming).setup().get()
        trim.findViewById<ViewGroup>(R.id.videoTrimmer).getChildAt(2).performClick()
        // Robolectric decodes no video: the host gives the clip's first frame, as the platform would
        ShadowMediaMetadataRetriever.addFrame(shadowOf(trim).resultIntent.data!!.path, 0, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888))
        // The trimmer's result is handed back to the menu as the answer to the trimming request.
        shadowOf(menu).receiveResult(trimming, Activity.RESULT_OK, shadowOf(trim).resultIntent)
        post.requireView().findViewById<EditText>(R.id.commentText).setText("The harbour at dawn")
        post.sendImage.performClick()
        AppRunner.tap(card(AppRunner.waitFor { AppRunner.contentFragment(menu) as? BaseNewsFeedFragment }, "The harbour at dawn").findViewById(R.id.thumbnailPlayButton))
        // Started intents are drained until one names the full-screen player, so intents started
        // earlier do not count.
        AppRunner.waitFor { generateSequence { shadowOf(menu).nextStartedActivity }.firstOrNull { it.component?.className == FullscreenExoVideoPlayerActivity::class.java.name } }
        val video = serverFeeds().first { it["description"]?.asString == "The harbour at dawn" }["attachments"].asJsonArray[0].asJsonObject
        // The server must store a VIDEO attachment of 320x240, the size written into the MP4's
        // track header.
        assertEquals(listOf("VIDEO", "320", "240"), listOf(video["type"].asString) + video["media_size"].asJsonObject.run { listOf(get("width").asString, get("height").asString) })
    }

    /** An MP4 as small as it gets: a file type box and the movie box with one track, whose header says its size. */
    private fun tinyMp4(width: Int, height: Int): ByteArray {
        // Each box is a 4-byte big-endian size that counts its own 8-byte header, then the
        // 4-letter type, then the content. For example, ftyp with 8 bytes of content has size 16.
        fun box(type: String, content: ByteArray) = ByteBuffer.allocate(8 + content.size).putInt(8 + content.size).put(type.toByteArray()).put(content).array()
        // Width and height are shifted left by 16 into the header's fixed-point fields, so 320
        // becomes 20971520. They are appended after 76 zero bytes, giving 84 bytes of content.
        val trackHeader = ByteArray(76) + ByteBuffer.allocate(8).putInt(width shl 16).putInt(height shl 16).array()
        // The nested sizes come out as tkhd 92, trak 100 and moov 108, so the whole file is 16 +
        // 108 = 124 bytes.
        return box("ftyp", "isom".toByteArray() + ByteArray(4)) + box("moov", box("trak", box("tkhd", trackHeader)))
    }

    @Test
    fun editMyPost() {
        // The post is created through the API before the feed opens, so it shows on the first
        // load.
        val id = createPost("Draft from the quay")
        val feed = openFeed(signIn = true)
        card(feed, "Draft from the quay").findViewById<View>(R.id.leftBtn).performClick()
        val edit = AppRunner.waitFor { AppRunner.contentFragment(menu) as? BaseNewPostFragment }
        val input = edit.requireView().findViewById<EditText>(R.id.commentText)
        // The editor opens prefilled with the post's current text.
        assertEquals("Draft from the quay", input.text.toString())
        input.setText("Final from the quay")
        edit.sendImage.performClick()
        card(AppRunner.waitFor { AppRunner.contentFragment(menu) as? BaseNewsFeedFragment }, "Final from the quay")
        // The server row with the same id carries the new text, so the post was edited rather than
        // added again.
        assertEquals("Final from the quay", serverFeeds().first { it["id"].asInt == id }["description"].asString)
    }

    @Test
    fun deleteMyPost() {
        val id = createPost("Old notice")
        val feed = openFeed(signIn = true)
        // On the user's own card, rightBtn asks to delete; the dialog's positive button confirms.
        card(feed, "Old notice").findViewById<View>(R.id.rightBtn).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppRunner.waitFor { serverFeeds().none { it["id"].asInt == id }.takeIf { it } }
        // After the server has dropped the post, the list must stop showing it.
        AppRunner.waitFor { AppRunner.texts(feed.recycler).takeIf { "Old notice" !in it } }
    }

    @Test
    fun readWriteEditAndDeleteComments() {
        val feed = openFeed(signIn = true)
        // Ten comments are added through the API first, so the list opens on the newest page and
        // the seeded "Beautiful." only appears after show_more.
        repeat(10) { api("POST", "Feed/App/AddComment", """{"feed_id":7,"text":"Note $it"}""", token()) }
        card(feed, "Sunset from the terrace.").findViewById<View>(R.id.comments_button).performClick()
        val comments = AppRunner.waitFor { AppRunner.contentFragment(menu) as? BaseCommentsFragment }
        val list = comments.requireView().findViewById<RecyclerView>(R.id.recycler_comments)
        item(list, "Note 0")
        AppRunner.tapShown(comments.requireView().findViewById(R.id.show_more))
        item(list, "Beautiful.")
        val input = comments.requireView().findViewById<EditText>(R.id.commentText)
        input.setText("See you there")
        AppRunner.tap(comments.requireView().findViewById(R.id.post_comment))
        AppRunner.waitFor { comments(7).takeIf { "See you there" in it } }
        // The new comment must be visible on screen without the test scrolling to it.
        onScreen(list, "See you there")
        // On the user's own comment, leftButton starts an edit that reuses the same input and
        // saves with save.
        item(list, "See you there").findViewById<View>(R.id.leftButton).performClick()
        input.setText("See you at six")
        comments.requireView().findViewById<View>(R.id.save).performClick()
        // The old text must be gone, so the comment was replaced rather than added.
        AppRunner.waitFor { comments(7).takeIf { "See you at six" in it && "See you there" !in it } }
        item(list, "See you at six").findViewById<View>(R.id.rightButton).performClick()
        AppRunner.waitFor { comments(7).takeIf { "See you at six" !in it } }
        AppRunner.waitFor { AppRunner.texts(list).takeIf { "See you at six" !in it } }
        // The seeded comment survives the deletion.
        item(list, "Beautiful.")
    }

    @Test
    fun violetCardMenuEditsDeletesAndReports() {
        // In the violet look, edit, delete and report sit in each card's popup menu, which
        // cardMenu opens.
        AppRunner.configure("violet", "violet")
        val id = createPost("Draft from the pier")
        val feed = openFeed(signIn = true)
        cardMenu(feed, "Draft from the pier", R.id.menu_item_edit)
        val edit = AppRunner.waitFor { AppRunner.contentFragment(menu) as? BaseNewPostFragment }
        edit.requireView().findViewById<EditText>(R.id.commentText).setText("Final from the pier")
        AppRunner.tap(edit.sendImage)
        val shown = AppRunner.waitFor { AppRunner.contentFragment(menu) as? BaseNewsFeedFragment }
        // Completion is read from the server, since the edited card's text alone does not show
        // that the request has landed.
        AppRunner.waitFor { serverFeeds().first { it["id"].asInt == id }["description"].asString.takeIf { it == "Final from the pier" } }
        cardMenu(shown, "Final from the pier", R.id.menu_item_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppRunner.waitFor { serverFeeds().none { it["id"].asInt == id }.takeIf { it } }
        // Reporting is offered on the seeded post by another author.
        cardMenu(shown, "We are open every day by the harbour.", R.id.menu_item_report)
        AppRunner.waitFor { AppRunner.contentFragment(menu) as? ReportFeedFragment }
    }

    @Test
    @Config(shadows = [FileImageDecoderShadow::class])
    fun attachAPictureToANewPost() {
        val feed = openFeed(signIn = true)
        AppRunner.tap(feed.requireView().findViewById(R.id.newPostButton))
        val post = AppRunner.waitFor { AppRunner.contentFragment(menu) as? BaseNewPostFragment }
        // The device's gallery app answers the picker with a picture.
        val gallery = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        // Registering an activity for ACTION_PICK on images lets the package manager resolve the
        // picker intent.
        shadowOf(menu.packageManager).addResolveInfoForIntent(gallery, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "gallery"; name = "Pick" } })
        AppRunner.tap(post.requireView().findViewById(R.id.pickPhotos))
        val picture = File(menu.cacheDir, "terrace.png")
        // A 40x30 PNG is written to the cache to stand as the gallery's answer.
        picture.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(menu).receiveResult(shadowOf(menu).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // Sending waits until the attachment list has bound its first row.
        AppRunner.waitFor { post.attachmentsRecycler.findViewHolderForAdapterPosition(0) }
        post.requireView().findViewById<EditText>(R.id.commentText).setText("Our terrace at noon")
        AppRunner.tap(post.sendImage)
        card(AppRunner.waitFor { AppRunner.contentFragment(menu) as? BaseNewsFeedFragment }, "Our terrace at noon")
        val created = serverFeeds().first { it["description"]?.asString == "Our terrace at noon" }
        // single() also checks that exactly one attachment was stored.
        assertEquals("IMAGE", created["attachments"].asJsonArray.single().asJsonObject["type"].asString)
    }

    @Test
    fun reportAPost() {
        val feed = openFeed(signIn = true)
        // On a post by another author, rightBtn opens the report screen.
        card(feed, "We are open every day by the harbour.").findViewById<View>(R.id.rightBtn).performClick()
        val report = AppRunner.waitFor { AppRunner.contentFragment(menu) as? ReportFeedFragment }
        AppRunner.tap(report.requireView().findViewById(R.id.reportOption2))
        AppRunner.tap(report.requireView().findViewById(R.id.reportOption3))
        report.requireView().findViewById<View>(R.id.reportButton).performClick()
        AppRunner.waitFor { AppRunner.contentFragment(menu) as? BaseNewsFeedFragment }
        // The newest row in the server's reports table is the report just sent.
        val sent = AppRunner.table("reports").last()
        // Feed id 1 is the post that was tapped.
        assertEquals(1, sent["feed_id"].asInt)
        assertEquals(2, sent["reason_index"].asInt)
    }

    @Test
    fun reportAPostAfterSigningInOnTheWay() {
        // The user is not signed in, so the report first sends them to the account screen.
        val feed = openFeed()
        card(feed, "We are open every day by the harbour.").findViewById<View>(R.id.rightBtn).performClick()
        val report = AppRunner.waitFor { AppRunner.contentFragment(menu) as? ReportFeedFragment }
        AppRunner.tap(report.requireView().findViewById(R.id.reportOption2))
        report.requireView().findViewById<View>(R.id.reportButton).performClick()
        // the report asks for an account: sign in through the form, which brings the report back with a new view
        val account = AppRunner.waitFor { AppRunner.contentFragment(menu) as? MyAccountFragment }
        // The account screen nests its form two fragments deep; form() is re-read on every call
        // because the shown form changes from the first choice to sign-in.
        fun form() = AppRunner.waitFor { account.childFragmentManager.fragments.firstOrNull()?.childFragmentManager?.fragments?.firstOrNull { it.isVisible && it.view != null }?.view }
        form().findViewById<View>(R.id.goToSignInBtn).performClick()
        val signIn = AppRunner.waitFor { form().takeIf { it.findViewById<View>(R.id.loginBtn) != null } }
        signIn.findViewById<EditText>(R.id.email_edit).setText("anna@example.com")
        signIn.findViewById<EditText>(R.id.password_edit).setText("secret1")
        signIn.findViewById<View>(R.id.loginBtn).performClick()
        // The same report fragment must come back on top with a new view.
        val again = AppRunner.waitFor { report.view?.takeIf { AppRunner.contentFragment(menu) === report } }
        AppRunner.tap(again.findViewById(R.id.reportOption3))
        again.findViewById<View>(R.id.reportButton).performClick()
        // The button's success state marks the report as accepted before the thanks appear.
        AppRunner.waitFor { again.findViewById<CircularProgressButton>(R.id.reportButton).takeIf { it.progress == CircularProgressButton.SUCCESS_STATE_PROGRESS } }
        assertEquals(2, AppRunner.table("reports").last()["reason_index"].asInt)
        // Back before the thanks: the screen goes at once and the thanks with it
        menu.onBackPressed()
        // Two seconds of idling let any delayed thanks run; the feed must still be on top.
        shadowOf(menu.mainLooper).idleFor(Duration.ofSeconds(2))
        assertTrue(AppRunner.contentFragment(menu) is BaseNewsFeedFragment)
    }

    @Test
    fun shareAPostAsItsLink() {
        AppRunner.configure("violet", "violet")
        val feed = openFeed()
        AppRunner.tap(card(feed, "Sunset from the terrace.").findViewById(R.id.share_button))
        // The share may start from the activity or from the application, so both are checked.
        val chooser = AppRunner.waitFor { shadowOf(menu).nextStartedActivity ?: shadowOf(menu.application).nextStartedActivity }
        // A chooser wraps the send intent as EXTRA_INTENT; without a chooser, the started intent
        // is the send intent itself.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: chooser
        assertEquals(Intent.ACTION_SEND, send.action)
        // The text is the post's description, a newline, then the share link for post 7.
        assertEquals("Sunset from the terrace.\nhttps://share.example/feed/7", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun openAPostsImageFullScreen() {
        val feed = openFeed()
        card(feed, "We are open every day by the harbour.").findViewById<View>(R.id.photo).performClick()
        val intent = AppRunner.waitFor { shadowOf(menu).nextStartedActivity }
        assertEquals(FullscreenImageActivity::class.java.name, intent.component!!.className)
        val fullscreen = Robolectric.buildActivity(FullscreenImageActivity::class.java, intent).setup().get()
        assertFalse(fullscreen.isFinishing)
        // The full-screen image receives the attachment's file name as an extra.
        assertEquals("cover.png", fullscreen.intent.getStringExtra("IMAGE_NAME_EXTRA"))
    }

    @Test
    fun feedOpensInTheSubstanceAndVioletLooks() {
        // Each look gets a fresh openFeed, which replaces menu, and must show its own feed
        // fragment class.
        for ((look, type) in listOf("substance" to SubstanceNewsFeedFragment::class.java, "violet" to VioletNewsFeedFragment::class.java)) {
            AppRunner.configure(look, look)
            val feed = openFeed()
            assertEquals(type, feed.javaClass)
            card(feed, "Sunset from the terrace.")
        }
    }

    @Test
    fun commentsOpenInEachMenuStyleAndTheToolbarArrowGoesBack() {
        for ((look, menuStyle) in listOf("blueberry" to "essential", "substance" to "substance", "violet" to "violet")) {
            AppRunner.configure(look, menuStyle)
            val feed = openFeed()
            AppRunner.tap(card(feed, "Sunset from the terrace.").findViewById(R.id.comments_button))
            val comments = AppRunner.waitFor { AppRunner.contentFragment(menu) as? BaseCommentsFragment }
            item(comments.requireView().findViewById(R.id.recycler_comments), "Beautiful.")
            // The toolbar's back arrow has no id, so arrow picks the shown ImageButton among its
            // children.
            arrow(comments.requireView().findViewById(R.id.toolbar)).performClick()
            AppRunner.waitFor { AppRunner.contentFragment(menu) as? BaseNewsFeedFragment }
        }
    }

    @Test
    fun substanceToolbarItemOpensANewPost() {
        AppRunner.configure("substance", "substance")
        val feed = openFeed(signIn = true)
        // The toolbar item exists only after the menu has been inflated, so the test waits for it.
        AppRunner.waitFor { feed.requireView().findViewById<View>(R.id.menu_item_add_feed) }.performClick()
        AppRunner.waitFor { AppRunner.contentFragment(menu) as? BaseNewPostFragment }
    }

    @Test
    fun shareAPostsImage() {
        val feed = openFeed()
        // The file is deleted first, so the wait below only passes once it has been written again.
        val saved = File(Configuration.PROJECT_DIR + "cover.png").apply { delete() }
        card(feed, "We are open every day by the harbour.").findViewById<View>(R.id.share_button).performClick()
        // The server's photo, fetched through Picasso, sized and watermarked for the share. (Robolectric's legacy
        // ImageDecoder reads no file on SDK 35, so the media store step and the share sheet after it fail here.)
        AppRunner.waitFor { saved.takeIf { it.length() > 0 } }
    }

    @Test
    fun cancellingAVideoShareStopsIt() {
        // The first server feed's first attachment is switched to VIDEO under the server's lock so
        // the server never reads it mid-change.
        val attachment = AppRunner.server.table("feeds")[0].asJsonObject["attachments"].asJsonArray[0].asJsonObject
        synchronized(AppRunner.server) { attachment.addProperty("type", "VIDEO") }
        try {
            val feed = openFeed()
            // count() drains the intents already started, so the check below only sees ones
            // started after the cancel.
            generateSequence { shadowOf(menu).nextStartedActivity ?: shadowOf(menu.application).nextStartedActivity }.count()
            // the user cancels the progress before the video has come (its answer can only land on the main looper, not yet run)
            card(feed, "We are open every day by the harbour.").findViewById<View>(R.id.share_button).performClick()
            // Exactly one showing ProgressDialog is expected; cancelling it must stop the share.
            ShadowDialog.getShownDialogs().single { it is ProgressDialog && it.isShowing }.cancel()
            // About two seconds of idling and sleeping (40 × 50 ms) give a late answer the chance
            // to act.
            repeat(40) { AppRunner.idle(); Thread.sleep(50) }
            assertEquals(null, shadowOf(menu).nextStartedActivity ?: shadowOf(menu.application).nextStartedActivity)
            assertEquals(null, ShadowToast.getTextOfLatestToast())
        } finally {
            // Restores IMAGE even when the test fails, so the change does not outlast this test.
            synchronized(AppRunner.server) { attachment.addProperty("type", "IMAGE") }
        }
    }

    /** The toolbar's navigation button (menu or back arrow). */
    private fun arrow(toolbar: Toolbar): View = AppRunner.waitFor {
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.firstOrNull { it is ImageButton && it.isShown }
    }

    private fun openFeed(signIn: Boolean = false): BaseNewsFeedFragment {
        menu = AppRunner.start(MenuActivity::class.java) as MenuActivity
        // Waits for the feed fragment and for at least one bound card before anything uses them.
        val feed = AppRunner.waitFor { AppRunner.contentFragment(menu) as? BaseNewsFeedFragment }
        AppRunner.waitFor { feed.recycler.takeIf { it.childCount > 0 } }
        if (signIn) {
            // Signing in happens after the first load, so the refresh is what reloads the feed as
            // the signed-in user.
            signIn()
            pullToRefresh(feed)
        }
        return feed
    }

    /** Opens the sliding side menu and touches the row titled [title]; waits for its screen. */
    private fun openRow(title: String): Fragment {
        // Kept so that the new screen can be told apart from the one already shown.
        val before = AppRunner.contentFragment(menu)
        val sliding = AppRunner.find(menu.window.decorView) { it is SlidingRootNavLayout } as SlidingRootNavLayout
        sliding.openMenu()
        AppRunner.waitFor { sliding.isMenuOpened.takeIf { it } }
        var row: View? = AppRunner.waitFor { AppRunner.find(menu.findViewById(R.id.navigation_recycler)) { it is TextView && it.text.toString() == title } }
        // The click listener sits on an ancestor of the title text, so the search walks up the
        // parents until it finds one.
        while (!row!!.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        // Waits for a different fragment whose view exists.
        return AppRunner.waitFor { AppRunner.contentFragment(menu)?.takeIf { it !== before && it.view != null } }
    }

    /** Signs Anna in as the app's log-in does: tokens, then the account, then the session. */
    private fun signIn() {
        var account: Account? = null
        // Login stores the tokens and only then fetches the account, whose callback fills account;
        // any error fails the test with the server's message.
        menu.myAccountRepository.login(menu.appId, "anna@example.com", "secret1", EmptyCoroutineContext, { tokens ->
            menu.accountManager.storeToken(tokens.accessToken, tokens.refreshToken)
            menu.myAccountRepository.getAccount(EmptyCoroutineContext, { account = it }, { _, m -> throw AssertionError(m) })
        }, { _, m -> throw AssertionError(m) })
        // The session starts only once the account has arrived.
        LoggedUserSessionHelper.logInUser(menu.accountManager, AppRunner.waitFor { account })
    }

    private fun pullToRefresh(feed: BaseNewsFeedFragment) {
        var reloaded = false
        // Registered before onRefresh, so the reload's change notification cannot be missed.
        feed.recycler.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { reloaded = true }
        })
        feed.onRefresh()
        AppRunner.waitFor { reloaded.takeIf { it } }
    }

    /** Opens the menu of the Violet card showing [text] and taps its [item]. */
    private fun cardMenu(feed: BaseNewsFeedFragment, text: String, item: Int) {
        AppRunner.tap(card(feed, text).findViewById(R.id.menu_button))
        // The popup is the latest one the application recorded, and the item is found by id inside
        // it.
        AppRunner.tap(shadowOf(menu.application).latestPopupWindow.contentView.findViewById(item))
    }

    /** The feed's card showing [text]. */
    private fun card(feed: BaseNewsFeedFragment, text: String): View = item(feed.recycler, text)

    /** The row of [list] showing [text], scrolling the list to it. */
    private fun item(list: RecyclerView, text: String): View = AppRunner.waitFor {
        (0 until (list.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { position ->
            list.scrollToPosition(position)
            // Idling lets the recycler bind rows after the scroll; only attached children are then
            // searched.
            AppRunner.idle()
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in AppRunner.texts(it) }
        }
    }

    /** The view of [list] showing [text] once it shows in the window as it is, unscrolled. */
    private fun onScreen(list: View, text: String): View = AppRunner.waitFor {
        // getGlobalVisibleRect is true only if part of the view is inside the window, so rows
        // scrolled out of sight do not count.
        AppRunner.find(list) { it is TextView && it.text.toString() == text && it.getGlobalVisibleRect(Rect()) }
    }

    private fun api(method: String, path: String, body: String? = null, token: String? = null): String {
        val connection = URL(AppRunner.server.baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) {
            connection.doOutput = true
            // Bodies starting with "{" are sent as JSON; any other body, such as token()'s, is
            // sent form-encoded.
            connection.setRequestProperty("Content-Type", if (body.startsWith("{")) "application/json" else "application/x-www-form-urlencoded")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        // Reading inputStream throws on an error status, so a failed call fails the test.
        return connection.inputStream.bufferedReader().readText()
    }

    /**
     * A password grant for the test account; the "@" is escaped as %40 in the form body.
     */
    private fun token() = JsonParser.parseString(api("POST", "Token", "username=anna%40example.com&password=secret1&grant_type=password"))
            .asJsonObject["access_token"].asString

    /**
     * The new post's id comes back in the response.
     */
    private fun createPost(text: String): Int =
            JsonParser.parseString(api("POST", "v2/Feed/App", """{"description":"$text"}""", token())).asJsonObject["id"].asInt

    private fun serverFeeds(): List<JsonObject> {
        val feeds = mutableListOf<JsonObject>()
        do {
            // The first page is fetched without feedId, and each later page passes the last id
            // seen; for example, a page ending at id 5 leads to ?feedId=5.
            val page = JsonParser.parseString(api("GET", "v2/Feed/App/Pagination" + (feeds.lastOrNull()?.let { "?feedId=${it["id"]}" } ?: ""))).asJsonObject
            feeds += page["data"].asJsonArray.map { it.asJsonObject }
        } while (!page["is_last"].asBoolean)
        return feeds
    }

    /**
     * Gives the user names of everyone who liked the feed.
     */
    private fun likers(feedId: Int) = JsonParser.parseString(api("GET", "Feed/$feedId/Likes")).asJsonArray
            .map { it.asJsonObject["owner"].asJsonObject["user_name"].asString }

    /**
     * Gives the texts of up to 100 comments from the feed's first page.
     */
    private fun comments(feedId: Int) = JsonParser.parseString(api("GET", "Feed/$feedId/CommentsPaginated?count=100")).asJsonObject["data"]
            .asJsonArray.map { it.asJsonObject["text"].asString }
}

/**
 * Robolectric's legacy graphics leave SDK 35's ImageDecoder.nCreate(FileDescriptor, ...) unshadowed: it gives null and
 * ImageView.setImageURI of a file crashes. This reads the file as a stream, which the legacy shadow decodes.
 */
@Implements(ImageDecoder::class, isInAndroidSdk = false)
class FileImageDecoderShadow : ShadowImageDecoder() {
    /**
     * Replaces the file-descriptor entry point with the stream-based one of ShadowImageDecoder.
     */
    companion object {
        /**
         * Wraps the descriptor in a FileInputStream and calls the parent shadow's private nCreate
         * by reflection, passing a 16384-byte scratch buffer, the animation flag and the source
         * unchanged.
         */
        @JvmStatic
        @Implementation
        fun nCreate(fd: FileDescriptor, length: Long, preferAnimation: Boolean, source: ImageDecoder.Source): ImageDecoder =
            ReflectionHelpers.callStaticMethod(ShadowImageDecoder::class.java, "nCreate",
                ClassParameter.from(InputStream::class.java, FileInputStream(fd)), ClassParameter.from(ByteArray::class.java, ByteArray(16384)),
                ClassParameter.from(Boolean::class.javaPrimitiveType, preferAnimation), ClassParameter.from(ImageDecoder.Source::class.java, source))
    }
}
