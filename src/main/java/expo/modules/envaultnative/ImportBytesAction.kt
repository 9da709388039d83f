/*
 * Imports the given bytes into the vault under the given name and returns the new entry passed
 * through toMap.
 */
package expo.modules.envaultnative

internal class ImportBytesAction(
  private val module: RenranexNativeModule,
  private val name: String,
  private val data: ByteArray
) : () -> Map<String, Any?> {
  override fun invoke(): Map<String, Any?> =
    toMap(module.requireVault().importBytes(name, data))
}
