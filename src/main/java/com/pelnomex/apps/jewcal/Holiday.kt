package com.pelnomex.apps.jewcal

import java.util.Date

/**
 * One entry of the date list: its name and its day, as a timestamp in ms.
 */
class Holiday(val name: String, time: Long) {
    val date = Date(time)
}
