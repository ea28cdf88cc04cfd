/*
 * Single-method callback contract that receives an EcpmInfo record.
 */
package com.bytedance.alralin.reward.api

interface IShowEcpmCallback {

    fun onShowEcpm(ecpmInfp: EcpmInfo)

}
