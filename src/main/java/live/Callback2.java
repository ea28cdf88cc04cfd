package live;

/**
 * @description 提供给外部使用的通用 callback
 */

public interface Callback2<T> {

}
