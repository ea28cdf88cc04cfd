/*
 * Switches an activity between an immersive landscape mode and normal portrait mode.
 * enterImmersive saves the window's display-cutout mode and system UI visibility, adds full-screen
 * and no-limits window flags and forces landscape. It then posts a message that about 100 ms later
 * asks ImmersiveUtil to hide the status bar. exitImmersive restores the saved values and forces
 * portrait. The Activity is looked up from the view or stored context on every call, and exit
 * relies on the values saved by the latest enter.
 */
package immersive;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.ug.sdk.alvenix.utils.WeakHandler;

/**
 * 沉浸式管理
 */
public class ImmersiveHelper implements WeakHandler.IHandler {




 /**
  * Set by enter and cleared by exit even when no Activity is found, so toggle follows the calls
  * made, not the real window state.
  */
 private boolean isImmersive;
//进入沉浸式后窗口是否带有全屏标志，退出时据此清除窗口标志
    private boolean hadFlags = false;
    /**
     * Until enterImmersive runs, exit restores -1 here along with the default cutout mode.
     */
    private int savedVisibility = -1;

private Context context;
	private WeakHandler handler;
	
	
	
    private ImmersiveHelper(Context context) {
		// Messages are handled on the main looper, so the delayed hide touches the window on the
		// UI thread.
		handler = new WeakHandler(Looper.getMainLooper(), this);
        this.context = context;
    }

    public static ImmersiveHelper create(Context context) {
        return new ImmersiveHelper(context);
    }
	
	
	




 /**
  * Tries, in order, the view's context, the stored context, then the base context of each when it
  * is a ContextWrapper; only one wrapper level is unwrapped, and null comes back when none is an
  * Activity.
  */
 private Activity getActivity(View v) {
        Activity activity = null;
        if (v != null && v.getContext() instanceof Activity) {
            activity = (Activity) v.getContext();
        }

        //防止view所在的context为application context
        if (activity == null && context != null && context instanceof Activity) {
            activity = (Activity) context;
        }

        //防止view所在的context为application context
        if (activity == null && v != null && (v.getContext() instanceof ContextWrapper)) {
            ContextWrapper contextWrapper = (ContextWrapper) v.getContext();
            if (contextWrapper != null && contextWrapper.getBaseContext() != null && contextWrapper.getBaseContext() instanceof Activity) {
                activity = (Activity) contextWrapper.getBaseContext();
            }
        }

        //防止this.context为application context
        if (activity == null && (context instanceof ContextWrapper)) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            if (contextWrapper != null && contextWrapper.getBaseContext() != null && contextWrapper.getBaseContext() instanceof Activity) {
                activity = (Activity) contextWrapper.getBaseContext();
            }
        }

        return activity;
    }

	
	
	



    public void toggle(View v) {
        if (isImmersive()) {
            exitImmersive(v);
        } else {
            enterImmersive(v);
        }
    }


    public boolean isImmersive() {
        return this.isImmersive;
    }

public void release() {
        if (handler != null) {
            // Drops the pending delayed hide so it does not run after the owner is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }


    public void exitImmersive(View v) {
         this.isImmersive = false;
        Activity activity = getActivity(v);
        if (activity != null) {
            if (activity.getWindow() != null) {
                Window window = activity.getWindow();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.layoutInDisplayCutoutMode = savedCutoutMode;
                    window.setAttributes(lp);
                }
				               window.getDecorView().setSystemUiVisibility(savedVisibility);
            }
            // The flags are cleared only if the last enter saw FLAG_FULLSCREEN set on the window.
            if (hadFlags && activity.getWindow() != null) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				
				                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
			            // Portrait is forced whatever the orientation was before enter.
			            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    public void enterImmersive(View v) {
        this.isImmersive = true;
        // Reset before the lookup, so if no window is found, a later exit leaves the window flags
        // alone.
        this.hadFlags = false;
        Activity activity = getActivity(v);
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowManager.LayoutParams lp = window.getAttributes();
                    this.savedCutoutMode = lp.layoutInDisplayCutoutMode;
                    // The previous mode was saved just above for exit to put back.
                    lp.layoutInDisplayCutoutMode = 1;
                    window.setAttributes(lp);
                }
				                if (window.getDecorView() != null) {
                    savedVisibility = window.getDecorView().getSystemUiVisibility();
                }
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		                // Read back after addFlags, so it is true whenever a window was present.
		                this.hadFlags = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
            }
			            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // The view travels as msg.obj so handleMsg can resolve the same Activity when the message
        // arrives.
        Message message = handler.obtainMessage(100, v);
        handler.sendMessageDelayed(message, 100);

    }

	@Override
    public void handleMsg(Message msg) {
        if (msg.what == 100) {
		try {
		    
                // On API 16 and up this clears the window FLAG_FULLSCREEN added by enter and uses
                // view-level flags instead; any Throwable is caught and dropped.
                ImmersiveUtil. hideStatusBar(getActivity(msg.obj instanceof View ? (View) msg.obj : null));
	        } catch (Throwable t) {
		          }
        }
      }
	
	
	 
    /**
     * Declared last but still initialized at construction, before any enter or exit.
     */
    private int savedCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
	
	
}
