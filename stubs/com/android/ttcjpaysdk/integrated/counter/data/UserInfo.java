/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) bean UserInfo: the paying user as the counter knows them.
 * Only the fields the code reads and writes, named as the server's JSON names them.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.io.Serializable;

public class UserInfo implements CJPayObject, Serializable {
    public String auth_status = "";
    public boolean is_new_user;
}
