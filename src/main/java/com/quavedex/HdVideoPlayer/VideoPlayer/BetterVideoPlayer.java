/*
 * Drives a MediaPlayer that draws onto the layout's TextureView, and keeps its own controls in
 * step with it. setSource creates the player once and prepares it asynchronously. onPrepared sets
 * the seek bar range to the duration in milliseconds, then either starts playback or shows the
 * still position. While the video plays, a Runnable on the Handler repeats every 100 ms, copying
 * the position into the seek bar, the thin bar and the position text. Touches go through a
 * GestureDetector: a single tap toggles the controls, a double tap jumps, and a drag seeks or
 * changes brightness or volume. Each event is passed on to the BetterVideoCallback.
 */
package com.quavedex.HdVideoPlayer.VideoPlayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavedex.HdVideoPlayer.R;
import com.quavedex.HdVideoPlayer.VideoPlayer.utility.EmptyCallback;

/**
 * A video view over a MediaPlayer with its own controls: a toolbar at the top, and a play/pause
 * button and a seek bar with position and length at the bottom. A thin progress bar can stand in
 * for the controls while they are hidden.
 */
public class BetterVideoPlayer extends RelativeLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Milliseconds between counter refreshes while the video plays.
     */
    private static final int UPDATE_INTERVAL = 100;
    /**
     * The kind of drag under way; it stays SWIPE_NONE until the first scroll event of a gesture
     * picks one.
     */
    private static final int SWIPE_NONE = 0, SWIPE_SEEK = 1, SWIPE_BRIGHTNESS = 2, SWIPE_VOLUME = 3;

    private final Handler handler = new Handler();
    /**
     * Starts as an EmptyCallback, so events raised before setCallback still have a receiver.
     */
    private BetterVideoCallback callback = new EmptyCallback();
    private MediaPlayer player;
    private Surface surface;
    /**
     * prepared is true from onPrepared until reset or detach. The button, gesture and counter code
     * check it before asking the player for position, duration or playing state.
     */
    private boolean prepared, autoPlay, hideControlsOnPlay, showBottomProgressBar, loop;

    private View controls;
    private Toolbar toolbar;
    private ImageButton playPause;
    private SeekBar seeker;
    private TextView position, length;
    private ProgressBar bottomProgressBar;

    private GestureDetector gestureDetector;
    private Window window;
    /**
     * Jump in milliseconds for a double tap; 0 or less turns double taps off.
     */
    private int doubleTapSeek;
    /**
     * Captured when a drag starts. Each move applies the whole distance from the down point to
     * these values, so rounding does not build up over many moves.
     */
    private int swipe, swipeStartPosition, swipeStartVolume;
    private float swipeStartBrightness;

    private final Runnable updateCounters = new Runnable() {
        @Override
        public void run() {
            // There is nothing to read before preparation, or after reset or release.
            if (player == null || !prepared) {
                return;
            }
            int current = player.getCurrentPosition();
            seeker.setProgress(current);
            bottomProgressBar.setProgress(current);
            position.setText(format(current));
            // Reschedules only while playing, so the loop ends by itself after pause or
            // completion. A single run still happens after a seek, or after a prepare without
            // autoplay.
            if (player.isPlaying()) {
                handler.postDelayed(this, UPDATE_INTERVAL);
            }
        }
    };

    public BetterVideoPlayer(Context context) {
        this(context, null);
    }

    public BetterVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the controls layout with this view as its parent, so the ids below resolve
        // inside it.
        LayoutInflater.from(context).inflate(R.layout.bvp_controls, this);
        ((TextureView) findViewById(R.id.bvp_texture)).setSurfaceTextureListener(this);
        controls = findViewById(R.id.bvp_controls);
        toolbar = findViewById(R.id.bvp_toolbar);
        playPause = findViewById(R.id.bvp_play_pause);
        seeker = findViewById(R.id.bvp_seeker);
        position = findViewById(R.id.bvp_position);
        length = findViewById(R.id.bvp_length);
        bottomProgressBar = findViewById(R.id.bvp_bottom_progress);

        seeker.setOnSeekBarChangeListener(this);
        playPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before preparation goes to start, which then does nothing.
                if (player != null && prepared && player.isPlaying()) {
                    pause();
                } else {
                    start();
                }
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown is what lets the detector go on to report taps,
                // double taps and scrolls. Clearing swipe makes each new gesture choose its kind
                // again.
                swipe = SWIPE_NONE;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Runs only after the double-tap timeout passes with no second tap, so a double
                // tap never also toggles the controls.
                if (controls.getVisibility() == VISIBLE) {
                    hideControls();
                } else {
                    showControls();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapSeek <= 0 || !prepared) {
                    return false;
                }
                // The left half jumps back and the right half forward. With a 500 ms step at
                // 600000, a right double tap seeks to 600500; seekTo clamps the result at 0 and at
                // the duration.
                seekTo(player.getCurrentPosition() + (e.getX() < getWidth() / 2 ? -doubleTapSeek : doubleTapSeek));
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags stay off until enableSwipeGestures supplies a window, and there is no
                // start point without the down event.
                if (window == null || e1 == null) {
                    return false;
                }
                // Distances run from the down point, not from the last move, so each step sets an
                // absolute value.
                float deltaX = e2.getX() - e1.getX();
                float deltaY = e2.getY() - e1.getY();
                if (swipe == SWIPE_NONE) {
                    startSwipe(e1, deltaX, deltaY);
                }
                if (swipe == SWIPE_SEEK && prepared) {
                    // The full width equals the whole duration. A half-width drag to the right on
                    // a 3723000 ms video moves 1861500 ms from where the drag began.
                    seekTo(swipeStartPosition + (int) (deltaX / getWidth() * player.getDuration()));
                } else if (swipe == SWIPE_BRIGHTNESS) {
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    // Screen y grows downward, so dragging up makes deltaY negative and raises the
                    // brightness. From 0.5, a quarter-height drag up gives 0.75, which is kept
                    // between 0.01 and 1.
                    attributes.screenBrightness = Math.max(0.01f, Math.min(1f, swipeStartBrightness - deltaY / getHeight()));
                    window.setAttributes(attributes);
                } else if (swipe == SWIPE_VOLUME) {
                    AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                    int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // The full height equals the full volume range. The result is clamped to
                    // 0..max before it is set, and flags of 0 show no volume panel.
                    int volume = swipeStartVolume - Math.round(deltaY / getHeight() * max);
                    audio.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume)), 0);
                }
                return true;
            }
        });
    }

    /**
     * A swipe keeps the direction it starts in: sideways seeks, up and down changes the brightness
     * on the left half and the music volume on the right half.
     */
    private void startSwipe(MotionEvent down, float deltaX, float deltaY) {
        // The larger component of the first movement decides the kind of drag; equal movements
        // count as vertical.
        if (Math.abs(deltaX) > Math.abs(deltaY)) {
            swipe = SWIPE_SEEK;
            // When the player is not prepared, a seek drag starts from 0, and onScroll ignores it
            // until preparation.
            swipeStartPosition = prepared ? player.getCurrentPosition() : 0;
        } else if (down.getX() < getWidth() / 2) {
            swipe = SWIPE_BRIGHTNESS;
            float brightness = window.getAttributes().screenBrightness;
            // A negative screenBrightness means the window follows the system setting, whose level
            // is not known here, so the drag starts from the middle, 0.5.
            swipeStartBrightness = brightness < 0 ? 0.5f : brightness;
        } else {
            swipe = SWIPE_VOLUME;
            AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            swipeStartVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; the view's own handling runs only when the detector
        // does not handle the event.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public void setCallback(BetterVideoCallback callback) {
        this.callback = callback;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Prepares the source at once; the picture follows when the surface arrives.
     */
    public void setSource(Uri source) {
        // The MediaPlayer is made once and kept through reset, and a surface that arrived earlier
        // is attached now.
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnBufferingUpdateListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            if (surface != null) {
                player.setSurface(surface);
            }
        }
        try {
            // setDataSource works only on a player in its idle state, so a second source needs
            // reset first. Any exception thrown here goes to onError instead of propagating.
            player.setDataSource(getContext(), source);
            // onPreparing fires before prepareAsync; onPrepared follows later through the
            // listener.
            callback.onPreparing(this);
            player.prepareAsync();
        } catch (Exception e) {
            callback.onError(this, e);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        // Read in onPrepared, so it takes effect as long as it is set before preparation finishes.
        this.autoPlay = autoPlay;
    }

    public void setHideControlsOnPlay(boolean hide) {
        hideControlsOnPlay = hide;
    }

    public void setBottomProgressBarVisibility(boolean show) {
        showBottomProgressBar = show;
        // The thin bar shows only when it is enabled and the controls are hidden.
        bottomProgressBar.setVisibility(show && controls.getVisibility() != VISIBLE ? VISIBLE : GONE);
    }

    public void setLoop(boolean loop) {
        // Also stored, because onPrepared applies it again to each newly prepared source.
        this.loop = loop;
        if (player != null) {
            player.setLooping(loop);
        }
    }

    public void enableSwipeGestures(Window window) {
        this.window = window;
    }

    public void enableDoubleTapGestures(int seek) {
        doubleTapSeek = seek;
    }

    public void start() {
        if (player == null || !prepared) {
            return;
        }
        player.start();
        playPause.setImageResource(R.drawable.ic_action_pause);
        callback.onStarted(this);
        if (hideControlsOnPlay) {
            hideControls();
        }
        // Removing first keeps a single refresh chain; a second post would double the refresh
        // rate.
        handler.removeCallbacks(updateCounters);
        handler.post(updateCounters);
    }

    public void pause() {
        // A player that is not playing gets no pause and no onPaused.
        if (player == null || !prepared || !player.isPlaying()) {
            return;
        }
        player.pause();
        handler.removeCallbacks(updateCounters);
        playPause.setImageResource(R.drawable.ic_action_play);
        callback.onPaused(this);
    }

    /**
     * Drops the source, so that setSource can give a new one.
     */
    public void reset() {
        handler.removeCallbacks(updateCounters);
        // prepared drops first, so the counters, gestures and buttons stop using the player until
        // the next onPrepared. The length text and the seek bar range keep their old values until
        // then.
        prepared = false;
        if (player != null) {
            player.reset();
        }
        playPause.setImageResource(R.drawable.ic_action_play);
        seeker.setProgress(0);
        bottomProgressBar.setProgress(0);
        position.setText(format(0));
    }

    private void seekTo(int millis) {
        // Clamped to 0..duration: at 200 ms, a 500 ms jump back lands at 0. The post refreshes the
        // counters once, even while paused.
        player.seekTo(Math.max(0, Math.min(player.getDuration(), millis)));
        handler.post(updateCounters);
    }

    private void showControls() {
        controls.setVisibility(VISIBLE);
        bottomProgressBar.setVisibility(GONE);
        callback.onToggleControls(this, true);
    }

    private void hideControls() {
        controls.setVisibility(GONE);
        bottomProgressBar.setVisibility(showBottomProgressBar ? VISIBLE : GONE);
        callback.onToggleControls(this, false);
    }

    private static String format(int millis) {
        // Sub-second parts are dropped: 3723000 ms is 3723 s, shown as 01:02:03. Hours are not
        // wrapped.
        int seconds = millis / 1000;
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        prepared = true;
        player.setLooping(loop);
        int duration = player.getDuration();
        // From here on, progress units are milliseconds, matching getCurrentPosition.
        seeker.setMax(duration);
        bottomProgressBar.setMax(duration);
        length.setText(format(duration));
        callback.onPrepared(this);
        if (autoPlay) {
            start();
        } else {
            // The video is not playing, so this one run shows the start position and then ends.
            handler.post(updateCounters);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        // Converts the buffered percentage to milliseconds on the same scale: 50 % of 3723000
        // gives 1861500.
        seeker.setSecondaryProgress(seeker.getMax() * percent / 100);
        callback.onBuffering(percent);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        handler.removeCallbacks(updateCounters);
        playPause.setImageResource(R.drawable.ic_action_play);
        // The controls come back so that the play button, which calls start, can replay the video.
        showControls();
        callback.onCompletion(this);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        callback.onError(this, new Exception("MediaPlayer error " + what + ", " + extra));
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. The counter refresh also sets the progress, with fromUser false,
        // and must not seek back.
        if (fromUser && prepared) {
            player.seekTo(progress);
            position.setText(format(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // Kept so that a player created later in setSource can be attached to it.
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            // Detaches first, so the player stops drawing onto a surface that is about to be
            // released.
            player.setSurface(null);
        }
        surface.release();
        surface = null;
        // Returning true tells the TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(updateCounters);
        if (player != null) {
            // The player is released with the view; setting it to null makes a later setSource
            // build a new one.
            player.release();
            player = null;
            prepared = false;
        }
    }
}
