/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) JSON bean marker: a class the
 * cashier's JSON parser fills field by field.
 */
package com.android.ttcjpaysdk.base.json;

public interface CJPayObject {
}
