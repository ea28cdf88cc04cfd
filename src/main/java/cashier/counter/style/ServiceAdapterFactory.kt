/*
 * Resolves the adapters and view wrappers used for confirm and method lists for a numeric style
 * type by looking up a style-specific service in CJPayServiceManager. Each public getter maps the
 * style number to a service interface, asks that service for the object and casts the result to
 * the expected local type. If the mapped service is missing, returns null, or returns an object of
 * another type, the getter retries with ICJPayIntegratedNormalService. The private find helpers
 * share this lookup-and-cast step and differ only in which service method they call.
 */
package cashier.counter.style

import android.content.Context
import android.view.View

import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedDyImService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedDyPayService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedFullScreenService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedGameService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedLiteService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedNormalService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedStyleService

import cashier.payresult.ConfirmWrapper
import cashier.payresult.MethodWrapper
import payment.method.adapter.MethodAdapterBase
import payment.method.adapter.SectionedMethodAdapter

class ServiceAdapterFactory {
    companion object {
        /**
         * The service is cast to a nullable interface type, so a null from getIService simply
         * yields null. The adapter goes through a safe cast, so an object that is not a
         * SectionedMethodAdapter also becomes null and triggers the caller's fallback.
         */
        private fun findConfirmAdapter(context: Context?, cl: Class<*>): SectionedMethodAdapter? {
            val service = CJPayServiceManager.getInstance().getIService(cl) as
                    ICJPayIntegratedStyleService?
            val adapter = service?.getConfirmAdapter(context)
            return adapter as? SectionedMethodAdapter
        }

        /**
         * Same lookup as findConfirmAdapter, but it asks for a wrapper around the given view and
         * keeps it only if it is a ConfirmWrapper.
         */
        private fun findConfirmWrapper(view: View, cl: Class<*>): ConfirmWrapper? {
            val service = CJPayServiceManager.getInstance().getIService(cl) as
                    ICJPayIntegratedStyleService?
            val wrapper = service?.getConfirmWrapper(view)
            return wrapper as? ConfirmWrapper
        }

        /**
         * Keeps the service's method adapter only when it is a MethodAdapterBase; otherwise it
         * returns null.
         */
        private fun findMethodAdapter(context: Context?, cl: Class<*>): MethodAdapterBase? {
            val service = CJPayServiceManager.getInstance().getIService(cl) as
                    ICJPayIntegratedStyleService?
            val adapter = service?.getMethodAdapter(context)
            return adapter as? MethodAdapterBase
        }

        /**
         * Keeps the service's method wrapper for the view only when it is a MethodWrapper;
         * otherwise it returns null.
         */
        private fun findMethodWrapper(view: View, cl: Class<*>): MethodWrapper?  {
            val service = CJPayServiceManager.getInstance().getIService(cl) as
                    ICJPayIntegratedStyleService?
            val wrapper = service?.getMethodWrapper(view)
            return wrapper as? MethodWrapper
        }

        /**
         * Style types 1, 2, 3, 4, 6 and 0 each map to one service. Any other value, such as 5,
         * hits else and goes straight to the normal-service fallback.
         */
        fun getConfirmAdapter(context: Context?, styleType: Int): SectionedMethodAdapter? {
            val adapter = when (styleType) {
                1 -> {
                    findConfirmAdapter(context, ICJPayIntegratedFullScreenService::class.java)
                }

                2 -> {
                    findConfirmAdapter(context, ICJPayIntegratedGameService::class.java)
                }

                3 -> {
                    findConfirmAdapter(context, ICJPayIntegratedLiteService::class.java)
                }

                4 -> {
                    findConfirmAdapter(context, ICJPayIntegratedDyImService::class.java)
                }

                6 -> {
                    findConfirmAdapter(context, ICJPayIntegratedDyPayService::class.java)
                }

                0 -> {
                    findConfirmAdapter(context, ICJPayIntegratedNormalService::class.java)
                }

                else -> null
            }
            // For example, styleType 2 with no game service registered ends up with the normal
            // service's confirm adapter. If that lookup also fails, the result is null. For
            // styleType 0 the normal service is queried a second time.
            return adapter ?: findConfirmAdapter(context, ICJPayIntegratedNormalService::class.java)
        }

        /**
         * Uses the same style-to-service mapping and fallback as getConfirmAdapter, but it builds
         * a wrapper for contentView.
         */
        fun getConfirmWrapper(contentView: View, styleType: Int): ConfirmWrapper? {
            val wrapper = when (styleType) {
                1 -> {
                    findConfirmWrapper(contentView, ICJPayIntegratedFullScreenService::class.java)
                }

                2 -> {
                    findConfirmWrapper(contentView, ICJPayIntegratedGameService::class.java)
                }

                3 -> {
                    findConfirmWrapper(contentView, ICJPayIntegratedLiteService::class.java)
                }

                4 -> {
                    findConfirmWrapper(contentView, ICJPayIntegratedDyImService::class.java)
                }

                6 -> {
                    findConfirmWrapper(contentView, ICJPayIntegratedDyPayService::class.java)
                }

                0 -> {
                    findConfirmWrapper(contentView, ICJPayIntegratedNormalService::class.java)
                }

                else -> null
            }

            return wrapper ?: findConfirmWrapper(contentView, ICJPayIntegratedNormalService::class.java)
        }

        /**
         * Unlike the confirm getters, only 1, 4, 6 and 0 are mapped here. Styles 2 and 3 fall into
         * else and always get the normal service's method adapter.
         */
        fun getMethodAdapter(context: Context?, styleType: Int): MethodAdapterBase? {
            val adapter = when (styleType) {
                1 -> {
                    findMethodAdapter(context, ICJPayIntegratedFullScreenService::class.java)
                }

                4 -> {
                    findMethodAdapter(context, ICJPayIntegratedDyImService::class.java)
                }

                6 -> {
                    findMethodAdapter(context, ICJPayIntegratedDyPayService::class.java)
                }

                0 -> {
                    findMethodAdapter(context, ICJPayIntegratedNormalService::class.java)
                }

                else -> null
            }

            return adapter ?: findMethodAdapter(context, ICJPayIntegratedNormalService::class.java)
        }

        /**
         * Uses the same four-way mapping as getMethodAdapter, so styles 2 and 3 again use the
         * normal service.
         */
        fun getMethodWrapper(contentView: View, styleType: Int): MethodWrapper? {
            val wrapper = when (styleType) {
                1 -> {
                    findMethodWrapper(contentView, ICJPayIntegratedFullScreenService::class.java)
                }

                4 -> {
                    findMethodWrapper(contentView, ICJPayIntegratedDyImService::class.java)
                }

                6 -> {
                    findMethodWrapper(contentView, ICJPayIntegratedDyPayService::class.java)
                }

                0 -> {
                    findMethodWrapper(contentView, ICJPayIntegratedNormalService::class.java)
                }

                else -> null
            }

            // Returns null only when the normal service also supplies no MethodWrapper for
            // contentView.
            return wrapper ?: findMethodWrapper(contentView, ICJPayIntegratedNormalService::class.java)
        }
    }
}
