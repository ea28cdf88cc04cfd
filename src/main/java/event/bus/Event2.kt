package event.bus

/**
 * The bus event under the name its posters and listeners import.
 */
typealias Event2 = BusEvent
