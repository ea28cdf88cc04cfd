/*
 * Contract for a unit with a name, guide steps and a test that reports through a callback.
 */
package com.bytedance.ug.sdk.detect

import android.content.Context

interface IUnit {

    /**
     * 单元名称
     *
     */
    fun name(): String

    /** * 展示权限 */
    fun visibility():Visibility {
       // INTERNAL by default, so the unit is hidden while UnitManager's level is PUBLIC.
       return Visibility.INTERNAL
    }

    /**
     * 使用说明
     *
     */
    fun guide(): List<StepGuide>

    /**
     * 执行单元功能实现
     *
     */
    fun test(context: Context, callback: IUnitResultCallback)
}
