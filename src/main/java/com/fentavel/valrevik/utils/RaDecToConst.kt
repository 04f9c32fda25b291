/*
 * Declares a native function that takes right ascension and declination and returns a string.
 */
package com.fentavel.valrevik.utils

external fun radecToConst(ra: Double, dec: Double): String
