/*
 * Marker that combines IPendantView with IRefreshable and adds no members.
 */
package com.bytedance.ug.sdk.alvenix.api.new_pendant

interface IWxPendant : IPendantView, IRefreshable
