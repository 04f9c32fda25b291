package app;

/**
 * Stand-in for the BuildConfig class that an Android Gradle build generates (this Maven build
 * generates none); it holds the one value the code reads, the manifest's package.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.fentavel.valrevik";
}
