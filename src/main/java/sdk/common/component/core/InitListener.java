package sdk.common.component.core;

/**
 * Told once when the implementation of the interface it waits for is set.
 */
public interface InitListener<T> {
    void onInit(T impl);
}
