package app.reward.dpsdk;

import com.bytedance.pangrowth.reward.dpsdk.c_2;
import com.bytedance.sdk.dp.IDPAdListener;

import java.util.Map;

/**
 * Grid variant: same play-state mapping as RewardAdListener but with no show or click handling.
 */
public class RewardGridAdListener extends IDPAdListener {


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
}
