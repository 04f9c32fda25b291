package app.sky.render;

import encoding.Builder;

public final class PacketFactory {
   /**
    * Each call takes one number from the shared SequenceCounter, so sequence values stay unique
    * across threads.
    */
   public static int buildPacket(Builder builder, int value, byte type) {
      long sequence = SequenceCounter.counter.getAndIncrement();
      // wall-clock time scaled from milliseconds to nanoseconds
      long timestampNanos = System.currentTimeMillis() * 1000000L;
      builder.setPacketType(4);
      builder.putLong(0, sequence);
      builder.putLong(1, timestampNanos);
      builder.putByte(type, 2);
      builder.putInt(3, value);
      return builder.build();
   }
}
