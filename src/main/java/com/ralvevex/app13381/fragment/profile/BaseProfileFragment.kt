/*
 * Abstract profile screen that inflates a subclass layout, postpones its enter transition and runs
 * a fixed setup sequence once its view exists. onViewCreated calls getBundleData, initToolbar,
 * initPresenter and requestProfileData in that order, so each hook may rely on state set by the
 * ones before it. onResume refreshes the title through updateTitle and then setToolbarTitle. A
 * ViewFlipper switches to a no-data child when the request fails, and subclasses can switch it to
 * the content child. The postponed transition resumes either on the error path or when the avatar
 * download callback fires.
 */
package com.ralvevex.app13381.fragment.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.base.fragment.BaseFragment
import com.ralvevex.app13381.util.showSnackbar
import com.ralvevex.app13381.util.extension.android.view
import com.google.android.material.appbar.CollapsingToolbarLayout
import timber.log.Timber

abstract class BaseProfileFragment : BaseFragment(), BaseProfileView {

    companion object {
        /**
         * Child indexes in the ViewFlipper; child 0 stays shown by default until one of these is
         * selected.
         */
        private const val NO_DATA_CHILD = 1
        private const val CONTENT_CHILD = 2
    }

    protected lateinit var menuController: MenuController

    /**
     * A subclass must set this before onResume passes it to setToolbarTitle; otherwise reading it
     * throws UninitializedPropertyAccessException.
     */
    protected lateinit var title: String

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val collapsingToolbarLayout: CollapsingToolbarLayout by view(R.id.collapse_toolbar)
    private val contentContainer: CoordinatorLayout by view(R.id.content_container)
    private val viewFlipper: ViewFlipper by view(R.id.profile_view_flipper)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context does not implement MenuController.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        postponeEnterTransition()
        // The !! fails at once if inflation returns null, instead of returning a null view.
        return inflater.inflate(getLayoutId(), container, false)!!
    }

    abstract fun getLayoutId(): Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")

        getBundleData()
        initToolbar()
        initPresenter()
        requestProfileData()
    }

    protected abstract fun getBundleData()
    protected abstract fun initToolbar()
    protected abstract fun initPresenter()
    protected abstract fun requestProfileData()

    override fun onResume() {
        super.onResume()

        Timber.d("onResume")

        updateTitle()
        setToolbarTitle(title)
    }

    protected abstract fun updateTitle()
    protected abstract fun setToolbarTitle(title: String)

    protected fun displayViewFlipperContentChild() {
        viewFlipper.displayedChild = CONTENT_CHILD
    }

    private fun displayViewFlipperNoDataChild() {
        viewFlipper.displayedChild = NO_DATA_CHILD
    }

    override fun onProfileRequestError(errorId: Int?, errorMsg: String?) {
        // No avatar will load, so the enter transition postponed in onCreateView starts now.
        startPostponedEnterTransition()
        displayViewFlipperNoDataChild()
        // Retry action of the snackbar re-requests the profile
        showSnackbar(contentContainer, errorId, errorMsg) {
            requestProfileData()
        }
    }

    protected fun initUserAvatar(imageView: ImageView, imageName: String?) {
        // The shared element that goProfileWithTransition starts from carries this name.
        imageView.transitionName = getString(R.string.transition_name_photo)
        // Loads the image into the view with the user placeholder and round placeholder drawables;
        // the trailing lambda resumes the postponed transition.
        menuController.imageDownloader.downloadArtyGeekImage(imageView, imageName,
                R.drawable.placeholder_user_image, R.drawable.round_image_placeholder) {
            startPostponedEnterTransition()
        }
    }
}
