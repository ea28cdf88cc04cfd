/*
 * A process-wide singleton holding pending LoadTasks as a stack of FIFO queues, filled up to 20
 * positions before a new queue is pushed; dequeue takes from the top, newest queue, so later
 * batches are served before earlier ones while order inside a batch is kept. A map from
 * UrlCacheKey to position rejects a task whose URL, ignoring any fragment, is already waiting. The
 * public methods are synchronized on the instance.
 */
package app.preload.core;

import app.webres.cache.CacheKey;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Stack;

/**
 * 队列管理，入队出队
 */
public class QueueManager {
    private QueueManager() {
        mQueues = new Stack<>();
        // Starts with one queue, and dequeue never pops the last one, so peek always has a queue
        // to return.
        mQueues.add(new LinkedList<LoadTask>());
    }

    public static QueueManager getInstance() {
        return SingletonHolder.getInstance();
    }

    private void logQueueChange(String tip, CacheKey key) {
        CacheUtils.logDebug("QueueManager", tip + "-> 队列 " + mQueues.size() + "，第 " + mKeyIndexMap.get(key) + " 个元素");
    }

    private void logRemainingCount() {
        int current = 0;
        for (Queue<LoadTask> one : mQueues) {
            current += one.size();
        }
        CacheUtils.logDebug("QueueManager", "剩余任务个数：" + current);
    }

    private Stack<Queue<LoadTask>> mQueues;
    private Map<CacheKey, Integer> mKeyIndexMap = new HashMap<>();
    /**
     * Next 1-based position in the top queue.
     */
    private int mIndex = 1;

    public synchronized void enqueue(LoadTask r) {
        UrlCacheKey key = new UrlCacheKey(r.getUrl());
        // Duplicates are dropped with only a debug log; keys ignore the fragment, so "a#x" and
        // "a#y" count as the same URL.
        if (mKeyIndexMap.containsKey(key)) {
            CacheUtils.logDebug("QueueManager", "等待队列中已经有URL为：" + r.getUrl() + "的任务了");
            return;
        }
        // Positions 1 to 20 go into the top queue; the 21st task resets mIndex to 1, starts a new
        // queue at position 1 and leaves mIndex at 2.
        if (mIndex <= 20) {
            mQueues.peek().offer(r);
            mKeyIndexMap.put(key, mIndex++);
        } else {
            mIndex = 1;
            // 开启一个新的队列
            Queue<LoadTask> newQueue = new LinkedList<>();
            newQueue.offer(r);
            mQueues.push(newQueue);
            mKeyIndexMap.put(key, mIndex++);
        }
        logQueueChange("入队", key);
    }

    public synchronized LoadTask dequeue() {
        Queue<LoadTask> buffer = mQueues.peek();
        // Null when the top queue is empty.
        LoadTask r = buffer.poll();
        if (r != null) {
            CacheKey key = new UrlCacheKey(r.getUrl());
            logQueueChange("出队", key);
            mKeyIndexMap.remove(key);
        }
        // An emptied top queue is popped unless it is the last one left.
        if (buffer.size() == 0 && mQueues.size() != 1) { // 空且不是第一个
            // 顶部队列空，但是总个数不为1个
            mQueues.pop();
        }

        logRemainingCount();
        // Recomputed from the queue just polled, even when that queue was popped.
        mIndex = buffer.size() + 1;
        return r;
    }

    // 单例
    public static class SingletonHolder {
        /**
         * Built when SingletonHolder is first loaded, on the first getInstance call, and class
         * initialisation guarantees a single instance.
         */
        private static final QueueManager sInstance = new QueueManager();

        public static QueueManager getInstance() {
            return sInstance;
        }
    }
}
