/*
 * Name-keyed tables of expression nodes; lookups read only the values table, while emptiness
 * requires both values and aliases to be empty.
 */
package app.expr;

import java.util.Hashtable;

public final class Registry
{
   public Hashtable values = new Hashtable ();
   Hashtable aliases = new Hashtable ();
   
   public final ExprNode find (String name)
   {
      ExprNode found = (ExprNode) values.get (name);
      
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
