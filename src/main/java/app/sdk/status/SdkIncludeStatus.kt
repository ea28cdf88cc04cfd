package app.sdk.status

/** Whether the content SDK (DPSdk) is part of the app. */
enum class SdkIncludeStatus {
    INCLUDE_STATUS,
    NOT_INCLUDE_STATUS
}
