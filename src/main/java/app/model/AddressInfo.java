/*
 * An ApiResult with no typed payload that carries one address string through its getter and
 * setter.
 */
package app.model;

import app.sdk.shop.core.base.ApiResult;

public class AddressInfo extends ApiResult<Object> {

    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
