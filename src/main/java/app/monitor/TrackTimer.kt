/*
 * Measures elapsed wall-clock time inside named sections and reports it as analytics events. A
 * caller starts a section, records steps that each report the gap since the previous mark, then
 * finishes it to report the summed total. All calls share one map, guarded by the shared
 * instance's monitor.
 */
package app.monitor

import cashier.util.UrlConfig
import kotlin.jvm.JvmStatic
import kotlin.jvm.Synchronized

/**
 * 计时埋点
 */
class TrackTimer private constructor() {

    /**
     * Per section name, the ordered time marks: a start marker first, then one entry per recorded
     * step. A null name is a usable key.
     */
    private val sections = HashMap<String?, ArrayList<Section?>?>()

    companion object {
        // Created once on first access; the synchronized lazy mode stops concurrent first calls
        // from building two timers.
        val SINGLE_INSTANCE: TrackTimer by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TrackTimer()
        }

        @JvmStatic
        fun getInstance(): TrackTimer = SINGLE_INSTANCE
    }

    @Synchronized
    fun startSection(name: String?) {
        try {
            // Restarting an existing name discards its earlier marks, so timing begins afresh.
            sections.remove(name)
            val list = ArrayList<Section?>()
            // The start marker has zero delta and serves only as the first reference time for step
            // deltas.
            list.add(Section("TIME_TRACK_START_SECTION", System.currentTimeMillis(), 0))
            sections[name] = list
        } catch (_: Exception) {
        }
    }


    @Synchronized
    fun finishSection(
        name: String?, type: String? = ""
    ) {
        finishSectionWithParams(name, type, null)
    }

    /**
     * Not synchronized itself; the lock is taken inside the delegate.
     */
    fun recordStep(
        name: String?,
        subSection: String?,
        type: String? = ""
    ) {
        recordStepWithParams(name, subSection, type, null)
    }

    @Synchronized
    fun recordStepWithParams(
        name: String?,
        subSection: String?,
        type: String?
        , extraParams: HashMap<String, String>?
    ) {
        try {
            // A name that was never started, or has already finished, records nothing.
            if (sections.containsKey(name)) {
                val list = sections[name]
                if (list != null) {
                    val currentTime = System.currentTimeMillis()
                    // Delta is measured from the previous mark, not the start: start at 1000, then
                    // steps at 1300 and 1500, gives 300 then 200. The list is never empty here
                    // because starting adds the marker.
                    val deltaTime = currentTime - list.last()!!.currentTime
                    reportCustomScene(name, subSection, type, deltaTime, extraParams)
                    list.add(Section(name, currentTime, deltaTime))
                }
            }
        } catch (_: Exception) {
        }

    }

    @Synchronized
    fun finishSectionWithParams(
        name: String?,
        type: String?,
         extraParams: HashMap<String, String>?
    ) {
        try {
            if (sections.containsKey(name)) {
                // Removed before summing, so a second finish or later steps for this name are
                // ignored until it is started again.
                val list = sections.remove(name)
                var totalDeltaTime: Long = 0
                list?.forEach {
                    // Skips the start marker; in the example above the total is 300 + 200 = 500,
                    // reported under sub-section 总和.
                    if ("TIME_TRACK_START_SECTION" != it?.name) {
                        totalDeltaTime += requireNotNull(it).deltaTime
                    }
                }
                // A section finished with no steps, or whose steps all took zero milliseconds,
                // reports nothing.
                if (totalDeltaTime > 0) {
                    reportCustomScene(
                        name,
                        "总和",
                        type,
                        totalDeltaTime,
                        extraParams
                    )
                }
            }
        } catch (_: Exception) {
        }
    }

    private fun reportCustomScene(
        name: String?,
        subSection: String?,
        type: String?,
        deltaTime: Long,
        extraParams: HashMap<String, String>?
    ) {
        // Any failure while building or sending the event is swallowed, so timing never interrupts
        // the caller.
        try {
            val extMap = UrlConfig.getCommonLogParams("", "")
            extMap.put("scenes_name", name)
            extMap.put("sub_section", subSection)
            extMap.put("type", type)
            extMap.put("time", deltaTime)
            // Written after the fixed keys, so an extra key with the same name replaces that
            // value.
            extraParams?.forEach {
                extMap.put(it.key, it.value)
            }
            EventTracker.getInstance()
                .onEvent(
                    "wallet_rd_custom_scenes_time",
                    extMap
                )
        } catch (_: Exception) {
        }
    }

    /**
     * One time mark: the section name, when the mark was taken, and the milliseconds since the
     * previous mark.
     */
    class Section(
        val name: String?,
        val currentTime: Long,
        val deltaTime: Long
    )

    enum class CounterStage(val label: String) {
        START_INTEGRATED_COUNTER("聚合支付收银台启动耗时"),
        START_FRONT_COUNTER("前置收银台启动耗时"),
        START_RECHARGE_COUNTER("充值收银台启动耗时"),
        START_WITHDRAW_COUNTER("提现收银台启动耗时"),
        START_MY_CARD("我的银行卡启动耗时"),
        START_CARD_BIN("绑卡首页启动耗时"),
        START_PAY_PROCESS("支付流程")
    }

}
