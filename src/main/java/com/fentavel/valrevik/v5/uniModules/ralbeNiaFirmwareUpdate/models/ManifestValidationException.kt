/*
 * Exception whose message is the validation reason it carries.
 */
package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models

class ManifestValidationException(val reason: String) : Exception(reason)
