/*
 * Bus event that hands one Guide instance to bus subscribers.
 */
package app.result

import i.g.a.c.bus.BusEvent
import i.g.a.c.guide.Guide

class GuideResult(val guide: Guide) : BusEvent()
