/*
 * Holds three public static spacing values: small 1, large 3 and medium 4.
 */
package app.combo;

public final class Spacing {
  public static int SPACING_LARGE = 3;
  public static int SPACING_MEDIUM = 4;
  public static int SPACING_SMALL = 1;
}
