/*
 * Hides the status bar of an activity or window, choosing the method by API level: a window
 * full-screen flag below 16, view system UI flags from 16, and sticky immersive mode plus hidden
 * navigation from 19.
 */
package immersive;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式相关
 */
public class ImmersiveUtil {
	
	
	
	
	
	
	
	public static void hideStatusBar(Activity activity) {
		if (activity == null)
			return;
		hideStatusBar(activity.getWindow());
	}
	
	
	
	
	
	
	
	
	public static void hideStatusBar(Window window) {
		if (window == null)
			return;
		
		int version = android.os.Build.VERSION.SDK_INT;
		// Example: on API 21 the decor view ends with SYSTEM_UI_FLAG_FULLSCREEN | IMMERSIVE_STICKY
		// | HIDE_NAVIGATION.
		if (version < 16) {
			
			if (!hasFullScreenFlag(window)) {
				window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		} else if (version < 19) {
			applyUiVisibility(window, window.getDecorView(), 0);
		} else {
			applyUiVisibility(window, window.getDecorView(), View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
	}
	
	
	
	
	
	
	
	
	@TargetApi(16)
	private static void applyUiVisibility(Window window, View decor, int extraFlag) {
		if (window == null || decor == null)
			return;
		
		int version = android.os.Build.VERSION.SDK_INT;
		if (version < 16) {
			return;
		}
		
		// The window flag is removed so only the view flags control full screen.
		if (hasFullScreenFlag(window)) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		int flag = View.SYSTEM_UI_FLAG_FULLSCREEN;
		if (version >= 19) {
			flag = flag | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		}
		
		if (extraFlag != 0) {
			flag = flag | extraFlag;
		}
		
		// The whole visibility value is replaced, not merged, so other flags already set are
		// dropped; nothing is written when it already matches.
		int old = decor.getSystemUiVisibility();
		if (old != flag) {
			decor.setSystemUiVisibility(flag);
			
		}
	}
	
	
	
	
	
	
	
	
	private static boolean hasFullScreenFlag(Window window) {
		if (window == null || window.getAttributes() == null)
			return false;
		
		return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
	}
	
	
	
	
	
	
}
