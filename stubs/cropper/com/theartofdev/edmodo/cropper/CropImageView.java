// Stand-in for edmodo's android-image-cropper CropImageView (not served here), written from the app's
// callers: loads the image from a Uri and returns it cropped to the crop window, the centred square
// of the image that the view outlines.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

public class CropImageView extends ImageView {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint windowPaint = new Paint();
    private Bitmap bitmap;
    private Uri imageUri;
    private OnCropImageCompleteListener listener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        windowPaint.setStyle(Paint.Style.STROKE);
        windowPaint.setStrokeWidth(4f);
        windowPaint.setColor(Color.WHITE);
    }

    public void setImageUriAsync(final Uri uri) {
        imageUri = uri;
        new Thread(() -> {
            Bitmap decoded = null;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                decoded = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
            }
            final Bitmap result = decoded;
            mainHandler.post(() -> {
                bitmap = result;
                setImageBitmap(result);
            });
        }).start();
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    public void getCroppedImageAsync() {
        final Bitmap source = bitmap;
        if (source == null || listener == null) {
            return;
        }
        new Thread(() -> {
            int side = Math.min(source.getWidth(), source.getHeight());
            // This stub always crops to the centred square of the decoded image, with no way to
            // move it; in the real CropImageView the user can move and resize the crop window, and
            // the result follows it.
            final Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
            mainHandler.post(() -> listener.onCropImageComplete(CropImageView.this, new CropResult(cropped, imageUri)));
        }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            float side = Math.min(getWidth(), getHeight()) * 0.9f;
            canvas.drawRect((getWidth() - side) / 2, (getHeight() - side) / 2, (getWidth() + side) / 2, (getHeight() + side) / 2, windowPaint);
        }
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap bitmap;
        private final Uri originalUri;

        CropResult(Bitmap bitmap, Uri originalUri) {
            this.bitmap = bitmap;
            this.originalUri = originalUri;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Uri getOriginalUri() {
            return originalUri;
        }
    }
}
