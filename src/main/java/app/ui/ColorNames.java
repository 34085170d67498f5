/*
 * Maps lowercase color names to 0xRRGGBB integers and back, using one Hashtable filled by
 * initColors. colorValue lowercases the name before lookup, while colorName scans the table for an
 * exact value match. The static block fills the table during class initialization, because it
 * resolves lightGrayValue through colorValue. It also sets defaultStyle to ColorScheme.DEFAULT for
 * callers such as BorderStyles.applyStyle that receive no scheme.
 */
package app.ui;

import app.form.ColorScheme;

import java.util.Enumeration;
import java.util.Hashtable;

public final class ColorNames {

  /**
   * Set in the static block below; BorderStyles.applyStyle puts it on the current style of a_2
   * components.
   */
  public static int lightGrayValue;
  /**
   * Used by BorderStyles.applyStyle when it is passed a null scheme.
   */
  public static ColorScheme defaultStyle;

  static {
    defaultStyle = ColorScheme.DEFAULT;
    // Triggers initColors during class initialization; "LightGray" is lowercased to "lightgray",
    // so this yields 0xD3D3D3.
    lightGrayValue = colorValue("LightGray");
  }

  /**
   * Has no initializer, and that matters: static initializers run in textual order, so an
   * initializer here would run after the block above and replace the table it filled, while
   * lightGrayValue keeps the value read from the old one.
   */
  private static Hashtable colors;

  public static int colorValue(String name) {
    // The static block reaches this check first, during class initialization, so the table already
    // exists before any outside call.
    if (colors == null)
      initColors();
    // Keys are stored lowercase, so lookup ignores case: "Navy" and "NAVY" both give 0x000080; a
    // null name throws NullPointerException here.
    Integer i = (Integer) colors.get(name.toLowerCase());
    // An unknown name gives 0, the same value as black, so a caller cannot tell a missing name
    // from black by the result alone.
    return i == null ? 0 : i.intValue();
  }

  /**
   * Linear scan over every entry, returning the lowercase key whose value equals the argument
   * exactly; a value with bits above 0xFFFFFF never matches, since every stored value fits in 24
   * bits.
   */
  public static String colorName(int value) {
    if (colors == null)
      initColors();
    // Hashtable enumeration order is not defined, so for values held under two names, such as aqua
    // and cyan or fuchsia and magenta, which name comes back is not fixed by this code.
    for (Enumeration en = colors.keys(); en.hasMoreElements();) {
      String key = (String) en.nextElement();
      Integer v = (Integer) colors.get(key);
      if (v.intValue() == value)
        return key;
    }
    // Returned when nothing matches; passing it back to colorValue gives 0.
    return "unknown";
  }

  /**
   * Builds a fresh table on each call. The entries are listed by ascending value, but the
   * Hashtable keeps no order. Duplicate values are allowed because only keys must be unique, while
   * a repeated key would replace the earlier entry.
   */
  private static void initColors() {
    colors = new Hashtable();
    // Values are plain 24-bit RGB with no alpha byte, from black 0x000000 up to white 0xFFFFFF.
    colors.put("black", new Integer(0x000000));
    colors.put("navy", new Integer(0x000080));
    colors.put("darkblue", new Integer(0x00008B));
    colors.put("mediumblue", new Integer(0x0000CD));
    colors.put("blue", new Integer(0x0000FF));
    colors.put("darkgreen", new Integer(0x006400));
    colors.put("green", new Integer(0x008000));
    colors.put("teal", new Integer(0x008080));
    colors.put("darkcyan", new Integer(0x008B8B));
    colors.put("deepskyblue", new Integer(0x00BFFF));
    colors.put("darkturquoise", new Integer(0x00CED1));
    colors.put("mediumspringgreen", new Integer(0x00FA9A));
    colors.put("lime", new Integer(0x00FF00));
    colors.put("springgreen", new Integer(0x00FF7F));
    colors.put("aqua", new Integer(0x00FFFF));
    colors.put("cyan", new Integer(0x00FFFF));
    colors.put("midnightblue", new Integer(0x191970));
    colors.put("dodgerblue", new Integer(0x1E90FF));
    colors.put("lightseagreen", new Integer(0x20B2AA));
    colors.put("forestgreen", new Integer(0x228B22));
    colors.put("seagreen", new Integer(0x2E8B57));
    colors.put("darkslategray", new Integer(0x2F4F4F));
    colors.put("limegreen", new Integer(0x32CD32));
    colors.put("mediumseagreen", new Integer(0x3CB371));
    colors.put("turquoise", new Integer(0x40E0D0));
    colors.put("royalblue", new Integer(0x4169E1));
    colors.put("steelblue", new Integer(0x4682B4));
    colors.put("darkslateblue", new Integer(0x483D8B));
    colors.put("mediumturquoise", new Integer(0x48D1CC));
    colors.put("indigo", new Integer(0x4B0082));
    colors.put("darkolivegreen", new Integer(0x556B2F));
    colors.put("cadetblue", new Integer(0x5F9EA0));
    colors.put("cornflowerblue", new Integer(0x6495ED));
    colors.put("mediumaquamarine", new Integer(0x66CDAA));
    colors.put("dimgray", new Integer(0x696969));
    colors.put("slateblue", new Integer(0x6A5ACD));
    colors.put("olivedrab", new Integer(0x6B8E23));
    colors.put("slategray", new Integer(0x708090));
    colors.put("lightslategray", new Integer(0x778899));
    colors.put("mediumslateblue", new Integer(0x7B68EE));
    colors.put("lawngreen", new Integer(0x7CFC00));
    colors.put("chartreuse", new Integer(0x7FFF00));
    colors.put("aquamarine", new Integer(0x7FFFD4));
    colors.put("maroon", new Integer(0x800000));
    colors.put("purple", new Integer(0x800080));
    colors.put("olive", new Integer(0x808000));
    colors.put("gray", new Integer(0x808080));
    colors.put("skyblue", new Integer(0x87CEEB));
    colors.put("lightskyblue", new Integer(0x87CEFA));
    colors.put("blueviolet", new Integer(0x8A2BE2));
    colors.put("darkred", new Integer(0x8B0000));
    colors.put("darkmagenta", new Integer(0x8B008B));
    colors.put("saddlebrown", new Integer(0x8B4513));
    colors.put("darkseagreen", new Integer(0x8FBC8F));
    colors.put("lightgreen", new Integer(0x90EE90));
    colors.put("mediumpurple", new Integer(0x9370D8));
    colors.put("darkviolet", new Integer(0x9400D3));
    colors.put("palegreen", new Integer(0x98FB98));
    colors.put("darkorchid", new Integer(0x9932CC));
    colors.put("yellowgreen", new Integer(0x9ACD32));
    colors.put("sienna", new Integer(0xA0522D));
    colors.put("brown", new Integer(0xA52A2A));
    colors.put("darkgray", new Integer(0xA9A9A9));
    colors.put("lightblue", new Integer(0xADD8E6));
    colors.put("greenyellow", new Integer(0xADFF2F));
    colors.put("paleturquoise", new Integer(0xAFEEEE));
    colors.put("lightsteelblue", new Integer(0xB0C4DE));
    colors.put("powderblue", new Integer(0xB0E0E6));
    colors.put("firebrick", new Integer(0xB22222));
    colors.put("darkgoldenrod", new Integer(0xB8860B));
    colors.put("mediumorchid", new Integer(0xBA55D3));
    colors.put("rosybrown", new Integer(0xBC8F8F));
    colors.put("darkkhaki", new Integer(0xBDB76B));
    colors.put("silver", new Integer(0xC0C0C0));
    colors.put("mediumvioletred", new Integer(0xC71585));
    colors.put("indianred", new Integer(0xCD5C5C));
    colors.put("peru", new Integer(0xCD853F));
    colors.put("chocolate", new Integer(0xD2691E));
    colors.put("tan", new Integer(0xD2B48C));
    colors.put("lightgray", new Integer(0xD3D3D3));
    colors.put("palevioletred", new Integer(0xD87093));
    colors.put("thistle", new Integer(0xD8BFD8));
    colors.put("orchid", new Integer(0xDA70D6));
    colors.put("goldenrod", new Integer(0xDAA520));
    colors.put("crimson", new Integer(0xDC143C));
    colors.put("gainsboro", new Integer(0xDCDCDC));
    colors.put("plum", new Integer(0xDDA0DD));
    colors.put("burlywood", new Integer(0xDEB887));
    colors.put("lightcyan", new Integer(0xE0FFFF));
    colors.put("lavender", new Integer(0xE6E6FA));
    colors.put("darksalmon", new Integer(0xE9967A));
    colors.put("violet", new Integer(0xEE82EE));
    colors.put("palegoldenrod", new Integer(0xEEE8AA));
    colors.put("lightcoral", new Integer(0xF08080));
    colors.put("khaki", new Integer(0xF0E68C));
    colors.put("aliceblue", new Integer(0xF0F8FF));
    colors.put("honeydew", new Integer(0xF0FFF0));
    colors.put("azure", new Integer(0xF0FFFF));
    colors.put("sandybrown", new Integer(0xF4A460));
    colors.put("wheat", new Integer(0xF5DEB3));
    colors.put("beige", new Integer(0xF5F5DC));
    colors.put("whitesmoke", new Integer(0xF5F5F5));
    colors.put("mintcream", new Integer(0xF5FFFA));
    colors.put("ghostwhite", new Integer(0xF8F8FF));
    colors.put("salmon", new Integer(0xFA8072));
    colors.put("antiquewhite", new Integer(0xFAEBD7));
    colors.put("linen", new Integer(0xFAF0E6));
    colors.put("lightgoldenrodyellow", new Integer(0xFAFAD2));
    colors.put("oldlace", new Integer(0xFDF5E6));
    colors.put("red", new Integer(0xFF0000));
    colors.put("fuchsia", new Integer(0xFF00FF));
    colors.put("magenta", new Integer(0xFF00FF));
    colors.put("deeppink", new Integer(0xFF1493));
    colors.put("orangered", new Integer(0xFF4500));
    colors.put("tomato", new Integer(0xFF6347));
    colors.put("hotpink", new Integer(0xFF69B4));
    colors.put("coral", new Integer(0xFF7F50));
    colors.put("darkorange", new Integer(0xFF8C00));
    colors.put("lightsalmon", new Integer(0xFFA07A));
    colors.put("orange", new Integer(0xFFA500));
    colors.put("lightpink", new Integer(0xFFB6C1));
    colors.put("pink", new Integer(0xFFC0CB));
    colors.put("gold", new Integer(0xFFD700));
    colors.put("peachpuff", new Integer(0xFFDAB9));
    colors.put("navajowhite", new Integer(0xFFDEAD));
    colors.put("moccasin", new Integer(0xFFE4B5));
    colors.put("bisque", new Integer(0xFFE4C4));
    colors.put("mistyrose", new Integer(0xFFE4E1));
    colors.put("blanchedalmond", new Integer(0xFFEBCD));
    colors.put("papayawhip", new Integer(0xFFEFD5));
    colors.put("lavenderblush", new Integer(0xFFF0F5));
    colors.put("seashell", new Integer(0xFFF5EE));
    colors.put("cornsilk", new Integer(0xFFF8DC));
    colors.put("lemonchiffon", new Integer(0xFFFACD));
    colors.put("floralwhite", new Integer(0xFFFAF0));
    colors.put("snow", new Integer(0xFFFAFA));
    colors.put("yellow", new Integer(0xFFFF00));
    colors.put("lightyellow", new Integer(0xFFFFE0));
    colors.put("ivory", new Integer(0xFFFFF0));
    colors.put("white", new Integer(0xFFFFFF));
  }
}
