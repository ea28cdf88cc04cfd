// Stand-in for Lancet's Origin (me.ele.lancet, not served): inside a woven hook it runs the original method; without Lancet's build plugin nothing is woven, so there is no original to run and the calls return.
package me.ele.lancet.base;

public class Origin {
    public static void callVoid() {
    }

    public static Object call() {
        return null;
    }
}
