/*
 * Stand-in for the xbridge base method (com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod,
 * can't be had): keeps the context provider a method is run with and builds the callback's result
 * map: code 1 and data on success, the given code (0 = failure) and message on failure.
 */
package com.bytedance.ies.xbridge.bridgeInterfaces

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory

abstract class XCoreBridgeMethod : XBridgeMethod {
    private var providerFactory: XContextProviderFactory? = null

    val contextProviderFactory: XContextProviderFactory?
        @JvmName("contextProviderFactoryValue") get() = providerFactory

    fun getContextProviderFactory(): XContextProviderFactory? = providerFactory

    fun setProviderFactory(factory: XContextProviderFactory?) {
        providerFactory = factory
    }

    fun <T> provideContext(clazz: Class<T>): T? = providerFactory?.provideInstance(clazz)

    override fun getAccess(): XBridgeMethod.Access = XBridgeMethod.Access.PUBLIC

    fun onSuccess(callback: XBridgeMethod.Callback, data: Map<String, Any?>, msg: String = "") {
        val result = LinkedHashMap<String, Any?>()
        result["code"] = 1
        result["msg"] = msg
        result["data"] = data
        @Suppress("UNCHECKED_CAST")
        callback.invoke(result as MutableMap<String, Any>)
    }

    fun onFailure(callback: XBridgeMethod.Callback, code: Int, msg: String = "", data: Map<String, Any?>? = null) {
        val result = LinkedHashMap<String, Any?>()
        result["code"] = code
        result["msg"] = msg
        result["data"] = data ?: LinkedHashMap<String, Any?>()
        @Suppress("UNCHECKED_CAST")
        callback.invoke(result as MutableMap<String, Any>)
    }
}
