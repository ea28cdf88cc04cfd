/*
 * Holds optional extra string parameters together with a typed result callback.
 */
package app.alipay

import ads.utils.ResultCallback

class AuthRequestHolder<T> {
    var extraParams : Map<String, String>? = null

    var callback : ResultCallback<T>? = null

}
