/*
 * Keeps one static stack of page names that tracks navigation. A page not yet on the stack is
 * pushed, while going to a page already on it pops every page above it. getPreviousPage reads the
 * entry just below the top.
 */
package app.monitor;

import android.text.TextUtils;

import java.util.Stack;

/**
 * @Tag 性能监控页面堆栈工具类，用于管理页面跳转流程
 */
public class PageStack {

    // ======================== 页面堆栈 ========================
    private static Stack<String> pages = new Stack<>();

    // ======================== 外部调用API接口 ========================
    /** 页面不在栈中时入栈，否则弹出其上方的页面，直到该页面位于栈顶 */
    public static void navigateTo(String page) {
        if(TextUtils.isEmpty(page)) return;
        // Stack.search gives the 1-based distance from the top, or -1 if the page is absent; with
        // A, B, C from bottom to top, A is 3 and C is 1.
        int position = findPage(page);
        if(position == -1) {
            pushPage(page);
        } else {
            // Position 1 means the page is already on top, so nothing changes; a larger position
            // pops down to it, so going to A pops C and then B.
            if(position > 1) {
                while(true) {
                    String topPage = peekPage();
                    // The page was found, so the loop reaches it before the stack empties; the
                    // empty check only guards the exit.
                    if(TextUtils.equals(page, topPage) || isStackEmpty()) {
                        break;
                    }
                    popPage();
                }
            }
        }
    }

    public static String getPreviousPage() {
        // Needs at least two entries; index size minus 2 sits just below the top, which is B in A,
        // B, C.
        if(pages.size() > 1) {
            return pages.get(pages.size() - 2);
        }
        return null;
    }

    // ======================== 内部处理基础功能逻辑 ========================
    /** 查找目标页面 */
    private static int findPage(String page) {
        return pages.search(page);
    }

    /** 压栈，入栈 */
    private static void pushPage(String page) {
        pages.push(page);
    }

    /** 弹栈，出栈，并返回栈顶数据 */
    private static String popPage() {
        // Returns null on an empty stack instead of letting pop throw EmptyStackException.
        return pages.isEmpty() ? null : pages.pop();
    }

    /** 获取栈顶数据 */
    private static String peekPage() {
        return pages.isEmpty() ? null : pages.peek();
    }

    /** 判断当前堆栈是否为空 */
    public static boolean isStackEmpty() {
        return pages.isEmpty();
    }

    /** 清空页面堆栈 */
    public static void clear() {
        pages.clear();
    }
}
