/*
 * Reads values by key from the application's manifest meta-data bundle; each typed getter casts
 * the raw object that readMetaData returns.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;

public class MetaDataReader {
	
	/**
	 * Returns null when the package lookup throws NameNotFoundException; a key that is absent also
	 * yields null from Bundle.get.
	 */
	private static Object readMetaData(Context context, String key) {
		try {
			PackageItemInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData.get(key);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}
	
	public static Object getMetaData(Context context, String key) {
		return readMetaData(context, key);
	}
	
	public static Boolean getMetaBoolean(Context context, String key) {
		return (Boolean) readMetaData(context, key);
	}

	/**
	 * The cast unboxes, so the stored value must be an Integer.
	 */
	public static int getMetaInt(Context context, String key) {
		return (int) readMetaData(context, key);
	}

	public static String getMetaString(Context context, String key) {
		return (String) readMetaData(context, key);
	}
}
