/*
 * Collects task callbacks, then completes and forgets all of them at once in disposeAll.
 */
package cashier.mvp

import i.g.a.c.callback.TaskCallback

open class DisposableBag {
    private val disposables = ArrayList<TaskCallback>()

    fun disposeAll() {
        disposables.forEach {
            it.onComplete()
        }
        disposables.clear()
    }

    fun add(callback: TaskCallback?) {
        callback?.let { disposables.add(it) }
    }
}
