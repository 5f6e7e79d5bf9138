/*
 * Holds app-wide constants: server endpoints built from one base URL, two debug flags, timing and
 * rating thresholds, and storage paths under a project folder on external storage. Every value is
 * a static final computed once when the class initializes, so the base URL, the derived endpoints
 * and the directory paths stay fixed for the life of the process.
 */
package com.ralvevex.app13381;

import android.os.Environment;

import java.io.File;
import java.util.TimeZone;

@SuppressWarnings("SpellCheckingInspection")
public class Configuration {
    public static final String EMPTY_USERNAME_PLACEHOLDER = "Someone";

    public static final boolean SHOW_LOGS = false;
    /**
     * Mocked credentials are on exactly when logging is on, so the two flags always change
     * together; with SHOW_LOGS false, both are false.
     */
    public static final boolean USE_MOCKED_CREDS = SHOW_LOGS;

    public static final long TIMEOUT_SECONDS = 60L;

    private static final String ACTUAL_SERVER_API_URL = "https://api.appserver.example/";
    private static final String GEEK_APPS_URL = "https://api.appserver.example/";

    // place in a single constant to easy move on other servers; the system property "app.server.url" points it elsewhere
    public static final String SERVER_API_URL = System.getProperty("app.server.url", ACTUAL_SERVER_API_URL);
    public static final String SERVER_CHAT_URL = SERVER_API_URL + "signalr";
    public static final String SERVER_IMAGE_CATEGORY = SERVER_API_URL + "uploads/images/";
    public static final String SERVER_FILES_CATEGORY = SERVER_API_URL + "uploads/files/";
    public static final String SERVER_VIDEO_CATEGORY = SERVER_API_URL + "uploads/videos/";
    public static final String SERVER_SOUND_CATEGORY = SERVER_API_URL + "uploads/sounds/";

    public static final int APP_ID = 13381;
    /**
     * Evaluates to 3,600,000; the product is computed in int and only then widened to long, so a
     * much larger threshold would need an L suffix to avoid int overflow.
     */
    public static final long DEFAULT_SHARE_TIME_THRESHOLD = 1 * 60 * 60 * 1000; // 1 hour to milliseconds
    public static final int DEFAULT_RATE_COUNTER_THRESHOLD = 5;
    public static final int UPLOAD_VIDEO_MAX_DURATION_SEC = 15;

    /**
     * PROJECT_DIR ends with a separator, which lets the paths below append names directly, giving
     * for example "<external storage>/com.ralvevex.app13381/videos/".
     */
    public static final String PROJECT_DIR = Environment.getExternalStorageDirectory() + File.separator +
            "com.ralvevex.app13381" + File.separator;
    public static final String PROJECT_VIDEO_DIR = PROJECT_DIR + "videos" + File.separator;
    public static final String PROJECT_CAMERA_DIR = PROJECT_DIR + "camera" + File.separator;
    public static final String PROJECT_VOICE_DIR = PROJECT_DIR + "voice" + File.separator;

    public static final String PICKED_USER_PIC_PATH = PROJECT_DIR + "pickedUserPic.png";
    public static final String PICKED_USER_COVER_PATH = PROJECT_DIR + "pickedUserCoverPic.png";

    public static final TimeZone GMT_TIME_ZONE = TimeZone.getTimeZone("GMT");
    /**
     * Captured once at class load, so a later change to the default time zone is not seen through
     * this constant.
     */
    public static final TimeZone DEFAULT_TIME_ZONE = TimeZone.getDefault();
}
