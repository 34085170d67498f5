package app.database;

/**
 * Name and value pair for one column, the element type of the update vectors that Row.applyUpdates
 * stores and journals.
 */
public final class ColumnValue
{
    private String name;
    private Object value;

    public ColumnValue()
    {
    }

    public ColumnValue( String columnName, Object columnValue )
    {
        name = columnName;
        value = columnValue;
    }

    public final String getName()
    {
        return name;
    }

    public final Object getValue()
    {
        return value;
    }

    /**
     * Determine the width and height to use when resizing an image so that it
     * fits within the given bounds while keeping its aspect ratio.
     */
    public static com.sun.lwuit.c.a_2 fitToBounds(com.sun.lwuit.c.a_2 original, int boundWidth, int boundHeight )
    {
        int width = original.a();
        int height = original.b();

        // The division is done in double, so a zero height gives an infinite or NaN ratio instead
        // of throwing.
        double ratio = (double)width/ height;
        // Example: 200x100 in 100x100 bounds gives ratio 2.0, and since only the width is too
        // large the result is 100x50.
        if ( width <= boundWidth )
        {
            if ( height <= boundHeight )
            {
                // image is smaller than the bounds dont change it
                return new com.sun.lwuit.c.a_2(width,height);
            }
            // set width based on height ratio
            return new com.sun.lwuit.c.a_2( (int)(boundHeight*ratio), boundHeight );
        }
        else
        {
            if ( height <= boundHeight )
            {
                // set height based on width
                return new com.sun.lwuit.c.a_2(boundWidth, (int)(boundWidth/ratio) );
            }

            // Neither dimension fits calculate which fits best
            int adjustedHeight =  (int)((height-boundHeight)*ratio);
            int adjustedWidth = width - boundWidth;
            // Example: 400x300 in 200x100 bounds gives adjustedHeight (300-100)*1.33 = 266. That
            // is not below adjustedWidth 200, so the height is matched and the result is 133x100.
            if( adjustedHeight < adjustedWidth )
            {
                // match width to bounds -- decrease width more than change in height
                return new com.sun.lwuit.c.a_2( boundWidth, (int)(boundWidth/ratio) );
            }
            else
            {
                // match height to bounds -- decrease height more
                return new com.sun.lwuit.c.a_2( (int)(boundHeight*ratio), boundHeight );
            }
        }
    }
}
