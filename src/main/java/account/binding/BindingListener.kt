/*
 * Notified when an account binding check begins and when it ends.
 */
package account.binding

interface BindingListener {
    //任务开始执行
    fun onBindStart()

    //任务结束执行
    fun onBindEnd()

}
