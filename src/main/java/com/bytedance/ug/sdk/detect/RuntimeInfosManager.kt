/*
 * Singleton that collects RuntimeInfo entries. getInfos returns the backing list itself, not a
 * snapshot.
 */
package com.bytedance.ug.sdk.detect

object RuntimeInfosManager {

    private val mInfos = mutableListOf<RuntimeInfo>()

    fun addInfo(info: RuntimeInfo) {
        mInfos.add(info)
    }

    fun getInfos(): List<RuntimeInfo> = mInfos

}
