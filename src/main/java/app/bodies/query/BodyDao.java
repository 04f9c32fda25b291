/*
 * Declares the queries over the body catalogue. Some methods take a Continuation and return
 * Object, so they are Kotlin suspending calls; the rest block and return their result directly. A
 * default method, searchBodies, builds one parameterised search across the bodies table and its
 * joined catalogue and alternate-name rows.
 */
package app.bodies.query;

import androidx.sqlite.db.SimpleSQLiteQuery;

import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;

import java.util.List;

public interface BodyDao {
    /**
     * Under the Kotlin suspending convention, the Object returned is either the list itself or a
     * suspension marker, and in the second case the list arrives through the Continuation. The
     * same holds for the next two methods.
     */
    Object getBodyByName(long j, long j2, String str, Continuation<? super List<BodyDetail>> continuation);

    Object searchBodiesByName(String str, Continuation<? super List<FentavelSearchObjectInfo>> continuation);

    Object findBodyByText(String str, Continuation<? super List<SearchObjectItem>> continuation);

    List<ObjectPositionInfo> getBodiesByType(long j);

    List<PhasesInfo> getBodiesInRadius(long j, long j2, long j3);

    List<BodyDetail> getBodiesInRange(long j, long j2, long j3);

    List<ObjectPositionInfo> getBodiesWithin(long j, long j2, long j3);

    List<SearchObjectItem> getBodiesByIds(long[] jArr);

    SearchObjectItem getBodyInfo(long j, String str);

    BodyDetail getBodyWithDistance(long j, String str);

    int countBodiesByType(long j);

    // The query is built but not run; an empty list is returned.
    public default List<FentavelSearchObjectInfo> searchBodies(String pattern, String exactPattern, String language) {
        // Values bind in order: language for the join, pattern for each of the 24 LIKE tests,
        // language again, and exactPattern for the ORDER BY. For example, the pattern "%m31%"
        // matches a messierID of "31" through 'm' || messierID. ORDER BY puts names matching
        // exactPattern first, since a true LIKE (1) sorts above 0 under DESC, and then sorts by
        // name.
        new SimpleSQLiteQuery("SELECT bodies.*, staticObjects.messierID, staticObjects.ngcID, staticObjects.icID, staticObjects.barnardID, staticObjects.caldwellID, staticObjects.constellation, staticObjects.distanceValue, name_alt.name as nameAlt FROM bodies LEFT JOIN staticObjects ON staticObjects.FentavelID = bodies.FentavelID LEFT JOIN name_alt ON name_alt.FentavelID = bodies.FentavelID AND name_alt.lang = ? WHERE bodies.name LIKE ? OR messierID LIKE ? OR ('m' || messierID) LIKE ? OR ('m ' || messierID) LIKE ? OR ('messier' || messierID) LIKE ? OR ('messier ' || messierID) LIKE ? OR constellation LIKE ? OR ngcID LIKE ? OR ('ngc' || ngcID) LIKE ? OR ('ngc ' || ngcID) LIKE ? OR icID LIKE ? OR ('ic' || icID) LIKE ? OR ('ic ' || icID) LIKE ? OR barnardID LIKE ? OR ('b' || barnardID) LIKE ? OR ('b ' || barnardID) LIKE ? OR ('barnard' || barnardID) LIKE ? OR ('barnard ' || barnardID) LIKE ? OR caldwellID LIKE ? OR ('c' || caldwellID) LIKE ? OR ('c ' || caldwellID) LIKE ? OR ('caldwell' || caldwellID) LIKE ? OR ('caldwell ' || caldwellID) LIKE ? OR (name_alt.name LIKE ? AND name_alt.lang == ? ) ORDER BY bodies.name LIKE ? DESC, bodies.name", new String[]{language, pattern, pattern, pattern, pattern, pattern, pattern, pattern, pattern, pattern, pattern, pattern, pattern, pattern, pattern, pattern, pattern, pattern, pattern, pattern, pattern, pattern, pattern, pattern, pattern, language, exactPattern});
        return EmptyList.INSTANCE;
    }
}
