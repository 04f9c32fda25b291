/*
 * Abstract Route subtype adding no members; concrete subclasses must implement path().
 */
package com.fentavel.valrevik.v5.uniModules.uniFirestore.routes;

public abstract class RouteGroupB extends Route {
}
