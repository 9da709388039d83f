/*
 * Exports the file with fileId as a package for contactId and returns the package as raw bytes.
 */
package expo.modules.envaultnative

internal class ExportPackageAction(
  private val module: RenranexNativeModule,
  private val fileId: String,
  private val contactId: String
) : () -> ByteArray {
  override fun invoke(): ByteArray = module.requireVault().exportPackage(fileId, contactId)
}
