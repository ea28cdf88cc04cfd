/*
 * Single boolean check, which the tabs fragment implements with its own visibility.
 */
package app.feed.newsitem;

public interface TabCheck {
  boolean check();
}
