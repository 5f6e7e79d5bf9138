// Stand-in for the old SignalR Java client (not served here), written from the app's callers (service/ChatService.kt).
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the library, which runs every handler registered for a method, this stub keeps and runs
 * only the last one.
 */
public class HubProxy {
    private final String hubName;
    private final Map<String, Subscription<?>> subscriptions = new HashMap<>();

    HubProxy(String hubName) {
        this.hubName = hubName;
    }

    String getHubName() {
        return hubName;
    }

    /** A later handler for the same method replaces the earlier one. */
    public synchronized <E> void on(String methodName, SubscriptionHandler1<E> handler, Class<E> parameterClass) {
        subscriptions.put(methodName.toLowerCase(), new Subscription<>(handler, parameterClass));
    }

    synchronized void invokeEvent(String methodName, JsonElement argument, Gson gson) {
        Subscription<?> subscription = subscriptions.get(methodName.toLowerCase());
        if (subscription != null) {
            subscription.run(argument, gson);
        }
    }

    private static class Subscription<E> {
        private final SubscriptionHandler1<E> handler;
        private final Class<E> parameterClass;

        Subscription(SubscriptionHandler1<E> handler, Class<E> parameterClass) {
            this.handler = handler;
            this.parameterClass = parameterClass;
        }

        void run(JsonElement argument, Gson gson) {
            handler.run(gson.fromJson(argument, parameterClass));
        }
    }
}
