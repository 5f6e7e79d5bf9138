/*
 * Runs the gallery screens end to end through AppRunner: the drawer opens the album list, an album
 * opens its files, a file opens the pager, and the pager opens comments. Each step waits on the
 * next content fragment. Tests that change data compare the views with rows read back through
 * AppRunner.table. Every waitFor block returns null until its condition holds, with takeIf turning
 * false into null, and the found value is then used.
 */
package com.ralvevex.app13381.gallery

import android.graphics.Rect
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.AppRunner
import com.ralvevex.app13381.AppRunner.texts
import com.ralvevex.app13381.AppRunner.waitFor
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuActivity
import com.ralvevex.app13381.fragment.account.login.LoginContract
import com.ralvevex.app13381.fragment.account.login.LoginPresenter
import com.ralvevex.app13381.fragment.comments.BaseCommentsFragment
import com.ralvevex.app13381.fragment.gallery.albums.BaseGalleryAlbumsFragment
import com.ralvevex.app13381.fragment.gallery.items.BaseGalleryFilesFragment
import com.ralvevex.app13381.fragment.gallery.pager.BaseGalleryPagerFragment
import com.ralvevex.app13381.model.network.LoginTypeModel
import com.ralvevex.app13381.model.settings.NavigationItem.MenuType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 49-52: gallery albums, an album's files, an item full screen (like, share) and its comments. */
@RunWith(RobolectricTestRunner::class)
class GalleryJobsTest {

    /**
     * Calls configure with its defaults after each test, because the look test sets a different
     * look on each pass.
     */
    @After
    fun tearDown() = AppRunner.configure()

    @Test
    fun galleryShowsTheServersAlbumsWithTheirCounts() {
        val albums = openGallery(start())
        // Keeps waiting until the album list has loaded its titles.
        val shown = waitFor { texts(albums.requireView()).takeIf { "Events" in it } }
        // One of the shown texts must start with 2, the count expected beside an album.
        assertTrue(shown.toString(), "The cafe" in shown && shown.any { it.startsWith("2") })
    }

    @Test
    fun albumShowsItsFiles() {
        val files = openAlbum(start(), 0)
        // Compares the file list with the album_files rows whose album_id is 1, which the album at
        // position 0 is expected to be.
        assertEquals(AppRunner.table("album_files").count { it["album_id"].asInt == 1 }, files.requireView().findViewById<RecyclerView>(R.id.recycler).adapter!!.itemCount)
    }

    @Test
    fun likeAndShareAnItemChangeTheServersCounts() {
        val menu = start(signedIn = true)
        val pager = openItem(menu)
        // A missing share count is read as 0.
        val shares = file(1)["amount_of_shares"]?.asInt ?: 0
        // The like tap may add or remove a like, so the wait below compares with this earlier
        // state rather than with true.
        val liked = likedByAnna()
        AppRunner.tap(pager.requireView().findViewById(R.id.likeLayout))
        waitFor { (likedByAnna() != liked).takeIf { it } }
        val count = pager.requireView().findViewById<TextView>(R.id.likesCount).text.toString()
        // Uses startsWith because the label may hold more text after the number.
        assertTrue(count, count.startsWith(AppRunner.table("likes").count { it["album_file_id"]?.asInt == 1 }.toString()))
        AppRunner.tap(pager.requireView().findViewById(R.id.shareLayout))
        // A share must raise the stored count by exactly one.
        waitFor { (file(1)["amount_of_shares"]?.asInt == shares + 1).takeIf { it } }
    }

    @Test
    fun commentOnAnItemReachesTheServerAndTheList() {
        val menu = start(signedIn = true)
        AppRunner.tap(openItem(menu).requireView().findViewById(R.id.commentsLayout))
        val comments = waitFor { AppRunner.contentFragment(menu) as? BaseCommentsFragment }
        waitFor { texts(comments.requireView()).takeIf { "Lovely light." in it } }
        waitFor { comments.requireView().findViewById<RecyclerView>(R.id.recycler_comments).getChildAt(0)?.takeIf { it.getGlobalVisibleRect(Rect()) } } // a row shows on opening, unscrolled
        comments.requireView().findViewById<EditText>(R.id.commentText).setText("Nice shot")
        comments.requireView().findViewById<View>(R.id.post_comment).performClick()
        // Waits for the server row with the posted text on item 1.
        waitFor { AppRunner.table("comments").firstOrNull { it["text"]?.asString == "Nice shot" && it["album_file_id"]?.asInt == 1 } }
        val list = comments.requireView().findViewById<RecyclerView>(R.id.recycler_comments)
        // Rows are recycled, so each position is scrolled into view and laid out before its
        // children are searched. firstOrNull gives the matching position, or null to keep waiting.
        waitFor {
            (0 until (list.adapter?.itemCount ?: 0)).firstOrNull { position ->
                list.scrollToPosition(position)
                AppRunner.idle()
                (0 until list.childCount).any { "Nice shot" in texts(list.getChildAt(it)) }
            }
        }
    }

    @Test
    fun substanceAndVioletLooksOpenTheirGalleryScreens() {
        // Each pass restarts MenuActivity with the new look and checks that the files screen class
        // name begins with the capitalised look name.
        for (look in listOf("substance", "violet")) {
            AppRunner.configure(look = look)
            val albums = openGallery(start())
            waitFor { texts(albums.requireView()).takeIf { "The cafe" in it } }
            val files = openAlbum(albums.requireActivity() as MenuActivity, 0)
            assertTrue(files.javaClass.simpleName, files.javaClass.simpleName.startsWith(look.replaceFirstChar { it.uppercase() }))
        }
    }

    /**
     * When signedIn is set, signs in through a real LoginPresenter whose view sets done. done
     * stays null until success, so waitFor blocks on it, and a login error fails the test.
     */
    private fun start(signedIn: Boolean = false): MenuActivity {
        val menu = AppRunner.start(MenuActivity::class.java) as MenuActivity
        if (signedIn) {
            var done: Boolean? = null
            LoginPresenter(object : LoginContract.View {
                override fun onLoginSuccess() { done = true }
                override fun onLoginError(errorId: Int?, errorMsg: String?) = error("login: $errorMsg")
                override fun onGetLoginTypesSuccess(loginTypes: List<LoginTypeModel>) = Unit
                override fun onGetLoginTypesError(errorId: Int?, errorMsg: String?) = Unit
            }, menu, menu).requestLogin("anna@example.com", "secret1")
            waitFor { done }
        }
        return menu
    }

    /** What the drawer's Gallery row does: its runnable, then the menu's close callback. */
    private fun openGallery(menu: MenuActivity): BaseGalleryAlbumsFragment {
        menu.navigationController.getDrawerRunnables(MenuType.GALLERY, 5, true).run()
        menu.navigationController.onMenuClosed()
        // Waits until the drawer's change has put the albums fragment in the content area.
        return waitFor { AppRunner.contentFragment(menu) as? BaseGalleryAlbumsFragment }
    }

    private fun openAlbum(menu: MenuActivity, position: Int): BaseGalleryFilesFragment {
        val albums = openGallery(menu)
        // Waits for the album row to be bound before tapping its root view.
        AppRunner.tap(waitFor { albums.recycler.findViewHolderForAdapterPosition(position) }.itemView.findViewById(R.id.root))
        val files = waitFor { AppRunner.contentFragment(menu) as? BaseGalleryFilesFragment }
        // Also waits for the first file's holder, because openItem clicks it without waiting.
        waitFor { files.requireView().findViewById<RecyclerView>(R.id.recycler).findViewHolderForAdapterPosition(0) }
        return files
    }

    private fun openItem(menu: MenuActivity): BaseGalleryPagerFragment {
        val files = openAlbum(menu, 0)
        files.requireView().findViewById<RecyclerView>(R.id.recycler).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.imageView).performClick()
        // Waits for the pager to be resumed, not just present, before its views are used.
        return waitFor { (AppRunner.contentFragment(menu) as? BaseGalleryPagerFragment)?.takeIf { it.isResumed } }
    }

    private fun likedByAnna() = AppRunner.table("likes").any { it["album_file_id"]?.asInt == 1 && it["user_id"].asInt == 1 }

    private fun file(id: Int) = AppRunner.table("album_files").first { it["id"].asInt == id }


}
