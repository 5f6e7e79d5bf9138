/*
 * Keeps one SignalR hub connection open inside an Android started service and passes hub events on
 * to the rest of the app. Callers use tryConnect or disconnect, which start the service with an
 * action. onStartCommand reconnects only when there is no Connected connection, or it tears the
 * connection down and stops the service. startSignalR builds the HubConnection with the stored
 * access token in its query and attaches three proxy handlers the first time the state becomes
 * Connected. Each handler posts an event on the default EventBus, and chat messages also go to the
 * notification handler, deduplicated by id through the set shared with the service.
 */
package com.ralvevex.app13381.service

import android.app.Service
import com.ralvevex.app13381.Configuration
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.ralvevex.app13381.MainApplication
import com.ralvevex.app13381.component.AccountManager
import com.ralvevex.app13381.component.notification.NotificationHandler
import com.ralvevex.app13381.model.chat.ChatIsTypingModel
import com.ralvevex.app13381.model.chat.ChatSeenModel
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.model.eventbus.chat.ChatIsTypingEvent
import com.ralvevex.app13381.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app13381.model.eventbus.chat.ChatMessageSeenEvent
import javax.inject.Inject
import microsoft.aspnet.signalr.client.ConnectionState
import microsoft.aspnet.signalr.client.LogLevel
import microsoft.aspnet.signalr.client.Logger
import microsoft.aspnet.signalr.client.Platform
import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent
import microsoft.aspnet.signalr.client.hubs.HubConnection
import microsoft.aspnet.signalr.client.hubs.HubProxy
import microsoft.aspnet.signalr.client.hubs.SubscriptionHandler1
import microsoft.aspnet.signalr.client.transport.AutomaticTransport
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class ChatService : Service() {

    /**
     * Null when no connection has been started, when building one threw, or after a disconnect;
     * both actions check this field and reset it.
     */
    private var hubConnection : HubConnection? = null
    private var hubProxy: HubProxy? = null

    @JvmField
    @Inject
    var mAccountManager: AccountManager? = null

    @JvmField
    @Inject
    var mNotificationHandler: NotificationHandler? = null

    /**
     * Ids of chat messages already delivered, shared with every ChatMessageHandler created by this
     * service instance, so a repeated id is neither posted nor notified again.
     */
    private val receivedMessagesPool: MutableSet<Int> = HashSet()

    override fun onCreate() {
        super.onCreate()

        (application as? MainApplication)?.injector?.inject(this)
    }

    /**
     * Used only as a started service; binding returns no binder.
     */
    override fun onBind(intent: Intent): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.d("onStartCommand, intent $intent")

        when (intent?.action) {
            ACTION_TRY_CONNECT -> {
                Timber.d("onStartCommand, ACTION_TRY_CONNECT")
                // Only a connection not in the Connected state is disconnected and dropped here;
                // a Connected one is kept and no new connection is started.
                hubConnection?.let {
                    if (it.state != ConnectionState.Connected) {
                        it.disconnect()
                        hubConnection = null
                    }
                }

                if (hubConnection == null) {
                    startSignalR()
                }
            }
            ACTION_DISCONNECT -> {
                Timber.d("onStartCommand, ACTION_DISCONNECT")
                hubConnection?.let {
                    it.disconnect()
                    hubConnection = null
                }

                stopSelf()
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * The Android platform component is loaded before a HubConnection is built so the client uses
     * Android HTTP support.
     */
    private fun startSignalR() {
        Platform.loadPlatformComponent(AndroidPlatformComponent())

        try {
            println(Configuration.SERVER_CHAT_URL)
            // Any exception while building the connection is caught below, leaving hubConnection
            // null so the following let block does nothing.
            val query = "bearer_token=" + mAccountManager!!.restoreAccessToken()
            val logger = SignalRLogger()
            hubConnection = HubConnection(Configuration.SERVER_CHAT_URL, query, true, logger)
        } catch (exc: Exception) {
            exc.printStackTrace()
        }

        hubConnection?.let {
            it.setCredentials { }
            hubProxy = it.createHubProxy(SERVER_HUB_CHAT)

            // The transport uses the connection's logger, which is the SignalRLogger passed in
            // above.
            val clientTransport = AutomaticTransport(hubConnection!!.logger)
            // Hub method handlers are attached to the proxy once, the first time the state becomes Connected.
            var handlersAttached = false
            // Runs on every state transition. handlersAttached is a local created per startSignalR
            // call, so each new connection attaches handlers to its own new proxy.
            it.stateChanged { _, newState ->
                Timber.d("State changed: ${newState.name}")

                if (newState == ConnectionState.Connected && !handlersAttached) {
                    handlersAttached = true
                    hubProxy?.let {
                        it.on(METHOD_ADD_MESSAGE, ChatMessageHandler(mNotificationHandler, receivedMessagesPool), ChatMessage::class.java)
                        it.on(METHOD_IS_TYPING, ChatIsTypingHandler(), ChatIsTypingModel::class.java)
                        it.on(METHOD_SEEN, ChatMessageSeenHandler(), ChatSeenModel::class.java)
                    }
                }
            }

            // Started only after stateChanged is registered, so the first Connected transition is
            // seen.
            hubConnection!!.start(clientTransport)
        }
    }

    /**
     * Check-then-add on the shared set; for example, id 42 arriving twice is posted and notified
     * the first time and ignored the second.
     */
    private class ChatMessageHandler(private val mNotificationHandler: NotificationHandler?,
                                     private val mReceivedMessagesPool: MutableSet<Int>) : SubscriptionHandler1<ChatMessage> {
        override fun run(message: ChatMessage?) {
            Timber.d("Receiving: $message")

            message?.let {
                if (mReceivedMessagesPool.contains(it.id)) {
                    // message was already received
                    return
                }

                // store id of received message to prevent further notification for the same message
                mReceivedMessagesPool.add(it.id)

                // The EventBus event is posted before the notification is shown.
                EventBus.getDefault().post(ChatMessageReceivedEvent(it))
                mNotificationHandler!!.postChatMessage(it)
            }
        }
    }

    /**
     * A null payload is dropped, as in the other handlers.
     */
    private class ChatIsTypingHandler : SubscriptionHandler1<ChatIsTypingModel> {
        override fun run(isTypingModel: ChatIsTypingModel?) {
            Timber.d("Receiving: $isTypingModel")
            isTypingModel?.let {
                EventBus.getDefault().post(ChatIsTypingEvent(it))
            }
        }

    }

    private class ChatMessageSeenHandler : SubscriptionHandler1<ChatSeenModel> {
        override fun run(seenModel: ChatSeenModel?) {
            Timber.d("Receiving: $seenModel")
            seenModel?.let {
                EventBus.getDefault().post(ChatMessageSeenEvent(it))
            }
        }
    }

    // SignalR client log output is discarded
    private class SignalRLogger : Logger {
        override fun log(message: String, level: LogLevel) {
        }
    }

    companion object {
        private const val ACTION_TRY_CONNECT = "ACTION_TRY_CONNECT"
        private const val ACTION_DISCONNECT = "ACTION_DISCONNECT"

        private const val METHOD_ADD_MESSAGE = "addMessage"
        private const val METHOD_IS_TYPING = "IsTyping"
        private const val METHOD_SEEN = "Seen"

        private const val SERVER_HUB_CHAT = "ChatHub"

        /**
         * Repeated calls while the connection is Connected only log and keep the existing
         * connection.
         */
        fun tryConnect(context: Context) {
            val intent = Intent(context, ChatService::class.java)
            intent.action = ACTION_TRY_CONNECT
            context.startService(intent)
        }

        /**
         * Starts the service, creating it if it is not running, only so it drops any connection
         * and stops itself.
         */
        fun disconnect(context: Context) {
            val intent = Intent(context, ChatService::class.java)
            intent.action = ACTION_DISCONNECT
            context.startService(intent)
        }
    }
}
