package app.reward.dpsdk;

import com.bytedance.pangrowth.reward.dpsdk.c_2;
import com.bytedance.sdk.dp.IDPAdListener;

import java.util.Map;

/**
 * Maps ad show, start and continue to c_2.a(), and pause, complete and click to c_2.f(...). It
 * then forwards to overridable hooks.
 */
public class RewardAdListener extends IDPAdListener {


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
        // Only a click passes true; pause and complete pass false.
        c_2.f(true);
        onClickEvent(map);
    }

    @Override
    public void onDPAdPlayComplete(Map<String, Object> map) {
        super.onDPAdPlayComplete(map);
        c_2.f(false);
        onCompleteEvent(map);
    }

    @Override
    public void onDPAdPlayContinue(Map<String, Object> map) {
        super.onDPAdPlayContinue(map);
        c_2.a();
        onContinueEvent(map);
    }

    @Override
    public void onDPAdPlayPause(Map<String, Object> map) {
        super.onDPAdPlayPause(map);
        c_2.f(false);
        onPauseEvent(map);
    }

    @Override
    public void onDPAdPlayStart(Map<String, Object> map) {
        super.onDPAdPlayStart(map);
        c_2.a();
        onStartEvent(map);
    }

    @Override
    public void onDPAdShow(Map<String, Object> map) {
        super.onDPAdShow(map);
        c_2.a();
        onShowEvent(map);
    }


}
