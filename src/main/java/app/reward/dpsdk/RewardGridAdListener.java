/*
 * Grid-feed counterpart of RewardAdListener, registered alongside it by RewardManager. Start and
 * continue call PendantHelper.playAd(), and pause and complete call pausePendant(false), each then
 * forwarding to its empty hook. Show and click are not overridden, so here they trigger neither
 * PendantHelper nor a hook.
 */
package app.reward.dpsdk;

import com.bytedance.alralin.reward.dpsdk.PendantHelper;
import com.bytedance.sdk.dp.IDPAdListener;

import java.util.Map;

public class RewardGridAdListener extends IDPAdListener {


    /**
     * Empty hooks for subclasses; each runs after the PendantHelper call for its event.
     */
    public void onStartEvent(Map<String, Object> map) {

    }

    public void onPauseEvent(Map<String, Object> map) {

    }

    public void onContinueEvent(Map<String, Object> map) {

    }

    public void onCompleteEvent(Map<String, Object> map) {

    }


    @Override
    public void onDPAdPlayComplete(Map<String, Object> map) {
        super.onDPAdPlayComplete(map);
        PendantHelper.pausePendant(false);
        onCompleteEvent(map);
    }

    @Override
    public void onDPAdPlayContinue(Map<String, Object> map) {
        super.onDPAdPlayContinue(map);
        PendantHelper.playAd();
        onContinueEvent(map);
    }

    @Override
    public void onDPAdPlayPause(Map<String, Object> map) {
        super.onDPAdPlayPause(map);
        PendantHelper.pausePendant(false);
        onPauseEvent(map);
    }

    @Override
    public void onDPAdPlayStart(Map<String, Object> map) {
        super.onDPAdPlayStart(map);
        PendantHelper.playAd();
        onStartEvent(map);
    }
}
