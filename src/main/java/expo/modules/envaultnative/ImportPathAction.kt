/*
 * Imports a file by path, with an optional display name, and returns the new entry passed through
 * toMap.
 */
package expo.modules.envaultnative

internal class ImportPathAction(
  private val module: RenranexNativeModule,
  private val path: String,
  private val displayName: String?
) : () -> Map<String, Any?> {
  override fun invoke(): Map<String, Any?> =
    toMap(module.requireVault().importPath(path.removePrefix("file://"), displayName))
}
