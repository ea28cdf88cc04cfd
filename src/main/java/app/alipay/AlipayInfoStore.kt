package app.alipay

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.core.content.edit
import com.bytedance.ug.sdk.alvenix.utils.Logger
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Keeps one set of user info in a private SharedPreferences file and returns it until its stored
 * date has passed.
 */
class AlipayInfoStore private constructor(context: Context) {

	private val prefs: SharedPreferences = context.getSharedPreferences(
			"spAlveNixAlipay", Context.MODE_PRIVATE)

	/**
	 * Each of these getters reads the preference again on every access; nothing is cached in the
	 * object.
	 */
	private val userId: String?
		get() = prefs.getString("spAlveNixKeyAlipayUserId", null)

	private val nickName: String?
		get() = prefs.getString("spAlveNixKeyAlipayNickName", null)

	private val mobile: String?
		get() = prefs.getString("spAlveNixKeyAlipayMobile", null)

	private val timestamp: String?
		get() = prefs.getString("spAlveNixKeyAlipayTimestamp", null)

	fun saveInfo(userId: String, nickName: String?, mobile: String?, timestamp: String?) {
		// All four values go into one edit, so they are written together; a null nickName, mobile
		// or timestamp removes that key instead of storing a value.
		prefs.edit {
			putString("spAlveNixKeyAlipayUserId", userId)
			putString("spAlveNixKeyAlipayNickName", nickName)
			putString("spAlveNixKeyAlipayMobile", mobile)
			putString("spAlveNixKeyAlipayTimestamp", timestamp)
		}
	}

	@SuppressLint("SimpleDateFormat")
	fun getAliPayInfo(): Array<String?>? {

		val usrId = userId
		// Without a user id nothing is returned, whatever the other keys hold.
		if (usrId.isNullOrEmpty()) {
			Logger.d("AliPay", "getAliPayInfo: userId is null.")
			return null
		}

		try {
			var expired = false
			// The stored timestamp is a yyyyMMdd date; the info expires once today is past it.
			if (!TextUtils.isEmpty(timestamp)) {
				val date = SimpleDateFormat("yyyyMMdd").format(Date())
				// Both sides are compared as numbers, so equal values still count as valid and
				// only a later day expires the info.
				expired = date.toInt() > timestamp!!.toInt()
			}
			if (expired) {
				Logger.d("AliPay", "getAlipayInfo from sp: expired")
				return null
			}
		} catch (e: Exception) {
			Logger.e("AliPay", "getAlipayInfo from sp occurred error: ${e.message}")
		}

		// The result order is fixed: index 0 is the user id, 1 the nickname, 2 the mobile; the
		// timestamp is not returned.
		val info = arrayOfNulls<String>(3)
		for (i in info.indices) {
			info[i] = when (i) {
				0 -> userId!!
				1 -> nickName
				2 -> mobile
				else -> throw IllegalArgumentException("getAlipayInfo from sp: error.")
			}
		}
		return info
	}

	companion object {
		@Volatile
		private var instance: AlipayInfoStore? = null

		@JvmStatic
		fun getInstance(ctx: Context): AlipayInfoStore =
				instance ?: synchronized(AlipayInfoStore::class.java) {
					// The second check under the lock means two concurrent first callers build
					// only one instance, which holds the application context.
					instance ?: AlipayInfoStore(ctx.applicationContext).also { instance = it }
				}
	}
}
