/*
 * Reads the vault's stats into a map: counts become Int, byte sizes become Long, and quotaBytes
 * uses ?. so a null quota maps to null.
 */
package expo.modules.envaultnative

internal class StatsAction(private val module: RenranexNativeModule) : () -> Map<String, Any?> {
  override fun invoke(): Map<String, Any?> {
    val s = module.requireVault().stats()
    return mapOf(
      "fileCount" to s.fileCount.toInt(),
      "contactCount" to s.contactCount.toInt(),
      "usedBytes" to s.usedBytes.toLong(),
      "quotaBytes" to s.quotaBytes?.toLong(),
      "identityCode" to s.identityCode
    )
  }
}
