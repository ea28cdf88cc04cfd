/*
 * Empty class that only implements Serializable, adding no fields.
 */
package app.trade.params;

import java.io.Serializable;

public class SerializableModel implements Serializable {
}
