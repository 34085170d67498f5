/*
 * Carries a notification in one of two shapes. Built from a row and a cursor listener, it records
 * a delivered change so that ListenerRegistry.notifyAll can later reset the listener and group
 * changes by table. Built from a key, a name and a StringListenerList, it holds back a string
 * notification until fire is called. The static helpers wrap a name and a value into the script
 * bridge's Member types, one helper per kind of value.
 */
package listeners;

import app.database.Row;
import lua.bridge.ArgFunction;
import lua.bridge.BooleanProperty;
import lua.bridge.DoubleProperty;
import lua.bridge.FloatProperty;
import lua.bridge.Indexable;
import lua.bridge.IntProperty;
import lua.bridge.Member;
import lua.bridge.MethodMember;
import lua.bridge.ObjectProperty;
import lua.bridge.Property;
import lua.bridge.ScriptBridge;
import lua.bridge.StringProperty;

public final class ListenerBinding {
    Row cursor;
    CursorListener listener;
    private StringListenerList owner;
    private String name;

    private ListenerBinding() { }

    public ListenerBinding(Row paramRow, CursorListener paramCursorListener) {
        this.cursor = paramRow;
        this.listener = paramCursorListener;
    }

    /**
     * paramString1 is not stored. In registerIn it is the key the caller files this binding under
     * in its own table.
     */
    public ListenerBinding(String paramString1, String paramString2, StringListenerList paramStringListenerList) {
        this.owner = paramStringListenerList;
        this.name = paramString2;
    }

    public static Member doubleValue(String paramString, double paramDouble) {
        return new DoubleProperty(paramString, paramDouble);
    }

    public static Member floatValue(String paramString, float paramFloat, ArgFunction paramArgFunction) {
        return new FloatProperty(paramString, paramFloat, paramArgFunction);
    }

    public static Member intValue(String paramString, int paramInt, ArgFunction paramArgFunction) {
        return new IntProperty(paramString, paramInt, paramArgFunction);
    }

    public static Member longValue(String paramString, final long paramLong, ArgFunction paramArgFunction) {
        // Lua numbers are doubles, which hold millisecond times exactly.
        return new Property(paramString, paramArgFunction) {
            // Pushes exactly one value onto the script stack and returns that count.
            public int push(ScriptBridge vm) {
                vm.pushDouble(paramLong);
                return 1;
            }
        };
    }

    /**
     * Pairs the name with the given object through MethodMember. Unlike the value helpers, it
     * takes no ArgFunction.
     */
    public static Member objectValue(String paramString, b.a.d.e paramLuaMethod) {
        return new MethodMember(paramString, paramLuaMethod);
    }

    /**
     * Wraps the Indexable as an ObjectProperty.
     */
    public static Member enumValue(String paramString, Indexable paramIndexable, ArgFunction paramArgFunction) {
        return new ObjectProperty(paramString, paramIndexable, paramArgFunction);
    }

    public static Member stringValue(String paramString1, String paramString2, ArgFunction paramArgFunction) {
        return new StringProperty(paramString1, paramString2, paramArgFunction);
    }

    public static Member booleanValue(String paramString, boolean paramBoolean, ArgFunction paramArgFunction) {
        return new BooleanProperty(paramString, paramBoolean, paramArgFunction);
    }

    public final String getName() {
        return this.name;
    }

    /**
     * notifyAll overwrites the name with the parent row's key, so a later notification passes that
     * key.
     */
    public final void setName(String paramString) {
        this.name = paramString;
    }

    /**
     * Does nothing for a row-and-listener binding, whose owner is null. Otherwise it notifies each
     * live listener of the owning list with the stored name.
     */
    public final void fire() {
        if (this.owner != null)
            this.owner.notifyString(this.name);
    }
}
