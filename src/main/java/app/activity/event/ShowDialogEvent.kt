/*
 * Marker bus event holding no data that subscribers match by class.
 */
package app.activity.event

import event.bus.BusEvent

class ShowDialogEvent : BusEvent()
