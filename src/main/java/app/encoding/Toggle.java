package app.encoding;

public interface Toggle {
    boolean isEnabled();

    /**
     * Implementations that don't override this start from PfcdnConfig.DEFAULT.
     */
    default PfcdnConfig defaultState() {
        return PfcdnConfig.DEFAULT;
    }
}
