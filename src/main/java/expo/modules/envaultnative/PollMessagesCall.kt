package expo.modules.envaultnative

private class PollMessagesCall(
  private val module: RenranexNativeModule,
) : () -> Int {
  /**
   * toInt() narrows the returned count with no range check.
   */
  override fun invoke(): Int = module.requireVault().pollMessages().toInt()
}
