/*
 * Adds an equality filter on the field "published" with value true to a Firestore query and
 * returns it as a new Query tied to the same FirebaseFirestore instance. The value is serialized
 * and parsed into a FirestoreValue, checked to carry no field transforms, and wrapped in a
 * FieldFilter. That filter is then checked against the operators of filters already on the query
 * before it is attached. The field, operator and value are fixed, so equals, hashCode and toString
 * treat every instance as the same condition.
 */
package app.firestore;

import app.dispatch2.CoreQuery;
import app.dispatch2.FieldFilter;
import app.dispatch2.Filter;
import app.dispatch2.FilterOperator;
import app.dispatch2.ParseAccumulator;

import com.google.firebase.firestore.FirebaseFirestore;

import firestoreapi.DataParser;
import firestoreapi.FieldReference;
import firestoreapi.FirestoreWriteBatch;
import firestoreapi.Query;

import firestoreutil.ClassMapper;
import firestoreutil.ErrorPath;
import firestoreutil.Util;

import mivelor.AppContext;

import model.DocumentFieldPath;

import proto.FirestoreValue;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class FirestoreCondition {

    /**
     * The input query's core query is extended through withFilter, and a new Query is built around
     * the result. An IllegalArgumentException is thrown when the key-path rule or an operator
     * conflict rejects the filter.
     */
    public final Query addPublishedFilter(Query query) {
        AnalyticsLogger operatorType = AnalyticsLogger.IsEqualTo;
        FieldReference field = FieldReference.of("published");
        FilterOperator equalOperator = FilterOperator.EQUAL;
        DocumentFieldPath keyPath = DocumentFieldPath.KEY_PATH;
        DocumentFieldPath fieldPath = field.path;
        FilterOperator inOperator = FilterOperator.IN;
        FilterOperator arrayContainsAnyOperator = FilterOperator.ARRAY_CONTAINS_ANY;
        FilterOperator notInOperator = FilterOperator.NOT_IN;
        final FirebaseFirestore firebaseFirestore = query.firestore;
        // Filtering on the document-key path needs a String or DocumentReference value. The
        // Boolean used here fails that rule, so the message ends with its class name,
        // java.lang.Boolean.
        if (fieldPath.equals(keyPath)) {
            SecureRandom random = Util.random;
            StringBuilder sb = new StringBuilder("Invalid query. When querying with FieldPath.documentId() you must provide a valid String or DocumentReference, but it was of type: ");
            Object obj = Boolean.TRUE;
            String str = obj == null ? "null" : obj.getClass().getName();
            sb.append(str);
            throw new IllegalArgumentException(sb.toString());
        } else {
            final DataParser userDataReader = firebaseFirestore.g;
            // The accumulator gathers any field transforms met while parsing, so the check after
            // parsing can confirm there were none.
            final ParseAccumulator accumulator = new ParseAccumulator(4);
            DocumentFieldPath emptyPath = DocumentFieldPath.EMPTY_PATH;
            FirestoreWriteBatch parseContext = new FirestoreWriteBatch(accumulator, emptyPath, false);
            // Boolean.TRUE is first mapped by ClassMapper with an empty error path, then parsed
            // into the value stored in the filter; a null result fails the check that follows.
            FirestoreValue parsed = userDataReader.parse(ClassMapper.serialize(Boolean.TRUE, ErrorPath.EMPTY), parseContext);
            AppContext.check(parsed != null, "Parsed data should not be null.");
            AppContext.check(((ArrayList) accumulator.fieldTransforms).isEmpty(), "Field transforms should have been disallowed.");
            FieldFilter filter = FieldFilter.create(fieldPath, equalOperator, parsed);
            final List<FieldFilter> list = Collections.singletonList(filter);
            if (list.isEmpty()) {
                return query;
            }
            CoreQuery query1 = query.query;
            CoreQuery stagedQuery = query1;
            // Each new filter is checked against every filter already in stagedQuery; composite
            // filters are flattened so that their inner field filters are compared too.
            for (FieldFilter filterToCheck : list) {
                FilterOperator operatorToCheck = filterToCheck.operator;
                List conflictingOps;
                // Operators that cannot be combined with the new filter's operator
                switch (operatorToCheck.ordinal()) {
                    // Operators are matched by ordinal position. Any ordinal not listed gets an
                    // empty conflict list, so its filter is never rejected here.
                    case 3:
                        conflictingOps = Arrays.asList(FilterOperator.NOT_EQUAL, notInOperator);
                        break;
                    case 7:
                    case 8:
                        conflictingOps = Arrays.asList(notInOperator);
                        break;
                    case 9:
                        conflictingOps = Arrays.asList(arrayContainsAnyOperator, inOperator, notInOperator, FilterOperator.NOT_EQUAL);
                        break;
                    default:
                        conflictingOps = new ArrayList();
                        break;
                }
                FilterOperator conflictingOp = null;
                Iterator it = stagedQuery.filters.iterator();
                // The label lets the inner loop stop both loops at the first existing operator
                // found in the conflict list.
                search:
                while (it.hasNext()) {
                    Filter queryFilter = (Filter) it.next();
                    Iterator it2 = queryFilter.flatten().iterator();
                    while (it2.hasNext()) {
                        FieldFilter fieldFilter = (FieldFilter) it2.next();
                        if (conflictingOps.contains(fieldFilter.operator)) {
                            conflictingOp = fieldFilter.operator;
                            break search;
                        }
                    }
                }
                if (conflictingOp != null) {
                    String operatorText = operatorToCheck.text;
                    // A conflict with the same operator means that operator would appear twice,
                    // which gets its own message; otherwise both operator texts are named.
                    if (conflictingOp == operatorToCheck) {
                        throw new IllegalArgumentException("Invalid Query. You cannot use more than one '" + operatorText + "' filter.");
                    }
                    throw new IllegalArgumentException("Invalid Query. You cannot use '" + operatorText + "' filters with '" + conflictingOp.text + "' filters.");
                }
                // Growing stagedQuery lets any later filter in the list be checked against the
                // ones before it.
                stagedQuery = stagedQuery.withFilter(filterToCheck);
            }
            CoreQuery filteredQuery = query1.withFilter(filter);
            return new Query(filteredQuery, firebaseFirestore);
        }
    }

    /**
     * Any two FirestoreCondition instances compare equal, since the operator and value compared
     * are the same constants on both sides and value.equals(value) is always true.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof FirestoreCondition) {
                AnalyticsLogger operatorType = AnalyticsLogger.IsEqualTo;
                Boolean value = Boolean.TRUE;
                if (value.equals(value)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is built from constants only, so it is the same for every instance, as equals
        // requires.
        int operatorHash = AnalyticsLogger.IsEqualTo.hashCode();
        int valueHash = Boolean.TRUE.hashCode();

        return ((operatorHash + 1919851474) * 31) + valueHash;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("UniFirestoreCondition(field=");
        sb.append("published");
        sb.append(", op=");
        sb.append(AnalyticsLogger.IsEqualTo);
        sb.append(", value=");
        sb.append(Boolean.TRUE);
        sb.append(")");
        return sb.toString();
    }
}
