/*
 * Immutable retry settings: a retry count, a backoff factor and a timeout range. The settings are
 * validated when built, come with four ready presets and use value-based equality.
 */
package app.retry;

public final class RetryPolicy {
   /**
    * Mask 63 sets all four default bits, so DEFAULT ends up with 3 retries, factor 2.0, 1000 ms
    * and 30000 ms.
    */
   public static final RetryPolicy DEFAULT = new RetryPolicy(0, 0.0, 0L, 0L, 63);
   /**
    * Mask 48 has none of the low four bits set, so the given values are kept as they are.
    */
   public static final RetryPolicy AGGRESSIVE = new RetryPolicy(5, 1.5, 500L, 15000L, 48);
   public static final RetryPolicy CONSERVATIVE = new RetryPolicy(2, 3.0, 2000L, 60000L, 48);
   /**
    * Mask 62 keeps retries at 0 but defaults the rest to factor 2.0, a 1000 ms minimum and a 30000
    * ms maximum.
    */
   public static final RetryPolicy NO_RETRY = new RetryPolicy(0, 0.0, 0L, 0L, 62);
   public final int retries;
   public final double factor;
   public final long minTimeoutMs;
   public final long maxTimeoutMs;

   // Bits 1, 2, 4 and 8 of defaultsMask replace the matching argument with its default value.
   public RetryPolicy(int retries, double factor, long minTimeoutMs, long maxTimeoutMs, int defaultsMask) {
      if ((defaultsMask & 1) != 0) {
         retries = 3;
      }

      if ((defaultsMask & 2) != 0) {
         factor = 2.0;
      }

      if ((defaultsMask & 4) != 0) {
         minTimeoutMs = 1000L;
      }

      if ((defaultsMask & 8) != 0) {
         maxTimeoutMs = 30000L;
      }

      this.retries = retries;
      this.factor = factor;
      this.minTimeoutMs = minTimeoutMs;
      this.maxTimeoutMs = maxTimeoutMs;
      if (this.retries < 0) {
         String message = "retries must be >= 0";
         throw new IllegalArgumentException(message);
      } else if (!(factor >= 1.0)) {
         String message = "factor must be >= 1.0";
         throw new IllegalArgumentException(message);
      } else if (this.maxTimeoutMs < this.minTimeoutMs) {
         String message = "maxTimeoutMs must be >= minTimeoutMs";
         throw new IllegalArgumentException(message);
      }
   }

   /**
    * factor is compared with Double.compare, which agrees with the Double hashing used by
    * hashCode.
    */
   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof RetryPolicy) {
            RetryPolicy policy = (RetryPolicy) other;
            if (this.retries == policy.retries && Double.compare(this.factor, policy.factor) == 0
                  && this.minTimeoutMs == policy.minTimeoutMs && this.maxTimeoutMs == policy.maxTimeoutMs) {
               return true;
            }
         }
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      return java.util.Objects.hash(this.retries, this.factor, this.minTimeoutMs, this.maxTimeoutMs);
   }

   @Override
   public final String toString() {
      // The randomize and onRetry parts are fixed text and are not backed by any field.
      StringBuilder builder = new StringBuilder("UniRetryPolicy(retries=").append(this.retries).append(", factor=")
            .append(this.factor).append(", minTimeoutMs=").append(this.minTimeoutMs).append(", maxTimeoutMs=");
      return builder.append(this.maxTimeoutMs).append(", randomize=true, onRetry=null)").toString();
   }
}
