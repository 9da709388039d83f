package expo.modules.envaultnative;

public final class R {
  private R() {}
}
