/*
 * Base for typed parameters of JS calls. Its helpers read numbers and booleans from a bridge map,
 * checking each value's reported type first. Subclasses override getKeys to list the keys they
 * use.
 */
package com.bytedance.ies.xbridge.model.params

import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.XReadableType
import com.bytedance.ies.xbridge.get
import com.bytedance.ies.xbridge.optDouble
import com.bytedance.ies.xbridge.optInt

/**
 * JS传递参数的统一描述,可继承此类，建立对应JS参数的数据结构描述
 */
abstract class BaseParams {

    /**
     * 返回参数所包含的keys
     */
    open fun getKeys():List<String> {
        return emptyList()
    }

    companion object {
        /**
         * Accepts Int or Number values and truncates doubles toward zero, so 2.9 becomes 2 and
         * -2.9 becomes -2. A missing key or any other type yields default.
         */
        fun readInt(params: XReadableMap, name:String, default:Int) : Int {
            var value = default
            if (params.hasKey(name)) {
                if (params.get(name).type == XReadableType.Int) {
                    value = params.optInt(name, default)
                } else if (params.get(name).type == XReadableType.Number) {
                    value = params.optDouble(name, default.toDouble()).toInt()
                }
            }
            return value
        }

        /**
         * Int values are widened and Number values truncated to Long, so 3.7 becomes 3; every
         * other type gives null.
         */
        fun readLong(params: XReadableMap, name:String, default:Long = 0) : Long? {
            return when(params.get(name).type) {
                XReadableType.Int -> params.getInt(name).toLong()
                XReadableType.Number -> params.getDouble(name).toLong()
                else -> null
            }
        }

        /**
         * Only a value of Boolean type is returned; any other type gives null rather than false.
         */
        fun readBoolean(params: XReadableMap, name:String) : Boolean? {
           return  if( params.get(name).type == XReadableType.Boolean) params.getBoolean(name) else null
        }
    }
}
