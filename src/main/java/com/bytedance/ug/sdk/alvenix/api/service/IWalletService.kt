package com.bytedance.ug.sdk.alvenix.api.service

import android.view.View
import android.widget.FrameLayout

import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.alvenix.api.callback.IGetRewardOneTimeCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IRewardChangeListener
import com.bytedance.ug.sdk.alvenix.api.new_pendant.ILevelPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IPendantViewCreatedCallback
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IWalletPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.LevelPendantConfig
import com.bytedance.ug.sdk.alvenix.api.new_pendant.WalletPendantConfig

import app.wallet.Task

/**
 * @desc 获取红包钱包相关信息，提供红包钱包挂件；
 */
interface IWalletService {

    /**
     * @desc 主动触发钱包查询
     */
    fun queryWallet(callback : IGetRewardOneTimeCallback)

    /**
     * @desc 注册监听钱包变更
     */
    fun registerWalletChangeListener(listener : IRewardChangeListener)

    /**
     * @desc 反注册监听钱包变更
     */
    fun unregisterWalletChangeListener(listener : IRewardChangeListener)

    /**
     * @desc 主动通知钱包信息
     */
    fun notifyUpdateWallet(currentRewardData : CurrentRewardData)

    /**
     * @desc 通知钱包数据变化
     */
    fun notifyUpdateWallet()

    /**
     * @desc 通知钱包数据变化
     */
    fun notifyUpdateWallet(rewardData : CurrentRewardData?, view: View, container: FrameLayout?, task: Task)

    /**
     * @desc 通知等级数据变化
     */
    fun notifyUpdateLevel()

    /**
     * @desc 通知等级数据变化
     */
    fun notifyUpdateLevel(rewardData : CurrentRewardData?, view: View, container: FrameLayout?, task: Task)

    /**
     * @desc 创建钱包挂件
     */
    fun createWalletPendant(pendantConfig: WalletPendantConfig, callback : IPendantViewCreatedCallback<IWalletPendantView>)

    /**
     * @desc 创建等级挂件
     */
    fun createLevelPendant(pendantConfig: LevelPendantConfig, callback : IPendantViewCreatedCallback<ILevelPendantView>)
}
