package app.shared.game.sdk.core.common.util;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system's settings pages for this app.
 */
public class AppSettingUtils {

    public static class SettingPage {

        /**
         * Opens this app's details page in the system settings (where its permissions are granted);
         * the result comes back to the fragment's onActivityResult with requestCode.
         */
        public static void openSettingForResult(Fragment fragment, int requestCode) {
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", fragment.getActivity().getPackageName(), null));
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
