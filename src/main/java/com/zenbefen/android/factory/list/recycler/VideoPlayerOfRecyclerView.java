package com.zenbefen.android.factory.list.recycler;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.list.OnDestoryListener;
import com.zenbefen.android.factory.listeners.VideoOrientationPortraitFullListener;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.smartrefresh.listener.SmartRecycleMoveListener;

import java.util.Map;

/**
 * Plays a list row's video in place: the player sits in the page's video container, which floats
 * over the tapped view and follows its row as the list scrolls or is laid out again. A row
 * scrolled out of the list ends the playback. In portrait fullscreen (or landscape) the container
 * fills the page.
 */
public class VideoPlayerOfRecyclerView {

    /**
     * The list's scroll events, handed on by the page.
     */
    public interface IListScrollListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    /**
     * The player: Android's VideoView with a button to enter and leave portrait fullscreen.
     */
    public static class ListVideoPlayer extends FrameLayout {
        private final VideoView videoView;
        private VideoOrientationPortraitFullListener fullListener;
        /**
         * Changed only by updateOrientationPortraitFull; while true, follow() leaves the container
         * where it is.
         */
        private boolean verticalFull;

        public ListVideoPlayer(Context context) {
            super(context);
            videoView = new VideoView(context);
            addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            ImageView full = new ImageView(context);
            full.setImageResource(R.drawable.harvest5_video_full);
            full.setOnClickListener(v -> updateOrientationPortraitFull());
            addView(full, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        }

        public void setVideoVerticalFullListener(VideoOrientationPortraitFullListener listener) {
            fullListener = listener;
        }

        /**
         * The played position in ms.
         */
        public int getCurrentPosition() {
            return videoView.getCurrentPosition();
        }

        public boolean isVerticalFull() {
            return verticalFull;
        }

        /**
         * Enters portrait fullscreen, or leaves it when in it.
         */
        public void updateOrientationPortraitFull() {
            // Flipped before the listener hears it, so isVerticalFull() already gives the new
            // state in the callback.
            verticalFull = !verticalFull;
            if (fullListener != null) {
                fullListener.verticalFull(verticalFull);
            }
        }
    }

    private ListVideoPlayer videoPlayer;
    private ViewGroup container;
    private LinearLayoutManager layoutManager;
    private int width;
    private int height;
    /**
     * NO_POSITION until a row is chosen; follow() reads it only while playing.
     */
    private int rowPosition = RecyclerView.NO_POSITION;
    /**
     * Pixels from the row's top down to the tapped view, summed over the views between them.
     */
    private int offsetInRow;
    private boolean playing;
    private OnDestoryListener onDestoryListener;

    /**
     * Both callbacks re-place the container; a row gone from the list ends the playback.
     */
    private final IListScrollListener scrollListener = new IListScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            follow();
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            follow();
        }
    };

    /**
     * Re-places the container when the refresh layout moves the list.
     */
    private final SmartRecycleMoveListener moveListener = this::follow;

    /**
     * Keeps one player across calls; width and height are the player's size over its row, used
     * again when leaving fullscreen.
     */
    public void initVideoView(Context context, Map<String, String> module_data, int width, int height) {
        this.width = width;
        this.height = height;
        if (videoPlayer == null) {
            videoPlayer = new ListVideoPlayer(context);
        }
    }

    public void setParams(ViewGroup container, LinearLayoutManager layoutManager) {
        this.container = container;
        this.layoutManager = layoutManager;
    }

    public IListScrollListener getScrollListener() {
        return scrollListener;
    }

    public SmartRecycleMoveListener getSmartRecycleMoveListener() {
        return moveListener;
    }

    public ListVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    public void setOnDestoryListener(OnDestoryListener listener) {
        onDestoryListener = listener;
    }

    /**
     * Call after initVideoView, which creates the player.
     */
    public void setPlayInfo(ListVideoBean bean, String sign) {
        videoPlayer.videoView.setVideoURI(Uri.parse(bean.getUrl()));
    }

    /**
     * Puts the player over the view (a view of a row of the list) and follows that row; start
     * begins the playback.
     */
    public void startMoveFloatContainer(View view, boolean start) {
        View row = view;
        offsetInRow = 0;
        // Climbs to the list's direct child, adding each view's top: a tapped view at top 20
        // inside a card at top 8 in the row gives offsetInRow 28.
        while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
            offsetInRow += row.getTop();
            row = (View) row.getParent();
        }
        // The row's position is kept rather than its view, since the list recycles row views while
        // scrolling.
        rowPosition = layoutManager.getPosition(row);
        // Detached first: a view can have only one parent, and addView throws otherwise.
        if (videoPlayer.getParent() != null) {
            ((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);
        }
        container.addView(videoPlayer, new FrameLayout.LayoutParams(width, height));
        container.setVisibility(View.VISIBLE);
        // Set before follow(), which does nothing unless playing.
        playing = true;
        follow();
        if (start) {
            videoPlayer.videoView.start();
        }
    }

    /**
     * Moves the container onto the row; a row no longer in the list ends the playback.
     */
    private void follow() {
        // In fullscreen the container fills the page and must not move with the row.
        if (!playing || videoPlayer.isVerticalFull()) {
            return;
        }
        View row = layoutManager.findViewByPosition(rowPosition);
        // findViewByPosition gives null once the row is no longer laid out, which ends the
        // playback.
        if (row == null) {
            onDestroy();
            return;
        }
        int[] rowAt = new int[2];
        int[] parentAt = new int[2];
        row.getLocationInWindow(rowAt);
        ((View) container.getParent()).getLocationInWindow(parentAt);
        container.setTranslationX(rowAt[0] - parentAt[0]);
        container.setTranslationY(rowAt[1] - parentAt[1] + offsetInRow);
    }

    /**
     * Portrait fullscreen: the container fills the page.
     */
    public void updateVericalFull() {
        // Translation zeroed so the full-size container starts at its parent's corner.
        resize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setTranslationX(0);
        container.setTranslationY(0);
    }

    /**
     * Back from fullscreen to the row.
     */
    public void updatePortraitVideo() {
        resize(width, height);
        // Puts the container back over the row, or ends the playback if the row scrolled away
        // meanwhile.
        follow();
    }

    private void resize(int playerWidth, int playerHeight) {
        // The container wraps the player, except in fullscreen, where both match the parent.
        container.getLayoutParams().height = playerHeight == ViewGroup.LayoutParams.MATCH_PARENT ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        container.requestLayout();
        videoPlayer.setLayoutParams(new FrameLayout.LayoutParams(playerWidth, playerHeight));
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (!playing) {
            return;
        }
        // Landscape always fills the page; back in portrait the row size returns only when
        // portrait fullscreen is off.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            updateVericalFull();
        } else if (!videoPlayer.isVerticalFull()) {
            updatePortraitVideo();
        }
    }

    public void onResume() {
        if (playing) {
            videoPlayer.videoView.start();
        }
    }

    public void onPause() {
        if (playing) {
            videoPlayer.videoView.pause();
        }
    }

    public void onStop() {
        // Stopping only pauses; playing stays true, so onResume starts the video again.
        onPause();
    }

    /**
     * Ends the playback: the listener hears it while the position still stands, then the player
     * leaves the container. Nothing happens when nothing plays.
     */
    public void onDestroy() {
        if (!playing) {
            return;
        }
        // Cleared first, so the follow() calls set off below, and a second onDestroy, do nothing.
        playing = false;
        // Before stopPlayback, so the listener can still read the played position.
        if (onDestoryListener != null) {
            onDestoryListener.destory();
        }
        if (videoPlayer.isVerticalFull()) {
            // Leaves portrait fullscreen so the listener restores its screen and the next playback
            // starts over its row.
            videoPlayer.updateOrientationPortraitFull();
        }
        videoPlayer.videoView.stopPlayback();
        container.removeView(videoPlayer);
        container.setVisibility(View.GONE);
    }
}
