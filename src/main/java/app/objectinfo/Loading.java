package app.objectinfo;

public final class Loading extends Colors {
    /**
     * Single shared instance, so one reference stands for every loading state.
     */
    public static final Loading INSTANCE = new Loading();
}
