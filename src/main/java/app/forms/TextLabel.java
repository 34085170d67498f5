/*
 * Subclass of e_2 that takes only a text; ConnectionSetupForm uses one for its Cancel command.
 */
package app.forms;

import com.sun.lwuit.e_2;

final class TextLabel extends e_2
{
  TextLabel(String text)
  {
    super(text);
  }
}
