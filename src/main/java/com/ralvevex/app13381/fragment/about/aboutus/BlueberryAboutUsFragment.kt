/*
 * Renders the about-us screen in a collapsing-toolbar layout: views are looked up once inflated,
 * the toolbar is wired after creation, and app details fill the logo, cover photo and timetable
 * labels. The fragment listens to its own app bar, enabling swipe-to-refresh only when the bar is
 * fully expanded and scaling the logo out or in as the bar crosses a fixed offset. The
 * isPhotoHidden flag tracks the logo state so that each animation starts once per crossing, and it
 * is reset on every start.
 */
package com.ralvevex.app13381.fragment.about.aboutus

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13381.util.initCollapsingToolbar
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.visible
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.google.android.material.appbar.AppBarLayout

class BlueberryAboutUsFragment : BaseAboutUsFragment() {

    private lateinit var toolbar: Toolbar
    private lateinit var appBackgroundView: ImageView
    private lateinit var appLogoView: ImageView
    private lateinit var appNameView: TextView
    private lateinit var appBar: AppBarLayout
    private lateinit var businessTermsContainer: LinearLayout
    private lateinit var timetableLabelsContainer: FrameLayout
    /**
     * True while the logo is scaled to zero; it keeps onOffsetChanged from restarting the same
     * animation on every offset event.
     */
    private var isPhotoHidden: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initCollapsingToolbar(menuController, toolbarLayout, toolbar)
    }

    override fun onStart() {
        super.onStart()
        // Resets the flag on each start, so the logo is treated as shown and the next collapse
        // past the threshold shrinks it again.
        isPhotoHidden = false
    }

    override fun onViewInflated(root: View) {
        toolbar = root.findViewById(R.id.toolbar)
        appBackgroundView = root.findViewById(R.id.app_background_iv)
        appLogoView = root.findViewById(R.id.app_logo_iv)
        appNameView = root.findViewById(R.id.app_name_tv)
        appBar = root.findViewById(R.id.appbar)
        businessTermsContainer = root.findViewById(R.id.business_terms_container)
        timetableLabelsContainer = root.findViewById(R.id.timetable_labels_container)
        // Registering here, after the lookups above, means onOffsetChanged only ever touches views
        // that are already assigned.
        appBar.addOnOffsetChangedListener(this)
    }

    override fun setTitle(title: String) {
        toolbar.title = title
    }

    override fun initAppName(name: String) {
        appNameView.text = name
    }

    override fun hideBusinessTerms() {
        businessTermsContainer.gone()
    }

    override fun onAppDetailsReceived(appDetails: AppDetailsModel) {
        val imageDownloader = menuController.imageDownloader
        imageDownloader.downloadArtyGeekImage(
            appLogoView,
            appDetails.imageIconName,
            R.drawable.round_image_placeholder
        )

        val coverPhoto = appDetails.coverPhoto
        // A null or empty cover name falls back to a static background resource instead of a
        // download.
        if (coverPhoto.isNullOrEmpty()) {
            appBackgroundView.setBackgroundResource(R.drawable.about_logo_background)
        } else {
            imageDownloader.downloadArtyGeekImage(
                appBackgroundView,
                coverPhoto,
                R.drawable.image_placeholder
            )
        }

        // The labels are shown only when there is at least one daily schedule.
        timetableLabelsContainer.visibleIf(appDetails.dailySchedules.isNotEmpty())
    }

    override fun initStatusView(isShopOpen: Boolean) {
        statusTv.visible()

        if (isShopOpen) {
            statusTv.setText(R.string.OPEN_NOW)
            statusTv.setTextColor(ContextCompat.getColor(statusTv.context, R.color.free_color))
        } else {
            statusTv.setText(R.string.CLOSED_NOW)
            statusTv.setTextColor(ContextCompat.getColor(statusTv.context, R.color.text_red_accent))
        }
    }

    // Shrinks the logo once the app bar is collapsed past the threshold and restores it on expand
    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        // The offset is 0 only when the bar is fully expanded, so any collapse turns off
        // pull-to-refresh.
        swipeRefreshView.isEnabled = offset == 0
        // Offsets go negative while collapsing. For example, -150 is below -100 and hides the
        // logo, while -50 shows it again. The flag makes each animation start only once per
        // crossing.
        if (offset < PROFILE_ANIMATION_OFFSET && !isPhotoHidden) {
            appLogoView.animate().scaleX(0f).scaleY(0f).start()
            isPhotoHidden = true
        } else if (offset >= PROFILE_ANIMATION_OFFSET && isPhotoHidden) {
            appLogoView.animate().scaleX(1f).scaleY(1f).start()
            isPhotoHidden = false
        }
    }

    override fun getLayoutResId() = R.layout.fragment_blueberry_about_us

    companion object {

        /**
         * Collapse offset in pixels past which the logo is scaled away.
         */
        private const val PROFILE_ANIMATION_OFFSET = -100

        /**
         * Creates the fragment with the app id packed into its arguments by the base helper.
         */
        fun newInstance(appId: Int): BlueberryAboutUsFragment {
            val fragment = BlueberryAboutUsFragment()
            fragment.arguments = BaseAboutUsFragment.getArgumentsBundle(appId)

            return fragment
        }
    }
}
