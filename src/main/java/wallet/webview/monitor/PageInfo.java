/*
 * Plain holder for a page's URL, title, height and width.
 */
package wallet.webview.monitor;

public class PageInfo {
    public String url;
    public String title;
    public int height;
    public int width;
}
