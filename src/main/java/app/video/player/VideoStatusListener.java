package app.video.player;

/**
 * Callbacks a player uses to report exceptional states, completion and errors.
 */
public interface VideoStatusListener {

    /**
     * listen video exception status
     *
     * @param state exception status
     */
    void onVideoStatusException(int state);

    /**
     * video completion listener
     */
    void onCompleted();

    /**
     * Carries both error codes in one ErrorDetail.
     */
    void onError(ErrorDetail  errorDetail);
}
