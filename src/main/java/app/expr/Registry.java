package app.expr;

import java.util.Hashtable;

public final class Registry
{
   public Hashtable values = new Hashtable ();
   Hashtable aliases = new Hashtable ();
   
   public final HexDigits find (String name)
   {
      HexDigits found = (HexDigits) values.get (name);
      
      if (found != null)
      {
         return found;
      }
      
      return null;
   }

   public final boolean isEmpty ()
   {
      return aliases.isEmpty () && values.isEmpty ();
   }
}
