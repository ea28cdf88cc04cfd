/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) bean VoucherInfo: the vouchers
 * a pay method offers and the label that sums them up.
 * Only the fields the code reads and writes, named as the server's JSON names them.
 */
package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.io.Serializable;
import java.util.ArrayList;

public class VoucherInfo implements CJPayObject, Serializable {
    public ArrayList<Voucher> vouchers = new ArrayList<>();
    public String vouchers_label = "";

    public static class Voucher implements CJPayObject, Serializable {
        public String voucher_no = "";
        public String voucher_type = "";
        public long reduce_amount;
        public String label = "";
    }
}
