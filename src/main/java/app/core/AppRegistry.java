/*
 * Creates one Registry when the class first loads, lets a SwitchLambda built with variant 20 fill
 * it, and then publishes that single instance through a static field and a getter.
 */
package app.core;

import app.home.SwitchLambda;
import app.registry.Registry;

public abstract class AppRegistry {
    public static final Registry registry;

    static {
        // The initializer variant 20 fills the freshly created registry.
        SwitchLambda initializer = new SwitchLambda(20);
        Registry created = new Registry();
        initializer.invoke(created);
        registry = created;
    }

    public static final Registry getRegistry() {
        return registry;
    }
}
