/*
 * Global object that scripts index by name. memberNamed reads the CommandContext on top of a
 * static stack and returns a binding built from that context's ItemState for grid, form, field,
 * row and the other names. push must come before any lookup, because memberNamed reads lastElement
 * and that throws on an empty stack. pop removes the latest context, so nested runs unwind in
 * order. Known names whose backing object is null come back as a NullProperty, and unknown names
 * give null.
 */
package app.jsbridge;

import listeners.ListenerBinding;
import java.util.Stack;
import lua.bridge.Indexable;
import lua.bridge.Member;
import lua.bridge.NullProperty;

public final class ComponentFactory implements Indexable {
    /**
     * Comma-separated names reported by typeName; memberNamed also answers screen, row, print and
     * callinfo, which this list does not include.
     */
    private static final String COMPONENT_KEYWORDS="grid,form,app,gridrow,field,tablerow,cancel,dataTable,ruleName,name,onload,synchResult";
    /**
     * Static, so one stack serves every instance and thread; it holds only CommandContext objects,
     * which pop casts back.
     */
    private static Stack stack=new Stack();

    /**
     * Stack.pop throws EmptyStackException when nothing was pushed.
     */
    public static CommandContext pop() {
        return(CommandContext)stack.pop();
    }

    public static void push(CommandContext context) {
        stack.push(context);
    }

    @Override
    public final Member memberAt(int i) {
        return null;
    }

    @Override
    public final Member memberNamed(String str) {
        // lastElement reads the top without removing it; on an empty stack it throws
        // NoSuchElementException.
        CommandContext context=(CommandContext)stack.lastElement();
        if (str.equals("grid")) {
            // grid wraps the ItemState's user in a new GridTable on each lookup, so every access
            // builds a fresh wrapper.
            if (context.scriptState.getUser()!=null) {
             return ListenerBinding.enumValue(str,new GridTable(context.scriptState.getUser()),null);
            } else {
                return new NullProperty(str);
            }
        }
        // screen and form are aliases for the same host object.
        if (str.equals("screen")||str.equals("form")) {
            if (context.scriptState.getHost()!=null) {
                return ListenerBinding.enumValue(str,context.scriptState.getHost(),null);
            } else {
                return new NullProperty(str);
            }
        }
        if (str.equals("app")) {
            return ListenerBinding.enumValue(str,context.scriptState.getContext(),null);
        }
        if (str.equals("synchResult")) {
            if (context.scriptState.getFont()!=null) {
                return ListenerBinding.enumValue(str,new SynchTable(context.scriptState.getFont()),null);
            } else {
                return new NullProperty(str);
            }
        }
        if (str.equals("field")) {
            if (context.scriptState.getView()!=null) {
                return ListenerBinding.enumValue(str,new FieldProvider(context.scriptState.getView()),null);
            } else {
                return new NullProperty(str);
            }
        }
        // row and tablerow are aliases; both expose getTheme as it is.
        if (str.equals("row")||str.equals("tablerow")) {
            if (context.scriptState.getTheme()!=null) {
                return ListenerBinding.enumValue(str,context.scriptState.getTheme(),null);
            } else {
                return new NullProperty(str);
            }
        }
        if (str.equals("gridrow")) {
            if (context.scriptState.getStyle()!=null) {
                return ListenerBinding.enumValue(str,context.scriptState.getStyle(),null);
            } else {
                return new NullProperty(str);
            }
        }
        if (str.equals("cancel")) {
            // cancel reads isVisible and passes a CancelCommand as setter, so a script assignment
            // writes back through setVisible on this same ItemState.
            return ListenerBinding.booleanValue(str,context.scriptState.isVisible(),new CancelCommand(context));
        }
        if (str.equals("dataTable")) {
            return ListenerBinding.enumValue(str,context.scriptState.getIcon(),null);
        }
        if (str.equals("ruleName")) {
            return ListenerBinding.stringValue(str,context.scriptState.getTooltip(),null);
        }
        if (str.equals("name")) {
            return ListenerBinding.stringValue(str,context.name,null);
        }
        if (str.equals("onload")) {
            return ListenerBinding.booleanValue(str,context.scriptState.isFocusable(),null);
        }
		if (str.equals("print")) {
            // print returns a PrintCommand tied to this context, so printed text lands in this
            // context's output buffer.
            return ListenerBinding.objectValue(str, new PrintCommand(context, str));
        }
        if (str.equals("callinfo")) {
            return new NullProperty(str);
        }
        // Names not matched above return null, unlike the NullProperty given for known names that
        // have no backing object.
        return null;
    }

    @Override
    public final String typeName() {
        return COMPONENT_KEYWORDS;
    }
}
