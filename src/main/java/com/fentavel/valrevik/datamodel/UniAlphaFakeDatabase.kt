/*
 * Variant of UniFakeDatabase returning a new ObjectSearchRepository as its DAO on every call.
 */
package com.fentavel.valrevik.datamodel

import app.bodies.query.BodyDao
import app.bodies.query.ObjectSearchRepository

class UniAlphaFakeDatabase: UniFakeDatabase() {
    override fun uniDao(): BodyDao = ObjectSearchRepository()
}
