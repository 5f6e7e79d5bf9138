// Part of the content server stand-in (see ContentServer): the endpoints of component/network/api. Rows are kept
// in the app's JSON shape (snake_case) plus the server's own fields (owner_id, user_id, ...), which the views
// below turn into the answers the models expect.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import server.ContentServer.Call;
import server.ContentServer.Html;
import server.ContentServer.HttpError;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;
import java.util.stream.Collectors;

import static server.ContentServer.copy;
import static server.ContentServer.iso;
import static server.ContentServer.map;
import static server.ContentServer.page;
import static server.ContentServer.text;
import static server.ContentServer.time;

final class Endpoints {
    private static final String PAYMENT_KEY = "b61ed4f9-e4aa-4350-9c69-68316e4cc2b9";
    private static final String[] ACCOUNT_FIELDS = {"first_name", "last_name", "email", "phone_number", "image_name",
            "cover_image_name", "gender", "birthday", "account_settings", "account_address"};
    private static final String[] PROVIDERS = {"NONE", "CREDIT_GUARD", "PAY_PAL", "VISA", "LIQ_PAY"};

    private final ContentServer s;

    private Endpoints(ContentServer s) {
        this.s = s;
    }

    static void register(ContentServer s) {
        Endpoints e = new Endpoints(s);
        e.account();
        e.config();
        e.feed();
        e.chat();
        e.gallery();
        e.events();
        e.shop();
        e.booking();
        e.addons();
    }

    // ---- account ----

    private void account() {
        s.route("POST", "Token", c -> {
            Map<String, String> form = c.form();
            JsonObject user = s.find("users", "email", form.get("username"));
            if (user == null || !user.get("password").getAsString().equals(form.get("password"))) {
                throw bad("The user name or password is incorrect.");
            }
            return s.issueTokens(id(user));
        });
        s.route("POST", "account/App/RefreshToken", c -> s.refresh(str(c.jsonObject(), "refresh_token")));
        s.route("POST", "account/register/{deviceId}", c -> {
            Map<String, String> form = c.form();
            String email = form.get("email"), password = form.get("Password");
            if (email == null || email.isEmpty() || password == null || password.isEmpty()) throw bad("The e-mail and password are required.");
            if (s.find("users", "email", email) != null) throw bad("The e-mail " + email + " is already registered.");
            int id = s.nextId("users");
            s.table("users").add(s.obj("id", id, "email", email, "password", password, "gender", "MALE",
                    "account_settings", settings(c.param(0)).deepCopy()));
            return s.issueTokens(id);
        });
        s.route("GET", "Account/ExternalLoginV2", c -> {
            for (JsonObject user : s.where("users")) {
                for (JsonElement login : array(user, "external")) {
                    if (ContentServer.matches(login.getAsJsonObject(), "provider", c.query("provider"), "token", c.query("accessToken"))) {
                        return s.issueTokens(id(user));
                    }
                }
            }
            throw bad("The external log-in was refused.");
        });
        // The web provider's sign-in page that WebSocialLoginFragment opens: it signs in the seeded user with a log-in of
        // that provider and redirects to redirectUrl with the tokens in the fragment (#access_token=...&refresh_token=...).
        s.route("GET", "account/externalLogin", c -> {
            for (JsonObject user : s.where("users")) {
                for (JsonElement login : array(user, "external")) {
                    if (!ContentServer.matches(login.getAsJsonObject(), "provider", c.query("provider"))) continue;
                    JsonObject tokens = s.issueTokens(id(user));
                    String target = c.query("redirectUrl") + "#access_token=" + str(tokens, "access_token") + "&refresh_token=" + str(tokens, "refresh_token");
                    return new Html("<html><head><meta http-equiv=\"refresh\" content=\"0; url=" + esc(target) + "\"></head><body>Signing in to "
                            + esc(c.query("provider")) + " as " + esc(name(user)) + "</body></html>");
                }
            }
            throw bad("No account signs in with " + c.query("provider") + ".");
        });
        s.route("POST", "account/App/ForgotPassword", c -> {
            JsonObject body = c.jsonObject();
            if (s.find("users", "email", body.get("email")) == null) throw bad("No account has this e-mail.");
            s.table("password_resets").add(body);
            return null;
        });
        s.route("GET", "Config/Login", c -> s.table("login_types"));
        s.route("GET", "Client/AppProfile", c -> accountOf(c.requireUser()));
        s.route("PUT", "Client/AppProfile", c -> {
            JsonObject user = user(c.requireUser()), body = c.jsonObject();
            JsonObject other = s.find("users", "email", body.get("email"));
            if (body.has("email") && other != null && other != user) throw bad("The e-mail is already registered.");
            for (String field : ACCOUNT_FIELDS) if (body.has(field)) user.add(field, body.get(field));
            return accountOf(id(user));
        });
        s.route("PUT", "Client/ChangePassword", c -> {
            JsonObject user = user(c.requireUser()), body = c.jsonObject();
            if (!str(user, "password").equals(str(body, "current_password"))) throw bad("The current password is incorrect.");
            user.add("password", body.get("new_password"));
            return null;
        });
        s.route("PUT", "Client/ContactInfo", c -> {
            JsonObject user = user(c.requireUser()), body = c.jsonObject();
            for (String field : new String[]{"first_name", "last_name", "phone_number", "email"}) {
                if (str(body, field) != null) user.add(field, body.get(field));
            }
            return null;
        });
        s.route("GET", "Client/Profile/{id}", c -> {
            JsonObject user = user(c.intParam(0));
            Integer me = c.userId();
            JsonObject conversation = me == null ? null : conversationOf(me, id(user));
            return s.obj("id", user.get("id"), "first_name", user.get("first_name"), "last_name", user.get("last_name"),
                    "image_name", user.get("image_name"), "conversation", conversation == null ? null : conversation(conversation, me));
        });
        s.route("GET", "Settings/Device/{id}", c -> settings(c.param(0)));
        s.route("PUT", "Settings/Device/{id}", c -> {
            JsonObject body = c.jsonObject();
            s.object("device_settings").add(c.param(0), body);
            Integer me = c.userId();
            if (me != null) user(me).add("account_settings", body);
            return null;
        });
        s.route("PUT", "Client/DeviceToken", c -> {
            JsonObject body = c.jsonObject();
            s.removeWhere("devices", "device_id", body.get("device_id"));
            body.addProperty("user_id", c.userId());
            s.table("devices").add(body);
            return null;
        });
        s.route("POST", "Client/Logout", c -> {
            s.removeWhere("devices", "device_id", c.jsonObject().get("device_id"));
            return null;
        });
        s.route("PUT", "PushTracker/Location", c -> {
            JsonObject body = c.jsonObject();
            body.addProperty("user_id", c.userId());
            s.table("locations").add(body);
            return null;
        });
        upload("Upload", "picture", "images");
        upload("Upload/Video", "video", "videos");
        upload("Upload/Sound", "audio", "sounds");
        upload("Upload/File", "file", "files");
        s.route("GET", "Payment/{kind}/{id}", c -> {
            String base = s.getBaseUrl() + "Payment/" + c.param(0) + "/" + c.param(1) + "/" + PAYMENT_KEY + "/";
            return new Html("<html><body><h3>Payment of " + c.param(0) + " " + c.param(1) + "</h3><a href=\"" + base
                    + "success\">Pay</a> <a href=\"" + base + "cancel\">Cancel</a></body></html>");
        });
    }

    private void upload(String path, String part, String folder) {
        s.route("POST", path, c -> {
            c.requireUser();
            Object[] file = c.multipart().get(part);
            if (file == null) throw bad("The part '" + part + "' is missing.");
            String name = s.storeUpload(folder, (String) file[0], (byte[]) file[1]);
            JsonArray answer = new JsonArray();
            answer.add(s.obj("file_name", name, "thumbnail", folder.equals("images") ? name : null, "display_name", file[0]));
            return answer;
        });
    }

    private JsonObject accountOf(int id) {
        JsonObject user = user(id);
        // Every account has its settings: a user who never set any has the defaults, as a new one does.
        if (!user.has("account_settings")) user.add("account_settings", s.object("default_settings").deepCopy());
        JsonObject account = copy(user, "password", "external");
        account.addProperty("full_name", name(user));
        account.add("background_image", user.get("cover_image_name"));
        account.add("address", user.get("account_address"));
        account.addProperty("amount_of_feeds", s.where("feeds", "owner_id", id).size());
        account.addProperty("amount_of_purchases", s.where("purchases", "user_id", id).size());
        account.addProperty("amount_of_bookings", s.where("bookings", "user_id", id).size());
        account.addProperty("amount_of_wishes", s.where("wishes", "user_id", id).size());
        return account;
    }

    private JsonObject settings(String device) {
        JsonObject all = s.object("device_settings");
        if (!all.has(device)) all.add(device, s.object("default_settings").deepCopy());
        return all.getAsJsonObject(device);
    }

    // ---- app and menu config, about us ----

    private void config() {
        s.route("GET", "Application/AppConfigV2/{appId}", c -> {
            JsonObject config = s.object("app").deepCopy(), details = s.object("details");
            String look = choice(ContentServer.LOOK_PROPERTY, "BLUEBERRY", "SUBSTANCE", "VIOLET_DREAMS");
            JsonObject style = s.obj("main_template_type", look.equals("SUBSTANCE") ? look : "BLUEBERRY",
                    "login_template_type", choice(ContentServer.LOGIN_TEMPLATE_PROPERTY, "LOGIN_ONE", "LOGIN_TWO"));
            for (String part : new String[]{"feed", "shop", "gallery", "booking"}) style.addProperty(part + "_template_type", look);
            config.add("app_style", style);
            config.addProperty("is_private", Boolean.parseBoolean(System.getProperty(ContentServer.PRIVATE_PROPERTY, "false")));
            for (String field : new String[]{"terms_of_use", "social_links", "daily_schedules", "time_offset_in_hours"}) {
                config.add(field, details.get(field));
            }
            return config;
        });
        s.route("GET", "Config/Menu", c -> {
            JsonObject menu = s.object("menu").deepCopy();
            menu.addProperty("menu_type", choice(ContentServer.MENU_PROPERTY, "ESSENTIAL", "SUBSTANCE", "VIOLET_DREAMS"));
            return menu;
        });
        s.route("GET", "AppDetails/AppV2/{appId}", c -> s.object("details"));
        s.route("GET", "Feedback/App/{type}", c -> map(s.where("feedback", "type", c.param(0)), q -> copy(q, "type")));
        s.route("POST", "Answer/Create", c -> {
            for (JsonElement answer : c.jsonObject().getAsJsonArray("answers")) s.table("answers").add(answer);
            return null;
        });
    }

    /** The allowed value the system property names ("violet", "two" or the full name; any case), else the first. */
    private static String choice(String property, String... allowed) {
        String value = System.getProperty(property, "").trim().toUpperCase();
        for (String option : allowed) {
            if (!value.isEmpty() && (option.equals(value) || option.startsWith(value) || option.endsWith("_" + value))) return option;
        }
        return allowed[0];
    }

    // ---- feed, comments, likes ----

    private void feed() {
        s.route("GET", "v2/Feed/App/Pagination", c -> feedPage(c, s.where("feeds")));
        s.route("GET", "v2/Feed/Profile", c -> {
            Integer other = c.queryInt("anotherProfileClientId");
            return feedPage(c, s.where("feeds", "owner_id", other != null ? other : c.requireUser()));
        });
        s.route("POST", "v2/Feed/App", c -> {
            int me = c.requireUser();
            JsonObject body = c.jsonObject();
            JsonObject feed = s.obj("id", s.nextId("feeds"), "owner_id", me, "feed_view_type", 0, "created_on", iso(now()),
                    "description", body.get("description"), "attachments", body.get("attachments"), "open_graph", body.get("open_graph"));
            s.table("feeds").add(setMedia(feed));
            return feed(feed, me);
        });
        s.route("PUT", "v2/Feed/Client", c -> {
            int me = c.requireUser();
            JsonObject body = c.jsonObject(), feed = own("feeds", "owner_id", body.get("id"), me);
            JsonElement text = body.has("description") ? body.get("description") : body.get("text");
            if (text != null) feed.add("description", text);
            if (body.has("attachments")) feed.add("attachments", body.get("attachments"));
            if (body.has("openGraph")) feed.add("open_graph", body.get("openGraph"));
            setMedia(feed);
            return body;
        });
        s.route("DELETE", "v2/Feed/Client/{id}", c -> {
            JsonObject feed = own("feeds", "owner_id", c.param(0), c.requireUser());
            s.table("feeds").remove(feed);
            for (String table : new String[]{"comments", "likes", "reports"}) s.removeWhere(table, "feed_id", feed.get("id"));
            return null;
        });
        // A post's public web page, with the Open Graph tags a link preview reads.
        s.route("GET", "web/feed/{id}", c -> {
            JsonObject feed = s.require("feeds", "id", c.param(0));
            String image = str(feed, "image_name");
            return new Html("<html><head><meta property=\"og:title\" content=\"" + esc(str(feed, "title") != null ? str(feed, "title") : str(owner(i(feed, "owner_id")), "user_name"))
                    + "\"><meta property=\"og:description\" content=\"" + esc(str(feed, "description")) + "\">"
                    + (image == null ? "" : "<meta property=\"og:image\" content=\"" + s.getBaseUrl() + "uploads/images/" + esc(image) + "\">")
                    + "<meta property=\"og:url\" content=\"" + s.getBaseUrl() + "web/feed/" + id(feed) + "\"></head><body>" + esc(str(feed, "description")) + "</body></html>");
        });
        s.route("POST", "Feed/App/AddReport", c -> {
            int me = c.requireUser();
            JsonObject body = c.jsonObject();
            s.require("feeds", "id", body.get("feed_id"));
            s.table("reports").add(s.obj("feed_id", body.get("feed_id"), "user_id", me, "reason_index", body.get("reason_index")));
            return null;
        });
        s.route("GET", "Feed/{id}/Likes", c -> map(s.where("likes", "feed_id", c.param(0)), like -> s.obj("id", like.get("id"),
                "createdOn", like.get("created_on"), "ownerType", "CLIENT", "owner", owner(i(like, "user_id")))));
        s.route("POST", "Feed/App/Like", c -> toggleLike(c, "feed_id", "feeds"));
        s.route("GET", "Feed/{id}/CommentsPaginated", c -> comments(c, "feed_id", c.queryInt("commentId")));
        s.route("POST", "Feed/App/AddComment", c -> addComment(c, "feed_id", "feeds"));
        s.route("PUT", "Comment", this::editComment);
        s.route("DELETE", "Feed/App/DeleteComment/{id}", this::deleteComment);
    }

    private JsonObject feedPage(Call c, List<JsonObject> feeds) {
        Integer me = c.userId();
        feeds.sort(Comparator.comparing((JsonObject f) -> !bool(f, "is_fixed")).thenComparing(f -> -id(f)));
        return page(feeds, c.queryInt("feedId"), null, f -> feed(f, me));
    }

    /** The picture and video of a post are its first image and video attachments. */
    private JsonObject setMedia(JsonObject feed) {
        feed.add("image_name", JsonNull.INSTANCE);
        feed.add("video_name", JsonNull.INSTANCE);
        for (JsonElement element : array(feed, "attachments")) {
            JsonObject attachment = element.getAsJsonObject();
            String field = "VIDEO".equals(str(attachment, "type")) ? "video_name" : "IMAGE".equals(str(attachment, "type")) ? "image_name" : null;
            if (field != null && feed.get(field).isJsonNull()) feed.add(field, attachment.get("file_name"));
            // The server measures uploaded images and videos: the app sends no size and its cards need one.
            if (field != null && !attachment.has("media_size")) {
                attachment.add("media_size", field.equals("image_name") ? s.imageSize(str(attachment, "file_name")) : s.videoSize(str(attachment, "file_name")));
            }
        }
        return feed;
    }

    private JsonObject feed(JsonObject f, Integer me) {
        JsonObject o = copy(f, "owner_id", "event_id", "product_id", "service_id", "coupon_code");
        int owner = i(f, "owner_id");
        o.addProperty("owner_type", owner == 0 ? "ADMIN" : "CLIENT");
        o.add("feed_owner", owner(owner));
        o.addProperty("is_liked", me != null && s.first("likes", "feed_id", f.get("id"), "user_id", me) != null);
        o.addProperty("likes_count", s.where("likes", "feed_id", f.get("id")).size());
        o.addProperty("comments_count", s.where("comments", "feed_id", f.get("id")).size());
        o.addProperty("amount_of_reports", s.where("reports", "feed_id", f.get("id")).size());
        if (f.has("event_id")) o.add("event_model", event(s.require("events", "id", f.get("event_id")), me));
        if (f.has("product_id")) o.add("product_model", product(s.require("products", "id", f.get("product_id")), me));
        if (f.has("service_id")) {
            JsonObject service = s.require("services", "id", f.get("service_id"));
            o.add("booking", s.obj("appointment_id", service.get("id"), "description", service.get("title"), "image_name", service.get("image"),
                    "duration", service.get("duration"), "prices", service.get("prices"), "is_deleted", false));
        }
        if (f.has("coupon_code")) {
            JsonObject coupon = s.require("coupons", "code", f.get("coupon_code"));
            o.add("coupon_feed", s.obj("coupon_code", coupon.get("code"), "description", coupon.get("description"), "image_name", coupon.get("image_name"),
                    "type", "FREE_SHIPPING".equals(str(coupon, "type")) ? 1 : 0, "target", "booking".equals(str(coupon, "target")) ? 1 : 0,
                    "percent_discount_amount", str(coupon, "percent_discount_amount"), "discounts", array(coupon, "discounts")));
        }
        return o;
    }

    private JsonObject owner(int id) {
        if (id == 0) return s.obj("id", 0, "user_name", s.object("details").get("name"), "image_name", s.object("app").getAsJsonObject("brand").get("image_name"));
        JsonObject user = user(id);
        return s.obj("id", id, "user_name", name(user), "image_name", user.get("image_name"));
    }

    private Object toggleLike(Call c, String key, String table) {
        int me = c.requireUser();
        JsonElement target = s.require(table, "id", c.jsonObject().get(key)).get("id");
        if (s.removeWhere("likes", key, target, "user_id", me) == 0) {
            s.table("likes").add(s.obj("id", s.nextId("likes"), key, target, "user_id", me, "created_on", ContentServer.millis(now())));
        }
        return null;
    }

    /** Comments of a post or gallery item, newest first. */
    private JsonObject comments(Call c, String key, Integer lastId) {
        return page(newestFirst(s.where("comments", key, c.param(0))), lastId, c.queryInt("count"), this::comment);
    }

    private JsonObject addComment(Call c, String key, String table) {
        int me = c.requireUser();
        JsonObject body = c.jsonObject();
        JsonObject comment = s.obj("id", s.nextId("comments"), key, s.require(table, "id", body.get(key)).get("id"), "owner_id", me,
                "created_on", ContentServer.millis(now()), "text", body.get("text"));
        s.table("comments").add(comment);
        return comment(comment);
    }

    private Object editComment(Call c) {
        JsonObject body = c.jsonObject();
        own("comments", "owner_id", body.get("id"), c.requireUser()).add("text", body.get("text"));
        return null;
    }

    private Object deleteComment(Call c) {
        s.table("comments").remove(own("comments", "owner_id", c.param(0), c.requireUser()));
        return null;
    }

    private JsonObject comment(JsonObject comment) {
        int owner = i(comment, "owner_id");
        return s.obj("id", comment.get("id"), "created_on", comment.get("created_on"), "text", comment.get("text"),
                "owner_type", owner == 0 ? "ADMIN" : "CLIENT", "comment_owner", owner(owner));
    }

    // ---- chat ----

    private void chat() {
        s.route("GET", "Chat/App", c -> {
            int me = c.requireUser();
            return map(conversations(me), cv -> conversation(cv, me));
        });
        s.route("GET", "Chat/App/Support", c -> {
            int me = c.requireUser();
            JsonObject support = conversationOf(me, 0);
            if (support == null) throw new HttpError(404, "No conversation with the business yet.");
            return conversation(support, me);
        });
        s.route("GET", "v2/Chat/App/Search", c -> {
            int me = c.requireUser();
            String search = lower(c.query("search"));
            List<JsonObject> users = s.where("users").stream().filter(u -> id(u) != me
                    && (lower(name(u)).contains(search) || lower(str(u, "email")).contains(search))).collect(Collectors.toList());
            return page(users, c.queryInt("clientId"), c.queryInt("count"), u -> s.obj("id", u.get("id"), "first_name", u.get("first_name"),
                    "last_name", u.get("last_name"), "image_name", u.get("image_name")));
        });
        s.route("GET", "v2/Chat/App", c -> {
            int me = c.requireUser();
            String search = lower(c.query("search"));
            List<JsonObject> found = conversations(me).stream().filter(cv -> members(cv).stream().anyMatch(m -> m != me && lower(memberName(m)).contains(search))
                    || s.where("messages", "conversation_id", cv.get("id")).stream().anyMatch(m -> lower(str(m, "body")).contains(search)))
                    .collect(Collectors.toList());
            return page(found, c.query("conversationId"), c.queryInt("count"), cv -> conversation(cv, me));
        });
        s.route("GET", "v2/Chat/App/{conversationId}", c -> {
            int me = c.requireUser();
            JsonObject conversation = memberOf(c.param(0), me);
            return page(newestFirst(s.where("messages", "conversation_id", conversation.get("id"))), c.queryInt("messageId"), null, m -> message(m, me));
        });
        s.route("POST", "Chat/App", this::sendMessage);
        s.route("PUT", "Chat/App", c -> {
            int me = c.requireUser();
            JsonObject body = c.jsonObject(), message = own("messages", "owner_id", body.get("id"), me);
            message.add("body", body.get("body"));
            return message(message, me);
        });
        s.route("DELETE", "Chat/App", c -> {
            int me = c.requireUser();
            JsonObject message = own("messages", "owner_id", c.query("messageId"), me);
            s.table("messages").remove(message);
            return message(message, me);
        });
        s.route("PUT", "Chat/IsTyping", c -> {
            int me = c.requireUser();
            JsonObject conversation = memberOf(str(c.jsonObject(), "conversation_id"), me);
            pushOthers(conversation, me, "IsTyping", s.obj("conversation_id", conversation.get("id")));
            return null;
        });
        s.route("PUT", "Chat/Seen", c -> {
            int me = c.requireUser();
            JsonObject body = c.jsonObject(), conversation = memberOf(str(body, "conversation_id"), me);
            JsonObject seen = conversation.getAsJsonObject("seen");
            int messageId = i(body, "message_id");
            seen.addProperty(String.valueOf(me), Math.max(messageId, i(seen, String.valueOf(me))));
            pushOthers(conversation, me, "Seen", s.obj("conversation_id", conversation.get("id"), "message_id", messageId));
            return null;
        });
    }

    /** ChatCreateMessage: to a conversation, or to members (the admin has no id), whose conversation is made on the first message. */
    private JsonObject sendMessage(Call c) {
        int me = c.requireUser();
        JsonObject body = c.jsonObject(), conversation;
        if (str(body, "conversationId") != null) {
            conversation = memberOf(str(body, "conversationId"), me);
        } else {
            TreeSet<Integer> ids = new TreeSet<>();
            for (JsonElement member : array(body, "members")) {
                ids.add("ADMIN".equals(str(member.getAsJsonObject(), "member_type")) ? 0 : i(member.getAsJsonObject(), "id"));
            }
            if (ids.isEmpty()) throw bad("A message needs a conversation or members.");
            for (int id : ids) if (id != 0) user(id);
            ids.add(me);
            conversation = s.where("conversations").stream().filter(cv -> new TreeSet<>(members(cv)).equals(ids)).findFirst().orElse(null);
            if (conversation == null) {
                int n = s.table("conversations").size() + 1;
                while (s.find("conversations", "id", "c" + n) != null) n++;
                conversation = s.obj("id", "c" + n, "type", ids.contains(0) ? "CLIENT_TO_ADMIN" : "CLIENT_TO_CLIENT", "member_ids", ids, "seen", new JsonObject());
                s.table("conversations").add(conversation);
            }
        }
        JsonObject message = s.first("messages", "random_id", body.get("randomId"), "owner_id", me);
        if (message != null) return message(message, me);
        JsonElement location = body.get("location");
        message = s.obj("id", s.nextId("messages"), "conversation_id", conversation.get("id"), "owner_id", me, "created_on", ContentServer.millis(now()),
                "message_type", location != null && !location.isJsonNull() ? "LOCATION" : "SIMPLE", "random_id", body.get("randomId"),
                "body", body.get("body"), "location", location, "attachments", body.get("attachments"));
        s.table("messages").add(message);
        for (int member : members(conversation)) {
            if (member != me) s.push(member, "addMessage", message(message, member));
        }
        return message(message, me);
    }

    private List<Integer> members(JsonObject conversation) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement id : conversation.getAsJsonArray("member_ids")) ids.add(id.getAsInt());
        return ids;
    }

    /** My conversations, the latest message first. */
    private List<JsonObject> conversations(int me) {
        return s.where("conversations").stream().filter(cv -> members(cv).contains(me))
                .sorted(Comparator.comparing(cv -> -lastMessage(cv).map(Endpoints::id).orElse(0))).collect(Collectors.toList());
    }

    private java.util.Optional<JsonObject> lastMessage(JsonObject conversation) {
        return s.where("messages", "conversation_id", conversation.get("id")).stream().max(Comparator.comparing(Endpoints::id));
    }

    /** The conversation of just these two (0: the admin), or null. */
    private JsonObject conversationOf(int me, int other) {
        TreeSet<Integer> pair = new TreeSet<>(List.of(me, other));
        return s.where("conversations").stream().filter(cv -> new TreeSet<>(members(cv)).equals(pair)).findFirst().orElse(null);
    }

    private JsonObject memberOf(String conversationId, int me) {
        JsonObject conversation = s.require("conversations", "id", conversationId);
        if (!members(conversation).contains(me)) throw new HttpError(403, "Not a member of this conversation.");
        return conversation;
    }

    private void pushOthers(JsonObject conversation, int me, String method, JsonObject argument) {
        for (int member : members(conversation)) if (member != me) s.push(member, method, argument);
    }

    private JsonObject conversation(JsonObject conversation, int me) {
        JsonArray others = new JsonArray();
        for (int member : members(conversation)) if (member != me) others.add(chatMember(member));
        return s.obj("id", conversation.get("id"), "type", conversation.get("type"), "members", others,
                "last_message", lastMessage(conversation).map(m -> message(m, me)).orElse(null));
    }

    /** A message as the member sees it: SEEN once another member saw it. */
    private JsonObject message(JsonObject message, int me) {
        JsonObject conversation = s.require("conversations", "id", message.get("conversation_id")), o = copy(message, "owner_id");
        int owner = i(message, "owner_id");
        boolean seen = conversation.getAsJsonObject("seen").entrySet().stream()
                .anyMatch(e -> !e.getKey().equals(String.valueOf(owner)) && e.getValue().getAsInt() >= id(message));
        o.addProperty("is_own", owner == me);
        o.addProperty("status", seen ? "SEEN" : "SENT");
        o.add("owner", chatMember(owner));
        o.add("members", map(members(conversation), id -> s.obj("id", id == 0 ? null : id, "member_type", id == 0 ? "ADMIN" : "CLIENT")));
        return o;
    }

    private JsonObject chatMember(int id) {
        JsonObject user = id == 0 ? null : user(id);
        return s.obj("id", id, "member_type", id == 0 ? "ADMIN" : "CLIENT", "first_name", memberName(id),
                "last_name", user == null ? null : user.get("last_name"), "image_name", owner(id).get("image_name"));
    }

    private String memberName(int id) {
        return id == 0 ? str(s.object("details"), "name") : str(user(id), "first_name");
    }

    // ---- gallery ----

    private void gallery() {
        s.route("GET", "v2/Album", c -> page(s.where("albums"), c.queryInt("id"), c.queryInt("count"), album -> {
            JsonObject o = album.deepCopy();
            o.addProperty("items_count", s.where("album_files", "album_id", album.get("id")).size());
            return o;
        }));
        s.route("GET", "v2/AlbumFiles", c -> {
            Integer album = c.queryInt("albumId"), me = c.userId();
            return page(album == null ? s.where("album_files") : s.where("album_files", "album_id", album), c.queryInt("id"), c.queryInt("count"), f -> albumFile(f, me));
        });
        s.route("GET", "AlbumFiles/All", c -> {
            Integer me = c.userId();
            return page(s.where("album_files"), c.queryInt("id"), c.queryInt("count"), f -> albumFile(f, me));
        });
        s.route("POST", "AlbumFiles/Like", c -> toggleLike(c, "album_file_id", "album_files"));
        s.route("POST", "AlbumFiles/IncrementAmountOfShares/{id}", c -> {
            JsonObject file = s.require("album_files", "id", c.param(0));
            file.addProperty("amount_of_shares", i(file, "amount_of_shares") + 1);
            return null;
        });
        s.route("GET", "AlbumFile/Comments/{albumFileId}", c -> comments(c, "album_file_id", c.queryInt("id")));
        s.route("POST", "AlbumFileComment", c -> addComment(c, "album_file_id", "album_files"));
        s.route("PUT", "AlbumFileComment", this::editComment);
        s.route("DELETE", "AlbumFileComment/{id}", this::deleteComment);
    }

    private JsonObject albumFile(JsonObject file, Integer me) {
        JsonObject o = copy(file, "album_id", "amount_of_shares");
        o.addProperty("is_liked", me != null && s.first("likes", "album_file_id", file.get("id"), "user_id", me) != null);
        o.addProperty("amount_of_likes", s.where("likes", "album_file_id", file.get("id")).size());
        o.addProperty("amount_of_comments", s.where("comments", "album_file_id", file.get("id")).size());
        return o;
    }

    // ---- events ----

    private void events() {
        s.route("GET", "AppEvent/ByMonthDay", c -> {
            LocalDate first = day(c.query("dateStamp")).withDayOfMonth(1);
            JsonArray days = new JsonArray();
            for (LocalDate d = first; d.getMonth() == first.getMonth(); d = d.plusDays(1)) {
                days.add(s.obj("day", iso(d.atStartOfDay()), "is_events_exists", !eventsOn(d).isEmpty()));
            }
            return days;
        });
        s.route("GET", "AppEvent/ByDate", c -> {
            Integer me = c.userId();
            return map(eventsOn(day(c.query("dateStamp"))), e -> event(e, me));
        });
        s.route("GET", "AppEvent", c -> {
            Integer me = c.userId();
            LocalDateTime today = LocalDate.now().atStartOfDay();
            List<JsonObject> coming = s.where("events").stream().filter(e -> !end(e).isBefore(today))
                    .sorted(Comparator.comparing(e -> str(e, "start_date"))).collect(Collectors.toList());
            return page(coming, c.query("appEventId"), null, e -> event(e, me));
        });
        s.route("GET", "AppEvent/{id}", c -> event(s.require("events", "id", c.param(0)), c.userId()));
        s.route("GET", "AppEvent/{id}/Subscribe", c -> {
            int me = c.requireUser();
            JsonObject event = s.require("events", "id", c.param(0));
            if (!bool(event, "can_subscribe")) throw bad("This event takes no subscriptions.");
            if (!event.getAsJsonArray("subscribers").contains(s.gson.toJsonTree(me))) event.getAsJsonArray("subscribers").add(me);
            return null;
        });
        s.route("GET", "AppEvent/{id}/Unsubscribe", c -> {
            int me = c.requireUser();
            s.require("events", "id", c.param(0)).getAsJsonArray("subscribers").remove(s.gson.toJsonTree(me));
            return null;
        });
    }

    private static LocalDate day(String millis) {
        return Instant.ofEpochMilli(Long.parseLong(millis)).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static LocalDateTime end(JsonObject event) {
        return time(str(event, str(event, "end_date") != null ? "end_date" : "start_date"));
    }

    private List<JsonObject> eventsOn(LocalDate day) {
        return s.where("events").stream().filter(e -> !time(str(e, "start_date")).toLocalDate().isAfter(day) && !end(e).toLocalDate().isBefore(day))
                .collect(Collectors.toList());
    }

    private JsonObject event(JsonObject event, Integer me) {
        JsonObject o = copy(event, "subscribers");
        boolean subscribed = me != null && event.getAsJsonArray("subscribers").contains(s.gson.toJsonTree(me));
        o.addProperty("is_subscribed", subscribed);
        o.addProperty("can_subscribe", bool(event, "can_subscribe") && !subscribed);
        return o;
    }

    // ---- shop: categories, products, wishes, coupons, purchases ----

    private void shop() {
        s.route("GET", "CategoryProduct/app", c -> categories(null));
        s.route("GET", "CategoryProduct/app/{parentId}", c -> categories(c.param(0)));
        s.route("GET", "v2/Product/App/ByCategory", c -> {
            Integer me = c.userId(), category = c.queryInt("categoryId");
            List<JsonObject> products = s.where("products").stream().filter(p -> !bool(p, "is_deleted")
                    && (category == null || category == i(p, "category_id"))).collect(Collectors.toList());
            return page(products, c.queryInt("id"), null, p -> product(p, me));
        });
        s.route("GET", "v2/Product/App/{id}", c -> product(s.require("products", "id", c.param(0)), c.userId()));
        s.route("GET", "Wish/Paginated", c -> page(newestFirst(s.where("wishes", "user_id", c.requireUser())), c.queryInt("wishId"), null, wish -> {
            JsonObject product = s.require("products", "id", wish.get("product_id"));
            return s.obj("wish_id", wish.get("id"), "product_id", product.get("id"), "name", product.get("name"), "prices", product.get("prices"), "files", product.get("files"));
        }));
        s.route("GET", "Wish", c -> {
            int me = c.requireUser();
            return map(s.where("wishes", "user_id", me), wish -> product(s.require("products", "id", wish.get("product_id")), me));
        });
        s.route("POST", "Wish", c -> {
            int me = c.requireUser();
            JsonElement product = s.require("products", "id", c.jsonObject().get("product_id")).get("id");
            if (s.first("wishes", "user_id", me, "product_id", product) == null) {
                s.table("wishes").add(s.obj("id", s.nextId("wishes"), "user_id", me, "product_id", product));
            }
            return null;
        });
        s.route("DELETE", "Wish/{id}", c -> {
            s.removeWhere("wishes", "user_id", c.requireUser(), "product_id", c.param(0));
            return null;
        });
        s.route("POST", "Coupon/shop", c -> coupon(c, "shop"));
        s.route("POST", "Coupon/booking", c -> coupon(c, "booking"));
        s.route("POST", "v2/Purchase/Create", this::purchase);
        s.route("GET", "Purchase/MyPurchases", c -> page(newestFirst(s.where("purchases", "user_id", c.requireUser())), c.queryInt("purchaseId"), null, this::purchaseOf));
        s.route("GET", "Purchase/{id}", c -> purchaseOf(own("purchases", "user_id", c.param(0), c.requireUser())));
        s.route("DELETE", "Purchase", c -> {
            s.table("purchases").remove(own("purchases", "user_id", c.query("purchaseId"), c.requireUser()));
            return null;
        });
    }

    private JsonArray categories(String parent) {
        return map(s.where("categories", "parent_id", parent), category -> {
            JsonObject o = copy(category, "parent_id");
            o.addProperty("is_any_sub_category", s.first("categories", "parent_id", category.get("id")) != null);
            return o;
        });
    }

    private JsonObject product(JsonObject p, Integer me) {
        JsonObject o = copy(p, "category_id", "additional_ids", "set_ids");
        o.add("category_name", s.require("categories", "id", p.get("category_id")).get("name"));
        o.add("additional_products", map(array(p, "additional_ids"), id -> proposal(id)));
        o.add("products_for_set", map(array(p, "set_ids"), id -> proposal(id)));
        o.addProperty("is_wished", me != null && s.first("wishes", "user_id", me, "product_id", p.get("id")) != null);
        return o;
    }

    private JsonObject proposal(JsonElement id) {
        JsonObject p = s.require("products", "id", id);
        return s.obj("product_id", p.get("id"), "product_name", p.get("name"), "files", p.get("files"), "prices", p.get("prices"),
                "discount", p.get("discount"), "is_discount", p.get("is_discount"), "dimensions", p.get("dimensions"));
    }

    /** The coupon with the code for the shop or for booking, and which of the asked product or service ids it lowers. */
    private JsonObject coupon(Call c, String target) {
        JsonObject coupon = couponOf(c.query("couponCode"), target);
        JsonArray applicants = new JsonArray();
        JsonElement asked = c.json();
        if (asked.isJsonArray()) for (JsonElement id : asked.getAsJsonArray()) if (applies(coupon, id)) applicants.add(id);
        return s.obj("type", coupon.get("type"), "percent_discount_amount", coupon.get("percent_discount_amount"),
                "discounts", array(coupon, "discounts"), "applicant_ids", applicants);
    }

    private JsonObject couponOf(String code, String target) {
        JsonObject coupon = s.first("coupons", "code", code, "target", target);
        if (coupon == null) throw bad("The coupon " + code + " is not valid.");
        return coupon;
    }

    private static boolean applies(JsonObject coupon, JsonElement id) {
        return !coupon.has("applicant_ids") || coupon.getAsJsonArray("applicant_ids").contains(id);
    }

    /** The coupon's discount on an amount in the currency: its percent, or its amount in that currency. */
    private static double discount(JsonObject coupon, double amount, int currency) {
        if (coupon.has("percent_discount_amount")) return amount * coupon.get("percent_discount_amount").getAsDouble() / 100;
        return Math.min(amount, price(array(coupon, "discounts"), currency));
    }

    /** PurchaseRequestModel: refused when a line is sold out; otherwise the stock goes down and the purchase is recorded. */
    private JsonObject purchase(Call c) {
        Integer me = c.userId();
        JsonObject body = c.jsonObject();
        int currency = currency(me);
        List<JsonObject[]> items = new ArrayList<>();
        for (JsonElement element : body.getAsJsonArray("products")) {
            JsonObject item = element.getAsJsonObject(), product = s.require("products", "id", item.get("product_id")), stock = product;
            if (str(item, "dimension_id") != null) {
                stock = byId(array(product, "dimensions"), item.get("dimension_id"), "product variant");
            }
            if (bool(product, "is_deleted") || i(stock, "quantity") < i(item, "quantity")) throw bad(str(product, "name") + " is sold out.");
            items.add(new JsonObject[]{item, product, stock});
        }
        JsonObject coupon = str(body, "coupon_code") == null ? null : couponOf(str(body, "coupon_code"), "shop");
        JsonArray lines = new JsonArray();
        double total = 0, couponBase = 0;
        for (JsonObject[] entry : items) {
            JsonObject item = entry[0], product = entry[1], stock = entry[2];
            int quantity = i(item, "quantity");
            stock.addProperty("quantity", i(stock, "quantity") - quantity);
            double unit = price(stock.get("prices"), currency), discounted = bool(stock, "is_discount") ? unit * (100 - d(stock, "discount")) / 100 : unit;
            JsonArray parts = new JsonArray();
            for (JsonElement chosen : array(item, "components")) {
                JsonObject pick = chosen.getAsJsonObject(), component = byId(array(product, "components"), pick.get("component_id"), "component");
                double componentPrice = price(component.get("prices"), currency);
                discounted += componentPrice * i(pick, "paid_quantity");
                parts.add(s.obj("name", component.get("product_name"), "image_name", firstImage(component), "price", componentPrice,
                        "price_with_discount", componentPrice, "amount", i(pick, "paid_quantity") + i(pick, "free_quantity")));
            }
            lines.add(s.obj("name", product.get("name"), "image_name", firstImage(product), "price", unit, "price_with_discount", round(discounted),
                    "amount", quantity, "product_components", parts));
            total += discounted * quantity;
            if (coupon != null && applies(coupon, product.get("id"))) couponBase += discounted * quantity;
        }
        double discount = coupon == null ? 0 : discount(coupon, couponBase, currency), shipment = 0;
        JsonObject delivery = body.has("delivery") && body.get("delivery").isJsonObject() ? body.getAsJsonObject("delivery") : new JsonObject();
        if ("DELIVERY".equals(str(delivery, "delivery_type"))) {
            JsonObject provider = byId(array(s.object("app"), "delivery_providers"), delivery.get("shipment_provider_id"), "delivery provider"), prices = new JsonObject();
            for (JsonElement element : array(provider, "shipment_prices")) if (i(element.getAsJsonObject(), "currency_id") == currency) prices = element.getAsJsonObject();
            if (total < d(prices, "minimum_price_for_this_shipping")) throw bad("The order is below the minimum for " + str(provider, "name") + ".");
            boolean free = bool(provider, "minimum_price_enabled") && total >= d(prices, "min_price_for_free_shipping");
            if (!free && (coupon == null || !"FREE_SHIPPING".equals(str(coupon, "type")))) shipment = d(prices, "price");
        }
        int id = s.nextId("purchases");
        s.table("purchases").add(s.obj("id", id, "user_id", me, "ordered_date", iso(now()), "status", 0, "currency_id", currency,
                "price", round(total - discount + shipment), "shipment_price", shipment, "discount", round(discount), "products", lines,
                "delivery", delivery, "comment", body.get("comment"), "payment_type", body.get("payment_type")));
        return payment("purchase", id, i(body, "payment_type") == 1, i(body, "payment_provider"));
    }

    /** PurchaseResponse: a card payment goes on in the server's payment page. */
    private JsonObject payment(String kind, int id, boolean card, int provider) {
        return s.obj("redirect_url", card ? s.getBaseUrl() + "Payment/" + kind + "/" + id : null, "parameters", null,
                "payment_provider_type", card && provider > 0 && provider < PROVIDERS.length ? PROVIDERS[provider] : "NONE");
    }

    private JsonObject purchaseOf(JsonObject purchase) {
        JsonObject o = copy(purchase, "user_id", "currency_id", "delivery", "comment", "payment_type"), currency = currencyObject(i(purchase, "currency_id"));
        o.add("currency", currency);
        for (JsonElement line : array(o, "products")) {
            line.getAsJsonObject().add("currency", currency);
            for (JsonElement part : array(line.getAsJsonObject(), "product_components")) part.getAsJsonObject().add("currency", currency);
        }
        return o;
    }

    private int currency(Integer me) {
        JsonObject settings = me == null ? null : user(me).getAsJsonObject("account_settings");
        if (settings != null && i(settings, "currency_id") > 0) return i(settings, "currency_id");
        return i(array(s.object("app"), "currencies").get(0).getAsJsonObject(), "id");
    }

    private JsonObject currencyObject(int id) {
        return byId(array(s.object("app"), "currencies"), id, "currency");
    }

    private static double price(JsonElement prices, int currency) {
        for (JsonElement price : prices.getAsJsonArray()) {
            if (i(price.getAsJsonObject(), "currency_id") == currency) return d(price.getAsJsonObject(), "value");
        }
        return 0;
    }

    private static JsonElement firstImage(JsonObject product) {
        JsonArray files = array(product, "files");
        return files.size() == 0 ? JsonNull.INSTANCE : files.get(0).getAsJsonObject().get("image_name");
    }

    // ---- booking ----

    private void booking() {
        s.route("GET", "v2/categories", c -> s.table("booking_categories"));
        s.route("GET", "v2/appointments", c -> map(s.where("services", "category_id", c.query("categoryId")), this::service));
        s.route("GET", "v2/appointments/{id}", c -> {
            JsonObject service = s.require("services", "id", c.param(0));
            return s.obj("staffs", map(staffOf(service), this::staff), "service_duration", service.get("duration"),
                    "is_group_appointment", service.get("is_group_appointment"));
        });
        s.route("POST", "v2/calendar/{id}", c -> calendar(c, false));
        s.route("POST", "v2/calendar/{id}/suggested", c -> calendar(c, true));
        s.route("POST", "v2/calendar/{id}/dates", c -> {
            JsonObject body = c.jsonObject(), service = s.require("services", "id", c.param(0));
            List<JsonObject> chain = chain(service, body);
            int total = chain.stream().mapToInt(x -> i(x, "duration")).sum();
            LocalDateTime from = max(time(str(body, "from")), now());
            JsonArray dates = new JsonArray();
            for (LocalDate d = from.toLocalDate(); dates.size() < 3 && d.isBefore(from.toLocalDate().plusDays(31)); d = d.plusDays(1)) {
                LocalDate day = d;
                if (staffOf(service).stream().anyMatch(st -> free(st, day, from, List.of()).stream().anyMatch(p -> !p[0].plusMinutes(total).isAfter(p[1])))) {
                    dates.add(s.obj("date", iso(d.atStartOfDay())));
                }
            }
            return dates;
        });
        s.route("POST", "v2/bookings/CreateBookingsWithInfo", this::book);
        s.route("DELETE", "v2/bookings/{referenceNumber}", c -> {
            JsonObject booking = s.first("bookings", "reference_number", c.param(0), "user_id", c.requireUser());
            if (booking == null) throw new HttpError(404, "No booking " + c.param(0));
            if (!"BOOKED".equals(status(booking))) throw bad("This booking can no longer be cancelled.");
            booking.addProperty("status", "CANCELED");
            return null;
        });
        s.route("GET", "v2/bookings/Profile", c -> page(newestFirst(s.where("bookings", "user_id", c.requireUser())), c.queryInt("bookingInfoId"), null, this::appointment));
        s.route("GET", "v2/bookings/{id}", c -> appointment(own("bookings", "user_id", c.param(0), c.requireUser())));
    }

    /** DefaultCalendar (free sessions a day) or SuggestedCalendar (start times with the additional services after it). */
    private JsonObject calendar(Call c, boolean suggested) {
        JsonObject body = c.jsonObject(), service = s.require("services", "id", c.param(0));
        List<JsonObject> chain = chain(service, body);
        int total = chain.stream().mapToInt(x -> i(x, "duration")).sum(), step = Math.max(1, i(s.object("app").getAsJsonObject("booking_config"), "booking_interval"));
        LocalDateTime earliest = max(time(str(body, "from")), now()), to = time(str(body, "to"));
        // Slots start on the booking interval's marks, so one still lies ahead when it is confirmed.
        LocalDateTime from = earliest.toLocalDate().atStartOfDay().plusMinutes((earliest.toLocalTime().toSecondOfDay() + step * 60L - 1) / (step * 60L) * step);
        JsonArray days = new JsonArray();
        for (LocalDate d = from.toLocalDate(); !d.isAfter(to.toLocalDate()); d = d.plusDays(1)) {
            JsonArray entries = new JsonArray();
            for (JsonObject staff : staffOf(service)) {
                for (LocalDateTime[] period : free(staff, d, from, List.of())) {
                    if (!suggested) {
                        entries.add(s.obj("staff", staff(staff), "service", service(service), "start_time", iso(period[0]), "end_time", iso(period[1])));
                        continue;
                    }
                    for (LocalDateTime t = period[0]; !t.plusMinutes(total).isAfter(period[1]); t = t.plusMinutes(step)) {
                        JsonArray next = new JsonArray();
                        LocalDateTime at = t.plusMinutes(i(service, "duration"));
                        for (JsonObject extra : chain.subList(1, chain.size())) {
                            next.add(s.obj("staff", staff(staff), "service", service(extra), "start_time", iso(at), "combinations", new JsonArray()));
                            at = at.plusMinutes(i(extra, "duration"));
                        }
                        entries.add(s.obj("staff", staff(staff), "service", service(service), "start_time", iso(t), "combinations", next));
                    }
                }
            }
            if (entries.size() > 0) days.add(s.obj("date", iso(d.atStartOfDay()), suggested ? "combinations" : "sessions", entries));
        }
        return s.obj("days", days);
    }

    /** The service followed by the additional services asked for. */
    private List<JsonObject> chain(JsonObject service, JsonObject body) {
        List<JsonObject> chain = new ArrayList<>(List.of(service));
        for (JsonElement id : array(body, "additional_service_ids")) chain.add(additional(service, id));
        return chain;
    }

    private JsonObject additional(JsonObject service, JsonElement id) {
        return byId(array(service, "additional_services"), id, "additional service");
    }

    /** The periods of the day in which the staff member works and has no booking (nor one of extra), from notBefore on. */
    private List<LocalDateTime[]> free(JsonObject staff, LocalDate day, LocalDateTime notBefore, List<JsonObject> extra) {
        List<LocalDateTime[]> free = new ArrayList<>();
        if (!array(staff, "days").contains(s.gson.toJsonTree(day.getDayOfWeek().getValue()))) return free;
        List<JsonObject> taken = new ArrayList<>(extra);
        for (JsonObject booking : s.where("bookings", "status", "BOOKED")) for (JsonElement item : array(booking, "items")) taken.add(item.getAsJsonObject());
        List<LocalDateTime[]> busy = taken.stream().filter(item -> i(item, "staff_id") == id(staff))
                .map(item -> new LocalDateTime[]{time(str(item, "time")), time(str(item, "time")).plusMinutes(i(item, "duration"))})
                .sorted(Comparator.comparing(p -> p[0])).collect(Collectors.toList());
        LocalDateTime start = max(day.atTime(LocalTime.parse(str(staff, "from"))), notBefore), end = day.atTime(LocalTime.parse(str(staff, "to")));
        for (LocalDateTime[] period : busy) {
            if (period[0].isAfter(start)) free.add(new LocalDateTime[]{start, period[0].isBefore(end) ? period[0] : end});
            start = max(start, period[1]);
        }
        if (start.isBefore(end)) free.add(new LocalDateTime[]{start, end});
        free.removeIf(p -> !p[0].isBefore(p[1]));
        return free;
    }

    /** BookingConfirmRequestModel: each item's time must be free for its staff member (any of the service's when none is given). */
    private JsonObject book(Call c) {
        int me = c.requireUser();
        JsonObject body = c.jsonObject(), payment = body.getAsJsonObject("payment_info");
        int currency = i(payment, "currency_id");
        JsonObject coupon = str(body, "coupon") == null ? null : couponOf(str(body, "coupon"), "booking"), main = null;
        List<JsonObject> items = new ArrayList<>();
        double discounted = 0, deposit = 0;
        for (JsonElement element : body.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject(), service = s.find("services", "id", item.get("service_id"));
            if (service == null && main != null) service = additional(main, item.get("service_id"));
            if (service == null) throw new HttpError(404, "No service " + str(item, "service_id"));
            LocalDateTime start = time(str(item, "time"));
            int duration = i(service, "duration");
            List<JsonObject> candidates = str(item, "staff_id") != null ? List.of(s.require("staff", "id", item.get("staff_id"))) : staffOf(main != null ? main : service);
            JsonObject staff = candidates.stream().filter(st -> free(st, start.toLocalDate(), now(), items).stream()
                    .anyMatch(p -> !start.isBefore(p[0]) && !start.plusMinutes(duration).isAfter(p[1]))).findFirst()
                    .orElseThrow(() -> bad("The time " + iso(start) + " is already taken."));
            double price = price(service.get("prices"), currency), off = coupon != null && applies(coupon, service.get("id")) ? discount(coupon, price, currency) : 0;
            price -= off;
            discounted += off;
            if (service.has("deposits")) deposit += price(service.get("deposits"), currency);
            items.add(s.obj("service_id", service.get("id"), "staff_id", staff.get("id"), "time", iso(start), "duration", duration,
                    "name", service.has("title") ? service.get("title") : service.get("name"), "price", round(price)));
            if (main == null) main = service;
        }
        if (items.isEmpty()) throw bad("Nothing to book.");
        int id = s.nextId("bookings");
        String reference = "BK-" + (1000 + id);
        JsonObject last = items.get(items.size() - 1);
        s.table("bookings").add(s.obj("id", id, "user_id", me, "reference_number", reference, "booking_date", items.get(0).get("time"), "status", "BOOKED",
                "comment", body.get("comment"), "currency_id", currency, "payment_info", payment, "items", items, "deposit", round(deposit), "discount", round(discounted)));
        boolean card = "CREDIT_CARD".equals(str(payment, "payment_type"));
        return s.obj("booking_confirm_info", s.obj("title", items.stream().map(x -> str(x, "name")).collect(Collectors.joining(", ")), "reference", reference,
                "start_time", items.get(0).get("time"), "end_time", iso(time(str(last, "time")).plusMinutes(i(last, "duration")))),
                "purchase_response", card ? payment("booking", id, true, i(payment, "payment_provider")) : null);
    }

    /** A booked booking whose time has passed is completed. */
    private static String status(JsonObject booking) {
        JsonObject last = array(booking, "items").get(array(booking, "items").size() - 1).getAsJsonObject();
        boolean over = time(str(last, "time")).plusMinutes(i(last, "duration")).isBefore(now());
        return "BOOKED".equals(str(booking, "status")) && over ? "COMPLETED" : str(booking, "status");
    }

    private JsonObject appointment(JsonObject booking) {
        JsonObject currency = currencyObject(i(booking, "currency_id"));
        JsonArray services = new JsonArray(), staffs = new JsonArray();
        for (JsonElement element : array(booking, "items")) {
            JsonObject item = element.getAsJsonObject(), staff = s.require("staff", "id", item.get("staff_id"));
            services.add(s.obj("name", item.get("name"), "duration", item.get("duration"), "price", s.obj("currency", currency, "value", item.get("price")),
                    "start_date", item.get("time"), "end_date", iso(time(str(item, "time")).plusMinutes(i(item, "duration")))));
            JsonObject staffLine = s.obj("name", staff.get("name"), "image_name", staff.get("image"), "comment", booking.get("comment"));
            if (!staffs.contains(staffLine)) staffs.add(staffLine);
        }
        long cancellation = s.object("app").getAsJsonObject("settings").get("booking_cancellation_time_ms").getAsLong();
        boolean able = "BOOKED".equals(status(booking)) && Duration.between(now(), time(str(booking, "booking_date"))).toMillis() > cancellation;
        return s.obj("booking_info_id", booking.get("id"), "booking_id", booking.get("id"), "reference_number", booking.get("reference_number"),
                "booking_date", booking.get("booking_date"), "status", status(booking), "able_to_cancel", able,
                "appointment_services", services, "appointment_staffs", staffs, "currency", currency,
                "deposit", booking.has("deposit") ? d(booking, "deposit") : 0.0, "discount", booking.has("discount") ? d(booking, "discount") : 0.0);
    }

    /** BookingService; an additional service is shown as one too. */
    private JsonObject service(JsonObject service) {
        JsonObject o = copy(service, "category_id", "staff_ids", "name");
        if (!o.has("title")) o.add("title", service.get("name"));
        for (String field : new String[]{"deposits", "additional_services"}) if (!o.has(field)) o.add(field, new JsonArray());
        if (!o.has("description")) o.addProperty("description", "");
        if (!o.has("is_group_appointment")) o.addProperty("is_group_appointment", false);
        return o;
    }

    private List<JsonObject> staffOf(JsonObject service) {
        List<JsonObject> staff = new ArrayList<>();
        for (JsonElement id : array(service, "staff_ids")) staff.add(s.require("staff", "id", id));
        return staff;
    }

    private JsonObject staff(JsonObject staff) {
        return copy(staff, "days", "from", "to");
    }

    // ---- add-on pages ----

    private void addons() {
        s.route("GET", "AppPage/Config", c -> copy(s.require("pages", "id", c.query("pageId")), "id"));
        s.route("GET", "AppPage/Sections", c -> page(s.where("sections", "tab_id", c.query("tabId")), c.queryInt("lastSectionId"), null, x -> copy(x, "tab_id")));
        s.route("POST", "AppPage/Email", c -> {
            JsonObject body = c.jsonObject();
            for (JsonElement id : array(body, "section_ids")) s.require("sections", "id", id);
            s.table("page_emails").add(body);
            return null;
        });
    }

    // ---- small helpers ----

    private JsonObject user(int id) {
        return s.require("users", "id", id);
    }

    /** A row of the table that the user owns (its ownerField is the user), else 403. */
    private JsonObject own(String table, String ownerField, Object id, int me) {
        JsonObject row = s.require(table, "id", id);
        if (i(row, ownerField) != me) throw new HttpError(403, "This is not yours.");
        return row;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        rows.sort(Comparator.comparing(row -> -id(row)));
        return rows;
    }

    private static HttpError bad(String message) {
        return new HttpError(400, message);
    }

    private static LocalDateTime now() {
        return LocalDateTime.now().withNano(0);
    }

    private static LocalDateTime max(LocalDateTime a, LocalDateTime b) {
        return a.isAfter(b) ? a : b;
    }

    private static String name(JsonObject user) {
        return ((str(user, "first_name") == null ? "" : str(user, "first_name")) + " " + (str(user, "last_name") == null ? "" : str(user, "last_name"))).trim();
    }

    private static String lower(String text) {
        return text == null ? "" : text.toLowerCase();
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    private static int id(JsonObject row) {
        return i(row, "id");
    }

    private static String str(JsonObject row, String field) {
        return text(row.get(field));
    }

    private static int i(JsonObject row, String field) {
        return str(row, field) == null ? 0 : row.get(field).getAsInt();
    }

    private static double d(JsonObject row, String field) {
        return str(row, field) == null ? 0 : row.get(field).getAsDouble();
    }

    private static boolean bool(JsonObject row, String field) {
        return str(row, field) != null && row.get(field).getAsBoolean();
    }

    /** The object with this id in a JSON array, else 404. */
    private static JsonObject byId(JsonArray array, Object id, String what) {
        for (JsonElement element : array) if (Objects.equals(text(element.getAsJsonObject().get("id")), text(id))) return element.getAsJsonObject();
        throw new HttpError(404, "No " + what + " " + text(id));
    }

    private static JsonArray array(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }
}
