/*
 * Debounces clicks across every instance through one static flag. onClick drops a click while the
 * flag is off; otherwise it turns the flag off and posts a runnable on the view to turn it back on
 * after this listener's interval. The click then runs through the handler chain. Plain handlers
 * added by next are called in turn, and the first interceptor whose shouldIntercept returns true
 * handles the click and stops both the chain and doClick. The onFinally handler runs for every
 * click that gets past the flag.
 */
package app.pay.util;

import android.annotation.SuppressLint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class SafeClickListener implements View.OnClickListener {
    
    public static final long DEFAULT_INTERVAL = 500L;

    /**
     * Static, so an accepted click on any view blocks all SafeClickListeners until ENABLE_AGAIN
     * runs or setEnabled(true) is called.
     */
    public static boolean enabled = true;
    private long interval = DEFAULT_INTERVAL;
    
    public interface ClickHandler {
        void handle(View v);
    }
    
    public interface ClickInterceptor extends ClickHandler {
        boolean shouldIntercept(View v);
    }
    
    /**
     * A single shared runnable is enough, because all it does is reset the shared flag.
     */
    private static final Runnable ENABLE_AGAIN = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };
    
    private List<ClickHandler> interceptorHandlers;
    private ClickHandler finalHandler;

    /**
     * Returns true to let doClick run. Handlers are visited in the order they were added by
     * intercept and next, so plain handlers placed before an intercepting one have already run
     * when it stops the chain. With no list, or no interceptor firing, the result is true.
     */
    private boolean handleInterceptor(View v) {
        if (interceptorHandlers == null) return true;
        for (ClickHandler interceptorHandler : interceptorHandlers) {
            if (interceptorHandler == null) continue;
            if (!(interceptorHandler instanceof ClickInterceptor)) {
                interceptorHandler.handle(v);
            } else {
                ClickInterceptor interceptor = (ClickInterceptor) interceptorHandler;
                if (interceptor.shouldIntercept(v)) {
                    interceptor.handle(v);
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    private void onFinal(View v) {
        if (finalHandler != null) {
            finalHandler.handle(v);
        }
    }

    public static void setEnabled(boolean enabled) {
        SafeClickListener.enabled = enabled;
    }

    public long getInterval() {
        return interval;
    }
    
    public SafeClickListener() {
        this(DEFAULT_INTERVAL);
    }
    
    /**
     * A null interceptor is ignored, although the list is still created.
     */
    public SafeClickListener intercept(ClickInterceptor interceptor) {
        if (interceptorHandlers == null) interceptorHandlers = new ArrayList<>();
        if (interceptor != null) interceptorHandlers.add(interceptor);
        return this;
    }
    
    public SafeClickListener next(Function1<View, Unit> function1) {
        if (interceptorHandlers == null) interceptorHandlers = new ArrayList<>();
        if (function1 != null) interceptorHandlers.add(new ClickHandler() {
            @Override
            public void handle(View v) {
                function1.invoke(v);
            }
        });
        return this;
    }
    
    public abstract void doClick(View v);

    /**
     * For example, with a 500 ms interval, a second tap 200 ms after the first is dropped, while a
     * tap at 600 ms is accepted. The re-enable is posted before the handlers run, so its timing
     * does not depend on how long they take.
     */
    @Override
    @SuppressLint("CJPostDelayLeakDetector")
    public final void onClick(View v) {
        if (!enabled) return;
        enabled = false;

        v.postDelayed(ENABLE_AGAIN, interval);
        if (handleInterceptor(v)) {
            doClick(v);
        }
        onFinal(v);
    }

    /**
     * Only one final handler is kept: a later call replaces an earlier one, and passing null keeps
     * the previous handler.
     */
    public SafeClickListener onFinally(Function1<View, Unit> function1) {
        if (function1 != null) finalHandler = new ClickHandler() {
            @Override
            public void handle(View v) {
                function1.invoke(v);
            }
        };
        return this;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * Interval in milliseconds, passed to postDelayed.
     */
    public SafeClickListener(long interval) {
        this.interval = interval;
    }
    
}
