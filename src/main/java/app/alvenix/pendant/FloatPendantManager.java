/*
 * Gives static access to one lazily created FloatPendantService backed by FloatPendantServiceImpl,
 * and builds pendant views for a fixed page name.
 */
package app.alvenix.pendant;

import android.content.Context;

import app.alvenix.core.service.FloatPendantService;

import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView;
import com.bytedance.ug.sdk.luckycat.api.pendant.PageProvider;

/**
 * 悬浮窗管理类
 */
public class FloatPendantManager {

    private static FloatPendantService sService = null;

    /**
     * The page string is captured once in an anonymous PageProvider, so the service always gets
     * the same value back when it asks for the page.
     */
    public static IFloatPendantView createPendantView(Context context, final String page) {
        return getService().createPendantViewFor(context, new PageProvider() {
            @Override
            public String getPage() {
                return page;
            }

        });
    }

    public static FloatPendantService getService() {
        // Null is checked outside and again inside the class lock before the implementation is
        // created; later calls return the cached instance.
        if (sService == null) {
            synchronized (FloatPendantManager.class) {
                if (sService == null) {
                    sService = new FloatPendantServiceImpl();
                }
            }
        }
        return sService;
    }
}
