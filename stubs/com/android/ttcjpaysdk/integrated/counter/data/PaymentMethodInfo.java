/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) bean PaymentMethodInfo: one
 * pay method (card, balance, credit, new card) the cashier lists. Only its type is used by the code in
 * the build.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

public class PaymentMethodInfo implements CJPayObject, Serializable {
}
