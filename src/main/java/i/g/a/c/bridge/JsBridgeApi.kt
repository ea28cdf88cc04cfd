/*
 * Declares, as abstract members, the calls a web page may make through the bridge annotations, and
 * a subclass supplies the behaviour. Each annotation name is what the page sends, and five of the
 * six methods are marked with public access.
 */
package i.g.a.c.bridge

import galtanor.sdk.base.core.annotation.BridgeArg
import galtanor.sdk.base.core.annotation.BridgeMethod
import galtanor.sdk.base.core.annotation.BridgeParamFlag
import app.bridge.AdSession
import org.json.JSONObject

@Deprecated("")
abstract class JsBridgeApi {

    //关闭容器
    @BridgeMethod(name = "close", access = "public")
    abstract fun close()

    /**
     * Unlike the others, setTitle gives no access level. Its second argument receives the whole
     * parameter object under the reserved name and may be null.
     */
    @BridgeMethod(name = "setTitle")
    abstract fun setTitle(@BridgeArg(name = "title") title: String, @BridgeArg(name = "__all_params__") totalParams: JSONObject?)

    //当前页面可见
    @BridgeMethod(name = "onPageVisible", access = "public")
    abstract fun onPageVisible(@BridgeParamFlag activity: AdSession)

    //当前页面不可见
    @BridgeMethod(name = "onPageInvisible", access = "public")
    abstract fun onPageInvisible(@BridgeParamFlag activity: AdSession)

    //开启H5页面滑动手势
    @BridgeMethod(name = "setSwipeEnabled", access = "public")
    abstract fun setSwipeEnabled()

    //禁用H5页面滑动手势
    @BridgeMethod(name = "setSwipeDisabled", access = "public")
    abstract fun setSwipeDisabled()
}
