/*
 * Returns the vault's media base URL, which may be null.
 */
package expo.modules.envaultnative

internal class MediaBaseUrlAction(private val module: RenranexNativeModule) : () -> String? {
  override fun invoke(): String? = module.requireVault().mediaBaseUrl()
}
