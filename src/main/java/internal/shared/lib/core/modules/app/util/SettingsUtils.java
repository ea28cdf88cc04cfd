package internal.shared.lib.core.modules.app.util;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens system settings pages.
 */
public class SettingsUtils {

    public static class Navigator {

        /** The app's details page in the system settings, for a result to the fragment. */
        public static void openAppSettings(Fragment fragment, int requestCode) {
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", fragment.getActivity().getPackageName(), null));
            try {
                fragment.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                fragment.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), requestCode);
            }
        }
    }
}
