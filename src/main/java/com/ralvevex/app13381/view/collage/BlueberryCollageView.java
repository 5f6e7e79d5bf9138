/*
 * Lays out two to four server attachments as a weighted tile collage inside this LinearLayout and
 * rebuilds its children on every setAttachments call. Each tile is an image loaded through the
 * menu controller's image downloader or, for video and YouTube attachments, the thumbnail with a
 * play icon over it. Tapping any tile opens the full-screen gallery over the whole attachment list
 * at that tile's index. The menu controller must be set before setAttachments, because building
 * tiles reads it at once.
 */
package com.ralvevex.app13381.view.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.ralvevex.app13381.R;
import com.ralvevex.app13381.activity.menu.MenuController;
import com.ralvevex.app13381.model.adapter.ToGeekFileConverter;
import com.ralvevex.app13381.model.file.ServerAttachmentType;
import com.ralvevex.app13381.model.serverattachment.ServerAttachment;
import com.ralvevex.app13381.util.MeasureUtilsKt;

import java.util.List;

public class BlueberryCollageView extends LinearLayout implements BaseCollageView {
    private MenuController mMenuController;
    private List<ServerAttachment> mAttachments;

    /**
     * One params object with MATCH_PARENT and weight 1 is shared by every tile and nested row, so
     * siblings split the space equally; changing it changes all of them.
     */
    private LinearLayout.LayoutParams mLayoutParams;

    public BlueberryCollageView(Context context) {
        super(context);
        mLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                1f
        );
    }

    public BlueberryCollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                1f
        );
    }

    public BlueberryCollageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                1f
        );
    }

    @Override
    public void setMenuController(MenuController menuController) {
        mMenuController = menuController;
    }

    @Override
    public void setAttachments(List<ServerAttachment> attachments) {
        // Fewer than two attachments are rejected, so every case below has the indices it reads.
        if (attachments == null || attachments.size() <= 1) {
            throw new IllegalArgumentException("images must be not null and more than 1");
        }
        // Kept for createTile and for the click handlers, which convert the full list when tapped.
        mAttachments = attachments;

        // Clears tiles from any previous call so repeated calls do not stack views.
        removeAllViews();

        switch (attachments.size()) {
            case 2: {
                setOrientation(HORIZONTAL);
                addView(createTile(0));
                addView(createTile(1));
                break;
            }
            // Three items: one full-width tile on top and a row holding tiles 1 and 2 below; both
            // halves have weight 1, so each gets half the height.
            case 3: {
                setOrientation(VERTICAL);
                addView(createTile(0));
                LinearLayout ll = createHorizontalLinearLayout();
                ll.addView(createTile(1));
                ll.addView(createTile(2));
                addView(ll);
                break;
            }
            // Four or more items: top tile plus a row of three; with five attachments, index 4
            // gets no tile but is still in the gallery list on click.
            default: {
                setOrientation(VERTICAL);
                addView(createTile(0));
                LinearLayout ll = createHorizontalLinearLayout();
                ll.addView(createTile(1));
                ll.addView(createTile(2));
                ll.addView(createTile(3));
                addView(ll);
                break;
            }
        }
    }

    private View createTile(final int position) {
        ServerAttachment attachment = mAttachments.get(position);

        ServerAttachmentType type = attachment.getType();
        // Video kinds show their thumbnail; every other type loads its file name as the image.
        if (type == ServerAttachmentType.VIDEO || type == ServerAttachmentType.YOUTUBE) {
            return createVideo(position, attachment.getThumbnail());
        }

        return createImage(position, attachment.getFileName());
    }

    private ImageView createImage(final int position, final String imagePath) {
        final ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(mLayoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mMenuController.getImageDownloader().downloadArtyGeekImage(imageView, 
                imagePath, 
                R.drawable.image_placeholder, 
                null, 
                null);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Converts the whole list at click time, so the gallery gets every attachment,
                // including ones without a tile, and opens at this position.
                mMenuController.getNavigationController()
                        .goFullScreenGallery(imageView,
                                new ToGeekFileConverter().convert(mAttachments), position);
            }
        });

        return imageView;
    }

    private FrameLayout createVideo(int position, String imagePath) {
        FrameLayout layout = new FrameLayout(getContext());
        layout.setLayoutParams(mLayoutParams);

        // The thumbnail is added first so the play icon, added after it, is drawn on top.
        layout.addView(createImage(position,imagePath));

        ImageView playButton =  new ImageView(getContext());
        int buttonDimensionDp = 48;
        // A 48 dp square converted to pixels for this screen and centered in the tile.
        FrameLayout.LayoutParams parameters = new FrameLayout.LayoutParams(
                MeasureUtilsKt.dp2px(getResources(), buttonDimensionDp),
                MeasureUtilsKt.dp2px(getResources(), buttonDimensionDp),
                Gravity.CENTER
        );
        playButton.setLayoutParams(parameters);
        playButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_play_video));

        layout.addView(playButton);

        return layout;
    }

    private LinearLayout createHorizontalLinearLayout() {
        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setLayoutParams(mLayoutParams);

        return ll;
    }
}
