/*
 * Settings a splash ad loader receives for one load request.
 */
package com.alralin.nounsdk.ad.base

data class AdSplashConfig(
    val rit: String,
    val timeout: Long,
    val width: Int,
    val height: Int,
)
