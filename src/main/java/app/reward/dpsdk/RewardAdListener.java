package app.reward.dpsdk;

import com.bytedance.alralin.reward.dpsdk.PendantHelper;
import com.bytedance.sdk.dp.IDPAdListener;

import java.util.Map;

/**
 * Maps ad show, start and continue to PendantHelper.playAd(), and pause, complete and click to PendantHelper.pausePendant(...). It
 * then forwards to overridable hooks.
 */
public class RewardAdListener extends IDPAdListener {


    /**
     * Hooks are empty by default; subclasses override only the events they need, and each hook
     * receives the same map the SDK delivered.
     */
    public void onShowEvent(Map<String, Object> map) {

    }

    public void onStartEvent(Map<String, Object> map) {

    }

    public void onPauseEvent(Map<String, Object> map) {

    }

    public void onContinueEvent(Map<String, Object> map) {

    }

    public void onCompleteEvent(Map<String, Object> map) {

    }

    public void onClickEvent(Map<String, Object> map) {

    }

    @Override
    public void onDPAdClicked(Map<String, Object> map) {
        super.onDPAdClicked(map);
        PendantHelper.pausePendant(true);
        onClickEvent(map);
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

    @Override
    public void onDPAdShow(Map<String, Object> map) {
        super.onDPAdShow(map);
        PendantHelper.playAd();
        onShowEvent(map);
    }


}
