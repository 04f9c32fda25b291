/*
 * Implements the body DAO by building one query object per call and running it through Room
 * against the database held by this instance. Suspending methods use performSuspending, and the
 * rest use performBlocking, which holds the calling thread until the query object returns. Each
 * query object receives this DAO, and BodyByIdQuery, for one, reads the shared converter through
 * it. Each result comes back as Any? and is cast to the declared return type.
 */
package app.bodies.query

import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import app.ui.imageformat.ObjectRenderAction
import converters.AngleConverter

/**
 * Each method wraps its query in a Function1 and hands it to Room's performBlocking or
 * performSuspending. Every call here runs read-only and outside a transaction.
 */
public class BodyDaoImpl(
    val database: RoomDatabase
) : BodyDao {
        @JvmField val converter: AngleConverter = AngleConverter()

        public override suspend fun searchBodiesByName(str: String): List<FentavelSearchObjectInfo> {
            val _function: Function1<Any?, Any?> = BodyQuery(str, this, 1)
            // The cast to List checks only the outer type. Element types are unchecked, so a
            // mismatch shows up later, where elements are used.
            return performSuspending(database, true, false, _function) as List<FentavelSearchObjectInfo>
        }

        public override fun getBodiesByIds(ids: LongArray): List<SearchObjectItem> {
            // The SQL is rebuilt on each call because the placeholder count follows ids.size:
            // three ids give IN (?,?,?). The statement text and the ids array go to
            // BodiesByIdsQuery together.
            val _stringBuilder: java.lang.StringBuilder = java.lang.StringBuilder("SELECT *, bodies.FentavelID FROM bodies INNER JOIN staticObjects ON bodies.FentavelID = staticObjects.FentavelID WHERE bodies.FentavelID IN (")
            val _inputSize: Int = ids.size
            appendPlaceholders(_stringBuilder, _inputSize)
            _stringBuilder.append(")")
            val _sql: String = _stringBuilder.toString()
            val _function: Function1<Any?, Any?> = BodiesByIdsQuery(_sql, ids, this)
            return performBlocking(database, true, false, _function) as List<SearchObjectItem>
        }

        public override suspend fun getBodyByName(timeUtc: Long, offset: Long, str: String): List<BodyDetail> {
            val _function: Function1<Any?, Any?> = EphemerisRangeQuery(str, this, timeUtc, offset)
            return performSuspending(database, true, false, _function) as List<BodyDetail>
        }

        public override fun getBodiesInRadius(timeUtc: Long, minutes: Long, radius: Long): List<PhasesInfo> {
            // The first three EphemerisQuery arguments differ per method. Here they are minutes,
            // radius and timeUtc in that order with kind 1, while the two methods below pass their
            // own values in their own order with kinds 2 and 0.
            val _function: Function1<Any?, Any?> = EphemerisQuery(minutes, radius, timeUtc, this, 1)
            return performBlocking(database, true, false, _function) as List<PhasesInfo>
        }

        public override fun getBodiesInRange(timeFrom: Long, timeTo: Long, day: Long): List<BodyDetail> {
            val _function: Function1<Any?, Any?> = EphemerisQuery(timeFrom, timeTo, day, this, 2)
            return performBlocking(database, true, false, _function) as List<BodyDetail>
        }

        public override fun getBodiesWithin(time: Long, minutes: Long, ref: Long): List<ObjectPositionInfo> {
            val _function: Function1<Any?, Any?> = EphemerisQuery(time, minutes, ref, this, 0)
            return performBlocking(database, true, false, _function) as List<ObjectPositionInfo>
        }

        public override fun getBodiesByType(objectType: Long): List<ObjectPositionInfo> {
            val _function: Function1<Any?, Any?> = StaticPositionQuery(objectType, this)
            return performBlocking(database, true, false, _function) as List<ObjectPositionInfo>
        }

        public override fun countBodiesByType(objectType: Long): Int {
            val _function: Function1<Any?, Any?> = ObjectRenderAction(objectType, 8)
            // The result is cast to Number rather than Int, so either an Int or a Long from the
            // action converts; a Long beyond Int range wraps in toInt.
            return (performBlocking(database, true, false, _function) as Number).toInt()
        }

        public override fun getBodyInfo(fentavelId: Long, lang: String): SearchObjectItem? {
            // Kind 0 selects the SearchObjectItem query in BodyByIdQuery.
            val _function: Function1<Any?, Any?> = BodyByIdQuery(lang, fentavelId, this, 0) as Function1<Any?, Any?>
            // The nullable cast lets the no-match null through instead of failing.
            return performBlocking(database, true, false, _function) as SearchObjectItem?
        }

        public override suspend fun findBodyByText(str: String): List<SearchObjectItem> {
            val _function: Function1<Any?, Any?> = BodyQuery(str, this, 0)
            return performSuspending(database, true, false, _function) as List<SearchObjectItem>
        }

        public override fun getBodyWithDistance(fentavelId: Long, lang: String): BodyDetail? {
            // Kind 1 sends BodyByIdQuery down its BodyDetail branch, which reads only the bodies
            // and name_alt tables and never staticObjects.
            val _function: Function1<Any?, Any?> = BodyByIdQuery(lang, fentavelId, this, 1) as Function1<Any?, Any?>
            return performBlocking(database, true, false, _function) as BodyDetail?
        }
    }
