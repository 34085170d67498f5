/*
 * Holds one value tagged with a type code and converts it on demand. Each constructor fills one
 * field and sets the code; asBoolean, asDouble, asInt and asLong switch on that code, and string
 * and object values are turned into text by toString before parsing. The intValue, longValue,
 * doubleValue, isTrue and asString methods only delegate.
 */
package app.expr;

public final class Variant
{
   // type codes: 102 string, 103 boolean, 104 object, 105 double, 106 int, 107 long, 108 null
   private short type = 0;
   private String stringValue = null;
   private Object objectValue = null;
   private boolean booleanValue = false;
   private double doubleValue = 0;
   private int intValue = 0;
   private long longValue = 0;
   
   /**
    * With no argument the value is the null kind, which prints as "null" and converts to 0 or
    * false.
    */
   public Variant ()
   {
      type = 108;
   }
   
   public Variant (String value)
   {
      stringValue = value;
      type = 102;
   }
   public Variant (boolean value)
   {
      booleanValue = value;
      type = 103;
   }
   /**
    * Chosen only when no more specific overload fits, so a Long or Boolean object lands here as an
    * object value, not a number.
    */
   public Variant (Object value)
   {
      objectValue = value;
      type = 104;
   }
   public Variant (Double value)
   {
      doubleValue = value.doubleValue();
      type = 105;
   }
   public Variant (double value)
   {
      doubleValue = value;
      type = 105;
   }
   public Variant (int value)
   {
      intValue = value;
      type = 106;
   }
   public Variant (long value)
   {
      longValue = value;
      type = 107;
   }
   public Variant (Integer value)
   {
      intValue = value.intValue();
      type = 106;
   }
   /**
    * Text and object values are true unless their text is "false" in any letter case, so "False"
    * gives false but "0" gives true; a null-kind value stays false.
    */
   public final boolean asBoolean () throws Exception
   {
      boolean truth = false;
      
      switch (type)
      {
      case 106:
         {
            truth = (intValue != 0);
            break;
         }
      case 107:
         {
            truth = (longValue != 0);
            break;
         }
      case 103:
         {
            truth = booleanValue;
            break;
         }
      case 105:
         {
            throw new Exception ("can't cast double to bool");
         }
      case 102:
      case 104:
         {
            truth = !toString ().toLowerCase ().equals ("false");
            break;
         }
      }
      return truth;
   }
   
   /**
    * Empty text yields 0, other text must parse as a double or NumberFormatException is thrown;
    * true becomes 1.
    */
   public final double asDouble ()
   {
      double res = 0;
      
      switch (type)
      {
      case 106:
         {
            res = (double) intValue;
            break;
         }
      case 107:
         {
            res = (double) longValue;
            break;
         }
      case 103:
         {
            res = (booleanValue) ? 1 : 0;
            break;
         }
      case 102:
      case 104:
         {
            res = toString ().equals ("") ? 0 : Double.parseDouble (toString ());
            break;
         }
      case 105:
         {
            res = doubleValue;
            break;
         }
      }
      return res;
   }
   /**
    * A long keeps only its low 32 bits, so 4294967297L becomes 1, and a double is truncated toward
    * zero, so -2.9 becomes -2; text such as "2.5" throws because Integer.parseInt accepts only
    * whole numbers.
    */
   public final int asInt ()
   {
      int res = 0;
      
      switch (type)
      {
      case 106:
         {
            res = intValue;
            break;
         }
      case 107:
         {
            res = (int) longValue;
            break;
         }
      case 103:
         {
            res = (booleanValue) ? 1 : 0;
            break;
         }
      case 102:
      case 104:
         {
            res = toString ().equals ("") ? 0 : Integer.parseInt (toString ());
            break;
         }
      case 105:
         {
            res = (int) doubleValue;
            break;
         }
      }
      return res;
   }
   /**
    * Same rules as asInt but wider: an int is sign-extended and a double beyond the long range
    * saturates at Long.MAX_VALUE or Long.MIN_VALUE.
    */
   public final long asLong ()
   {
      long res = 0;
      
      switch (type)
      {
      case 106:
         {
            res = intValue;
            break;
         }
      case 107:
         {
            res = longValue;
            break;
         }
      case 103:
         {
            res = (booleanValue) ? 1 : 0;
            break;
         }
      case 102:
      case 104:
         {
            res = toString ().equals ("") ? 0 :  Long.parseLong (toString ());
            break;
         }
      case 105:
         {
            res = (long) doubleValue;
            break;
         }
      }
      return res;
   }
   /**
    * Only values built by the Object constructor pass; a String or number argument took another
    * constructor and throws here.
    */
   public final Object getObject () throws Exception
   {
      if (type != 104)
      {
         throw new Exception ("not an object");
      }
      return objectValue;
   }
   public final String asString ()
   {
      return toString ();
   }
   public final int intValue ()
   {
      return asInt ();
   }
   public final long longValue ()
   {
      return asLong ();
   }
   public final double doubleValue ()
   {
      return asDouble ();
   }
   public final boolean isTrue () throws Exception
   {
      return asBoolean ();
   }
   public final short getType ()
   {
      return type;
   }
   /**
    * Booleans and empty text count as numeric, matching the conversions that map them to 1/0 and
    * 0; other text is numeric when Double.parseDouble accepts it, so "1e3" passes while the null
    * kind's "null" fails.
    */
   public final boolean isNumeric ()
   {
      if (type == 106 || type == 105 ||
            type == 107 || type == 103)
      {
         return true;
      }
      else if (toString ().equals (""))
      {
         return true;
      }
      
      boolean flag = false;
      
      try
      {
         Double.parseDouble (toString ());
         flag = true;
      }
      catch (Exception e)
      {}
      
      return flag;
   }
   public final String toString ()
   {
      return type == 102 ? stringValue :
         type == 103 ? String.valueOf (booleanValue) :
            type == 104 ? String.valueOf (objectValue) :
               type == 105 ? Double.toString (doubleValue) :
                  type == 106 ? Integer.toString (intValue) :
                     type == 107 ? Long.toString (longValue) :
                        type == 108 ? "null" :  "value not inited " + type;
   }

}
