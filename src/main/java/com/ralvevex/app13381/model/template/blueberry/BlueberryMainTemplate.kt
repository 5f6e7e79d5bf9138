/*
 * Supplies the Blueberry version of each screen-level piece that AbstractMainTemplate asks for:
 * fragments built through their newInstance factories, RecyclerView view holders built by
 * inflating a Blueberry layout into the given parent, and plain layout, drawable and dimension
 * resource ids. Most members are one-line lookups that keep nothing between calls. A few members
 * style a view they are handed instead of returning something: initButton,
 * initAddonSendByEmailCheckBox, setUserPhotoVisibility and loadViewBackground. Where color is
 * involved, it comes from the brandColor of the MenuController or BaseContract that is passed in.
 * Code that holds an AbstractMainTemplate gets the Blueberry look without naming any of the
 * concrete classes.
 */
package com.ralvevex.app13381.model.template.blueberry

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView

import androidx.cardview.widget.CardView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.base.BaseContract
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.about.aboutus.BlueberryAboutUsFragment
import com.ralvevex.app13381.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13381.fragment.account.editprofile.BlueberryEditProfileFragment
import com.ralvevex.app13381.fragment.account.forgotpassword.BlueberryForgotPasswordFragment
import com.ralvevex.app13381.fragment.account.logindialog.BlueberryLoginDialogFragment
import com.ralvevex.app13381.fragment.account.signup.BlueberrySignUpFragment
import com.ralvevex.app13381.fragment.account.usernamephonesetter.BlueberryUserDataInputDialog
import com.ralvevex.app13381.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app13381.fragment.addon.BlueberryAddonFragment
import com.ralvevex.app13381.fragment.chat.history.BlueberryChatHistoryFragment
import com.ralvevex.app13381.fragment.chat.room.BlueberryChatRoomFragment
import com.ralvevex.app13381.fragment.chat.search.BlueberryChatSearchFragment
import com.ralvevex.app13381.fragment.events.calendar.BlueberryEventCalendarFragment
import com.ralvevex.app13381.fragment.events.details.BlueberryEventDetailsFragment
import com.ralvevex.app13381.fragment.events.list.BlueberryEventsFragment
import com.ralvevex.app13381.fragment.history.myappointmentinfo.BlueberryMyAppointmentInfoFragment
import com.ralvevex.app13381.fragment.history.mypurchaseinfo.BlueberryMyPurchaseInfoFragment
import com.ralvevex.app13381.fragment.profile.myprofile.BaseMyProfileFragment.Companion.TAB_APPOINTMENTS
import com.ralvevex.app13381.fragment.profile.myprofile.BaseMyProfileFragment.Companion.TAB_FEEDS
import com.ralvevex.app13381.fragment.profile.myprofile.BaseMyProfileFragment.Companion.TAB_PURCHASES
import com.ralvevex.app13381.fragment.profile.myprofile.BaseMyProfileFragment.Companion.TAB_WISHES
import com.ralvevex.app13381.fragment.profile.myprofile.blueberry.BlueberryMyProfileFragment
import com.ralvevex.app13381.fragment.profile.userprofile.BlueberryUserProfileFragment
import com.ralvevex.app13381.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app13381.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13381.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app13381.recycler.holder.chat.message.myfile.BlueberryMySingleFileMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.mylocation.BlueberryMyLocationMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.mymessage.BlueberryMyMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.mysingleaudio.BlueberryMySingleAudioMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.mysingleimage.BlueberryMySingleImageMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.mysinglevideo.BlueberryMySingleVideoMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.somebodyfile.BlueberrySomebodySingleFileMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.somebodylocation.BlueberrySomebodyLocationMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.somebodysingleaudio.BlueberrySomebodySingleAudioMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.somebodysingleimage.BlueberrySomebodySingleImageMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.somebodysinglevideo.BlueberrySomebodySingleVideoMessageViewHolder
import com.ralvevex.app13381.recycler.holder.event.calendar.BlueberryEventCalendarItemViewHolder
import com.ralvevex.app13381.recycler.holder.history.appointment.BlueberryMyAppointmentListViewHolder
import com.ralvevex.app13381.recycler.holder.history.purchase.purchaseinfoproduct.BlueberryMyPurchaseInfoProductViewHolder
import com.ralvevex.app13381.recycler.holder.history.purchase.purchaselist.BlueberryMyPurchaseListViewHolder
import com.ralvevex.app13381.recycler.holder.history.wish.BlueberryMyWishListViewHolder
import com.ralvevex.app13381.recycler.holder.page.itemsingle.BlueberryItemSinglePageViewHolder
import com.ralvevex.app13381.util.colorizeButtons
import com.ralvevex.app13381.util.extension.android.inflate
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.ralvevex.app13381.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13381.util.stylefactory.roundCheckbox

/**
 * Declares no fields of its own. Each view-holder method constructs a new holder on every call, so
 * holders are never shared between parents or positions.
 */
class BlueberryMainTemplate : AbstractMainTemplate() {

    /**
     * The background resource is set before colorizeButtons runs. Whatever colorizeButtons does
     * with the brand color is therefore applied on top of the round background, and
     * setBackgroundResource does not replace it afterwards.
     */
    override fun initButton(button: Button, menuController: MenuController) {
        button.setBackgroundResource(R.drawable.background_round_btn)
        colorizeButtons(menuController.brandColor, button)
    }

    /**
     * Left empty, so stroke buttons keep whatever appearance their layout gives them, and the
     * brand color is not applied to them by this template.
     */
    override fun initStrokeButton(button: Button, menuController: MenuController) {
    }

    override fun getPlaceholderImage() = R.drawable.ic_blueberry_placeholder

    override fun createEventsFragment() = BlueberryEventsFragment.newInstance()

    override fun createEventDetailsFragment(eventId: Long) = BlueberryEventDetailsFragment.newInstance(eventId)

    override fun createEventCalendarFragment() = BlueberryEventCalendarFragment.newInstance()

    /**
     * The calendar cell layout is inflated into the given parent, and the holder receives the same
     * menuController that was passed in.
     */
    override fun createCalendarRecyclerViewHolder(menuController: MenuController, parent: ViewGroup) = BlueberryEventCalendarItemViewHolder(
            parent.inflate(R.layout.item_event_calendar_blueberry), menuController)

    override fun createEditProfileFragment() = BlueberryEditProfileFragment.newInstance()

    override fun createChatHistoryFragment() = BlueberryChatHistoryFragment.newInstance()

    override fun createChatSearchFragment() = BlueberryChatSearchFragment.newInstance()

    /**
     * The conversation data is handed to the room fragment unchanged; nothing here checks or
     * copies it.
     */
    override fun createChatRoomFragment(conversationData: ChatConversationData) = BlueberryChatRoomFragment.newInstance(conversationData)

    override fun getChatRoomDateLayoutId() = R.layout.item_chat_date_blueberry

    override fun getScheduleLayoutId() = R.layout.item_blueberry_schedule

    /**
     * isMineMsg goes straight to visibleIf, so the photo's visibility tracks whether the message
     * is the user's own. A null card is skipped. The elvis to Unit makes both branches of the
     * expression body yield Unit.
     */
    override fun setUserPhotoVisibility(isMineMsg: Boolean, userPhoto: CardView?) = userPhoto?.visibleIf(isMineMsg) ?: Unit

    override fun getChatRoomSomebodyMessageLayoutId() = R.layout.item_somebody_message_blueberry

    /**
     * Own-message bubbles have four shapes (top, middle, bottom, single) returned as drawable ids.
     * Which of the four a bubble uses is chosen by the caller, not here.
     */
    override fun getChatRoomMineTopBgDrawable() = R.drawable.chat_mine_top_msg_bg

    override fun getChatRoomMineMiddleBgDrawable() = R.drawable.chat_mine_middle_msg_bg

    override fun getChatRoomMineBottomBgDrawable() = R.drawable.chat_mine_bottom_msg_bg

    override fun getChatRoomMineSingleBgDrawable() = R.drawable.chat_mine_single_msg_bg

    /**
     * Holders for the user's own messages receive the MessagesActionCallback, while the matching
     * somebody holders below are built without it. Only own-message items can report actions
     * through this template's holders.
     */
    override fun getChatRoomMyMessageViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) =
        BlueberryMyMessageViewHolder(parent.inflate(R.layout.item_my_message_blueberry), menuController, onMessageItemClicked)

    /**
     * Incoming bubbles mirror the four own-message shapes with separate chat_other drawables.
     */
    override fun getChatRoomOtherTopBgDrawable() = R.drawable.chat_other_top_msg_bg

    override fun getChatRoomOtherMiddleBgDrawable() = R.drawable.chat_other_middle_msg_bg

    override fun getChatRoomOtherBottomBgDrawable() = R.drawable.chat_other_bottom_msg_bg

    override fun getChatRoomOtherSingleBgDrawable() = R.drawable.chat_other_single_msg_bg

    /**
     * Incoming bubbles use fixed white and ignore menuController, so the brand color never reaches
     * them through this method.
     */
    override fun getChatRoomSomebodyMessageBackgroundColor(menuController: MenuController) = Color.WHITE

    /**
     * Resources.getDimension returns pixels already scaled for screen density, despite the Dp in
     * the method name. A radius defined as 8dp, for example, comes back as 16f on a density-2.0
     * screen.
     */
    override fun getChatRoomImgCornerRadiusDp(context: Context): Float {
        return context.resources.getDimension(R.dimen.chat_room_message_corner_radius_blueberry)
    }

    /**
     * Each media kind (image, audio, location, video, file) comes as a pair of holders. The
     * own-message one takes the callback and the somebody one does not, and each inflates its own
     * Blueberry layout.
     */
    override fun getChatRoomMySingleImageViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) =
        BlueberryMySingleImageMessageViewHolder(parent.inflate(R.layout.item_my_single_image_message_blueberry), menuController, onMessageItemClicked)

    override fun getChatRoomSomebodySingleImageViewHolder(menuController: MenuController, parent: ViewGroup) =
        BlueberrySomebodySingleImageMessageViewHolder(parent.inflate(R.layout.item_somebody_single_image_message_blueberry), menuController)

    override fun getChatRoomMySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) =
        BlueberryMySingleAudioMessageViewHolder(parent.inflate(R.layout.item_my_single_audio_message_blueberry), menuController, onMessageItemClicked)

    override fun getChatRoomSomebodySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup) =
        BlueberrySomebodySingleAudioMessageViewHolder(parent.inflate(R.layout.item_somebody_single_audio_message_blueberry), menuController)

    override fun getChatRoomMyLocationViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) =
        BlueberryMyLocationMessageViewHolder(parent.inflate(R.layout.item_my_location_message_blueberry), menuController, onMessageItemClicked)

    override fun getChatRoomSomebodyLocationViewHolder(menuController: MenuController, parent: ViewGroup) =
        BlueberrySomebodyLocationMessageViewHolder(parent.inflate(R.layout.item_somebody_location_message_blueberry), menuController)

    override fun getChatRoomMyVideoViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) =
        BlueberryMySingleVideoMessageViewHolder(parent.inflate(R.layout.item_my_single_video_message_blueberry), menuController, onMessageItemClicked)

    override fun getChatRoomSomebodyVideoViewHolder(menuController: MenuController, parent: ViewGroup) =
        BlueberrySomebodySingleVideoMessageViewHolder(parent.inflate(R.layout.item_somebody_single_video_message_blueberry), menuController)

    override fun getChatRoomMySingleFileViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) =
        BlueberryMySingleFileMessageViewHolder(parent.inflate(R.layout.item_my_single_file_message_blueberry), menuController, onMessageItemClicked)

    override fun getChatRoomSomebodySingleFileViewHolder(menuController: MenuController, parent: ViewGroup) =
        BlueberrySomebodySingleFileMessageViewHolder(parent.inflate(R.layout.item_somebody_single_file_message_blueberry), menuController)

    /**
     * The record and attach buttons in the message bar take these drawable ids.
     */
    override fun getChatRoomMicroIcon() = R.drawable.ic_record_mic

    override fun getChatRoomAttachmentIcon() = R.drawable.ic_plus_circle

    /**
     * Returns 0 instead of a drawable id, and 0 is never a valid resource id. This template
     * therefore gives the message input field no Blueberry-specific background.
     */
    override fun getChatRoomMessageEditTextBackground() = 0

    /**
     * This layout is also returned by getChatSearchConversationItemLayoutId, so editing it changes
     * both the conversation list and the chat-search results.
     */
    override fun getConversationItemLayoutId() = R.layout.item_blueberry_search_conversation

    /**
     * The id is handed to the fragment factory unchanged.
     */
    override fun createAboutUsFragment(appId: Int) = BlueberryAboutUsFragment.newInstance(appId)

    override fun createAddonFragment(itemId: Int) = BlueberryAddonFragment.newInstance(itemId)

    /**
     * The single-page section holder is built like the chat holders: a Blueberry layout inflated
     * into parent, plus the menuController.
     */
    override fun getItemSinglePageViewHolder(menuController: MenuController, parent: ViewGroup) =
            BlueberryItemSinglePageViewHolder(parent.inflate(R.layout.item_single_page_section_blueberry), menuController)

    override fun getItemMultiSelectionLayoutId() = R.layout.item_multi_section_layout_blueberry

    override fun getItemTextLinkLayoutId() = R.layout.item_section_text_link_blueberry

    /**
     * The checkbox drawable is rebuilt from the current brand color on every call, using the
     * checked view's own context.
     */
    override fun initAddonSendByEmailCheckBox(checkedTextView: CheckedTextView, menuController: MenuController) {
        val context = checkedTextView.context
        var drawable: Drawable? =
                roundCheckbox(context, menuController.brandColor)
        // The drawable goes in the end slot, which is right in left-to-right layouts and left in
        // right-to-left layouts. Intrinsic bounds mean no setBounds call is needed. The three null
        // slots clear any start, top or bottom drawable the view had.
        checkedTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, null, drawable, null)
    }

    override fun getAppDataLayoutId() = R.layout.item_blueberry_about_data

    override fun createUserNamePhonePopup() = BlueberryUserDataInputDialog.newInstance()

    /**
     * Sign-up and web social login receive the OnLoginCompletedListener, while forgot-password and
     * the login popup are created without one.
     */
    override fun getSignUpFragment(onLoginCompletedListener: OnLoginCompletedListener) =
            BlueberrySignUpFragment.newInstance(onLoginCompletedListener)

    override fun getForgotPasswordFragment() = BlueberryForgotPasswordFragment.newInstance()

    /**
     * The only fragment returned here that isn't a Blueberry class; the same
     * WebSocialLoginFragment is used with this template's listener.
     */
    override fun getWebSocialLoginFragment(onLoginCompletedListener: OnLoginCompletedListener) =
            WebSocialLoginFragment.newInstance(onLoginCompletedListener)

    override fun createLoginPopupFragment() = BlueberryLoginDialogFragment.newInstance()

    /**
     * Uses the brand color from BaseContract rather than MenuController, so it only needs a
     * BaseContract to style the view's background shape.
     */
    override fun loadViewBackground(view: View, baseContract: BaseContract) = view.colorizeBackgroundShape(baseContract.brandColor)

    /**
     * focusTab is passed to the fragment as is. Nothing here checks it against the TAB_ constants
     * that getTabIcon accepts.
     */
    override fun createMyProfileFragment(focusTab: Int) = BlueberryMyProfileFragment.newInstance(focusTab)

    override fun getMyFeedListFragmentLayoutId() = R.layout.fragment_swipable_layout_blueberry

    override fun getTabLayoutId() = R.layout.item_my_tab_category_blueberry

    /**
     * Only the category types TAB_FEEDS, TAB_PURCHASES, TAB_APPOINTMENTS and TAB_WISHES are
     * supported. Any other value throws IllegalArgumentException, so adding a tab needs a new
     * branch here.
     */
    override fun getTabIcon(categoryType: Int) = when (categoryType) {
        // For example, getTabIcon(TAB_PURCHASES) returns ic_profile_purchases.
        TAB_FEEDS -> R.drawable.ic_profile_my_posts
        TAB_PURCHASES -> R.drawable.ic_profile_purchases
        TAB_APPOINTMENTS -> R.drawable.ic_profile_appointments
        TAB_WISHES -> R.drawable.ic_profile_wishes
        else -> throw IllegalArgumentException("CategoryType is not supported")
    }

    override fun createUserProfileFragment(userId: Int) = BlueberryUserProfileFragment.newInstance(userId)

    /**
     * Feed items are spaced with a VerticalSpaceItemDecoration built from the given context, while
     * the wish list below gets no decoration.
     */
    override fun createMyFeedListItemDecoration(context: Context) = VerticalSpaceItemDecoration(context)

    /**
     * The purchase list and the appointments list share
     * fragment_history_recycler_layout_blueberry, so a change to that layout shows up on both
     * screens.
     */
    override fun getMyPurchaseListFragmentLayoutId() = R.layout.fragment_history_recycler_layout_blueberry

    /**
     * The purchase list holder is built without a MenuController, unlike the appointment and wish
     * list holders.
     */
    override fun createPurchaseListAdapterViewHolder(parent: ViewGroup) =
        BlueberryMyPurchaseListViewHolder(parent.inflate(R.layout.item_purchase_history_blueberry))

    /**
     * The purchase id flows into the info fragment, whose product rows come from
     * createMyPurchaseInfoProductAdapterViewHolder and whose ingredient rows use the layout id
     * below.
     */
    override fun createMyPurchaseInfoFragment(purchaseId: Int) = BlueberryMyPurchaseInfoFragment.newInstance(purchaseId)

    override fun getPurchaseInfoProductIngredientLayoutId() = R.layout.item_purchase_info_ingredient_blueberry

    override fun createMyPurchaseInfoProductAdapterViewHolder(parent: ViewGroup, menuController: MenuController) =
        BlueberryMyPurchaseInfoProductViewHolder(parent.inflate(R.layout.item_purchase_info_product_blueberry), menuController)

    override fun getMyAppointmentsListFragmentLayoutId() = R.layout.fragment_history_recycler_layout_blueberry

    override fun createMyAppointmentListAdapterViewHolder(parent: ViewGroup, menuController: MenuController) =
        BlueberryMyAppointmentListViewHolder(parent.inflate(R.layout.item_my_appointment_blueberry), menuController)

    /**
     * The appointment info screen uses two row layouts given below, one for services and one for
     * staff.
     */
    override fun createMyAppointmentInfoFragment(appointmentId: Int) = BlueberryMyAppointmentInfoFragment.newInstance(appointmentId)

    override fun getMyAppointmentInfoServiceItemLayoutId() = R.layout.item_my_appointment_info_service_blueberry

    override fun getMyAppointmentInfoStaffItemLayoutId() = R.layout.item_my_appointment_info_staff_blueberry

    override fun getMyWishListFragmentLayoutId() = R.layout.fragment_my_wish_blueberry

    override fun createMyWishListAdapterViewHolder(parent: ViewGroup, menuController: MenuController) =
        BlueberryMyWishListViewHolder(parent.inflate(R.layout.item_my_wish_blueberry), menuController)

    /**
     * Returning null means the wish list gets no ItemDecoration from this template, so any spacing
     * between wishes has to come from its item layout.
     */
    override fun getMyWishListItemDecoration(context: Context) = null

    /**
     * Chat search uses three row layouts, for users, conversations and the delimiter between
     * groups. The conversation layout is the same one getConversationItemLayoutId returns.
     */
    override fun getChatSearchUserItemLayoutId() = R.layout.item_search_user_blueberry

    override fun getChatSearchConversationItemLayoutId() = R.layout.item_blueberry_search_conversation

    override fun getChatSearchDelimiterLayoutId() = R.layout.item_chat_search_delimeter_blueberry
}
