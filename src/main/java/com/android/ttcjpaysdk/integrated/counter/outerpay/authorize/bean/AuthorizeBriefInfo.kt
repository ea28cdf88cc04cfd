/*
 * Plain serializable holder for a brief display text and its URL, both empty strings by default,
 * nested inside GaltaNorBindAuthorizeBean.
 */
package com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.bean

import com.android.ttcjpaysdk.base.json.CJPayObject

import java.io.Serializable

import kotlin.jvm.JvmField

class AuthorizeBriefInfo(
    @JvmField var display_desc: String = "",
    @JvmField var display_url: String = ""
): CJPayObject,Serializable
