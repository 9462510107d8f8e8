package app.agentweb;

/**
 * Holds fixed build settings: release build type, package name, debugging off.
 */
public final class AgentWebConfig {
  public static final String BUILD_TYPE = "release";
  public static final String PACKAGE_NAME = "com.game.agentweb";
  public static final boolean DEBUG = false;
}
