// Part of the content server stand-in (see ContentServer): the endpoints of component/network/api.
package server;

import com.google.gson.JsonObject;

import java.util.Map;

final class Endpoints {
    private Endpoints() {
    }

    static void register(ContentServer s) {
        // ---- account: tokens ----
        s.route("POST", "Token", c -> {
            Map<String, String> form = c.form();
            JsonObject user = s.find("users", "email", form.get("username"));
            if (user == null || !user.get("password").getAsString().equals(form.get("password"))) {
                throw new ContentServer.HttpError(400, "The user name or password is incorrect.");
            }
            return s.issueTokens(user.get("id").getAsInt());
        });
        s.route("POST", "account/App/RefreshToken", c -> {
            JsonObject body = c.jsonObject();
            return s.refresh(body.has("refresh_token") ? body.get("refresh_token").getAsString() : null);
        });
    }
}
