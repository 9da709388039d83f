/*
 * Downloads the cloud item with the given id and returns the toMap form of the result.
 */
package expo.modules.envaultnative

internal class CloudDownloadCall(
  private val module: RenranexNativeModule,
  private val id: String,
) : () -> Map<String, Any?> {
  override fun invoke(): Map<String, Any?> = toMap(module.requireVault().cloudDownload(id))
}
