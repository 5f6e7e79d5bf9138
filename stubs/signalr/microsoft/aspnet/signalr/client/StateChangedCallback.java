// Stand-in for the old SignalR Java client (not served here), written from the app's callers (service/ChatService.kt).
package microsoft.aspnet.signalr.client;

public interface StateChangedCallback {
    void stateChanged(ConnectionState oldState, ConnectionState newState);
}
