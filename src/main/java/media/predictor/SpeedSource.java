/*
 * Contract for a network speed source. It offers predicted and current speed, confidence, history
 * and result collections, and it is fed through three update overloads that take a byte and time
 * sample, a host, or a speed record, each of the last two with a path map.
 */
package media.predictor;

import com.bytedance.vcloud.networkpredictor.ISpeedRecordOld;
import com.bytedance.vcloud.networkpredictor.SpeedPredictorResultCollection;

import java.util.ArrayList;
import java.util.Map;

public interface SpeedSource {
    float predictSpeed(int num);

    float getSpeed();

    float getConfidence();

    ArrayList<String> getHistory(int num);

    SpeedPredictorResultCollection getRecentResults();

    SpeedPredictorResultCollection getAllResults();

    void update(long bytes, long costMs);

    void update(String host, Map<String, Integer> path);

    void update(ISpeedRecordOld record, Map<String, Integer> path);
}
