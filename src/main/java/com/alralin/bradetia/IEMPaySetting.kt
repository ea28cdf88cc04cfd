/*
 * Supplies the automatic order-check polling interval and the number of polls.
 */
package com.alralin.bradetia

interface IEMPaySetting {
    //自动检单频率间隔，毫秒
    fun checkOrderTimeInterval() : Long
    //自动检单循环次数
    fun checkOrderCount(): Int
}
