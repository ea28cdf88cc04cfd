/*
 * Declares the public class EncTool2, which has no members.
 */
package com.ss.android.downloadlib.am.kllk;

public class EncTool2 {
}
