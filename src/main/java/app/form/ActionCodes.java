/*
 * Maps an action name to its position in ActionNameList, or -1 when the name is absent.
 */
package app.form;

import java.util.Vector;

public final class ActionCodes {

  private static Vector actionNames = new ActionNameList();

  public static int indexOfAction(final String name) {
    return (actionNames.indexOf(name));
  }
}
