/*
 * Holds one generated integer resource identifier as a compile-time constant.
 */
package app.startup;

public final class StartupResourceIds {
  public static final int androidx_startup = 2131886119;
}
