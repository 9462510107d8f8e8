package app.device;

/**
 * Holds fixed build settings: release build type, package name, debugging off.
 */
public final class CoreConfig {
  public static final String BUILD_TYPE = "release";
  public static final String PACKAGE_NAME = "com.game.core";
  public static final boolean DEBUG = false;
}
