/*
 * Debug and error entry points share one tag scheme: untagged calls pass an empty tag, and tagged
 * calls append theirs to ROOT_TAG.
 */
package com.alralin.bradetia.utils

object BradeTiaLog {
  private const val ROOT_TAG = "BradeTia"

  fun d(msg: String) {
    d("", msg)
  }

  fun e(msg: String, tr: Throwable? = null) {
    e("", msg, tr)
  }

  fun d(tag: String, msg: String) {
    val tagStr = "${ROOT_TAG}$tag"
  }

  fun e(tag: String, msg: String, tr: Throwable? = null) {
    val tagStr = "${ROOT_TAG}$tag"
  }
}
