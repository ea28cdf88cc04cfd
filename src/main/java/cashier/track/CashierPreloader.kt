/*
 * Holds one lazily created instance whose preLoad looks up the two counter services in
 * CJPayServiceManager and calls preLoad on each one that is found.
 */
package cashier.track

import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFrontCounterService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedCounterService

/**
 * 收银台预加载入口：依次预加载收银台中台（ICJPayIntegratedCounterService）
 * 和前台收银台（ICJPayFrontCounterService）。
 */
class CashierPreloader private constructor() {

    companion object {
        /**
         * SYNCHRONIZED ensures a single instance even when first accessed from several threads at
         * once.
         */
        val singleInstance: CashierPreloader by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CashierPreloader() }

        @JvmStatic
        fun getInstance(): CashierPreloader = singleInstance
    }

    fun preLoad() {
        try {
            (CJPayServiceManager.getInstance().getIService(ICJPayIntegratedCounterService::class.java)
                    as? ICJPayIntegratedCounterService)?.preLoad()
        } catch (e: Throwable) { }

        // Separate try blocks let the second preload run even if the first throws. The as? cast
        // turns a null or mismatched service into a skipped call.
        try {
            (CJPayServiceManager.getInstance().getIService(ICJPayFrontCounterService::class.java)
                    as? ICJPayFrontCounterService)?.preLoad()
        } catch (e: Throwable) { }
    }
}
