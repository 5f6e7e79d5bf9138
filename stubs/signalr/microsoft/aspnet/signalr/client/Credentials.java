// Stand-in for the old SignalR Java client (not served here), written from the app's callers (service/ChatService.kt).
package microsoft.aspnet.signalr.client;

import java.net.HttpURLConnection;

public interface Credentials {
    void prepareRequest(HttpURLConnection connection);
}
