/*
 * Implements BetterVideoCallback with an empty body for every method, so a player given it ignores
 * start, pause, preparing, prepared, buffering, error, completion and control-toggle events.
 * HDPlayer installs it through setCallback, which leaves all of those events unhandled.
 */
package com.quavedex.HdVideoPlayer.VideoPlayer.utility;

import com.quavedex.HdVideoPlayer.VideoPlayer.BetterVideoCallback;
import com.quavedex.HdVideoPlayer.VideoPlayer.BetterVideoPlayer;

public class EmptyCallback implements BetterVideoCallback {

    @Override
    public void onStarted(BetterVideoPlayer player) {}

    @Override
    public void onPaused(BetterVideoPlayer player) {}

    @Override
    public void onPreparing(BetterVideoPlayer player) {}

    @Override
    public void onPrepared(BetterVideoPlayer player) {}

    @Override
    public void onBuffering(int percent) {}

    @Override
    public void onError(BetterVideoPlayer player, Exception e) {}

    @Override
    public void onCompletion(BetterVideoPlayer player) {}

    @Override
    public void onToggleControls(BetterVideoPlayer player, boolean isShowing) {}

}
