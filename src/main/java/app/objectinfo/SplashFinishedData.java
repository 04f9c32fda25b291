/*
 * Immutable result for the end of the splash, carrying whether onboarding was passed;
 * authentication is fixed as true and appears only in hashCode and toString.
 */
package app.objectinfo;

import app.text.Strings;

public final class SplashFinishedData {
    public final boolean hasPassedOnBoarding;
    
    public SplashFinishedData(boolean hasPassedOnBoarding) {
        this.hasPassedOnBoarding = hasPassedOnBoarding;
    }
    
    public final boolean equals(Object o) {
        // Equal when the object is the same instance or another SplashFinishedData with the same
        // hasPassedOnBoarding.
        if (this != o) {
            if (o instanceof SplashFinishedData) {
                SplashFinishedData splashFinished = (SplashFinishedData)o;
                return true 
                    && this.hasPassedOnBoarding == splashFinished.hasPassedOnBoarding;
            }
            return false;
        }
        return true;
    }
    
    public final int hashCode() {
        // Seeded with the hash of the fixed isAuthenticated=true: with hasPassedOnBoarding false
        // the result is 31*1231+1237 = 39398, and with true it is 39392.
        int result = Boolean.hashCode(true);
        result = 31 * result + Boolean.hashCode(this.hasPassedOnBoarding);
        return result;
    }
    
    public final String toString() {
        // isAuthenticated=true is literal text, so every instance prints it.
        return Strings.appendLast(new StringBuilder("SplashFinishedData(isAuthenticated=true, hasPassedOnBoarding="), this.hasPassedOnBoarding, ")");
    }
}
