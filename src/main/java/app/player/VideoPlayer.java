package app.player;

/**
 * Playback contract: load a source, prepare, control playback, query its state, and release it;
 * the setters that return VideoPlayer can be chained.
 */
public interface VideoPlayer {

    void prepare();

    void play();

    void pause();

    void stop();

    void seekTo(int msec);

    void setSubtitle(String subtitle);

    void setDataSource(String dataSource);

    int getDuration();

    int getCurrentPosition();

    String getDataSource();

    boolean isPlaying();

    /**
     * Returns the player so that looping, volume and listener can be set in one chain.
     */
    VideoPlayer setLooping(boolean looping);

    VideoPlayer setVolume(float leftVolume, float rightVolume);

    VideoPlayer setListener(PlayerListener lstener);

    void release();

    /**
     * 获取缓冲区百分比
     *
     * @return percentage 缓冲区百分比
     */
    int getBufferPercentage();
}
