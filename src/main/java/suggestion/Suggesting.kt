package suggestion

import device.UniDevice

/**
 * Equality and hash use only device; any state inherited from SuggestionState is ignored when
 * comparing.
 */
class Suggesting(val device: UniDevice) : SuggestionState() {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is Suggesting) {
            return false
        } else if (this.device != other.device) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return this.device.hashCode()
    }

    override fun toString(): String {
        return "Suggesting(device=" + this.device + ")"
    }
}
