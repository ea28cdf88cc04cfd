/*
 * Contract for an adaptive-bitrate controller. Callers configure it with parameter maps, an info
 * listener, a resolution and device info, initialise it with init parameters and a play-state
 * supplier, then start or stop it, read the current or last ABRResult, and release it.
 */
package media.abr;

import com.bytedance.vcloud.abrmodule.ABRResult;
import com.bytedance.vcloud.abrmodule.IABRInfoListener;
import com.bytedance.vcloud.abrmodule.IDeviceInfo;
import com.bytedance.vcloud.abrmodule.IInitParams;
import com.bytedance.vcloud.abrmodule.IPlayStateSupplier;

import java.util.Map;

public interface AbrController {
    void updateParams(Map<String, Object> map1, Map<String, Object> map2);

    void setInfoListener(IABRInfoListener listener);

    void setResolution(int width, int height);

    void setDeviceInfo(IDeviceInfo deviceInfo);

    void init(IInitParams params, IPlayStateSupplier stateSupplier);

    void start();

    void stop();

    ABRResult getResult();

    ABRResult getLastResult();

    void release();
}
