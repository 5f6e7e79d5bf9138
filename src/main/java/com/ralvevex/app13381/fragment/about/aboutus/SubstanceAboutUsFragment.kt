/*
 * Renders the about-us screen with the Substance toolbar and title layout. Once the view is
 * inflated, it tints the business terms text and its start drawable with the brand color and sets
 * up the toolbar. App details then fill in the location, the image and the timetable card. Status
 * shows as open or closed text only, and app bar offset changes are ignored.
 */
package com.ralvevex.app13381.fragment.about.aboutus

import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13381.util.initSubstanceToolbar
import com.ralvevex.app13381.util.extension.android.colorizeDrawable
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.visible
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.ralvevex.app13381.view.substance.SubstanceTitleLayout
import com.ralvevex.app13381.view.substance.SubstanceToolbarLayout
import com.google.android.material.appbar.AppBarLayout

class SubstanceAboutUsFragment : BaseAboutUsFragment() {

    private lateinit var titleLayout: SubstanceTitleLayout
    private lateinit var toolbar: Toolbar
    private lateinit var timetableContainer: CardView

    override fun onViewInflated(root: View) {
        toolbar = root.findViewById(R.id.toolbar)
        titleLayout = root.findViewById(R.id.substance_title_layout)
        timetableContainer = root.findViewById(R.id.timetable_container)

        businessTermsTv.setTextColor(menuController.brandColor)

        // Index 0 of compoundDrawablesRelative is the start drawable, so the layout must give the
        // business terms text one for the tint to apply.
        val drawable = businessTermsTv.compoundDrawablesRelative[0]
        drawable.colorizeDrawable(menuController.brandColor)

        val layout: SubstanceToolbarLayout = root.findViewById(R.id.substance_toolbar)
        initSubstanceToolbar(menuController, layout, toolbar)
    }

    override fun setTitle(title: String) {
        toolbar.title = title
    }

    override fun initAppName(name: String) {
        titleLayout.setTitle(name)
    }

    override fun hideBusinessTerms() {
        businessTermsTv.gone()
    }

    override fun onAppDetailsReceived(appDetails: AppDetailsModel) {
        // Relies on the details carrying at least one location; only the first entry's address is
        // shown.
        titleLayout.setLocation(appDetails.locations[0].address)
        val imageDownloader = menuController.imageDownloader
        imageDownloader.downloadArtyGeekImage(
            titleLayout.imageView,
            appDetails.imageName,
            R.drawable.image_placeholder
        )
        // The timetable card is shown only when there is at least one daily schedule.
        timetableContainer.visibleIf(appDetails.dailySchedules.isNotEmpty())
    }

    override fun initStatusView(isShopOpen: Boolean) {
        statusTv.visible()
        // Only the text changes here; the text color stays as the layout defines it.
        statusTv.setText(if (isShopOpen) R.string.OPEN_NOW else R.string.CLOSED_NOW)
    }

    override fun getLayoutResId() = R.layout.fragment_substance_about_us

    /**
     * Left empty, so this layout does not react to app bar offset changes.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {

    }

    companion object {

        fun newInstance(appId: Int): SubstanceAboutUsFragment {
            val fragment = SubstanceAboutUsFragment()
            fragment.arguments = BaseAboutUsFragment.getArgumentsBundle(appId)

            return fragment
        }
    }
}
