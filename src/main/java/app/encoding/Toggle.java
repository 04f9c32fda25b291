package app.encoding;

public interface Toggle {
    boolean isEnabled();

    /**
     * Implementations that don't override this start from PFCDNConfig.DEFAULT.
     */
    default PFCDNConfig getDefaultState() {
        return PFCDNConfig.Companion.getDEFAULT();
    }
}
