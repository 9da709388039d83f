package expo.modules.envaultnative

/**
 * The vault is resolved at invoke time, not when this object is built.
 */
private class CloudRemoveCall(
  private val module: RenranexNativeModule,
  private val id: String,
) : () -> Map<String, Any?> {
  override fun invoke(): Map<String, Any?> = module.requireVault().cloudRemove(id).toMap()
}
