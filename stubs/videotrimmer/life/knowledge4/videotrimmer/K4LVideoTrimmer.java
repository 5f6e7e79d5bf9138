// Stand-in for the K4L video trimmer view (not served here), written from the app's callers. It trims
// nothing: "Save" copies the clip into the destination folder and hands its Uri back, "Cancel" cancels.
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class K4LVideoTrimmer extends LinearLayout {
    private final TextView videoName;
    private OnTrimVideoListener listener;
    private String destinationPath;
    private Uri videoUri;
    private int maxDuration;

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        videoName = new TextView(context);
        addView(videoName);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            if (listener != null) listener.cancelAction();
        });
        addView(cancel);
        Button save = new Button(context);
        save.setText(android.R.string.ok);
        save.setOnClickListener(v -> save());
        addView(save);
    }

    /**
     * This limit only shows in the label here. In the library it caps how long the selected range
     * can be.
     */
    public void setMaxDuration(int seconds) {
        maxDuration = seconds;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        this.listener = listener;
    }

    public void setDestinationPath(String path) {
        destinationPath = path;
    }

    /**
     * The library loads the clip into a playable preview with a timeline. This stub only shows the
     * clip's last path segment.
     */
    public void setVideoURI(Uri uri) {
        videoUri = uri;
        videoName.setText(uri.getLastPathSegment() + " (" + maxDuration + " s)");
    }

    public void destroy() {
        listener = null;
    }

    private void save() {
        if (listener == null) return;
        listener.onTrimStarted();
        File target = new File(destinationPath, "trimmed_" + System.currentTimeMillis() + ".mp4");
        target.getParentFile().mkdirs();
        Uri source = videoUri.getScheme() == null ? Uri.fromFile(new File(videoUri.getPath())) : videoUri;
        try (InputStream in = getContext().getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (Exception e) {
            listener.onError(String.valueOf(e.getMessage()));
            return;
        }
        listener.getResult(Uri.fromFile(target));
    }
}
