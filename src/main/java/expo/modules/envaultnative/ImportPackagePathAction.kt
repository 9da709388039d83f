/*
 * Imports a package given by path and returns a map with the entry (through toMap), senderName and
 * senderVerified, shaped like ImportPackageAction's result.
 */
package expo.modules.envaultnative

internal class ImportPackagePathAction(
  private val module: RenranexNativeModule,
  private val path: String
) : () -> Map<String, Any?> {
  override fun invoke(): Map<String, Any?> {
    val r = module.requireVault().importPackagePath(path)
    return mapOf(
      "entry" to toMap(r.entry),
      "senderName" to r.senderName,
      "senderVerified" to r.senderVerified
    )
  }
}
