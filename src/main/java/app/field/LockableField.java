/*
 * Check box widget with a lock flag. While the flag is set, calls to a_ and b are dropped. b also
 * needs X() to return true. e is an empty override.
 */
package app.field;

final class LockableField extends com.sun.lwuit.c_2
{

    public LockableField(String string)
    {
        super(string);
    }

    @Override
    public final void a(com.sun.lwuit.p p2)
    {
        super.a(p2);
    }

    @Override
    public final void a_(int x)
    {
        if (!locked)
        {
            super.a_(x);
        }
    }

    @Override
    public final void b(int columns, int rows)
    {
        if (!locked)
        {
            if (X())
            {
                // The call is forwarded only when the field is unlocked and X() returns true.
                super.b(columns, rows);
            }
        }
    }

    @Override
    public final void e(com.sun.lwuit.p p2)
    {
    }

    // while locked, a_ and b are ignored
    public final void setLocked(boolean locked)
    {
        this.locked = locked;
    }
    /**
     * The flag starts unlocked. CheckBoxField sets it from the read-only flag.
     */
    private boolean locked = false;
}
