/*
 * Static mutable fields shared by the whole process, starting as null, zero, zero and an empty
 * list.
 */
package app.navigation;

import kotlin.collections.EmptyList;

import java.util.List;

public abstract class QuaratorState {
    public static za.l range = null;
    public static int count = 0;
    public static long timestamp = 0;
    public static List items = EmptyList.INSTANCE;
}
