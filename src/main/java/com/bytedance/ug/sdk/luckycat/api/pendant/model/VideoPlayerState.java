package com.bytedance.ug.sdk.luckycat.api.pendant.model;

/**
 * Which video is playing now for the floating pendant's task, since when, and whether the one
 * started while the task was active had been played before.
 */
public class VideoPlayerState {

    private String currentPlayingVideo;
    private long startPlayTime;
    private boolean playingVideo;
    private boolean playingVideoAgainWhenActive;
    private final java.util.Set<String> playedWhenActive = new java.util.HashSet<>();

    public void setOnStartVideo(String groupId) {
        currentPlayingVideo = groupId;
        playingVideo = true;
    }

    public void onStopVideo(String groupId) {
        if (groupId != null && groupId.equals(currentPlayingVideo)) {
            playingVideo = false;
        }
    }

    public void setStartPlayTime(long startPlayTime) {
        this.startPlayTime = startPlayTime;
    }

    /**
     * Records the video as played while the task is active; true when it had been already.
     */
    public boolean setPlayVideoWhenActiveAndCheckIsPlayAgain(String groupId) {
        playingVideoAgainWhenActive = !playedWhenActive.add(groupId);
        return playingVideoAgainWhenActive;
    }

    public String getCurrentPlayingVideo() {
        return currentPlayingVideo;
    }

    public boolean isPlayingVideo() {
        return playingVideo;
    }

    public boolean isPlayingVideoAgainWhenActive() {
        return playingVideoAgainWhenActive;
    }
}
