/*
 * Marker interface that adds no members to IPendantView.
 */
package com.bytedance.ug.sdk.alvenix.api.new_pendant

interface IAppPendantView: IPendantView
