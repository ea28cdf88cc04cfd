/*
 * Five states from STATUS_NONE to STATUS_GONE, with no behaviour attached to any of them.
 */
package i.g.a.c.browser

enum class PageStatus {
    STATUS_NONE,
    STATUS_PAGE_LOADING,
    STATUS_PAGE_READY,
    STATUS_PAGE_ERROR,
    STATUS_GONE
}
