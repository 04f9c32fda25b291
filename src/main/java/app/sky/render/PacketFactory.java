/*
 * Writes one FlatBuffers table with four slots and returns the table's offset. The slots hold a
 * sequence number from the shared counter, wall-clock time scaled to nanoseconds, a type byte and
 * the offset of an already-built value.
 */
package app.sky.render;

import com.google.flatbuffers.FlatBufferBuilder;

public final class PacketFactory {
   public static int buildPacket(FlatBufferBuilder builder, int value, byte type) {
      long sequence = SequenceCounter.counter.getAndIncrement();
      // wall-clock time scaled from milliseconds to nanoseconds
      long timestampNanos = System.currentTimeMillis() * 1000000L;
      builder.startTable(4);
      // Each slot passes a default of 0. FlatBuffers leaves out a zero value, such as the very
      // first sequence number, unless the builder forces defaults.
      builder.addLong(0, sequence, 0L);
      builder.addLong(1, timestampNanos, 0L);
      builder.addByte(2, type, 0);
      // value must be an offset finished before startTable, because FlatBuffers does not allow
      // building another object while a table is open.
      builder.addOffset(3, value, 0);
      return builder.endTable();
   }
}
