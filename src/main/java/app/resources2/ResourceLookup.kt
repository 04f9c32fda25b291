package app.resources2

import android.content.Context
import app.AppInfo
import app.data.geo.InstrumentType as FirmwareStatusInfo

/**
 * Generic resource lookup utilities.
 *
 * Looks up string resources by key, first in the app package and then in the fallback package.
 */
object ResourceLookup {
   /**
    * Searched second when the running app's package lacks a key. The literal is used when
    * AppInfo's class reports no package.
    */
   val packageName = AppInfo::class.java.`package`?.name ?: "com.example.skyapp"

   fun getFormattedString(context: Context, resourceKey: String, vararg formatArgs: Any?): String {
      val resourceId = findStringResourceId(context, resourceKey)
      // A key found in neither package is returned as the text itself instead of failing.
      if (resourceId == 0) return resourceKey
      // Without arguments the text is returned unformatted, so a literal % is not treated as a
      // format specifier.
      return if (formatArgs.isEmpty()) context.getString(resourceId) else context.getString(resourceId, *formatArgs)
   }

   /**
    * Resolve a string resource with binocular variant support.
    *
    * This is a convenience wrapper that tries binocular-specific variants
    * before falling back to the base key.
    *
    * @param context Android context
    * @param key Base resource key
    * @param opticsType Optics configuration
    * @param useOptional If true and useRescue is false, try the _optional_binocular variant
    * @param useRescue If true, try the _rescue_binocular variant first
    *
    * Lookup order: _rescue_binocular > _optional_binocular (only without rescue) > _binocular > key
    */
   fun resolveBinocularString(
      context: Context,
      key: String,
      opticsType: FirmwareStatusInfo,
      useOptional: Boolean,
      useRescue: Boolean
   ): String {
      // Try rescue variant first (has highest priority)
      if (useRescue && opticsType == FirmwareStatusInfo.BINOCULAR) {
         val rescueKey = "${key}_rescue_binocular"
         val rescueId = findStringResourceId(context, rescueKey)
         if (rescueId != 0) {
            return getFormattedString(context, rescueKey)
         }
      }

      // Try optional variant
      if (useOptional && !useRescue && opticsType == FirmwareStatusInfo.BINOCULAR) {
         // Skipped whenever rescue was requested, even if the rescue variant turned out to be
         // missing.
         val optionalKey = "${key}_optional_binocular"
         val optionalId = findStringResourceId(context, optionalKey)
         if (optionalId != 0) {
            return getFormattedString(context, optionalKey)
         }
      }

      // Try binocular variant
      if (opticsType == FirmwareStatusInfo.BINOCULAR) {
         val binocularKey = "${key}_binocular"
         val binocularId = findStringResourceId(context, binocularKey)
         if (binocularId != 0) {
            return getFormattedString(context, binocularKey)
         }
      }

      // Fallback to base key
      return getFormattedString(context, key)
   }

   fun findStringResourceId(context: Context, key: String): Int {
      // A result of 0 means no match. The running package is tried first, so its strings override
      // the fallback package.
      var resourceId = context.resources.getIdentifier(key, "string", context.packageName)
      if (resourceId == 0) {
         resourceId = context.resources.getIdentifier(key, "string", packageName)
      }
      return resourceId
   }
}
