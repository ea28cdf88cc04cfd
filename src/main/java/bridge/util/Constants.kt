/*
 * Holds the bridge's shared constant values: message keys, config keys, protocol prefixes, scene
 * and bridge names, and URLs built from the configured schema.
 */
package bridge.util

import com.bytedance.sdk.bytebridge.base.ByteBridge

/**
 * 常量定义
 */
object Constants {
    const val TAG = "ByteBridge"
    const val DEBUG = false
    const val NATIVE_APP_NAME = "nativeapp"
    const val DEFAULT_FLAG = false
    const val ALL_PARAMS_KEY = "__all_params__"

    object Protocol {
        const val TIMEOUT_MS = 3000L

        const val DISPATCH_PREFIX = "dispatch_message/"
        const val SET_RESULT_PREFIX = "private/setresult/"

        const val SCENE_FETCH_QUEUE = "SCENE_FETCHQUEUE"
        const val NATIVE_TO_JS_BRIDGE = "Native2JSBridge"
        const val EVENT = "event"
        const val JS_TO_NATIVE_BRIDGE = "JS2NativeBridge"
        const val JS_BRIDGE = "JSBridge"

        val BRIDGE_BASE_URL = ByteBridge.getBridgeConfig().schema + "://"
        val DISPATCH_MESSAGE_URL = BRIDGE_BASE_URL + DISPATCH_PREFIX
        val SET_RESULT_URL = BRIDGE_BASE_URL + SET_RESULT_PREFIX

        object NativeEvent {
            const val DESCRIPTION = "native send event to js"
        }
    }

    object Keys {
        const val MESSAGE_KEY = "message"
        const val STATUS_KEY = "status"
        const val AUTH_KEY = "_jsb_auth"
        const val CHANNEL_KEY = "channel"

        const val OVERRIDDEN_METHODS_KEY = "overridden_methods"
        const val PACKAGE_TYPE_KEY = "package_type"
        const val PACKAGES_KEY = "packages"
        const val CONTENT_KEY = "content"
        const val PATTERN_KEY = "pattern"
        const val GROUP_KEY = "group"

        const val INCLUDED_METHODS_KEY = "included_methods"
        const val EXCLUDED_METHODS_KEY = "excluded_methods"

        const val VERSION = 3
    }
}
