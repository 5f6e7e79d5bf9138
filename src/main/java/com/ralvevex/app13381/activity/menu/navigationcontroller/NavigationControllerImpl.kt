/*
 * Drives screen navigation for the menu activity by swapping fragments in the content_frame
 * container and by starting separate activities for policies, fullscreen media and image
 * galleries. Each go method builds its screen through the activity's templates and passes it to
 * replaceFragment or a transition variant. Those variants close the side menu, skip the call when
 * a visible fragment already holds the same tag, and commit a replace, usually onto the back
 * stack. A drawer selection that goes on the back stack is held in pendingFragmentRunnable until
 * the action bar controller reports that the menu has closed. Back-stack changes call
 * updateMenuState, which turns the action bar controller on or off; that controller exists only
 * after initActionBar.
 */
package com.ralvevex.app13381.activity.menu.navigationcontroller

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.transition.Fade
import android.transition.Transition
import android.transition.TransitionInflater
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.FullscreenExoVideoPlayerActivity
import com.ralvevex.app13381.activity.FullscreenImageActivity
import com.ralvevex.app13381.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity
import com.ralvevex.app13381.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13381.activity.menu.MenuActivity
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.activity.menu.NavigationController
import com.ralvevex.app13381.activity.menu.actionbarcontroller.BaseActionBarController
import com.ralvevex.app13381.flow.about.policies.PoliciesActivity
import com.ralvevex.app13381.fragment.about.aboutus.BaseAboutUsFragment
import com.ralvevex.app13381.fragment.account.MyAccountFragment
import com.ralvevex.app13381.fragment.account.editprofile.BaseEditProfileFragment
import com.ralvevex.app13381.fragment.account.mysettings.MySettingsFragment
import com.ralvevex.app13381.fragment.addon.BaseAddonFragment
import com.ralvevex.app13381.fragment.booking.additionalservices.VioletBookingAdditionalServicesFragment
import com.ralvevex.app13381.fragment.booking.calendar.fragment.BaseBookingCalendarFragment
import com.ralvevex.app13381.fragment.booking.category.BaseBookingCategoryFragment
import com.ralvevex.app13381.fragment.booking.confirm.BaseBookingConfirmFragment
import com.ralvevex.app13381.fragment.booking.services.BaseBookingServicesFragment
import com.ralvevex.app13381.fragment.changepassword.SubstanceChangePasswordFragment
import com.ralvevex.app13381.fragment.chat.history.BaseChatHistoryFragment
import com.ralvevex.app13381.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app13381.fragment.chat.search.BaseChatSearchFragment
import com.ralvevex.app13381.fragment.comments.BaseCommentsFragment
import com.ralvevex.app13381.fragment.events.calendar.BaseEventCalendarFragment
import com.ralvevex.app13381.fragment.events.details.BaseEventDetailsFragment
import com.ralvevex.app13381.fragment.events.list.BaseEventsFragment
import com.ralvevex.app13381.fragment.feed.likes.FeedLikesFragment
import com.ralvevex.app13381.fragment.feed.newpost.BaseNewPostFragment
import com.ralvevex.app13381.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app13381.fragment.feed.report.ReportFeedFragment
import com.ralvevex.app13381.fragment.gallery.albums.BaseGalleryAlbumsFragment
import com.ralvevex.app13381.fragment.gallery.items.BaseGalleryFilesFragment
import com.ralvevex.app13381.fragment.gallery.pager.BaseGalleryPagerFragment
import com.ralvevex.app13381.fragment.history.myappointmentinfo.BaseMyAppointmentInfoFragment
import com.ralvevex.app13381.fragment.history.mypurchaseinfo.BaseMyPurchaseInfoFragment
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13381.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13381.fragment.profile.userprofile.BaseUserProfileFragment
import com.ralvevex.app13381.fragment.shop.WebPaymentApprovedFragment
import com.ralvevex.app13381.fragment.shop.WebPaymentFragment
import com.ralvevex.app13381.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13381.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app13381.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app13381.fragment.shop.productdetails.BlueberryProductDetailsFragment
import com.ralvevex.app13381.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app13381.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app13381.fragment.shop.subproduct.BlueberryIngredientsListFragment
import com.ralvevex.app13381.model.account.usermodel.User
import com.ralvevex.app13381.model.booking.CalendarItem
import com.ralvevex.app13381.model.booking.bookingservice.BookingService
import com.ralvevex.app13381.model.chat.ChatInitialMessage
import com.ralvevex.app13381.model.chat.chatconversationdata.chatRoomWithAdmin
import com.ralvevex.app13381.model.chat.chatconversationdata.existedChatRoomWithUser
import com.ralvevex.app13381.model.chat.chatconversationdata.initialChatRoomWithUser
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13381.model.chat.search.chatconversation.fromMessage
import com.ralvevex.app13381.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13381.model.eventbus.chat.UpdateMenuAdapterEvent
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.model.file.geekFile.GeekFile
import com.ralvevex.app13381.model.gallery.Album
import com.ralvevex.app13381.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13381.model.settings.NavigationItem
import com.ralvevex.app13381.model.shop.ShopCategoryModel
import com.ralvevex.app13381.model.shop.productdetails.Description
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13381.util.clearCookies
import com.ralvevex.app13381.util.compareTag
import com.ralvevex.app13381.util.listener.OnBackPressListener
import com.ralvevex.app13381.view.dialog.RateDialogHelper

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * The activity is also cast to MenuController, so it must implement that interface or construction
 * throws. The instance registers itself for back-stack changes, and initActionBar passes it to the
 * factory as the menu-closed listener.
 */
class NavigationControllerImpl(val activity: MenuActivity, private val sideMenu: SideMenu, private val createActionBarController: (toolbar: Toolbar, listener: BaseActionBarController.OnMenuClosedListener) -> BaseActionBarController) : NavigationController, FragmentManager.OnBackStackChangedListener, BaseActionBarController.OnMenuClosedListener {

    /**
     * Set by replaceFragment to the last fragment it committed. Only the gallery transition reads
     * it, to give the outgoing screen its exit transitions. The transition variants never update
     * it, and neither does a back-stack pop.
     */
    private var currentFragment: Fragment? = null
    /**
     * Inflated once in init and shared by every fragment that gets a shared-element transition.
     */
    private val fragmentTransition: Transition
    private val fragmentBackTransition: Transition

    /**
     * Holds a drawer replacement until onMenuClosed runs it once and clears it. A second selection
     * made before the menu closes overwrites the first.
     */
    private var pendingFragmentRunnable: Runnable? = null

    private val menuController = activity as MenuController

    private val fragmentManager = activity.getSupportFragmentManager()

    /**
     * Stays null until initActionBar runs. Until then the safe calls in updateMenuState do
     * nothing.
     */
    private var actionBarController: BaseActionBarController? = null

    /**
     * Registering here means back-stack changes reach updateMenuState from construction on.
     * updatePopups loads the stored popups before any drawer route calls runPopupIfNeed.
     */
    init {
        fragmentTransition = TransitionInflater.from(activity).inflateTransition(R.transition.image_shared_element_transition)
        fragmentBackTransition = TransitionInflater.from(activity).inflateTransition(R.transition.image_shared_element_back_transition)

        fragmentManager.addOnBackStackChangedListener(this)

        menuController.popupService.updatePopups(menuController.appConfigStorage.appPopups)
    }

    /**
     * Passing this as the listener routes the controller's menu-closed callback to onMenuClosed,
     * which commits the pending drawer fragment.
     */
    fun initActionBar(toolbar: Toolbar) {
        actionBarController = createActionBarController(toolbar, this)
    }

    /**
     * Posts UpdateMenuAdapterEvent only when the content screen is none of chat history, chat
     * search or chat room. For example, a message that arrives while the feed is shown posts the
     * event, but one that arrives while a chat room is shown does not. An empty container (null)
     * also posts, because null matches none of the checks.
     */
    fun onChatMessageReceived() {
        val currentFragment = fragmentManager.findFragmentById(R.id.content_frame)
        if (currentFragment is BaseChatHistoryFragment ||
            currentFragment is BaseChatSearchFragment) {
            return
        }

        if (currentFragment is BaseChatRoomFragment) {
            return
        }

        EventBus.getDefault().post(UpdateMenuAdapterEvent())
    }

    /**
     * Acts only when a chat room is the content screen. The conversation is removed from the
     * unread chats only for a non-null id, but the event is posted in both cases.
     */
    fun onChatRoomOpened(conversationId: String?) {
        val currentFragment = fragmentManager.findFragmentById(R.id.content_frame)
        if (currentFragment is BaseChatRoomFragment) {
            conversationId?.let { menuController.unreadMessagesConfig.removeUnreadChat(it) }
            EventBus.getDefault().post(UpdateMenuAdapterEvent())
        }
    }

    override fun onBackStackChanged() {
        Timber.d("onBackStackChanged")
        updateMenuState()
    }

    /**
     * Only fragments that implement OnDrawerOptionEnabled change anything here; other screens
     * leave the action bar state and the options menu as they were. invalidateOptionsMenu makes
     * the activity rebuild its menu for the new screen.
     */
    fun updateMenuState() {
        val currentFragment = fragmentManager.findFragmentById(R.id.content_frame)
        if (currentFragment is OnDrawerOptionEnabled) {
            Timber.d("updateMenuState, instanceof OnDrawerOptionEnabled")
            if ((currentFragment as OnDrawerOptionEnabled).isDrawerEnabled()) {
                actionBarController?.turnOn()
            } else {
                actionBarController?.turnOff()
            }
            activity.invalidateOptionsMenu()
        }
    }

    /**
     * Returns a Runnable that opens the root fragment of a section and then lets the popup service
     * show that section's popup. The fragment is created only when the Runnable runs, not when it
     * is built. itemId is used only by ADDONS.
     */
    override fun getDrawerRunnables(type: NavigationItem.MenuType, itemId: Int, addToBackStack: Boolean): Runnable {
        return when (type) {
            NavigationItem.MenuType.FEED -> Runnable {
                openDrawerFragment(menuController.feedTemplate.createFeedFragment(), addToBackStack, BaseNewsFeedFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            NavigationItem.MenuType.SHOP -> Runnable {
                openDrawerFragment(menuController.shopTemplate.createCategoriesFragment(), addToBackStack, BaseShopCategoriesFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            NavigationItem.MenuType.MY_ACCOUNT -> Runnable {
                openDrawerFragment(menuController.mainTemplate.createMyProfileFragment(), addToBackStack, BaseMyProfileFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            NavigationItem.MenuType.ABOUT -> Runnable {
                openDrawerFragment(menuController.mainTemplate.createAboutUsFragment(menuController.appId), addToBackStack, BaseAboutUsFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            NavigationItem.MenuType.GALLERY -> Runnable {
                // With the albums-only setting the album list opens; otherwise the file list opens
                // with a null album.
                if (menuController.appConfigStorage.appSettings.isAlbumsOnlyShown) {
                    openDrawerFragment(menuController.galleryTemplate.createGalleryAlbumsFragment(), addToBackStack, BaseGalleryAlbumsFragment.TAG)
                } else {
                    openDrawerFragment(menuController.galleryTemplate.createGalleryFilesFragment(null), addToBackStack, BaseGalleryFilesFragment.TAG)
                }
                menuController.popupService.runPopupIfNeed(type)
            }
            NavigationItem.MenuType.CHAT -> Runnable {
                openDrawerFragment(menuController.mainTemplate.createChatHistoryFragment(), addToBackStack, BaseChatHistoryFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            NavigationItem.MenuType.MY_SETTINGS -> Runnable {
                openDrawerFragment(MySettingsFragment.newInstance(), addToBackStack, MySettingsFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            NavigationItem.MenuType.TOURS -> {
                // Thrown as soon as this method is asked for TOURS, not when a Runnable runs.
                throw IllegalArgumentException("Unexpected type TOURS")
            }
            NavigationItem.MenuType.BOOKING -> Runnable {
                openDrawerFragment(menuController.bookingTemplate.createCategoryFragment(), addToBackStack, BaseBookingCategoryFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            NavigationItem.MenuType.EVENTS -> Runnable {
                openDrawerFragment(menuController.mainTemplate.createEventsFragment(), addToBackStack, BaseEventsFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            NavigationItem.MenuType.ADDONS -> Runnable {
                openDrawerFragment(menuController.mainTemplate.createAddonFragment(itemId), addToBackStack, BaseAddonFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
        }
    }

    /**
     * With addToBackStack the fragment is already built, but its commit is stored and the menu is
     * closed, so onMenuClosed commits it after the close. Without addToBackStack the replace
     * happens at once, and it also skips the existence check, because checkIfFragmentExist
     * receives the same false value.
     */
    private fun openDrawerFragment(fragment: Fragment, addToBackStack: Boolean, tag: String) {
        if (addToBackStack) {
            pendingFragmentRunnable = Runnable { replaceFragment(fragment, true, tag, addToBackStack) }
            sideMenu.setMenuOpen(false)
        } else {
            replaceFragment(fragment, false, tag, addToBackStack)
        }
    }

    /**
     * Used only by notification type 7. It also runs the FEED popup, just as the drawer route
     * does.
     */
    private fun goFeed() {
        Timber.d("goFeed()")
        replaceFragment(menuController.feedTemplate.createFeedFragment(), true, BaseNewsFeedFragment.TAG, true)
        menuController.popupService.runPopupIfNeed(NavigationItem.MenuType.FEED)
    }

    /**
     * Passes 1 to createMyProfileFragment; goMyBookings passes 2. Both use
     * BaseMyProfileFragment.TAG, so either call is skipped while any my-profile screen is visible,
     * whichever argument opened it.
     */
    private fun goMyPurchases() {
        Timber.d("goMyPurchases")
        replaceFragment(menuController.mainTemplate.createMyProfileFragment(1),
            true, BaseMyProfileFragment.TAG,true)
    }

    private fun goMyBookings() {
        Timber.d("goMyBookings")
        replaceFragment(menuController.mainTemplate.createMyProfileFragment(2),
            true, BaseMyProfileFragment.TAG,true)
    }

    override fun goMyCart() {
        Timber.d("goMyCart")
        replaceFragment(menuController.shopTemplate.createCartFragment(), true, BaseCartFragment.TAG,true)
    }

    /**
     * Reads the type with -1 as the default. A type of -1 is routed by the intent action, the
     * listed values open purchases, bookings or the feed, and any other value is ignored. For
     * example, type 5 leads to goMyBookings and type 9 does nothing. A null intent or one without
     * extras is ignored too.
     */
    fun handleNotificationIntent(intent: Intent?) {
        intent?.let {
            val extras = it.extras

            if (extras != null) {
                val type = extras.getInt(NOTIFICATION_TYPE_EXTRA, NOTIFICATION_TYPE_DEFAULT_VALUE)

                // data and id are only logged; no route reads them.
                Timber.d("handleNotificationIntent, type=$type, data=${extras.getString(NOTIFICATION_DATA)}," +
                         " id=${extras.getString(NOTIFICATION_ID)}")

                when (type) {
                    NOTIFICATION_TYPE_DEFAULT_VALUE -> handleNotificationDefaultType(it)
                    0, 1, 2, 3 -> goMyPurchases()
                    4, 5, 6, 8 -> goMyBookings()
                    7 -> goFeed()
                }
            }
        }
    }

    /**
     * Only the chat-opened action does anything. The intent must carry a ChatMessage under
     * CHAT_MESSAGE_EXTRA, because the non-null cast throws otherwise. fromMessage turns that
     * message into the conversation model that the chat room expects.
     */
    private fun handleNotificationDefaultType(it: Intent) {
        when (it.action) {
            "ACTION_CHAT_NOTIFICATION_OPENED" -> {
                Timber.v("ACTION_CHAT_NOTIFICATION_OPENED")
                val message = it.getParcelableExtra<Parcelable>("CHAT_MESSAGE_EXTRA") as ChatMessage
                goExistedChatRoom(fromMessage(message))
            }
            else -> {
                Timber.v("handleNotificationIntent, action ${it.action}")
            }
        }
    }

    fun onUnauthorizedReceived() {
        Timber.d("onUnauthorizedReceived")
        val currentFragment = fragmentManager.findFragmentById(R.id.content_frame)
        currentFragment?.let {
            // A fragment without a tag is compared as an empty string.
            val currentFragmentTag = it.tag ?: ""
            // When compareTag matches the content screen against these account, chat, booking and
            // calendar tags, that entry is popped first. The pop is queued before the login
            // transaction, so the login screen replaces it rather than stacking above it.
            if (compareTag(currentFragmentTag, MyAccountFragment.TAG, BaseMyProfileFragment.TAG, BaseUserProfileFragment.TAG,
                            BaseChatHistoryFragment.TAG, BaseChatRoomFragment.TAG, BaseBookingCategoryFragment.TAG,
                            BaseBookingCalendarFragment.TAG, BaseEventCalendarFragment.TAG)) {
                fragmentManager.popBackStack()
            }
        }
        // Runs in every case, even when no fragment is shown.
        goLoginSignIn()
    }

    /**
     * Returns without doing anything when the activity is below STARTED. The count is read once
     * and one pop is queued per entry, so with three entries three pops run in order. That leaves
     * only the fragment that was committed without a back-stack entry.
     */
    override fun goHomePage() {
        Timber.d("goHomePage")
        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        activity.invalidateOptionsMenu()
        val backStackCount = fragmentManager.backStackEntryCount
        for (i in 0 until backStackCount) {
            fragmentManager.popBackStack()
        }
    }

    override fun goPdfView(pdfFileName: String, title: String) {
        Timber.d("goPdfView, pdfFileName $pdfFileName")
        PoliciesActivity.start(activity, pdfFileName, title)
    }

    /**
     * Does nothing when no terms-of-use file name is configured.
     */
    override fun goToTermsOfUse(title: String) {
        menuController.appConfigStorage.termsOfUse.fileName?.let { goPdfView(it, title) }
    }

    /**
     * A logged-in user who opens their own id gets the my-profile screen. For example, with logged
     * id 42, profileId 42 opens my profile and profileId 7 opens the user profile for 7. With no
     * logged user id, every id opens the user profile.
     */
    override fun goProfile(profileId: Int) {
        val myId = menuController.loggedUserId
        Timber.d("goProfile, profileId $profileId, myId $myId")

        myId?.let {
            if (profileId == it) {
                replaceFragment(menuController.mainTemplate.createMyProfileFragment(), true, BaseMyProfileFragment.TAG, true)
            } else {
                replaceFragment(menuController.mainTemplate.createUserProfileFragment(profileId), true, BaseUserProfileFragment.TAG, true)
            }
            return
        }

        replaceFragment(menuController.mainTemplate.createUserProfileFragment(profileId), true, BaseUserProfileFragment.TAG, true)
    }

    /**
     * Makes the same choice as goProfile but animates the avatar as a shared element. The
     * transition name must be set before the transaction, because addSharedElement reads it.
     */
    override fun goProfileWithTransition(userPhoto: ImageView, profileId: Int) {
        val myId = menuController.loggedUserId
        Timber.d("goProfileWithTransition, profileId $profileId, myId $myId")
        // The profile screen gives its avatar the same name.
        userPhoto.transitionName = activity.getString(R.string.transition_name_photo)

        myId?.let {
            if (profileId == it) {
                replaceFragmentWithTransition(menuController.mainTemplate.createMyProfileFragment(), BaseMyProfileFragment.TAG, userPhoto)
            } else {
                replaceFragmentWithTransition(menuController.mainTemplate.createUserProfileFragment(profileId), BaseUserProfileFragment.TAG, userPhoto)
            }
            return
        }

        replaceFragmentWithTransition(menuController.mainTemplate.createUserProfileFragment(profileId), BaseUserProfileFragment.TAG, userPhoto)
    }

    override fun goEditProfile() {
        Timber.d("goEditProfile")
        replaceFragment(menuController.mainTemplate.createEditProfileFragment(), true, BaseEditProfileFragment.TAG, true)
    }

    override fun goChangePassword() {
        Timber.d("goChangePassword")
        replaceFragment(SubstanceChangePasswordFragment.newInstance(), true, SubstanceChangePasswordFragment.TAG, true)
    }

    /**
     * The after-login variants go through MyAccountFragment and share MyAccountFragment.TAG with
     * the login and sign-in screens. So they are skipped while any fragment holding that tag is
     * visible.
     */
    override fun goEditProfileAfterLogin() {
        Timber.d("goEditProfileAfterLogin")
        replaceFragment(MyAccountFragment.newEditProfileInstance(), true, MyAccountFragment.TAG, true)
    }

    override fun goMySettings() {
        Timber.d("goMySettings")
        replaceFragment(MySettingsFragment.newInstance(), true, MySettingsFragment.TAG, true)
    }

    override fun goMySettingsAfterLogin() {
        Timber.d("goMySettingsAfterLogin")
        replaceFragment(MyAccountFragment.newMySettingsInstance(), true, MyAccountFragment.TAG, true)
    }

    /**
     * With a stored token the user is logged out first and the login instance is shown. Without
     * one, the sign-in instance is shown instead. Both are skipped while a
     * MyAccountFragment-tagged screen is visible.
     */
    override fun goLoginSignIn() {
        Timber.d("goLoginSignIn")
        if (menuController.accountManager.isTokenExist) {
            LoggedUserSessionHelper.logOutUser(menuController.accountManager)
            replaceFragment(MyAccountFragment.newLoginInstance(), true, MyAccountFragment.TAG, true)
        } else {
            replaceFragment(MyAccountFragment.newSignInInstance(), true, MyAccountFragment.TAG, true)
        }
    }

    /**
     * Clears cookies and then asks the activity to unregister the device token. The shown fragment
     * does not change here.
     */
    override fun goLogOut() {
        Timber.d("goLogOut")
        clearCookies(activity)
        menuController.onUnregisterDeviceToken()
    }

    override fun goNewPost() {
        Timber.d("goNewPost")
        replaceFragment(menuController.feedTemplate.createNewPostFragment(), true, BaseNewPostFragment.TAG, true)
    }

    override fun goEditPost(feed: FeedModel) {
        Timber.d("goEditPost, feed $feed")
        replaceFragment(menuController.feedTemplate.createEditPostFragment(feed), true, BaseNewPostFragment.TAG, true)
    }

    override fun goComments(feedModel: FeedModel) {
        Timber.d("goComments, feedModel $feedModel")
        replaceFragment(menuController.feedTemplate.createCommentsFragment(feedModel), true, BaseCommentsFragment.TAG, true)
    }

    /**
     * Both comment routes share BaseCommentsFragment.TAG, so opening gallery comments is skipped
     * while feed comments are visible, and the reverse is also true.
     */
    override fun goComments(galleryItem: AlbumFile) {
        Timber.d("goComments, galleryItem $galleryItem")
        replaceFragment(menuController.galleryTemplate.createCommentsFragment(galleryItem), true, BaseCommentsFragment.TAG, true)
    }

    override fun goFeedReport(feedId: Int) {
        Timber.d("goFeedReport, $feedId")
        replaceFragment(ReportFeedFragment.newInstance(feedId), true, ReportFeedFragment.TAG, true)
    }

    override fun goFeedLikes(feedId: Int) {
        Timber.d("goFeedLikes, feedId $feedId")
        replaceFragment(FeedLikesFragment.newInstance(feedId), true, FeedLikesFragment.TAG, true)
    }

    /**
     * The image prefetch is requested before the fullscreen activity starts, and the shared
     * ImageView is handed to it for the transition.
     */
    override fun goImageFullScreen(sharedImage: ImageView, imageName: String) {
        Timber.d("goImageFullScreen, imageName $imageName")
        menuController.imageDownloader.prefetchArtyGeekImage(imageName)
        FullscreenImageActivity.start(activity, sharedImage, imageName)
    }

    override fun goVideoFullScreen(sharedImage: ImageView, imageName: String?, videoName: String) {
        Timber.d("goVideoFullScreen, imageName $imageName, videoName $videoName")
        menuController.imageDownloader.prefetchArtyGeekImage(imageName)
        FullscreenExoVideoPlayerActivity.start(activity, sharedImage, imageName, videoName)
    }

    /**
     * A category that has subcategories opens another categories screen tagged with TAG plus the
     * category id, so each level gets its own tag and its own back-stack entry. For example, id 12
     * gives TAG followed by "12". A category without subcategories opens the product list.
     */
    override fun goShopCategory(category: ShopCategoryModel) {
        Timber.d("goShopCategory, $category")
        val subCategories = if (category.isAnySubCategory) category else null

        subCategories?.let {
            val fragmentTag = BaseShopCategoriesFragment.TAG + category.id
            replaceFragment(menuController.shopTemplate.createCategoriesFragment(category), true, fragmentTag, true)
        }

        if (subCategories == null) {
            replaceFragment(menuController.shopTemplate.createProductListFragment(category), true, BaseProductListFragment.TAG, true)
        }
    }

    /**
     * The root categories screen uses the plain tag, unlike the per-id tags used for nested
     * levels.
     */
    override fun goShopCategory() {
        replaceFragment(menuController.shopTemplate.createCategoriesFragment(), true, BaseShopCategoriesFragment.TAG, true)
    }

    override fun goAboutProduct(aboutProductModelList: List<Description>) {
        replaceFragment(menuController.shopTemplate.createAboutProductFragment(aboutProductModelList), true,
                BaseAboutProductFragment.TAG, true)
    }

    /**
     * With a shared image, the activity starts with the gallery activity's shared-element options;
     * with null it starts without an animation.
     */
    override fun goFullScreenGallery(sharedImage: ImageView?, files: List<GeekFile>, position: Int) {
        Timber.d("goFullScreenGallery, $files, position $position")
        val galleryIntent = menuController.shopTemplate.createFullscreenImageGalleryIntent(activity, files, position)
        if (sharedImage != null) {
            activity.startActivity(galleryIntent, BaseFullscreenImageGalleryActivity.createActivityOptions(sharedImage))
        } else {
            activity.startActivity(galleryIntent)
        }
    }

    /**
     * Passes false for checkIfFragmentExist, so a details screen can be placed over another
     * details screen that is still visible.
     */
    override fun goProductDetails(id: Int) {
        replaceFragment(menuController.shopTemplate.createProductDetailsFragment(id), true, BlueberryProductDetailsFragment.TAG, false)
    }

    override fun goSubProducts(product: ProductModel) {
        Timber.d("goSubProducts(product, subProducts)")
        replaceFragment(menuController.shopTemplate.createIngredientsListFragment(product), true,
            BlueberryIngredientsListFragment.TAG, true)
    }

    /**
     * Passes whatever productCartManager.cart() returns at the moment of the call.
     */
    override fun goFinalize() {
        Timber.d("goFinalize")
        replaceFragment(menuController.shopTemplate.createFinalizePurchaseFragment(
            menuController.productCartManager.cart()), true, BaseFinalizePurchaseFragment.TAG, true)
    }

    override fun goWebPayment(url: String, fromShop: Boolean) {
        Timber.d("goWebPayment $url")
        replaceFragment(WebPaymentFragment.newInstance(url, fromShop), true, WebPaymentFragment.TAG, true)
    }

    override fun goWebPaymentApproved(fromShop: Boolean) {
        Timber.d("goWebPaymentApproved")
        replaceFragment(WebPaymentApprovedFragment.newInstance(fromShop), true, WebPaymentApprovedFragment.TAG, true)
    }

    override fun goGalleryAlbum(album: Album) {
        Timber.d("goGalleryAlbum, $album")
        replaceFragment(menuController.galleryTemplate.createGalleryFilesFragment(album), true, BaseGalleryFilesFragment.TAG, true)
    }

    /**
     * Uses the gallery transition variant, which also sets the outgoing screen's transitions
     * through currentFragment.
     */
    override fun goGalleryItem(sharedImage: ImageView, items: List<AlbumFile>, position: Int) {
        Timber.d("goGalleryItem, position $position")
        replaceFragmentWithTransitionForGallery(
                menuController.galleryTemplate.createGalleryPagerFragment(items, position), BaseGalleryPagerFragment.TAG, sharedImage)
    }

    override fun goAdminChatRoom() {
        Timber.d("goAdminChatRoom")
        goAdminChatRoom(null)
    }

    /**
     * The admin room is labeled with the localized SUPPORT string; a null initialMessage opens it
     * with no message.
     */
    override fun goAdminChatRoom(initialMessage: ChatInitialMessage?) {
        Timber.d("goAdminChatRoom <$initialMessage>")

        var username = activity.getString(R.string.SUPPORT)

        val data = chatRoomWithAdmin(username, initialMessage)

        replaceFragment(menuController.mainTemplate.createChatRoomFragment(data), true, BaseChatRoomFragment.TAG, true)
    }

    override fun goChatSearch() {
        Timber.d("goChatSearch")
        replaceFragment(menuController.mainTemplate.createChatSearchFragment(), true, BaseChatSearchFragment.TAG, true)
    }

    override fun goInitialChatRoom(user: NewUserConversationModel) {
        Timber.d("goInitialChatRoom, $user")

        val data = initialChatRoomWithUser(user)
        replaceFragment(menuController.mainTemplate.createChatRoomFragment(data), true, BaseChatRoomFragment.TAG, true)
    }

    override fun goInitialChatRoom(user: User) {
        Timber.d("goInitialChatRoom, $user")

        val data = initialChatRoomWithUser(user)
        replaceFragment(menuController.mainTemplate.createChatRoomFragment(data), true, BaseChatRoomFragment.TAG, true)
    }

    override fun goExistedChatRoom(conversation: ChatConversationModel) {
        Timber.d("goExistedChatRoom, $conversation")

        // Passes the literal "Support" instead of the localized string used by goAdminChatRoom.
        val data = existedChatRoomWithUser(conversation, "Support")
        replaceFragment(menuController.mainTemplate.createChatRoomFragment(data), true, BaseChatRoomFragment.TAG, true)
    }

    override fun goAppointmentInfo(id: Int) {
        Timber.d("goAppointmentInfo, $id")
        replaceFragment(menuController.mainTemplate.createMyAppointmentInfoFragment(id), true, BaseMyAppointmentInfoFragment.TAG, true)
    }

    override fun goPurchaseInfo(id: Int) {
        Timber.d("goPurchaseInfo, $id")
        replaceFragment(menuController.mainTemplate.createMyPurchaseInfoFragment(id), true, BaseMyPurchaseInfoFragment.TAG, true)
    }

    override fun goEventDetails(eventId: Long?) {
        // A null eventId throws here, before any navigation happens. The !! also smart-casts
        // eventId to Long for the call below.
        Timber.d("goEventDetails, eventId = ${eventId!!}")

        replaceFragment(menuController.mainTemplate.createEventDetailsFragment(eventId), true, BaseEventDetailsFragment.TAG, true)
    }

    override fun goEventsCalendar() {
        Timber.d("goEventsCalendar")
        replaceFragment(menuController.mainTemplate.createEventCalendarFragment(), true, BaseEventCalendarFragment.TAG, true)
    }

    /**
     * The counter goes up on every call, even when the app is already rated. The dialog shows only
     * when the app is unrated and the counter has reached its threshold.
     */
    override fun attemptShowRateDialog() {
        Timber.d("attemptShowRateDialog")
        val marketingPopupConfig = menuController.marketingPopupConfig
        marketingPopupConfig.incrementTillRateCounter()
        if (!marketingPopupConfig.isRated() && marketingPopupConfig.isCounterForRateReached()) {
            RateDialogHelper(activity, marketingPopupConfig, menuController.brandColor).show()
        }
    }

    /**
     * Each booking step adds its own back-stack entry, so back returns through services,
     * additional services, calendar and confirm in reverse order.
     */
    override fun goBookingServices(categoryId: Int, categoryName: String) {
        Timber.d("goBookingServices, categoryId = $categoryId")
        replaceFragment(menuController.bookingTemplate.createServicesFragment(categoryId, categoryName), true, BaseBookingServicesFragment.TAG, true)
    }

    override fun goBookingAdditionalServices(bookingService: BookingService) {
        Timber.d("goBookingAdditionalServices, bookingService = $bookingService")
        replaceFragment(VioletBookingAdditionalServicesFragment.newInstance(bookingService), true, VioletBookingAdditionalServicesFragment.TAG, true)
    }

    override fun goBookingCalendar(serviceId: Int, categoryName: String, description: String?, additionalServiceIds: List<Int>) {
        Timber.d("goBookingCalendar, serviceId = $serviceId, additionalServiceIds = $additionalServiceIds")
        replaceFragment(menuController.bookingTemplate.createCalendarFragment(serviceId, categoryName, description, additionalServiceIds), true, BaseBookingCalendarFragment.TAG, true)
    }

    override fun goBookingConfirm(calendarItem: CalendarItem, selectedStaffId: Int) {
        Timber.d("goBookingConfirm")
        replaceFragment(menuController.bookingTemplate.createConfirmationFragment(calendarItem, selectedStaffId), true, BaseBookingConfirmFragment.TAG, true)
    }

    /**
     * Drops the Boolean result of onBackPressed, so a back that nothing handled passes silently.
     */
    override fun goBack() {
        Timber.d("goBack")
        onBackPressed()
    }

    override fun onMenuClosed() {
        Timber.d("onDrawerClosed")
        // Inside the run scope function, run() calls Runnable.run on the receiver, because a
        // member wins over the standard run extension. The field is cleared only after the commit,
        // so each selection runs once.
        pendingFragmentRunnable?.run {
            run()
            pendingFragmentRunnable = null
        }
    }

    /**
     * The menu is closed before the existence check, so a skipped call still closes the drawer.
     * For example, calling goMyCart while the cart is visible only closes the menu.
     */
    private fun replaceFragment(fragment: Fragment, addToBackStack: Boolean, tag: String, checkIfFragmentExist: Boolean) {
        sideMenu.setMenuOpen(false)

        if (checkIfFragmentExist && isFragmentExist(tag)) {
            return
        }
        currentFragment = fragment

        fragmentManager.beginTransaction().apply {
            // Inside apply, the if reads the Boolean parameter, while addToBackStack(tag) calls
            // the transaction method and names the entry after the tag.
            if (addToBackStack) {
                addToBackStack(tag)
            }
            replace(R.id.content_frame, fragment, tag)
            // Allows a commit after state has been saved. Such a commit can be lost if the
            // activity is later restored.
            commitAllowingStateLoss()
        }
    }

    /**
     * Always adds a back-stack entry and always checks for an existing fragment. The shared
     * element enters and returns with the inflated transition while the rest of the screen fades.
     */
    private fun replaceFragmentWithTransition(fragment: Fragment, tag: String, sharedView: View) {
        sideMenu.setMenuOpen(false)
        if (isFragmentExist(tag)) {
            return
        }
        fragment.apply {
            sharedElementEnterTransition = fragmentTransition
            enterTransition = Fade()
            exitTransition = Fade()
            sharedElementReturnTransition = fragmentTransition
        }
        fragmentManager.beginTransaction().apply {
            setReorderingAllowed(true)
            // The view's transitionName must already be set, because it is also the name the new
            // screen's element must match.
            addSharedElement(sharedView, sharedView.transitionName)
            replace(R.id.content_frame, fragment, tag)
            addToBackStack(tag)
            commitAllowingStateLoss()
        }
    }

    /**
     * Also gives the outgoing screen (currentFragment) its return and exit transitions; when
     * currentFragment is null, only the new pager is set up. The pager enters with the back
     * transition and returns its shared element with it.
     */
    private fun replaceFragmentWithTransitionForGallery(fragment: Fragment, tag: String, sharedView: View) {
        sideMenu.setMenuOpen(false)
        if (isFragmentExist(tag)) {
            return
        }
        currentFragment?.apply {
            sharedElementReturnTransition = fragmentTransition
            exitTransition = fragmentBackTransition
        }
        fragment.apply {
            sharedElementEnterTransition = fragmentTransition
            enterTransition = fragmentBackTransition
            sharedElementReturnTransition = fragmentBackTransition
        }
        fragmentManager.beginTransaction().apply {
            setReorderingAllowed(true)
            addSharedElement(sharedView, sharedView.transitionName)
            replace(R.id.content_frame, fragment, tag)
            addToBackStack(tag)
            commitAllowingStateLoss()
        }
    }

    /**
     * Returns true only for a fragment that holds the tag, is visible and is not an addon screen.
     * Hidden or back-stacked fragments never block a call. Addon screens all share one tag, so
     * opening item 3 while item 2 is shown still replaces it.
     */
    private fun isFragmentExist(tag: String): Boolean {
        val currentFragment = fragmentManager.findFragmentByTag(tag)
        if (currentFragment != null && currentFragment !is BaseAddonFragment && currentFragment.isVisible) {
            Timber.d("replaceFragment, skip $tag is currently on the screen")
            return true
        }
        return false
    }

    /**
     * Back is handled in this order: close an open menu, let the content fragment consume the
     * press, then pop one entry.
     */
    fun onBackPressed(): Boolean {
        if (sideMenu.isMenuOpen()) {
            sideMenu.setMenuOpen(false)
            return true
        }

        (fragmentManager.findFragmentById(R.id.content_frame) as? OnBackPressListener)?.let {
            // A true result from the fragment means it handled back itself, so nothing is popped.
            if (it.onBackPressed()) {
                return true
            }
        }

        if (fragmentManager.backStackEntryCount != 0) {
            fragmentManager.popBackStack()
            return true
        }
        // False means nothing handled back, so the caller can fall back to its default behavior.
        return false
    }

    companion object {

        private val TAG = NavigationControllerImpl::class.java.simpleName

        private const val NOTIFICATION_TYPE_EXTRA = "NOTIFICATION_TYPE_EXTRA"

        private const val NOTIFICATION_DATA = "NOTIFICATION_DATA"
        private const val NOTIFICATION_ID = "NOTIFICATION_ID"

        /**
         * Marks intents that carry no type extra, which handleNotificationDefaultType then routes
         * by action.
         */
        private const val NOTIFICATION_TYPE_DEFAULT_VALUE = -1

        /**
         * Writes the type, data and id under the same keys that handleNotificationIntent reads;
         * data and id may be null.
         */
        fun createNotificationExtras(type: Int, data: String?, id: String?): Bundle {
            val extras = Bundle()
            extras.putInt(NOTIFICATION_TYPE_EXTRA, type)
            extras.putString(NOTIFICATION_DATA, data)
            extras.putString(NOTIFICATION_ID, id)
            return extras
        }
    }
}
