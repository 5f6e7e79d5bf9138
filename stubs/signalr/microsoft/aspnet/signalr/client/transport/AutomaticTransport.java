// Stand-in for the old SignalR Java client (not served here), written from the app's callers (service/ChatService.kt).
// The stand-in has one transport: a streamed HTTP response carrying one JSON hub message a line.
package microsoft.aspnet.signalr.client.transport;

import microsoft.aspnet.signalr.client.Logger;

public class AutomaticTransport implements ClientTransport {
    private final Logger logger;

    public AutomaticTransport(Logger logger) {
        this.logger = logger;
    }
}
