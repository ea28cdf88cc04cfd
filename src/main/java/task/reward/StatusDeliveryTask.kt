/*
 * Calls the task's callback with the parsed status once it is posted to the main handler.
 */
package task.reward

class StatusDeliveryTask(private val status: String, private val task: MealPageRequestTask) : Runnable {
    override fun run() {
        task.callback.onStatus(status)
    }
}
