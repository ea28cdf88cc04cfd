package alvenix.config

import event.bus.BusEvent

/**
 * Posted on the event bus when a pay countdown has run out (noun.ui.countdown.CountdownManager),
 * so that listeners refresh what the ended order showed.
 */
class AlveNixConfigManager : BusEvent()
