/*
 * Lists the navigation targets the menu screen offers. Each go method names a destination and
 * carries the data that destination needs, such as ids, models, or a shared ImageView for
 * transitions. Callers reach it through MenuController.navigationController, as
 * PaymentCompletionHelper does to return home.
 */
package com.ralvevex.app13381.activity.menu

import android.widget.ImageView
import com.ralvevex.app13381.model.account.usermodel.User
import com.ralvevex.app13381.model.booking.CalendarItem
import com.ralvevex.app13381.model.booking.bookingservice.BookingService
import com.ralvevex.app13381.model.chat.ChatInitialMessage
import com.ralvevex.app13381.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13381.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.model.file.geekFile.GeekFile
import com.ralvevex.app13381.model.gallery.Album
import com.ralvevex.app13381.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13381.model.settings.NavigationItem
import com.ralvevex.app13381.model.shop.ShopCategoryModel
import com.ralvevex.app13381.model.shop.productdetails.Description
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel

interface NavigationController {
    /**
     * Returns a Runnable rather than navigating, so the caller decides when the navigation
     * happens.
     */
    fun getDrawerRunnables(type: NavigationItem.MenuType, itemId: Int, addToBackStack: Boolean): Runnable

    fun goHomePage()

    /**
     * Overloaded: this variant takes a User, the next a NewUserConversationModel, while
     * goExistedChatRoom takes an existing ChatConversationModel.
     */
    fun goInitialChatRoom(user: User)

    fun goInitialChatRoom(user: NewUserConversationModel)

    fun goExistedChatRoom(conversation: ChatConversationModel)

    fun goChatSearch()

    fun goLoginSignIn()

    fun goLogOut()

    fun goProductDetails(id: Int)

    fun goProfileWithTransition(userPhoto: ImageView, profileId: Int)

    fun goProfile(profileId: Int)

    fun goFeedLikes(feedId: Int)

    fun goFeedReport(feedId: Int)

    fun goChangePassword()

    fun goComments(feedModel: FeedModel)

    fun goShopCategory()

    fun goShopCategory(category: ShopCategoryModel)

    fun goAdminChatRoom()

    /**
     * The initial message may be null; the parameterless overload above takes none at all.
     */
    fun goAdminChatRoom(initialMessage: ChatInitialMessage?)

    fun goWebPayment(url: String, fromShop: Boolean)

    fun goMyCart()

    fun goFinalize()

    /**
     * Takes the same fromShop flag as goWebPayment.
     */
    fun goWebPaymentApproved(fromShop: Boolean)

    fun attemptShowRateDialog()

    fun goEventsCalendar()

    /**
     * The event id is nullable, so implementations must handle a missing id.
     */
    fun goEventDetails(eventId: Long?)

    fun goBookingCalendar(serviceId: Int, categoryName: String, description: String?, additionalServiceIds: List<Int>)

    fun goBookingConfirm(calendarItem: CalendarItem, selectedStaffId: Int)

    fun goBookingServices(categoryId: Int, categoryName: String)

    fun goBack()

    fun goImageFullScreen(sharedImage: ImageView, imageName: String)

    /**
     * Only the video name is required; the image name may be null.
     */
    fun goVideoFullScreen(sharedImage: ImageView, imageName: String?, videoName: String)

    fun goMySettings()

    fun goMySettingsAfterLogin()

    fun goEditPost(feed: FeedModel)

    fun goEditProfile()

    fun goEditProfileAfterLogin()

    fun goNewPost()

    fun goAboutProduct(aboutProductModelList: List<Description>)

    fun goSubProducts(product: ProductModel)

    /**
     * position is expected to index into items.
     */
    fun goGalleryItem(sharedImage: ImageView, items: List<AlbumFile>, position: Int)

    fun goGalleryAlbum(album: Album)

    fun goComments(galleryItem: AlbumFile)

    /**
     * Unlike goGalleryItem, the shared image view may be null here, and position refers to files.
     */
    fun goFullScreenGallery(sharedImage: ImageView?, files: List<GeekFile>, position: Int)

    fun goAppointmentInfo(id: Int)

    fun goPurchaseInfo(id: Int)

    fun goBookingAdditionalServices(bookingService: BookingService)

    fun goPdfView(pdfFileName: String, title: String)

    /**
     * Opens the configured business terms file under the given title.
     */
    fun goToTermsOfUse(title: String)

}
