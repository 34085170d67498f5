/*
 * Keeps a device-scaled default size and a set of static n values built once by initBorders.
 * applyStyle then copies defaultBorder and a ColorScheme's colors onto a component's style
 * objects. All scaling goes through DeviceHelper.lookupState. The mirrored flag is read once at
 * class load from l.b().i(); it widens adjustWidth results and adds side padding in applyStyle.
 * initBorders must run before applyStyle, since every border field starts null and applyStyle
 * reads defaultBorder.
 */
package app.ui;

import app.form.ColorScheme;
import app.support.DeviceHelper;

import com.sun.lwuit.f_2;
import com.sun.lwuit.g.d;
import com.sun.lwuit.l;
import com.sun.lwuit.n;

public final class BorderStyles {

public static final int defaultSize;
static {
  // Computed once at class load; heightFor(3) returns 3 * defaultSize.
  defaultSize = DeviceHelper.lookupState(40);
}
  
  public static n pressedBorder = null; 
  public static n plainBorder = null;
  public static n raisedBorder = null;
  public static n focusBorder = null;
  public static n defaultBorder = null;
  
  private static boolean initialized = false;
 
  private static boolean mirrored = l.b().i();

  public static int scaleValue(int value) {
    return DeviceHelper.lookupState(value);
  }
  
  /**
   * When mirrored, keeps the larger of the two: current 50 with suggested 30 gives 50; otherwise
   * the suggested width is returned unchanged.
   */
  public static int adjustWidth(int currWidth, int suggestedWidth) {
    return mirrored && suggestedWidth < currWidth ? currWidth : suggestedWidth;
  }
  
  public static int lookupWidth(int scale) {
    return DeviceHelper.lookupState(scale);
  }

  /**
   * The height of the given number of rows of the default size.
   */
  public static int heightFor(int rows) {
    return rows * defaultSize;
  }
  
  /**
   * The initialized flag makes repeat calls do nothing; types 0, 1, 4 and 6 are built and
   * discarded, and defaultBorder ends up the same object as plainBorder.
   */
  public static void initBorders() {
    if (!initialized) {
      initialized = true;
      createBorder(0);
      createBorder(1);
      plainBorder = createBorder(2);
      raisedBorder = createBorder(3);
      createBorder(4);
      pressedBorder = createBorder(5);
      createBorder(6);
      focusBorder = createBorder(7);
      defaultBorder = plainBorder;
    }
  }
  

  public static void applyStyle(f_2 component) {
    applyStyle(component, null);
  }
  
  /**
   * Sets the default border and the colors of the given style (or the
   * default style) on the component's styles; when mirrored, sides 0 and 2
   * are padded by half the difference between defaultSize and the border.
   */
  public static void applyStyle(f_2 component, ColorScheme style) {
    ColorScheme cs = style;
    if (cs == null)
      cs = ColorNames.defaultStyle;    

    d currStyle = component.u_();
    d selStyle = component.ai();

    d pressStyle = null;
    
    currStyle.a(defaultBorder);
    selStyle.a(defaultBorder);
    selStyle.a(cs.getBorder());    
    selStyle.b(cs.getAccent());
    
    currStyle.a(cs.getForeground());
    currStyle.b(cs.getAccent());

    // Only components that are a_2 but not c_2 get their third style set, plus the light gray
    // color on the current style.
    if (component instanceof com.sun.lwuit.a_2 && !(component instanceof com.sun.lwuit.c_2)) {
      pressStyle = ((com.sun.lwuit.a_2) component).o();
      pressStyle.a(defaultBorder);
      pressStyle.a(cs.getBorder());
      pressStyle.b(cs.getAccent());
      currStyle.a(ColorNames.lightGrayValue);
    }
    
    if (mirrored && component.X()) {
      // defaultBorder is null here unless initBorders has run; with defaultSize 40 and
      // defaultBorder.a() returning 2, diff is (40 - 2) / 2 = 19.
      int diff = (defaultSize - defaultBorder.a()) / 2;
      
      currStyle.a(0, currStyle.e(0) + diff);
      currStyle.a(2, currStyle.e(2) + diff);

      selStyle.a(0, selStyle.e(0) + diff);
      selStyle.a(2, selStyle.e(2) + diff);
      
      if (pressStyle != null) {
        pressStyle.a(0, currStyle.e(0) + diff);
        pressStyle.a(2, diff + currStyle.e(2));
      }
    }
  }
  
  private static n createBorder(int type) {
    n b;
    // Types 0 and 5 share arguments, as do 1 and 6; any unlisted type gets the same arguments as
    // type 2.
    switch (type) {
      case 0:
      case 5:
        b = n.a(0, 0, 8);
        break;
      case 1:
      case 6:
        b = n.a(0, 1, 8);
        break;
      case 2:
        b = n.a(0, 0, 0);
        break;
      case 3:
        b = n.a(0, 1, 0);
        break;
      case 4:
        b = n.a(0, 2, 0);
        break;
      case 7:
        b = n.a(0, 1, 16);
        break;
      default:
        b = n.a(0, 0, 0);
    }
    return b;
  }

}
