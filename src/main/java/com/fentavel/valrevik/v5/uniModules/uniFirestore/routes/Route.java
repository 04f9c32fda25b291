/*
 * Base for routes: subclasses supply path(), and backendType() returns null unless overridden.
 */
package com.fentavel.valrevik.v5.uniModules.uniFirestore.routes;

import app.firestore.config.BackendType;

public abstract class Route {
    public abstract String path();

    public BackendType backendType() {
        return null;
    }
}
