/*
 * Declares the contract that a concrete main template must fulfil. Its members build fragments,
 * dialogs and RecyclerView view holders, and hand back Int values and item decorations for
 * layouts, icons, drawables and colours. Every member is abstract, so a non-abstract subclass must
 * override all of them, and no member here keeps state or calls another. Callers pass in what each
 * product needs: a MenuController and parent ViewGroup for holders, an id for detail screens, or a
 * login listener for account screens. A few members return nothing and instead style a view handed
 * to them.
 */
package com.ralvevex.app13381.model.template.abstracttemplate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.activity.base.BaseContract
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.about.aboutus.BaseAboutUsFragment
import com.ralvevex.app13381.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13381.fragment.account.editprofile.BaseEditProfileFragment
import com.ralvevex.app13381.fragment.account.forgotpassword.BaseForgotPasswordFragment
import com.ralvevex.app13381.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13381.fragment.account.signup.BaseSignUpFragment
import com.ralvevex.app13381.fragment.account.usernamephonesetter.BaseUserDataInputDialog
import com.ralvevex.app13381.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app13381.fragment.addon.BaseAddonFragment
import com.ralvevex.app13381.fragment.chat.history.BaseChatHistoryFragment
import com.ralvevex.app13381.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app13381.fragment.chat.search.BaseChatSearchFragment
import com.ralvevex.app13381.fragment.events.calendar.BaseEventCalendarFragment
import com.ralvevex.app13381.fragment.events.details.BaseEventDetailsFragment
import com.ralvevex.app13381.fragment.events.list.BaseEventsFragment
import com.ralvevex.app13381.fragment.history.myappointmentinfo.BaseMyAppointmentInfoFragment
import com.ralvevex.app13381.fragment.history.mypurchaseinfo.BaseMyPurchaseInfoFragment
import com.ralvevex.app13381.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13381.fragment.profile.userprofile.BaseUserProfileFragment
import com.ralvevex.app13381.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13381.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13381.recycler.holder.chat.message.myfile.BaseMySingleFileMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.mylocation.BaseMyLocationMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.mymessage.BaseMyMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.mysingleaudio.BaseMySingleAudioMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.mysingleimage.BaseMySingleImageMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.mysinglevideo.BaseMySingleVideoMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.somebodyfile.BaseSomebodySingleFileMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.somebodylocation.BaseSomebodyLocationMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.somebodysingleaudio.BaseSomebodySingleAudioMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.somebodysingleimage.BaseSomebodySingleImageMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.somebodysinglevideo.BaseSomebodySingleVideoMessageViewHolder
import com.ralvevex.app13381.recycler.holder.event.calendar.BaseEventCalendarItemViewHolder
import com.ralvevex.app13381.recycler.holder.history.appointment.BaseMyAppointmentListViewHolder
import com.ralvevex.app13381.recycler.holder.history.purchase.purchaseinfoproduct.BaseMyPurchaseInfoProductViewHolder
import com.ralvevex.app13381.recycler.holder.history.purchase.purchaselist.BaseMyPurchaseListViewHolder
import com.ralvevex.app13381.recycler.holder.history.wish.BaseMyWishListViewHolder
import com.ralvevex.app13381.recycler.holder.page.itemsingle.BaseItemSinglePageViewHolder

/**
 * Holds no fields or constructor parameters, so any state a template needs lives in the subclass.
 */
abstract class AbstractMainTemplate {

    /**
     * The default focusTab of 0 is declared here, and a Kotlin override cannot restate a default,
     * so a call through this type with no argument passes 0 to every subclass.
     */
    abstract fun createMyProfileFragment(focusTab: Int = 0): BaseMyProfileFragment
    abstract fun createUserProfileFragment(userId: Int): BaseUserProfileFragment
    abstract fun createEditProfileFragment(): BaseEditProfileFragment
    abstract fun createEventsFragment(): BaseEventsFragment
    abstract fun createEventDetailsFragment(eventId: Long): BaseEventDetailsFragment
    abstract fun createEventCalendarFragment(): BaseEventCalendarFragment
    abstract fun createChatSearchFragment(): BaseChatSearchFragment
    /**
     * Takes the whole ChatConversationData rather than an id, unlike the profile, event, purchase
     * and appointment factories, which receive a number.
     */
    abstract fun createChatRoomFragment(conversationData: ChatConversationData): BaseChatRoomFragment
    abstract fun createChatHistoryFragment(): BaseChatHistoryFragment
    /**
     * Like the other Int getters here, the result is a bare Int; nothing in this type checks that
     * it names a real resource, so a wrong value shows up only when a caller inflates or loads it.
     */
    abstract fun getAppDataLayoutId(): Int
    abstract fun createLoginPopupFragment(): BaseLoginDialogFragment
    abstract fun createUserNamePhonePopup(): BaseUserDataInputDialog
    /**
     * The listener goes straight into the factory, so the returned fragment receives it at
     * creation; the forgot-password factory below takes none.
     */
    abstract fun getSignUpFragment(onLoginCompletedListener: OnLoginCompletedListener): BaseSignUpFragment
    abstract fun getForgotPasswordFragment(): BaseForgotPasswordFragment
    abstract fun getWebSocialLoginFragment(onLoginCompletedListener: OnLoginCompletedListener): WebSocialLoginFragment
    abstract fun getMyFeedListFragmentLayoutId(): Int
    /**
     * Returns a non-null decoration, while the wish-list counterpart below may return null, so
     * callers of that one must check before adding it.
     */
    abstract fun createMyFeedListItemDecoration(context: Context): RecyclerView.ItemDecoration
    abstract fun getTabLayoutId(): Int
    abstract fun getTabIcon(categoryType: Int): Int
    abstract fun getScheduleLayoutId(): Int
    /**
     * Argument order here is menuController then parent, but the wish-list, purchase-info and
     * appointment holder factories take parent first; the two types differ, so a swapped call
     * fails to compile, and named arguments keep such calls readable.
     */
    abstract fun createCalendarRecyclerViewHolder(menuController: MenuController, parent: ViewGroup): BaseEventCalendarItemViewHolder
    abstract fun getChatSearchUserItemLayoutId(): Int
    abstract fun getChatSearchConversationItemLayoutId(): Int
    abstract fun getChatSearchDelimiterLayoutId(): Int
    abstract fun getConversationItemLayoutId(): Int
    abstract fun getItemSinglePageViewHolder(menuController: MenuController, parent: ViewGroup): BaseItemSinglePageViewHolder
    abstract fun getItemTextLinkLayoutId(): Int
    abstract fun getItemMultiSelectionLayoutId(): Int
    abstract fun getMyWishListFragmentLayoutId(): Int
    /**
     * The nullable result lets a subclass supply no decoration for the wish list.
     */
    abstract fun getMyWishListItemDecoration(context: Context): RecyclerView.ItemDecoration?
    abstract fun createMyWishListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BaseMyWishListViewHolder
    abstract fun getMyPurchaseListFragmentLayoutId(): Int
    abstract fun getPurchaseInfoProductIngredientLayoutId(): Int
    abstract fun createMyPurchaseInfoProductAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BaseMyPurchaseInfoProductViewHolder
    /**
     * The only holder factory here that needs just the parent, with no MenuController.
     */
    abstract fun createPurchaseListAdapterViewHolder(parent: ViewGroup): BaseMyPurchaseListViewHolder
    abstract fun createMyPurchaseInfoFragment(purchaseId: Int): BaseMyPurchaseInfoFragment
    abstract fun getMyAppointmentsListFragmentLayoutId(): Int
    abstract fun createMyAppointmentInfoFragment(appointmentId: Int): BaseMyAppointmentInfoFragment
    abstract fun getPlaceholderImage(): Int
    abstract fun getMyAppointmentInfoStaffItemLayoutId(): Int
    abstract fun getMyAppointmentInfoServiceItemLayoutId(): Int
    /**
     * Holders for the user's own messages take a MessagesActionCallback, while every somebody
     * holder factory below takes only menuController and parent.
     */
    abstract fun getChatRoomMyMessageViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMyMessageViewHolder
    abstract fun getChatRoomSomebodyMessageBackgroundColor(menuController: MenuController): Int
    abstract fun getChatRoomSomebodyMessageLayoutId(): Int
    abstract fun getChatRoomDateLayoutId(): Int
    abstract fun getChatRoomMyLocationViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMyLocationMessageViewHolder
    abstract fun getChatRoomSomebodyLocationViewHolder(menuController: MenuController, parent: ViewGroup): BaseSomebodyLocationMessageViewHolder
    abstract fun getChatRoomSomebodySingleFileViewHolder(menuController: MenuController, parent: ViewGroup): BaseSomebodySingleFileMessageViewHolder
    abstract fun getChatRoomSomebodySingleImageViewHolder(menuController: MenuController, parent: ViewGroup): BaseSomebodySingleImageMessageViewHolder
    abstract fun getChatRoomSomebodySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup): BaseSomebodySingleAudioMessageViewHolder
    abstract fun getChatRoomSomebodyVideoViewHolder(menuController: MenuController, parent: ViewGroup): BaseSomebodySingleVideoMessageViewHolder
    abstract fun getChatRoomMySingleFileViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleFileMessageViewHolder
    abstract fun getChatRoomMySingleImageViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleImageMessageViewHolder
    abstract fun getChatRoomMySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleAudioMessageViewHolder
    abstract fun getChatRoomMyVideoViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleVideoMessageViewHolder
    abstract fun getChatRoomAttachmentIcon(): Int
    abstract fun getChatRoomMicroIcon(): Int
    /**
     * The mine and other bubble drawables come as top, middle, bottom and single variants, eight
     * getters in all; which variant a message gets is decided outside this type.
     */
    abstract fun getChatRoomMineTopBgDrawable(): Int
    abstract fun getChatRoomMineMiddleBgDrawable(): Int
    abstract fun getChatRoomMineBottomBgDrawable(): Int
    abstract fun getChatRoomOtherTopBgDrawable(): Int
    abstract fun getChatRoomOtherMiddleBgDrawable(): Int
    abstract fun getChatRoomOtherBottomBgDrawable(): Int
    abstract fun getChatRoomMineSingleBgDrawable(): Int
    abstract fun getChatRoomOtherSingleBgDrawable(): Int
    /**
     * The only getter here that returns a Float and takes a Context, so the subclass has resources
     * at hand when producing the radius.
     */
    abstract fun getChatRoomImgCornerRadiusDp(context: Context): Float
    abstract fun getChatRoomMessageEditTextBackground(): Int
    abstract fun createAddonFragment(itemId: Int): BaseAddonFragment
    abstract fun createMyAppointmentListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BaseMyAppointmentListViewHolder
    abstract fun createAboutUsFragment(appId: Int): BaseAboutUsFragment
    /**
     * This method and the next three return Unit: they style the view passed in and give nothing
     * back, so the caller keeps its own reference.
     */
    abstract fun initButton(button: Button, menuController: MenuController)
    abstract fun initStrokeButton(button: Button, menuController: MenuController)
    abstract fun loadViewBackground(view: View, baseContract: BaseContract)
    abstract fun initAddonSendByEmailCheckBox(checkedTextView: CheckedTextView, menuController: MenuController)
    /**
     * userPhoto is nullable, so an implementation must handle a null card as well as both values
     * of isMineMsg.
     */
    abstract fun setUserPhotoVisibility(isMineMsg: Boolean, userPhoto: CardView?)
}
