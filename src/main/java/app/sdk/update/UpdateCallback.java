package app.sdk.update;

import java.util.List;

/** The side that asks the v4 manager for checks: it hears of the channels the manager no longer takes. */
public interface UpdateCallback {
    /** The manager's thread is gone; these channels of the access key were not scheduled. */
    void onCheckPending(String accessKey, List<String> channelNames);
}
