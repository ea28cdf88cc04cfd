/*
 * Tags why a resource update ran; its name is sent in analytics events.
 */
package ads.manager

enum class UpdateReason {
    INIT, DEV, POLL, H5
}
