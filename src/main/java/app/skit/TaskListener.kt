package app.skit

/**
 * Callback for a library task that reports progress and completion.
 */
interface TaskListener {
	/**
	 * 库任务执行中进度回调
	 * @param progress 进度值
	 */
	fun onProgress(progress: Int)

	/**
	 * 库任务执行结束回调
	 */
	fun onDone()
}
