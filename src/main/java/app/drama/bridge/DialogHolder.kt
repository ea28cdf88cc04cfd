/*
 * Shared weak slot; UnlockIaaMethod skips showing a loading dialog while set.
 */
package app.drama.bridge

import app.loading.LoadingDialog
import java.lang.ref.WeakReference

/**
 * 加载弹窗的弱引用：弹窗显示时写入，关闭时清空。
 */
object DialogHolder {
    var dialogRef: WeakReference<LoadingDialog>? = null
}
