/*
 * Abstract contract for a payment's result string and its source string.
 */
package app.base;

public abstract class PayInfoBase {
    public abstract String getResult();

    public abstract String getSource();
}
