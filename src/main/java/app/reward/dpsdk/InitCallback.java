/*
 * Reports success or failure of RewardManager.init back to its caller.
 */
package app.reward.dpsdk;

public interface InitCallback {
    void onInitComplete(boolean isSuccess);
}
