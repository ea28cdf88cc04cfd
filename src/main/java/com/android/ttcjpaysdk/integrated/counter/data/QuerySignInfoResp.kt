/*
 * Wraps a QuerySignInfo payload with a response code and an error bean. The error is nullable but
 * defaults to an empty CounterTradeErrorBean.
 */
package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.CJPayObject

import java.io.Serializable

class QuerySignInfoResp(@JvmField var code: String = "",
                        @JvmField var data: QuerySignInfo = QuerySignInfo(),
                        @JvmField var error: CounterTradeErrorBean? = CounterTradeErrorBean()): Serializable, CJPayObject {
}
