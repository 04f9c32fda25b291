package app.discovery

import android.os.Bundle
import app.protocol.EVMessageReader

/**
 * Reports one analytics event per part, then stores the product number from the part whose type is
 * zero.
 */
class PartsReporter(private val service: ObsaLinManager, private val partsTable: EVMessageReader) {
        suspend fun run() {
            // Set before the parts are read, so it is already true if reporting throws part-way.
            service.ready = true
            var productNumber = ""
            val partsOffset = partsTable.b(4)
            // A zero offset means the table holds no parts: the loop is skipped and the product
            // number stays empty.
            val partCount = if (partsOffset != 0) partsTable.g(partsOffset) else 0
            for (k in 0 until partCount) {
                val partTable = partsTable.parts(k)
                val partTypeOffset = partTable.b(4)
                val partType = if (partTypeOffset != 0) partTable.b.get(partTypeOffset + partTable.a) else 0.toByte()
                // If several parts have type zero, the last one's serial wins. An absent serial
                // becomes the text "null" here, not "???".
                if (partType == 0.toByte()) {
                    val serialTable = partsTable.parts(k)
                    val serialOffset = serialTable.b(8)
                    productNumber = (if (serialOffset != 0) serialTable.d(serialOffset + serialTable.a) else null).toString()
                }
                val partInfoBundle = Bundle().apply {
                    val typeTable = partsTable.parts(k)
                    val typeOffset = typeTable.b(4)
                    putByte("part_type", if (typeOffset != 0) typeTable.b.get(typeOffset + typeTable.a) else 0.toByte())
                    val revisionTable = partsTable.parts(k)
                    val revisionOffset = revisionTable.b(6)
                    // Absent revision or serial fields are reported as "???", and an absent
                    // timestamp as 0.
                    val partRevision = (if (revisionOffset != 0) revisionTable.d(revisionOffset + revisionTable.a) else null) ?: "???"
                    putString("part_r", partRevision)
                    val serialNumberTable = partsTable.parts(k)
                    val serialNumberOffset = serialNumberTable.b(8)
                    val partSerialNumber = (if (serialNumberOffset != 0) serialNumberTable.d(serialNumberOffset + serialNumberTable.a) else null) ?: "???"
                    putString("part_sn", partSerialNumber)
                    val timestampTable = partsTable.parts(k)
                    val timestampOffset = timestampTable.b(10)
                    putLong("part_ts", if (timestampOffset != 0) timestampTable.b.getLong(timestampOffset + timestampTable.a) else 0L)
                }
                // Throws if the tracker is not initialized, which aborts the loop before the
                // product number is stored.
                AnalyticsTracker.instanceProvider.get().addDeviceInfo(partInfoBundle, "parts_id_info")
            }
            // Written under the service lock, only after every part has been reported.
            synchronized(service.lock) {
                service.currentState.productId = productNumber
            }
            ObsaLinManager.enqueueJob(service)
        }
    }
