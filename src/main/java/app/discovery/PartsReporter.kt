/*
 * Reads a parts list from a table-encoded Message, logs one parts_id_info analytics event per part
 * and stores the serial of the type-0 part as the product id. The service is marked ready first.
 * The product id is then written under service.lock, and the service's job is queued.
 */
package app.discovery

import android.os.Bundle
import app.telescope.protocol.Message

class PartsReporter(private val service: ObsaLinManager, private val partsTable: Message) {
        suspend fun run() {
            service.ready = true
            var productNumber = ""
            // A field offset of 0 means the field is absent, so a missing parts vector counts as
            // zero parts and each missing part field takes its default.
            val partsOffset = partsTable.fieldOffset(4)
            val partCount = if (partsOffset != 0) partsTable.vectorLength(partsOffset) else 0
            for (k in 0 until partCount) {
                val partTable = partsTable.getEntry(k)
                val partTypeOffset = partTable.fieldOffset(4)
                val partType = if (partTypeOffset != 0) partTable.buffer.get(partTypeOffset + partTable.position) else 0.toByte()
                // If several parts have type 0, the last one's serial wins; if there are none,
                // productNumber stays empty.
                if (partType == 0.toByte()) {
                    val serialTable = partsTable.getEntry(k)
                    val serialOffset = serialTable.fieldOffset(8)
                    productNumber = (if (serialOffset != 0) serialTable.readString(serialOffset + serialTable.position) else null).toString()
                }
                // Field slots 4, 6, 8 and 10 are read as type, revision, serial and timestamp,
                // each at the field offset plus the entry's position.
                val partInfoBundle = Bundle().apply {
                    val typeTable = partsTable.getEntry(k)
                    val typeOffset = typeTable.fieldOffset(4)
                    putByte("part_type", if (typeOffset != 0) typeTable.buffer.get(typeOffset + typeTable.position) else 0.toByte())
                    val revisionTable = partsTable.getEntry(k)
                    val revisionOffset = revisionTable.fieldOffset(6)
                    // Missing revision or serial strings are sent as "???", and a missing
                    // timestamp as 0.
                    val partRevision = (if (revisionOffset != 0) revisionTable.readString(revisionOffset + revisionTable.position) else null) ?: "???"
                    putString("part_r", partRevision)
                    val serialNumberTable = partsTable.getEntry(k)
                    val serialNumberOffset = serialNumberTable.fieldOffset(8)
                    val partSerialNumber = (if (serialNumberOffset != 0) serialNumberTable.readString(serialNumberOffset + serialNumberTable.position) else null) ?: "???"
                    putString("part_sn", partSerialNumber)
                    val timestampTable = partsTable.getEntry(k)
                    val timestampOffset = timestampTable.fieldOffset(10)
                    putLong("part_ts", if (timestampOffset != 0) timestampTable.buffer.getLong(timestampOffset + timestampTable.position) else 0L)
                }
                // Each event also carries the shared tracker's device fields, and it throws if the
                // tracker is not initialized, which ends the loop before the product id is stored.
                AnalyticsTracker.instanceProvider.get().addDeviceInfo(partInfoBundle, "parts_id_info")
            }
            synchronized(service.lock) {
                service.currentState.productID = productNumber
            }
            ObsaLinManager.enqueueJob(service)
        }
    }
