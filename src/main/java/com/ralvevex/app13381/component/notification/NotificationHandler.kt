package com.ralvevex.app13381.component.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.ralvevex.app13381.activity.menu.MenuActivity
import com.ralvevex.app13381.activity.menu.navigationcontroller.NavigationControllerImpl
import com.ralvevex.app13381.component.AccountManager
import com.ralvevex.app13381.component.AppConfigStorage
import com.ralvevex.app13381.component.MenuConfigStorage
import com.ralvevex.app13381.component.stat.UnreadMessagesConfig
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.model.eventbus.chat.UpdateMenuAdapterEvent
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import java.util.Collections

/**
 * Shows the notifications of server pushes and of chat messages. A tap opens MenuActivity with the
 * extras NavigationControllerImpl.handleNotificationIntent reads. Chats whose screen is visible are
 * unregistered and raise no notification.
 */
class NotificationHandler(
    private val context: Context,
    private val accountManager: AccountManager,
    private val menuConfigStorage: MenuConfigStorage,
    appConfigStorage: AppConfigStorage,
    gson: Gson,
    private val unreadMessagesConfig: UnreadMessagesConfig
) {

    private val notificationManager = NotificationManagerCompat.from(context)
    private val unregisteredChats: MutableSet<String> = Collections.synchronizedSet(HashSet())

    /** Notifications for this conversation are shown again, e.g. once its screen is left. */
    fun registerChat(chatId: String) {
        unregisteredChats.remove(chatId)
    }

    /** The conversation is on screen: its notification is cleared and no new one is shown. */
    fun unregisterChat(chatId: String) {
        unregisteredChats.add(chatId)
        notificationManager.cancel(chatId, CHAT_NOTIFICATION_ID)
    }

    /**
     * A push from the server. Its data carries "type", "title", "body", "data" and "id"; type, data
     * and id come back as the tap's extras. Nothing is shown when the user turned notifications off.
     */
    fun post(data: Map<String, String>) {
        if (accountManager.restoreAccount()?.accountSettings?.showNotifications == false) return
        val id = data[KEY_ID]
        val type = data[KEY_TYPE]?.toIntOrNull() ?: -1
        val intent = Intent(context, MenuActivity::class.java)
            .putExtras(NavigationControllerImpl.createNotificationExtras(type, data[KEY_DATA], id))
        val notificationId = id?.hashCode() ?: System.currentTimeMillis().toInt()
        notify(null, notificationId, data[KEY_TITLE], data[KEY_BODY], android.R.drawable.ic_dialog_info, intent)
    }

    /**
     * A message received over the chat connection. Unless its conversation is on screen or the
     * message is the user's own, the conversation is counted as unread and one notification per
     * conversation shows the latest message.
     */
    fun postChatMessage(message: ChatMessage) {
        val conversationId = message.conversationId ?: return
        if (message.isOwn || unregisteredChats.contains(conversationId)) return
        unreadMessagesConfig.addUnreadChat(conversationId)
        EventBus.getDefault().post(UpdateMenuAdapterEvent())
        val intent = Intent(context, MenuActivity::class.java)
            .setAction(ACTION_CHAT_NOTIFICATION_OPENED)
            .putExtra(CHAT_MESSAGE_EXTRA, message)
        notify(conversationId, CHAT_NOTIFICATION_ID, null, message.body, android.R.drawable.stat_notify_chat, intent)
    }

    private fun notify(tag: String?, id: Int, title: String?, text: String?, icon: Int, intent: Intent) {
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        val pendingIntent = PendingIntent.getActivity(context, (tag ?: "").hashCode() + id, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val appName = context.applicationInfo.loadLabel(context.packageManager).toString()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager::class.java)
                .createNotificationChannel(NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT))
        }
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(icon)
            .setContentTitle(title ?: appName)
            .setContentText(text)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
        if (menuConfigStorage.isValid) builder.color = menuConfigStorage.menuConfig.parsedColor()
        notificationManager.notify(tag, id, builder.build())
    }

    private companion object {
        const val CHANNEL_ID = "app_notifications"
        const val CHAT_NOTIFICATION_ID = 1
        const val ACTION_CHAT_NOTIFICATION_OPENED = "ACTION_CHAT_NOTIFICATION_OPENED"
        const val CHAT_MESSAGE_EXTRA = "CHAT_MESSAGE_EXTRA"
        const val KEY_TYPE = "type"
        const val KEY_TITLE = "title"
        const val KEY_BODY = "body"
        const val KEY_DATA = "data"
        const val KEY_ID = "id"
    }
}
