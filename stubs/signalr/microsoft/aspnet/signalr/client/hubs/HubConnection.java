// Stand-in for the old SignalR Java client (not served here), written from the app's callers (service/ChatService.kt).
// start() opens GET <url>/connect?<query>&hub=<names> and reads the server's pushes, one JSON object a
// line: {"H": hub, "M": method, "A": [argument]}, handed to the proxy's handler for that method.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import microsoft.aspnet.signalr.client.ConnectionState;
import microsoft.aspnet.signalr.client.Credentials;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.StateChangedCallback;
import microsoft.aspnet.signalr.client.transport.ClientTransport;

/**
 * Keeps hub proxies and state listeners, reads the server's pushes on one daemon thread and routes
 * each to the proxy named in it. Unlike the library, it sends no negotiate request first and opens
 * the connect request directly.
 */
public class HubConnection {
    private final String url;
    private final String queryString;
    private final Logger logger;
    private final Map<String, HubProxy> proxies = new LinkedHashMap<>();
    private final List<StateChangedCallback> stateCallbacks = new ArrayList<>();
    private final Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    private volatile ConnectionState state = ConnectionState.Disconnected;
    private volatile HttpURLConnection connection;
    private Credentials credentials;

    public HubConnection(String url, String queryString, boolean useDefaultUrl, Logger logger) {
        String base = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        this.url = useDefaultUrl && !base.endsWith("signalr") ? base + "/signalr" : base;
        this.queryString = queryString;
        this.logger = logger;
    }

    public ConnectionState getState() {
        return state;
    }

    public Logger getLogger() {
        return logger;
    }

    public void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }

    public synchronized HubProxy createHubProxy(String hubName) {
        HubProxy proxy = proxies.get(hubName.toLowerCase());
        if (proxy == null) {
            proxy = new HubProxy(hubName);
            proxies.put(hubName.toLowerCase(), proxy);
        }
        return proxy;
    }

    public synchronized void stateChanged(StateChangedCallback callback) {
        stateCallbacks.add(callback);
    }

    /**
     * The transport argument is ignored and nothing is returned, unlike the library, which
     * connects through the given transport and returns a future.
     */
    public void start(ClientTransport transport) {
        if (state != ConnectionState.Disconnected) {
            return;
        }
        setState(ConnectionState.Connecting);
        Thread reader = new Thread(this::run, "signalr-connection");
        reader.setDaemon(true);
        reader.start();
    }

    public void disconnect() {
        HttpURLConnection current = connection;
        connection = null;
        if (current != null) {
            // the reader thread holds the connection while it waits for a line: close it from another thread
            new Thread(current::disconnect, "signalr-disconnect").start();
        }
        setState(ConnectionState.Disconnected);
    }

    private void run() {
        try {
            StringBuilder hubs = new StringBuilder();
            for (HubProxy proxy : proxies.values()) {
                hubs.append(hubs.length() == 0 ? "" : ",").append(proxy.getHubName());
            }
            HttpURLConnection current = (HttpURLConnection) new URL(url + "/connect?" + queryString
                    + "&hub=" + URLEncoder.encode(hubs.toString(), "UTF-8")).openConnection();
            current.setReadTimeout(0);
            if (credentials != null) {
                credentials.prepareRequest(current);
            }
            connection = current;
            if (current.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + current.getResponseCode());
            }
            try (BufferedReader in = new BufferedReader(new InputStreamReader(current.getInputStream(), StandardCharsets.UTF_8))) {
                setState(ConnectionState.Connected);
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.trim().isEmpty()) {
                        dispatch(JsonParser.parseString(line).getAsJsonObject());
                    }
                }
            }
        } catch (Exception e) {
            logger.log(String.valueOf(e), LogLevel.Critical);
        }
        connection = null;
        // Any error or end of stream goes straight to Disconnected; the stub never enters
        // Reconnecting, unlike the library, which tries to reconnect after a drop.
        setState(ConnectionState.Disconnected);
    }

    private void dispatch(JsonObject message) {
        HubProxy proxy;
        synchronized (this) {
            proxy = proxies.get(message.get("H").getAsString().toLowerCase());
        }
        JsonArray arguments = message.getAsJsonArray("A");
        if (proxy != null && arguments != null && arguments.size() > 0) {
            logger.log("invoke " + message.get("M").getAsString(), LogLevel.Verbose);
            proxy.invokeEvent(message.get("M").getAsString(), arguments.get(0), gson);
        }
    }

    private void setState(ConnectionState newState) {
        ConnectionState oldState;
        List<StateChangedCallback> callbacks;
        synchronized (this) {
            oldState = state;
            if (oldState == newState) {
                return;
            }
            state = newState;
            callbacks = new ArrayList<>(stateCallbacks);
        }
        for (StateChangedCallback callback : callbacks) {
            callback.stateChanged(oldState, newState);
        }
    }
}
