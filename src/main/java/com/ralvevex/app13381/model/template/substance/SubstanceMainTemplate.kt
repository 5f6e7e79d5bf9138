/*
 * Supplies the Substance-styled variant of the app's main template by answering each
 * AbstractMainTemplate hook with a resource id, a styled background, a new fragment or a
 * RecyclerView view holder. The class keeps no fields, so each result depends only on the
 * arguments the caller passes in: a MenuController, BaseContract, Context or parent ViewGroup. The
 * brand gradient or brand color read from those arguments is what tints buttons, the social-login
 * background and other users' chat messages. View-holder factories inflate a Substance layout into
 * the given parent and hand that view to the holder, along with the controller where the holder
 * takes one. Fragment factories only forward their argument to the target fragment's newInstance.
 */
package com.ralvevex.app13381.model.template.substance

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.base.BaseContract
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.about.aboutus.SubstanceAboutUsFragment
import com.ralvevex.app13381.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13381.fragment.account.editprofile.SubstanceEditProfileFragment
import com.ralvevex.app13381.fragment.account.forgotpassword.SubstanceForgotPasswordFragment
import com.ralvevex.app13381.fragment.account.logindialog.SubstanceLoginDialogFragment
import com.ralvevex.app13381.fragment.account.signup.SubstanceSignUpFragment
import com.ralvevex.app13381.fragment.account.usernamephonesetter.SubstanceUserDataInputDialog
import com.ralvevex.app13381.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app13381.fragment.addon.SubstanceAddonFragment
import com.ralvevex.app13381.fragment.chat.history.SubstanceChatHistoryFragment
import com.ralvevex.app13381.fragment.chat.room.SubstanceChatRoomFragment
import com.ralvevex.app13381.fragment.chat.search.SubstanceChatSearchFragment
import com.ralvevex.app13381.fragment.events.calendar.SubstanceEventCalendarFragment
import com.ralvevex.app13381.fragment.events.details.SubstanceEventDetailsFragment
import com.ralvevex.app13381.fragment.events.list.SubstanceEventsFragment
import com.ralvevex.app13381.fragment.history.myappointmentinfo.SubstanceMyAppointmentInfoFragment
import com.ralvevex.app13381.fragment.history.mypurchaseinfo.SubstanceMyPurchaseInfoFragment
import com.ralvevex.app13381.fragment.profile.myprofile.substance.SubstanceMyProfileFragment
import com.ralvevex.app13381.fragment.profile.userprofile.SubstanceUserProfileFragment
import com.ralvevex.app13381.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app13381.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13381.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13381.recycler.holder.chat.message.myfile.SubstanceMySingleFileMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.mylocation.SubstanceMyLocationMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.mymessage.SubstanceMyMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.mysingleaudio.SubstanceMySingleAudioMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.mysingleimage.SubstanceMySingleImageMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.mysinglevideo.SubstanceMySingleVideoMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.somebodyfile.SubstanceSomebodySingleFileMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.somebodylocation.SubstanceSomebodyLocationMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.somebodysingleaudio.SubstanceSomebodySingleAudioMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.somebodysingleimage.SubstanceSomebodySingleImageMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.somebodysinglevideo.SubstanceSomebodySingleVideoMessageViewHolder
import com.ralvevex.app13381.recycler.holder.event.calendar.SubstanceEventCalendarItemViewHolder
import com.ralvevex.app13381.recycler.holder.history.appointment.SubstanceMyAppointmentListViewHolder
import com.ralvevex.app13381.recycler.holder.history.purchase.purchaseinfoproduct.SubstanceMyPurchaseInfoProductViewHolder
import com.ralvevex.app13381.recycler.holder.history.purchase.purchaselist.SubstanceMyPurchaseListViewHolder
import com.ralvevex.app13381.recycler.holder.history.wish.SubstanceMyWishListViewHolder
import com.ralvevex.app13381.recycler.holder.page.itemsingle.SubstanceItemSinglePageViewHolder
import com.ralvevex.app13381.util.extension.android.inflate
import com.ralvevex.app13381.util.extension.android.visible
import com.ralvevex.app13381.util.stylefactory.substanceButtonBg
import com.ralvevex.app13381.util.stylefactory.substanceButtonStrokeBg

/**
 * Holds no state, so one instance can answer any number of screens; nothing set by one call
 * affects another.
 */
class SubstanceMainTemplate : AbstractMainTemplate() {

    /**
     * Replaces the button's whole background with a drawable built from the current brand
     * gradient, so any background set in the layout XML is overwritten, while the text color is
     * left as the layout set it.
     */
    override fun initButton(button: Button, menuController: MenuController) {
        button.background = substanceButtonBg(button.resources, menuController.brandGradient)
    }

    /**
     * Outline variant: the stroke drawable comes from the brand gradient, but the text color is a
     * fixed color resource, resolved through ContextCompat against the button's own context rather
     * than derived from the gradient.
     */
    override fun initStrokeButton(button: Button, menuController: MenuController) {
        button.background = substanceButtonStrokeBg(button.resources, menuController.brandGradient)
        button.setTextColor(ContextCompat.getColor(button.context, R.color.text_color_primary_substance))
    }

    /**
     * Drawable id for images that are not loaded yet.
     */
    override fun getPlaceholderImage() = R.drawable.ic_substance_placeholder

    /**
     * Passes itemId through unchanged; the fragment receives it only via its newInstance factory.
     */
    override fun createAddonFragment(itemId: Int) = SubstanceAddonFragment.newInstance(itemId)

    override fun getTabLayoutId() = R.layout.item_my_tab_category_substance

    /**
     * Ignores categoryType and returns -1 for every category.
     */
    override fun getTabIcon(categoryType: Int) = -1

    /**
     * Inflates the single-page section layout into the parent and gives the holder the controller
     * it needs for branding.
     */
    override fun getItemSinglePageViewHolder(menuController: MenuController, parent: ViewGroup) =
            SubstanceItemSinglePageViewHolder(parent.inflate(R.layout.item_single_page_section_substance), menuController)

    override fun getItemTextLinkLayoutId() = R.layout.item_section_text_link_substance

    override fun getItemMultiSelectionLayoutId() = R.layout.item_multi_section_layout_substance

    /**
     * Sets only the right-hand compound drawable to the share selector; passing 0 for left, top
     * and bottom clears any drawable in those positions.
     */
    override fun initAddonSendByEmailCheckBox(checkedTextView: CheckedTextView, menuController: MenuController) {
        checkedTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_share_button, 0)
    }

    override fun createEventsFragment() = SubstanceEventsFragment.newInstance()

    override fun createEventDetailsFragment(eventId: Long) = SubstanceEventDetailsFragment.newInstance(eventId)

    override fun createEventCalendarFragment() = SubstanceEventCalendarFragment.newInstance()

    /**
     * Calendar rows use the Substance calendar item layout; the holder receives menuController
     * along with the inflated view.
     */
    override fun createCalendarRecyclerViewHolder(menuController: MenuController, parent: ViewGroup) =
            SubstanceEventCalendarItemViewHolder(parent.inflate(R.layout.item_event_calendar_substance), menuController)

    override fun createEditProfileFragment() = SubstanceEditProfileFragment.newInstance()

    override fun createChatHistoryFragment() = SubstanceChatHistoryFragment.newInstance()

    override fun createChatSearchFragment() = SubstanceChatSearchFragment.newInstance()

    /**
     * conversationData is handed to the chat room fragment as is; this template does not read or
     * alter it.
     */
    override fun createChatRoomFragment(conversationData: ChatConversationData) =
            SubstanceChatRoomFragment.newInstance(conversationData)

    /**
     * All four positions of another user's message bubble (top, middle, bottom, single) return the
     * same drawable, so a run of grouped messages looks the same at every place in the run.
     */
    override fun getChatRoomOtherTopBgDrawable() = R.drawable.chat_other_msg_bg_substance

    override fun getChatRoomOtherMiddleBgDrawable() = R.drawable.chat_other_msg_bg_substance

    override fun getChatRoomOtherBottomBgDrawable() = R.drawable.chat_other_msg_bg_substance

    override fun getChatRoomOtherSingleBgDrawable() = R.drawable.chat_other_msg_bg_substance

    /**
     * Other users' messages take the brand color from menuController, so this one follows the
     * current branding while the bubble drawables above stay fixed.
     */
    override fun getChatRoomSomebodyMessageBackgroundColor(menuController: MenuController) = menuController.brandColor

    /**
     * Own messages likewise use a single drawable for all four group positions.
     */
    override fun getChatRoomMineTopBgDrawable() = R.drawable.chat_mine_msg_bg_substance

    override fun getChatRoomMineMiddleBgDrawable() = R.drawable.chat_mine_msg_bg_substance

    override fun getChatRoomMineBottomBgDrawable() = R.drawable.chat_mine_msg_bg_substance

    override fun getChatRoomMineSingleBgDrawable() = R.drawable.chat_mine_msg_bg_substance

    override fun getChatRoomAttachmentIcon() = R.drawable.ic_attachment_subsance

    override fun getChatRoomMicroIcon() = R.drawable.ic_microphone_substance

    /**
     * Background for the message input field, shared with the profile edit screen's drawable.
     */
    override fun getChatRoomMessageEditTextBackground() = R.drawable.background_profile_edit_edittext_substance

    override fun getChatRoomDateLayoutId() = R.layout.item_chat_date_substance

    override fun getChatRoomSomebodyMessageLayoutId() = R.layout.item_somebody_message_substance

    override fun getChatSearchDelimiterLayoutId() = R.layout.item_chat_search_delimeter_substance

    override fun getConversationItemLayoutId() = R.layout.item_substance_search_conversation

    /**
     * Delegates to getConversationItemLayoutId, so search results and the conversation list share
     * one row layout; changing that method changes both.
     */
    override fun getChatSearchConversationItemLayoutId() = getConversationItemLayoutId()

    override fun getChatSearchUserItemLayoutId() = R.layout.item_search_user_substance

    /**
     * Makes the photo card visible for both own and other messages; the safe call skips the work
     * when the card is null.
     */
    override fun setUserPhotoVisibility(isMineMsg: Boolean, userPhoto: CardView?) {
        userPhoto?.visible()
    }

    /**
     * Own-message holders receive the MessagesActionCallback so taps on the user's own items can
     * be reported; the matching "somebody" holders below are built without it.
     */
    override fun getChatRoomMyMessageViewHolder(
            menuController: MenuController,
            parent: ViewGroup,
            onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
    ) =
            SubstanceMyMessageViewHolder(
                    parent.inflate(R.layout.item_my_message_substance),
                    menuController,
                    onMessageItemClicked
            )

    /**
     * Resources.getDimension returns the dimen converted to pixels for the current display as a
     * Float; for example, a dimen of 8dp on a density-2.0 screen yields 16f.
     */
    override fun getChatRoomImgCornerRadiusDp(context: Context) =
            context.resources.getDimension(R.dimen.chat_room_message_corner_radius_substance)

    /**
     * Own single-image messages: Substance layout, controller and click callback.
     */
    override fun getChatRoomMySingleImageViewHolder(
            menuController: MenuController,
            parent: ViewGroup,
            onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
    ) =
            SubstanceMySingleImageMessageViewHolder(
                    parent.inflate(R.layout.item_my_single_image_message_substance),
                    menuController,
                    onMessageItemClicked
            )

    /**
     * Another user's single image: no click callback is passed.
     */
    override fun getChatRoomSomebodySingleImageViewHolder(menuController: MenuController, parent: ViewGroup) =
            SubstanceSomebodySingleImageMessageViewHolder(
                    parent.inflate(R.layout.item_somebody_single_image_message_substance),
                    menuController
            )

    /**
     * Own audio message holder, wired to the same callback as the other own-message holders.
     */
    override fun getChatRoomMySingleAudioViewHolder(
            menuController: MenuController,
            parent: ViewGroup,
            onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
    ) =
            SubstanceMySingleAudioMessageViewHolder(
                    parent.inflate(R.layout.item_my_single_audio_message_substance),
                    menuController,
                    onMessageItemClicked
            )

    /**
     * Another user's audio message, built from the controller and inflated view only.
     */
    override fun getChatRoomSomebodySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup) =
            SubstanceSomebodySingleAudioMessageViewHolder(
                    parent.inflate(R.layout.item_somebody_single_audio_message_substance),
                    menuController
            )

    /**
     * Own location message with click callback.
     */
    override fun getChatRoomMyLocationViewHolder(
            menuController: MenuController,
            parent: ViewGroup,
            onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
    ) =
            SubstanceMyLocationMessageViewHolder(
                    parent.inflate(R.layout.item_my_location_message_substance),
                    menuController,
                    onMessageItemClicked
            )

    /**
     * Another user's location message without callback.
     */
    override fun getChatRoomSomebodyLocationViewHolder(menuController: MenuController, parent: ViewGroup) =
            SubstanceSomebodyLocationMessageViewHolder(
                    parent.inflate(R.layout.item_somebody_location_message_substance),
                    menuController
            )

    /**
     * Own video message with click callback.
     */
    override fun getChatRoomMyVideoViewHolder(
            menuController: MenuController,
            parent: ViewGroup,
            onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
    ) =
            SubstanceMySingleVideoMessageViewHolder(
                    parent.inflate(R.layout.item_my_single_video_message_substance),
                    menuController,
                    onMessageItemClicked
            )

    /**
     * Another user's video message without callback.
     */
    override fun getChatRoomSomebodyVideoViewHolder(menuController: MenuController, parent: ViewGroup) =
            SubstanceSomebodySingleVideoMessageViewHolder(
                    parent.inflate(R.layout.item_somebody_single_video_message_substance),
                    menuController
            )

    /**
     * Own file message with click callback.
     */
    override fun getChatRoomMySingleFileViewHolder(
            menuController: MenuController,
            parent: ViewGroup,
            onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
    ) =
            SubstanceMySingleFileMessageViewHolder(
                    parent.inflate(R.layout.item_my_single_file_message_substance),
                    menuController,
                    onMessageItemClicked
            )

    /**
     * Another user's file message without callback.
     */
    override fun getChatRoomSomebodySingleFileViewHolder(
            menuController: MenuController,
            parent: ViewGroup
    ) =
            SubstanceSomebodySingleFileMessageViewHolder(
                    parent.inflate(R.layout.item_somebody_single_file_message_substance),
                    menuController
            )

    /**
     * Returns the shared web social login fragment rather than a Substance-specific one, passing
     * the listener through so completion reaches the caller.
     */
    override fun getWebSocialLoginFragment(onLoginCompletedListener: OnLoginCompletedListener) =
            WebSocialLoginFragment.newInstance(onLoginCompletedListener)

    /**
     * Login popup shown as a dialog fragment.
     */
    override fun createLoginPopupFragment() = SubstanceLoginDialogFragment.newInstance()

    /**
     * Uses the same background factory as initButton, but takes the gradient from a BaseContract
     * instead of a MenuController and passes the social-login drawable as an extra argument.
     */
    override fun loadViewBackground(view: View, baseContract: BaseContract) {
        view.background = substanceButtonBg(
                view.resources,
                baseContract.brandGradient,
                R.drawable.background_social_login
        )
    }

    /**
     * Layout for the app data block on the about screen.
     */
    override fun getAppDataLayoutId() = R.layout.item_substance_about_data

    override fun getScheduleLayoutId() = R.layout.item_substance_schedule

    /**
     * appId is forwarded unchanged to the about-us fragment.
     */
    override fun createAboutUsFragment(appId: Int) = SubstanceAboutUsFragment.newInstance(appId)

    /**
     * Declares the concrete dialog type as its return type, so callers get
     * SubstanceUserDataInputDialog rather than only the type the base class declares.
     */
    override fun createUserNamePhonePopup(): SubstanceUserDataInputDialog = SubstanceUserDataInputDialog.newInstance()

    /**
     * Sign-up receives the same kind of login listener as the web social login, so both flows
     * report completion through one interface.
     */
    override fun getSignUpFragment(onLoginCompletedListener: OnLoginCompletedListener) =
            SubstanceSignUpFragment.newInstance(onLoginCompletedListener)

    override fun getForgotPasswordFragment() = SubstanceForgotPasswordFragment.newInstance()

    override fun getMyFeedListFragmentLayoutId() = R.layout.fragment_profile_feed_layout_substance

    /**
     * focusTab is passed to the profile fragment to choose which tab opens first.
     */
    override fun createMyProfileFragment(focusTab: Int) = SubstanceMyProfileFragment.newInstance(focusTab)

    /**
     * userId selects whose profile the fragment shows.
     */
    override fun createUserProfileFragment(userId: Int) = SubstanceUserProfileFragment.newInstance(userId)

    /**
     * Feed rows are divided by the Substance feed divider; ContextCompat.getDrawable returns a
     * nullable Drawable, which is passed to the decorator as is.
     */
    override fun createMyFeedListItemDecoration(context: Context) =
            LineDividerItemDecorator(
                    ContextCompat.getDrawable(
                            context,
                            R.drawable.recycler_substance_feed_line_divider
                    )
            )

    /**
     * Purchase and appointment history screens share one recycler layout, so editing it changes
     * both lists.
     */
    override fun getMyPurchaseListFragmentLayoutId() = R.layout.fragment_history_recycler_layout_substance

    override fun getMyAppointmentsListFragmentLayoutId() = R.layout.fragment_history_recycler_layout_substance

    /**
     * The purchase list holder is the only one here built from the inflated view alone, without a
     * menuController.
     */
    override fun createPurchaseListAdapterViewHolder(parent: ViewGroup) =
            SubstanceMyPurchaseListViewHolder(parent.inflate(R.layout.item_purchase_history_substance))

    override fun createMyPurchaseInfoFragment(purchaseId: Int) = SubstanceMyPurchaseInfoFragment.newInstance(purchaseId)

    override fun getPurchaseInfoProductIngredientLayoutId() = R.layout.item_purchase_info_ingredient_substance

    /**
     * Product rows in purchase details receive the controller along with the inflated view.
     */
    override fun createMyPurchaseInfoProductAdapterViewHolder(parent: ViewGroup, menuController: MenuController) =
            SubstanceMyPurchaseInfoProductViewHolder(
                    parent.inflate(R.layout.item_purchase_info_product_substance),
                    menuController
            )

    /**
     * Service rows and staff rows in appointment details use separate layouts.
     */
    override fun getMyAppointmentInfoServiceItemLayoutId() = R.layout.item_my_appointment_info_service_substance

    override fun getMyAppointmentInfoStaffItemLayoutId() = R.layout.item_my_appointment_info_staff_substance

    /**
     * Appointment list rows are built with the controller.
     */
    override fun createMyAppointmentListAdapterViewHolder(parent: ViewGroup, menuController: MenuController) =
            SubstanceMyAppointmentListViewHolder(
                    parent.inflate(R.layout.item_my_appointment_substance),
                    menuController
            )

    /**
     * appointmentId is forwarded to the details fragment unchanged.
     */
    override fun createMyAppointmentInfoFragment(appointmentId: Int) =
            SubstanceMyAppointmentInfoFragment.newInstance(appointmentId)

    override fun getMyWishListFragmentLayoutId() = R.layout.fragment_my_wish_substance

    /**
     * Declares RecyclerView.ItemDecoration as the return type, and uses the profile line divider
     * here rather than the Substance feed divider used by createMyFeedListItemDecoration.
     */
    override fun getMyWishListItemDecoration(context: Context): RecyclerView.ItemDecoration =
            LineDividerItemDecorator(
                    ContextCompat.getDrawable(
                            context,
                            R.drawable.recycler_profile_line_divider
                    )
            )

    /**
     * Wish list rows inflate the Substance wish item layout and receive the controller.
     */
    override fun createMyWishListAdapterViewHolder(parent: ViewGroup, menuController: MenuController) =
            SubstanceMyWishListViewHolder(parent.inflate(R.layout.item_my_wish_substance), menuController)

}
