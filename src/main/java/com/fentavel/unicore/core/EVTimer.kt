/*
 * Holds a start and an end time, both defaulting to zero.
 */
package com.fentavel.unicore.core

data class EVTimer(var startTime: Long = 0, var endTime: Long = 0)
