/*
 * Prepares chat messages for a list whose index 0 is the newest item. It groups messages by day
 * with a DateItem after each day's messages, and derives each bubble's shape from its neighbours.
 * It then applies the template's drawables and image corner radii for that shape. Messages and
 * date items share the ListItem type, and an item of type 1 is treated as a ChatMessage. The
 * helpers that insert new messages work at index 0, which keeps that newest-first order.
 */
package com.ralvevex.app13381.util

import android.view.View
import androidx.cardview.widget.CardView
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.chat.room.BackgroundType
import com.ralvevex.app13381.model.Location
import com.ralvevex.app13381.model.chat.DateItem
import com.ralvevex.app13381.model.chat.ListItem
import com.ralvevex.app13381.model.chat.MemberType
import com.ralvevex.app13381.model.chat.MessageStatus
import com.ralvevex.app13381.model.chat.MessageType
import com.ralvevex.app13381.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13381.model.chat.chatmember.ChatMember
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13381.util.extension.isEmptyOrNullCollection
import com.joooonho.SelectableRoundedImageView
import java.util.Date
import java.util.TreeMap

/**
 * Because the check is size greater than this, isExistMoreThenOneMessage needs at least three
 * items, with date items counted.
 */
private const val MIN_SIZE_OF_ITEMS_LIST = 2

/**
 * Day keys come ascending from the TreeMap and are walked from the latest back. Each day's
 * messages keep their input order and are followed by that day's DateItem. For example, a and b on
 * Monday and c on Tuesday give [c, Tue, a, b, Mon].
 */
fun consolidateMessages(messages: List<ChatMessage>): List<ListItem> {
    val chatMessageList = ArrayList<ListItem>()
    val groupedHashMap = groupDataIntoHashMap(messages)

    val dateTimeKeys = ArrayList(groupedHashMap.keys)
    for (i in dateTimeKeys.indices.reversed()) {
        val date = dateTimeKeys[i]
        val dateItem = DateItem()
        dateItem.date = date
        val messageList = groupedHashMap[date]
        chatMessageList.addAll(messageList!!)
        chatMessageList.add(dateItem)
    }

    return chatMessageList
}

fun ChatMessage.isMessageFromNewDate(lastMessage: ChatMessage?): Boolean {
    // Compares calendar days through getDate, so two messages at different times on one day return
    // false. lastMessage must be non-null.
    val newMessDate = getDate(createdOn)
    val lastMessDate = getDate(lastMessage!!.createdOn)

    return newMessDate != lastMessDate
}

/**
 * find returns the first type-1 item, which is the message nearest index 0.
 */
fun List<ListItem>.getLastMessage(): ChatMessage? {
    // item type 1 is a chat message
    return find { it.type == 1 } as ChatMessage?
}

fun isExistMoreThenOneMessage(listItems: List<ListItem>): Boolean {
    return !listItems.isEmptyOrNullCollection() && listItems.size > MIN_SIZE_OF_ITEMS_LIST
}

fun getMessageForPreview(chatCreateMessage: ChatCreateMessage,
                         attachmentModel: AttachmentModel?,
                         messageType: MessageType,
                         location: Location?,
                         userId: Int): ChatMessage {

    // Builds a local preview: created now, marked as mine, owned by userId as a client, with
    // status NOT_SENT. The uuid is taken from randomId, and chatCreateMessage.conversationId must
    // be non-null.
    return ChatMessage(createdOn = System.currentTimeMillis(),
            isMine = true,
            status = MessageStatus.NOT_SENT,
            owner = ChatMember(userId, MemberType.CLIENT),
            type = messageType,
            conversationId = chatCreateMessage.conversationId!!,
            uuid = chatCreateMessage.randomId,
            body = chatCreateMessage.body,
            location = location,
            members = chatCreateMessage.members,
            attachmentModel = attachmentModel)
}

fun setupImageMsgBackground(menuController: MenuController,
                            imageView: SelectableRoundedImageView,
                            messageBackgroundType: BackgroundType,
                            isMineMsg: Boolean) {
    val template = menuController.mainTemplate
    // Each shape flattens the corners that join a neighbouring bubble, and own and others'
    // messages flatten mirror-image corners. For example, TOP zeroes the second radius for mine
    // and the first for others, while SINGLE rounds all four.
    val cornerDp = template.getChatRoomImgCornerRadiusDp(menuController.activity)

    when (messageBackgroundType) {
        BackgroundType.SINGLE -> {
            imageView.setCornerRadiiDP(cornerDp, cornerDp, cornerDp, cornerDp)
        }
        BackgroundType.TOP -> {
            if (isMineMsg) {
                imageView.setCornerRadiiDP(cornerDp, 0f, cornerDp, cornerDp)
            } else {
                imageView.setCornerRadiiDP(0f, cornerDp, cornerDp, cornerDp)
            }
        }
        BackgroundType.BOTTOM -> {
            if (isMineMsg) {
                imageView.setCornerRadiiDP(cornerDp, cornerDp, cornerDp, 0f)
            } else {
                imageView.setCornerRadiiDP(cornerDp, cornerDp, 0f, cornerDp)
            }
        }
        BackgroundType.MIDDLE -> {
            if (isMineMsg) {
                imageView.setCornerRadiiDP(cornerDp, 0f, cornerDp,0f)
            } else {
                imageView.setCornerRadiiDP(0f, cornerDp, 0f, cornerDp)
            }
        }
    }
}

fun setupMessageBackground(menuController: MenuController,
                           backgroundType: BackgroundType,
                           messageView: View,
                           isMineMsg: Boolean) {
    // Passes a null logo, so the SINGLE and TOP branches skip their visibility change.
    setupMessageBackground(menuController, backgroundType, messageView, null, isMineMsg)
}

/**
 * SINGLE and TOP show the user logo when one is given. MIDDLE and BOTTOM leave visibility to
 * template.setUserPhotoVisibility, based on whether the message is mine.
 */
fun setupMessageBackground(menuController: MenuController,
                           backgroundType: BackgroundType,
                           messageView: View,
                           userLogo: CardView?,
                           isMineMsg: Boolean) {
    val template = menuController.mainTemplate
    when (backgroundType) {
        BackgroundType.SINGLE -> {
            messageView.setBackgroundResource(if (isMineMsg)
                template.getChatRoomMineSingleBgDrawable()
            else
                template.getChatRoomOtherSingleBgDrawable())
            userLogo?.visibility = View.VISIBLE
        }
        BackgroundType.TOP -> {
            messageView.setBackgroundResource(if (isMineMsg)
                template.getChatRoomMineTopBgDrawable()
            else
                template.getChatRoomOtherTopBgDrawable())
            userLogo?.visibility = View.VISIBLE
        }
        BackgroundType.MIDDLE -> {
            messageView.setBackgroundResource(if (isMineMsg)
                template.getChatRoomMineMiddleBgDrawable()
            else
                template.getChatRoomOtherMiddleBgDrawable())
            template.setUserPhotoVisibility(isMineMsg, userLogo)
        }
        BackgroundType.BOTTOM -> {
            messageView.setBackgroundResource(if (isMineMsg)
                template.getChatRoomMineBottomBgDrawable()
            else
                template.getChatRoomOtherBottomBgDrawable())
            template.setUserPhotoVisibility(isMineMsg, userLogo)
        }
    }
}

/**
 * Compares the owner id of the item at position with the items just before and after it. A
 * neighbour that is not type 1, such as a DateItem, never counts as the same sender. The item at
 * position must be a ChatMessage.
 */
fun List<ListItem>.getMessageBackgroundType(position: Int): BackgroundType {
    val listItems = this
    var previousMessage: ListItem? = if (position - 1 < 0) null else listItems[position - 1]
    val nextMessage: ListItem? = if (position + 1 < listItems.size) listItems[position + 1] else null
    val currentMessageOwnerId = (listItems[position] as ChatMessage).owner.id

    // At index 0 only the next item decides: same owner gives TOP, anything else gives SINGLE.
    if (previousMessage == null) {
        if (nextMessage == null) {
            return BackgroundType.SINGLE
        } else {
            return if (nextMessage.type == 1
                    && (nextMessage as ChatMessage).owner.id == currentMessageOwnerId) {
                BackgroundType.TOP
            } else {
                BackgroundType.SINGLE
            }
        }
    } else {
        // The last item in the list gets TOP whatever its previous neighbour is.
        if (nextMessage == null) {
            return BackgroundType.TOP
        }

        val previousMessageFromSameUser = previousMessage?.type == 1 && (previousMessage as ChatMessage).owner.id == currentMessageOwnerId
        val nextMessageFromSameUser = nextMessage?.type == 1 && (nextMessage as ChatMessage).owner.id == currentMessageOwnerId

        // Neither neighbour from the same owner gives SINGLE, both give MIDDLE, only the previous
        // gives BOTTOM, only the next gives TOP. For [A1, A2, A3, B1], position 1 is MIDDLE and
        // position 2 is BOTTOM.
        if (!previousMessageFromSameUser && !nextMessageFromSameUser)
            return BackgroundType.SINGLE
        else if (previousMessageFromSameUser && nextMessageFromSameUser)
            return BackgroundType.MIDDLE
        else if (previousMessageFromSameUser)
            return BackgroundType.BOTTOM
        else
            return BackgroundType.TOP
    }
}

fun ChatMessage.addNewDateMessageGroup(listItems: MutableList<ListItem>) {
    val message = this
    with(listItems) {
        // The DateItem is inserted first and the message then goes in front of it, giving
        // [message, DateItem, ...old items].
        add(0, DateItem(getDate(message.createdOn)))
        add(0, message)
    }
}

/**
 * Keys are day values from getDate, kept ascending by the TreeMap, and each day's list keeps the
 * messages in input order.
 */
private fun groupDataIntoHashMap(chatMessages: List<ChatMessage>): TreeMap<Date, MutableList<ChatMessage>> {
    val groupedHashMap = TreeMap<Date, MutableList<ChatMessage>>()

    for (chatMessage in chatMessages) {
        val hashMapKey = getDate(chatMessage.createdOn)

        if (groupedHashMap.containsKey(hashMapKey)) {
            // The key is already in the map; add the ChatMessage
            // object into the map accordingly
            groupedHashMap[hashMapKey]?.add(chatMessage)
        } else {
            // The key is not there in the map; create a new key-value pair
            val list = ArrayList<ChatMessage>()
            list.add(chatMessage)
            groupedHashMap[hashMapKey] = list
        }
    }

    return groupedHashMap
}
