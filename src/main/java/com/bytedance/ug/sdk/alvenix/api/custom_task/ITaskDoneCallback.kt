/*
 * String constants naming the two reward receive methods: immediacy and page.
 */
package com.bytedance.ug.sdk.alvenix.api.custom_task

const val RECEIVE_METHOD_IMMEDIACY = "immediacy"
const val RECEIVE_METHOD_PAGE = "page"
