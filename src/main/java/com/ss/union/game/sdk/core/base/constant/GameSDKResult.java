/*
 * Holds the outcome of an SDK call: an error code, an optional custom error message and a success
 * message, with a per-instance table giving default texts for the predefined codes.
 */
package com.ss.union.game.sdk.core.base.constant;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class GameSDKResult {
	public static final int ERRNO_SUCCESS = 0;
	public static final String ERRMSG_SUCCESS = "成功";

	public static final int ERRNO_USER_CANCEL = -1004;
	public static final String ERRMSG_USER_CANCEL = "您好，您已取消操作";


	public static final int ERRNO_UNKNOWN = -202;
	public static final String ERRMSG_UNKNOWN = "系统错误，请稍后再试";

	public static final int ERRNO_PARAMS_ERROR = -203;
	public static final String ERRMSG_PARAMS_ERROR = "参数错误";

	public static final int ERRNO_SDK_HAS_NOT_INITIALIZED = -204;
	public static final String ERRMSG_SDK_HAS_NOT_INITIALIZED = "SDK还未初始化完成";

	/**
	 * Defaults to 0, so an untouched result reports the success code.
	 */
	private int errNo;
	private String errMsg;
	private String sucMsg;
	/**
	 * Built fresh in each constructor call, so every instance has its own table.
	 */
	public Map<Integer, String> map;
	
	public GameSDKResult() {
		map = new HashMap<Integer, String>();
		map.put(ERRNO_SUCCESS, ERRMSG_SUCCESS);
		map.put(ERRNO_USER_CANCEL, ERRMSG_USER_CANCEL);
		map.put(ERRNO_UNKNOWN, ERRMSG_UNKNOWN);
		map.put(ERRNO_PARAMS_ERROR, ERRMSG_PARAMS_ERROR);
		map.put(ERRNO_SDK_HAS_NOT_INITIALIZED, ERRMSG_SDK_HAS_NOT_INITIALIZED);
	}
	public String getErrMsg() {
		// A non-empty custom message wins; otherwise the code's table text is used, and a code not
		// in the table, such as -999, falls back to the unknown-error text.
		return !TextUtils.isEmpty(errMsg) ? errMsg
			: map.get(errNo) == null ? ERRMSG_UNKNOWN : map.get(errNo);
	}
	public int getErrNo() {
		return errNo;
	}
	public String getSucMsg() {
		return sucMsg;
	}
	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public void setErrno(int errno) {
		this.errNo = errno;
	}

	public void setSucMsg(String sucMsg) {
		this.sucMsg = sucMsg;
	}
}
