/*
 * Wraps one UniDevice, held in pair, as an ItemWrapper subtype.
 */
package app.uni.models

import device.UniDevice

data class  Offer(val pair: UniDevice) : ItemWrapper()
