/*
 * Keeps an in-memory history of dramas, newest last, and a map from drama id to an unlocked
 * episode index, and stores both as JSON strings through ApiSp under drama_history and
 * drama_unlock. scheduleLoad reads storage on a ThreadPlus task and merges it under anything added
 * in memory before the load ran. Each change to either map submits a save task that writes that
 * whole map. The methods that touch the maps, the load and both saves lock on the object itself,
 * so each of them sees one consistent map state. resolveIndex derives a playable index from the
 * stored unlock value, the cached history index and a free-episode step.
 */
package app.drama2

import com.bytedance.sdk.dp.DPDrama
import com.alralin.nounsdk.api.utils.ApiSp
import com.bytedance.ug.sdk.alvenix.utils.thread.ThreadPlus
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import org.json.JSONArray
import org.json.JSONObject

object DramaHistoryStore {
    private val spUtils = ApiSp.getInstance("")
    /**
     * Only setEnabled and isEnabled touch this flag; the map methods here work whatever its value.
     */
    private val enabled = AtomicBoolean(false)
    private val unlockMap = mutableMapOf<Long, Int>()  // Long = id
    /**
     * Iteration order is recency: entries are moved to the end when re-added, so the last entry is
     * the most recent and getRecentDramas walks it backwards.
     */
    private val historyMap = linkedMapOf<Long, DPDrama>() // Long = id

    private fun readStorage(): Unit = synchronized(DramaHistoryStore) {
        val historyLocalJson = spUtils.getString("drama_history")
        // The map is cleared before parsing and the entries added before this load are put back
        // last, as the newest, so unreadable or missing stored JSON leaves only them instead of
        // failing.
        val added = LinkedHashMap(historyMap)
        historyMap.clear()
        try {
            val jsonArray = JSONArray(historyLocalJson)
            jsonArray.length().takeIf { it > 0 }?.let {  len ->
                (0 until len).forEach { i ->
                    jsonArray.optJSONObject(i)?.let {
                        val drama = it.fromJson()
                        historyMap[drama.id] = drama
                    }
                }
            }
        } catch (e: Exception) { }
        added.forEach { (id, drama) -> historyMap.remove(id); historyMap[id] = drama }

        val unlockJson = spUtils.getString("drama_unlock")
        val unlocked = HashMap(unlockMap)
        unlockMap.clear()
        try {
            var obj = JSONObject(unlockJson)
            var keyIterator: Iterator<String> = obj.keys()
            while (keyIterator.hasNext()) {
                val key = keyIterator.next()
                val valueInt = obj.optInt(key)
                // A key that is not a number throws here, and the catch below ends the loop,
                // keeping the keys already read.
                unlockMap[key.toLong()] = valueInt
            }
        } catch (e: Exception) { }
        // Stored values are read first and the in-memory ones copied back over them, so an index
        // put before the load finished wins over the stored one.
        unlockMap.putAll(unlocked)
    }

    fun setEnabled(b: Boolean) {
        enabled.set(b)
    }

    fun isEnabled() = enabled.get()

    private fun sortHistoryByActionTime() {
        val sortedList = historyMap
            .toList()
            .sortedBy { (_, drama) -> drama.actionTime }
        historyMap.clear()
        sortedList.forEach { (dramaId, drama) ->
            historyMap[dramaId] = drama
        }
    }

    private fun scheduleHistorySave() {
        ThreadPlus.submitRunnable(DramaHistorySaveTask())
    }

    private fun scheduleUnlockSave() {
        ThreadPlus.submitRunnable(DramaUnlockSaveTask())
    }

    fun addToHistory(drama: DPDrama): Unit = synchronized(DramaHistoryStore) {
        if (drama.id <= 0L) {
            return
        }
        if (isStale(drama)) {
            return
        }
        // Removing first matters: putting an existing key into a LinkedHashMap keeps its old
        // position, so without it a replayed drama would not move to the newest end.
        historyMap.remove(drama.id)
        historyMap[drama.id] = drama
        scheduleHistorySave()
    }

    fun addAllToHistory(dramaList: List<DPDrama>): Unit = synchronized(DramaHistoryStore) {
        if (dramaList.isEmpty()) {
            return
        }
        for (it in dramaList) {
            if (it.id <= 0L) {
                // continue skips only an entry with an invalid id or an older action time, so
                // later entries in the list are still added.
                continue
            }
            if (isStale(it)) {
                continue
            }
            // No remove is needed here because sortHistoryByActionTime rebuilds the whole order
            // after the loop, and one save then covers the batch.
            historyMap[it.id] = it
        }
        sortHistoryByActionTime()
        scheduleHistorySave()
    }

    // -----------------------------------------------------------------------
    // 历史缓存（核心）
    // getRecentDramas
    // getHistoryList
    // isStale
    // addToHistory，addAllToHistory
    private fun findDrama(id: Long): DPDrama? {
        return historyMap[id]
    }
    /**
     * findDrama takes no lock itself, so this public entry takes it before reading the map.
     */
    fun findInHistory(drama: DPDrama): DPDrama? = synchronized(DramaHistoryStore) { findDrama(drama.id) }

    /**
     * An equal time counts as stale: with a cached actionTime of 100, an incoming 100 or 90
     * returns true and 110 returns false; an id not in the map is never stale.
     */
    private fun isStale(drama: DPDrama): Boolean {
        val cached = findDrama(drama.id) ?: return false
        return cached.actionTime >= drama.actionTime
    }

    fun getHistoryList(): List<DPDrama> = getRecentDramas(0)

    /**
     * Copies the entries before walking back from the newest. size is at least 1 when compared, so
     * a limit of 0 or less never matches and the whole history is returned; limit 2 over [a, b, c]
     * gives [c, b].
     */
    fun getRecentDramas(limit: Int): List<DPDrama> = synchronized(DramaHistoryStore) {
        return mutableListOf<DPDrama>().apply {
            val entries = historyMap.entries.toList()
            val iterator = entries.listIterator(entries.size)
            while (iterator.hasPrevious()) {
                val entry = iterator.previous()
                add(entry.value)
                if (size == limit) return@apply
            }
        }
    }
    // 历史缓存（核心）
    // -----------------------------------------------------------------------

    // -----------------------------------------------------------------------
    // unlock缓存
    // putUnlock
    // resolveIndex
    fun putUnlock(id: Long, index: Int): Unit = synchronized(DramaHistoryStore) {
        // Overwrites any earlier index, lower or higher, and schedules a full save of the unlock
        // map on every call.
        unlockMap[id] = index
        scheduleUnlockSave()
    }

    // Raises the index to the recorded unlock value and the in-memory history
    // entry; with freeCount > 0 it is rounded up so that its distance from
    // valueIndex is a multiple of freeCount.
    private fun computeIndex(id: Long, valueIndex: Int, freeCount: Int): Int {
        var unlockIndex = unlockMap[id]
        if (unlockIndex == null) {
            // With no stored value the caller's index becomes the baseline; a negative valueIndex
            // is stored as 0, which max then keeps.
            if (valueIndex >= 0) {
                unlockIndex = valueIndex
                unlockMap[id] = unlockIndex
                putUnlock(id, unlockIndex)
            } else {
                putUnlock(id, 0)
                unlockIndex = 0
            }
        }
        var correctIndex = max(unlockIndex, valueIndex)
        val historyIndex = findDrama(id)?.index ?: 0
        if (historyIndex > correctIndex) {
            correctIndex = historyIndex
        }
        // Example: no stored unlock, valueIndex 3, history index 7, freeCount 3: unlockIndex
        // becomes 3, correctIndex 7, surplus (7 - 3) % 3 = 1, so 7 - 1 + 3 = 9 is returned and
        // saved.
        if (freeCount > 0) {
            if (correctIndex > valueIndex) {
                val surplus = (correctIndex - valueIndex) % freeCount
                if (surplus != 0) {
                    correctIndex = correctIndex - surplus + freeCount
                }
            }
        }
        // Saves only when the result differs from the stored value, so a plain lookup does not
        // queue a save.
        if (unlockIndex != correctIndex) {
            putUnlock(id, correctIndex)
        }
        return correctIndex
    }

    /**
     * The lock is reentrant, so putUnlock taking it again inside computeIndex does not block.
     */
    fun resolveIndex(drama: DPDrama, valueIndex: Int, freeCount: Int): Int =
        synchronized(DramaHistoryStore) { computeIndex(drama.id, valueIndex, freeCount) }
    // unlock缓存
    // -----------------------------------------------------------------------

    // -----------------------------------------------------------------------
    // 序列化与反序列化
    // toJson
    // fromJson
    // fromMap
    fun DPDrama.toJson(): JSONObject {
        // No action time is written, so history read back keeps only its array order.
        return JSONObject().apply {
            put("drama_id", id)
            put("title", title)
            put("index", index)
            put("status", status)
            put("total", total)
            put("type", type)
            put("desc", desc)
            put("cover_image", coverImage)
            put("script_author", scriptAuthor)
            put("script_name", scriptName)
        }
    }
    /**
     * Missing keys fall back to the org.json defaults, 0 for numbers and an empty string for text,
     * so an entry without drama_id loads with id 0.
     */
    fun JSONObject.fromJson(): DPDrama {
        return DPDrama().apply {
            id = optLong("drama_id")
            title = optString("title")
            index = optInt("index")
            status = optInt("status")
            total = optInt("total")
            coverImage = optString("cover_image")
            scriptAuthor = optString("script_author")
            scriptName = optString("script_name")
            type = optString("type")
            desc = optString("desc")
        }
    }

    /**
     * as? checks the boxed type exactly, so a drama_id held as an Int, or a count held as a Long,
     * is skipped and that field keeps its DPDrama default.
     */
    fun Map<String, Any?>.fromMap(): DPDrama {
        return DPDrama().apply {
            (this@fromMap["drama_id"] as? Long)?.let { id = it }
            (this@fromMap["title"] as? String)?.let { title = it }
            (this@fromMap["index"] as? Int)?.let { index = it }
            (this@fromMap["status"] as? Int)?.let { status = it }
            (this@fromMap["total"] as? Int)?.let { total = it }
            (this@fromMap["cover_image"] as? String)?.let { coverImage = it }
            (this@fromMap["script_author"] as? String)?.let { scriptAuthor = it }
            (this@fromMap["script_name"] as? String)?.let { scriptName = it }
            (this@fromMap["type"] as? String)?.let { type = it }
            (this@fromMap["desc"] as? String)?.let { desc = it }
        }
    }
    // 序列化与反序列化
    // -----------------------------------------------------------------------

    fun scheduleLoad() {
        // The load may finish after adds; readStorage keeps those adds as the newest entries
        // instead of dropping them.
        ThreadPlus.submitRunnable(DramaHistoryLoadTask())
    }

    class DramaHistoryLoadTask : Runnable {
        override fun run() {
            readStorage()
        }
    }

    class DramaHistorySaveTask : Runnable {
        // Saves run side by side on the shared pool; one at a time, the last to write has read the
        // map last, so an older copy never lands over a newer one.
        override fun run(): Unit = synchronized(DramaHistoryStore) {
            val json = JSONArray()
            // Entries are written in map order, oldest first, which readStorage restores by
            // inserting them in array order.
            historyMap.forEach { (_, drama) -> json.put(drama.toJson())  }
            spUtils.put("drama_history", json.toString())
            "Drama history has been updated, map = $historyMap"
        }
    }

    class DramaUnlockSaveTask : Runnable {
        // One at a time, as the history save: else a save that read an older index can write last.
        override fun run(): Unit = synchronized(DramaHistoryStore) {
            val json = JSONObject()
            unlockMap.forEach { (id, index) ->
                try {
                    json.put(id.toString(), index)
                } catch (e: Exception) {
                    e.printStackTrace();
                }
            }
            spUtils.put("drama_unlock", json.toString())
        }
    }

}
