/*
 * Keeps process-wide lists in static fields. collectIndexes empties the index list, runs prepare,
 * and returns that same list object rather than a copy, so later changes to it show through to
 * callers.
 */
package bridge.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 订阅者索引注册表。
 * 用于收集 {@link SubscriberIndex} 实例。
 */
public class SubscriberIndexRegistry {

    private static final List<String> indexNames = new CopyOnWriteArrayList<>();

    private static final List<SubscriberIndex> indexes = new CopyOnWriteArrayList<>();

    /**
     * 清空后重新收集并返回 {@link SubscriberIndex} 实例。
     *
     * @return 所有索引的列表
     */
    public static List<SubscriberIndex> collectIndexes() {
        List<SubscriberIndex> i = indexes;
        i.clear();
        prepare();
        return i;
    }

    public static void prepare() {
    }
}
