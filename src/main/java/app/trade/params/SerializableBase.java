/*
 * Empty class whose only role is implementing Serializable for subclasses.
 */
package app.trade.params;

import java.io.Serializable;

public class SerializableBase implements Serializable {
}
