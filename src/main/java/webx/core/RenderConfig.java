/*
 * Reports one flag: whether rendering happens in the browser.
 */
package webx.core;

public interface RenderConfig {
    boolean isRenderInBrowser();
}
