/*
 * Robolectric tests that drive the about-us, policies PDF, share dialog, add-on e-mail, events
 * map, image crop, video trim, loyalty and notification lists and location service screens against
 * the stub server behind AppRunner. Most tests start MenuActivity through start(), reach a screen
 * through open() as a drawer row would, then poll with waitFor until the view shows the server's
 * text or a server table gains a row. A test that edits AppRunner.db does so under the server's
 * lock and puts the saved values back in a finally block. tearDown resets AppRunner's
 * configuration after every test, so a look chosen by one test does not reach the next.
 */
package com.ralvevex.app13381.about

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.location.LocationManager
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.ralvevex.app13381.Configuration
import com.ralvevex.app13381.UserLocationService
import com.ralvevex.app13381.activity.ImageCropActivity
import com.ralvevex.app13381.activity.VideoTrimmerActivity
import com.ralvevex.app13381.activity.maps.MapActivity
import com.ralvevex.app13381.fragment.events.list.BaseEventsFragment
import com.ralvevex.app13381.fragment.history.myloyalty.MyLoyaltyFragment
import com.ralvevex.app13381.fragment.history.mynotification.MyNotificationFragment
import com.ralvevex.app13381.model.Location
import org.robolectric.RuntimeEnvironment
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.github.barteksc.pdfviewer.PDFView
import com.google.gson.JsonParser
import com.ralvevex.app13381.AppRunner
import com.ralvevex.app13381.AppRunner.texts
import com.ralvevex.app13381.AppRunner.waitFor
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuActivity
import com.ralvevex.app13381.flow.about.policies.PoliciesActivity
import com.ralvevex.app13381.fragment.PdfViewFragment
import com.ralvevex.app13381.fragment.about.aboutus.BaseAboutUsFragment
import com.ralvevex.app13381.fragment.about.aboutus.shareappdialog.ShareAppDialogFragment
import com.ralvevex.app13381.fragment.addon.BaseAddonFragment
import com.ralvevex.app13381.model.settings.NavigationItem.MenuType
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Jobs 57-61 (about us, sharing the app, the terms PDF, an add-on page, e-mailing its sections) and the small jobs 7, 63-66. */
@RunWith(RobolectricTestRunner::class)
class AboutJobsTest {

    /**
     * Runs after every test, including the substance-look one that passes a look to configure, so
     * the following test starts from the configuration's defaults.
     */
    @After
    fun tearDown() = AppRunner.configure()

    @Test
    fun aboutUsShowsTheServersDetailsAndOpensTheTerms() {
        val menu = start()
        // ABOUT with row id 8 is the about-us entry; open() waits until the shown fragment is a
        // resumed BaseAboutUsFragment.
        val about = open<BaseAboutUsFragment>(menu, MenuType.ABOUT, 8)
        // waitFor keeps polling until the block gives a non-null value; takeIf returns null until
        // the e-mail text is bound, so the wait ends once the server's details reach the view.
        val shown = waitFor { texts(about.requireView()).takeIf { "hello@harbour.example" in it } }
        // The collected texts are the failure message, so a missing phrase shows what the screen
        // held instead.
        assertTrue(shown.toString(), listOf("Coffee, cake and classes by the sea.", "+15550100", "1 Quay Road, Portsmouth").all { it in shown })
        AppRunner.tap(about.requireView().findViewById(R.id.business_terms_tv))
        // nextStartedActivity hands out the latest started intent, so this checks that the terms
        // link started PoliciesActivity.
        assertEquals(PoliciesActivity::class.java.name, shadowOf(menu).nextStartedActivity.component!!.className)
    }

    @Test
    fun aboutUsTellsTheShopIsOpenByItsSchedule() {
        // not open around the clock, but open all day on every day of the week
        val details = AppRunner.db.getAsJsonObject("details")
        // A deep copy is taken before editing, because details is changed in place and the finally
        // block needs the original values.
        val saved = details.deepCopy()
        // The edits happen under the server object's lock, so a request served meanwhile sees
        // either the old or the whole new schedule.
        synchronized(AppRunner.server) {
            details.addProperty("is_shop_available_all_time", false)
            // Builds one entry per day_of_week 0 to 6, each with a single window from 0 to
            // 86399000 ms, which is 23 h 59 min 59 s, so every moment of the test's day falls
            // inside some window; joinToString with "[" and "]" makes the JSON array.
            details.add("daily_schedules", JsonParser.parseString((0..6).joinToString(",", "[", "]") {
                """{"day_of_week": $it, "work_times": [{"start": 0, "end": 86399000}]}""" }))
        }
        try {
            val menu = start()
            val about = open<BaseAboutUsFragment>(menu, MenuType.ABOUT, 8)
            // The OPEN_NOW string can come only from the schedule here, since
            // is_shop_available_all_time was set to false above.
            waitFor { texts(about.requireView()).takeIf { menu.getString(R.string.OPEN_NOW) in it } }
        } finally {
            // Writes every saved top-level key back into details, overwriting the two edited ones,
            // still under the server's lock.
            synchronized(AppRunner.server) { saved.entrySet().forEach { (key, value) -> details.add(key, value) } }
        }
    }

    @Test
    fun termsPdfIsDownloadedAndShown() {
        start()
        // The activity is built directly with the file name and title extras, without going
        // through the about screen.
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), PoliciesActivity::class.java)
            .putExtra("PDF_FILE_NAME_EXTRA", "terms.pdf").putExtra("TITLE_EXTRA", "Terms")
        val policies = Robolectric.buildActivity(PoliciesActivity::class.java, intent).setup().get()
        val pdf = policies.findViewById<PDFView>(R.id.pdfView)
        // Waits until the PDFView's first child holds at least one view, the sign used here that
        // the downloaded document was drawn.
        waitFor { (pdf.getChildAt(0) as android.view.ViewGroup).childCount.takeIf { it > 0 } }
        val saved = File(policies.cacheDir, PdfViewFragment.BUSINESS_TERMS_OF_USE_PDF)
        // The cached copy must match the stub server's upload byte for byte.
        assertArrayEquals(File("stubs/server/data/uploads/files/terms.pdf").readBytes(), saved.readBytes())
        // The action bar shows the title, and its back arrow leaves the screen.
        val bar = waitFor { AppRunner.find(policies.window.decorView) { it is Toolbar && "Terms" in texts(it) } }
        // The ImageButton inside the titled Toolbar is its navigation (back) button; tapping it
        // must finish the activity.
        AppRunner.tap(AppRunner.find(bar) { it is ImageButton }!!)
        assertTrue(policies.isFinishing)
    }

    @Test
    fun shareTheAppLinkFromAboutUs() {
        val menu = start()
        val about = open<BaseAboutUsFragment>(menu, MenuType.ABOUT, 8)
        // The shadow fires the activity's options-item handling for the share item.
        shadowOf(menu).clickMenuItem(R.id.menu_item_share)
        val dialog = waitFor { about.childFragmentManager.findFragmentByTag(ShareAppDialogFragment.TAG) as? DialogFragment }
        waitFor { dialog.dialog?.findViewById<View>(R.id.share_only_text_btn) }.performClick()
        // The chooser may be started from the application or from the activity, so both shadows
        // are checked.
        val chooser = waitFor { shadowOf(menu.application).nextStartedActivity ?: shadowOf(menu).nextStartedActivity }
        // The chooser wraps the real send intent in EXTRA_INTENT.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://share.example/app", send.getStringExtra(Intent.EXTRA_TEXT))
        // Sharing also has to be recorded in the menu's marketing popup config.
        assertTrue(menu.marketingPopupConfig.isShared())
    }

    @Test
    fun addonPageShowsItsTabsAndEmailsTheTickedSections() {
        val menu = start()
        // ADDONS with row id 9 is the add-on page shown in this stub data.
        val addon = open<BaseAddonFragment>(menu, MenuType.ADDONS, 9)
        waitFor { texts(addon.requireView()).takeIf { "Espresso" in it && "Drinks" in it } }
        // The current row count lets the wait below spot the new e-mail row, whatever rows earlier
        // tests left.
        val before = AppRunner.table("page_emails").size
        val section = waitFor { addon.requireView().findViewById<View>(R.id.section_send_by_email_tv) }
        // Ticks the section; its id is expected as the only entry of section_ids.
        section.performClick()
        addon.requireView().findViewById<EditText>(R.id.share_email_et).setText("friend@example.com")
        AppRunner.tap(addon.requireView().findViewById(R.id.share_page_view))
        val sent = waitFor { AppRunner.table("page_emails").takeIf { it.size > before }?.last() }
        assertEquals("friend@example.com", sent["email"].asString)
        // Exactly one section, id 1, must be sent.
        assertEquals(listOf(1), sent.getAsJsonArray("section_ids").map { it.asInt })
        assertEquals(menu.getString(R.string.SHARE_SUCCESS), waitFor { ShadowToast.getTextOfLatestToast() })
    }

    @Test
    fun substanceLookOpensItsAboutAndAddonScreens() {
        // Switches to the substance look before the activity starts; tearDown switches it back.
        AppRunner.configure(look = "substance")
        val menu = start()
        val about = open<BaseAboutUsFragment>(menu, MenuType.ABOUT, 8)
        waitFor { texts(about.requireView()).takeIf { "hello@harbour.example" in it } }
        // one bar: the band's Toolbar, under the screen's title, holding the Share item
        val bar = about.requireView().findViewById<CollapsingToolbarLayout>(R.id.collapse_toolbar)
        // bars collects every Toolbar in the fragment's tree, so this asserts the band's Toolbar
        // is the only one.
        assertEquals(listOf(bar.findViewById<Toolbar>(R.id.toolbar)), bars(about.requireView()))
        assertEquals("About us", bar.title)
        assertNotNull(bar.findViewById<View>(R.id.menu_item_share))
        AppRunner.tap(about.requireView().findViewById(R.id.business_terms_tv))
        assertEquals(PoliciesActivity::class.java.name, shadowOf(menu).nextStartedActivity.component!!.className)
        val addon = open<BaseAddonFragment>(menu, MenuType.ADDONS, 9)
        waitFor { texts(addon.requireView()).takeIf { "Espresso" in it } }
        val before = AppRunner.table("page_emails").size
        waitFor { addon.requireView().findViewById<View>(R.id.section_send_by_email_tv) }.performClick()
        addon.requireView().findViewById<EditText>(R.id.share_email_et).setText("friend@example.com")
        AppRunner.tap(addon.requireView().findViewById(R.id.share_page_view))
        waitFor { AppRunner.table("page_emails").takeIf { it.size > before } }
        // The same menu types open the substance variants of both fragments.
        assertEquals(listOf("SubstanceAboutUsFragment", "SubstanceAddonFragment"), listOf(about, addon).map { it.javaClass.simpleName })
    }

    @Test
    fun eventLocationOpensTheMapOnIt() {
        val menu = start()
        val events = open<BaseEventsFragment>(menu, MenuType.EVENTS, 4)
        // The location row is clicked only once it is actually shown, not just present in the
        // layout.
        waitFor { events.requireView().findViewById<View>(R.id.container_location)?.takeIf { it.isShown } }.performClick()
        val intent = shadowOf(menu).nextStartedActivity
        assertEquals(MapActivity::class.java.name, intent.component!!.className)
        // The map is started with the event's place as a Location under LOCATION_PREF.
        assertEquals("1 Quay Road, Portsmouth", intent.getParcelableExtra<Location>("LOCATION_PREF")!!.address)
    }

    @Test
    fun cropReturnsACroppedJpeg() {
        val menu = start()
        val picked = File(menu.cacheDir, "picked.png")
        // Writes a small 40x20 PNG to crop.
        picked.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Request code 7 is arbitrary; the test reads the result straight from the crop activity's
        // shadow.
        ImageCropActivity.startForResult(AppRunner.contentFragment(menu)!!, Uri.fromFile(picked), 7)
        // The crop activity is built from the very intent the fragment asked to start for a
        // result.
        val crop = Robolectric.buildActivity(ImageCropActivity::class.java, shadowOf(menu).nextStartedActivityForResult.intent).setup().get()
        waitFor { crop.findViewById<ImageView>(R.id.cropImageView).drawable }
        crop.findViewById<View>(R.id.done).performClick()
        waitFor { crop.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)
        val result = ImageCropActivity.getResult(shadowOf(crop).resultIntent)
        assertEquals(Uri.fromFile(picked).toString(), result.originalImage)
        val cropped = File(Uri.parse(result.croppedImage).path!!).readBytes()
        // A JPEG file starts with the bytes 0xFF 0xD8, so this checks the cropped output's format.
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), cropped.take(2))
    }

    @Test
    fun trimSavesTheClipIntoTheVideoFolder() {
        val menu = start()
        // Four bytes stand as the clip; only copying is checked, not decoding.
        val clip = File(menu.cacheDir, "clip.mp4").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        VideoTrimmerActivity.startForResult(AppRunner.contentFragment(menu)!!, 8, Uri.fromFile(clip))
        val trim = Robolectric.buildActivity(VideoTrimmerActivity::class.java, shadowOf(menu).nextStartedActivityForResult.intent).setup().get()
        // The trimmer's child at index 2 is the control that saves the clip in this layout; the
        // test relies on that child order.
        trim.findViewById<ViewGroup>(R.id.videoTrimmer).getChildAt(2).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(trim).resultCode)
        val saved = File(shadowOf(trim).resultIntent.data!!.path!!)
        // Canonical paths are compared so relative parts or links in PROJECT_VIDEO_DIR don't make
        // equal folders look different.
        assertEquals(File(Configuration.PROJECT_VIDEO_DIR).canonicalPath, saved.parentFile!!.canonicalPath)
        // The saved clip must hold the same bytes as the source.
        assertArrayEquals(clip.readBytes(), saved.readBytes())
    }

    @Test
    fun loyaltyAndNotificationListsOpenEmpty() {
        val menu = start()
        // Each fragment is paired with the id of its list.
        for ((fragment, list) in listOf(MyLoyaltyFragment.newInstance() to R.id.recycler, MyNotificationFragment.newInstance() to R.id.history_recycler)) {
            // commitNow runs the transaction at once, so requireView works on the next line.
            menu.supportFragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commitNow()
            assertEquals(0, fragment.requireView().findViewById<RecyclerView>(list).adapter!!.itemCount)
        }
    }

    @Test
    fun locationServiceReportsTheLastKnownLocation() {
        start()
        val app = RuntimeEnvironment.getApplication()
        val manager = shadowOf(app.getSystemService(LocationManager::class.java))
        // The GPS provider is enabled and given a last known fix at 50.25, -1.5 before the service
        // starts.
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, android.location.Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 50.25; longitude = -1.5; time = 1 })
        // Creates the service and delivers a start command with flags 0 and start id 1.
        Robolectric.buildService(UserLocationService::class.java).create().startCommand(0, 1)
        // Picks the last posted location row whose latitude matches the fix; rows without latitude
        // are skipped.
        val sent = waitFor { AppRunner.table("locations").lastOrNull { it["latitude"]?.asDouble == 50.25 } }
        // A delta of 0.0 asks for the exact longitude sent.
        assertEquals(-1.5, sent["longitude"].asDouble, 0.0)
    }

    private fun start(): MenuActivity = AppRunner.start(MenuActivity::class.java) as MenuActivity

    /**
     * Walks the view tree depth first and returns every Toolbar in it; a view that is neither a
     * Toolbar nor a ViewGroup adds nothing.
     */
    private fun bars(view: View): List<Toolbar> = if (view is Toolbar) listOf(view) else
        (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { bars(g.getChildAt(it)) } }.orEmpty()

    /** What the drawer row does: its runnable, then the menu's close callback. */
    private inline fun <reified T : Fragment> open(menu: MenuActivity, type: MenuType, id: Int): T {
        // The third argument is passed as true here; the built runnable is run directly.
        menu.navigationController.getDrawerRunnables(type, id, true).run()
        menu.navigationController.onMenuClosed()
        // Waits until the content fragment is of type T and resumed, so its view and data loading
        // have started.
        return waitFor { (AppRunner.contentFragment(menu) as? T)?.takeIf { it.isResumed } }
    }


}
