/*
 * Imports a package from bytes and flattens the result into a map holding the entry (through
 * toMap), senderName and senderVerified.
 */
package expo.modules.envaultnative

internal class ImportPackageAction(
  private val module: RenranexNativeModule,
  private val data: ByteArray
) : () -> Map<String, Any?> {
  override fun invoke(): Map<String, Any?> {
    val r = module.requireVault().importPackage(data)
    return mapOf(
      "entry" to toMap(r.entry),
      "senderName" to r.senderName,
      "senderVerified" to r.senderVerified
    )
  }
}
