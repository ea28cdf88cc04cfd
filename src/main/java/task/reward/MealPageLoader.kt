package task.reward

import android.os.Handler
import android.os.Looper
import lucky.download.TaskExecutor

/**
 * Runs the request off the main thread and posts results back through mainHandler.
 */
object MealPageLoader {
    
    // 主线程 Handler，用于调度回调到 UI 线程
    internal val mainHandler = Handler(Looper.getMainLooper())
    
    /**
     * 请求 meal/page 接口并解析 data.status
     */
    fun fetchMealStatus(callback: MealStatusCallback) {
        TaskExecutor.execute(MealPageRequestTask(callback))
    }
}
