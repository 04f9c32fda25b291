/*
 * An exception that carries only the message its caller passes in, with no cause.
 */
package com.fentavel.uniModulesAndroid.uniFenneRexBT.core

class PFDecodingException(message: String) : Exception(message)
