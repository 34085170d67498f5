package lua.bridge;

import app.log.AppLogger;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

/**
 * Scripting VM to Java bridge.
 * 
 * This class maps Java types to associated Lua scripting types so they can be used on the Lua side with ease.
 */
public final class ScriptBridge
{
	/**
	 * The physical scripting VM instance behind the bridge. Name stands for "virtual machine".
	 */
	private final b.a.d.v vm;

	/**
	 * Key for implementing OOP access from a table.
	 */
	private static final b.a.d.j OBJ_ID_KEY;
	static
	{
		// Every wrapper table carries its object's id under this key, and toJavaObject reads it
		// back.
		OBJ_ID_KEY = new b.a.d.j("__obj_id__");
	}

	/**
	 * Mapping from integer indices to objects as in objId -> object.
	 */
	private final Hashtable objectsById;

	/**
	 * Mapping from objects to indices as in object -> objId. This is for quick lookup when checking if there's already
	 * an index for a given object.
	 */
	private final Hashtable idsByObject;

	/**
	 * The next unused index usable by this bridge instance.
	 */
	private int nextId = 0;

	/**
	 * Initialize a new bridge instance.
	 * 
	 * The platform instance is set up and the VM state is created for use with the bridge.
	 * 
	 * @param addDebugLib
	 *            Should debug library be installed?
	 */
	public ScriptBridge(boolean addDebugLib)
	{
		b.a.d.w.a(new b.a.c.b_2());

		vm = b.a.d.w.c();
		// Bind this bridge to the VM.
		vm.a(this);
		// Install the compiler used for loading scripts.
		b.a.d.q.a = new b.a.a.p();

		if (addDebugLib)
			b.a.b.c_2.b(vm);

		// Prepare cache.
		objectsById = new Hashtable();
		idsByObject = new Hashtable();
	}

	/**
	 * A little helper function that given a LuaTable and objects associates one to the other so the object can be
	 * retrieved from the binded Lua side with <obj>.__obj_id__
	 * 
	 * @param object
	 *            The object to associate.
	 * @param t
	 *            The table the object will be associated to.
	 */
	private void registerObject(Object object, b.a.d.l t)
	{
		// Ids start at 0 and grow by one. An object keeps its id until the cache is cleared, and
		// equal objects share one id because Hashtable keys use equals/hashCode. Null must not
		// reach here, since Hashtable rejects null keys.
		int objId;

		// If the object has already an entry, use it.
		if (idsByObject.containsKey(object))
			objId = ((Integer) idsByObject.get(object)).intValue();
		else
		{
			// Begin new entry.
			objId = nextId++;
			// Both maps are updated together. idsByObject finds existing ids, and objectsById
			// resolves them back in toJavaObject.
			idsByObject.put(object, new Integer(objId));
			objectsById.put(new Integer(objId), object);
		}

		// Store id.
		t.a(OBJ_ID_KEY, b.a.d.f.a(objId));
	}

	/**
	 * Get the VM bound to this bridge.
	 * 
	 * Should mostly be used internally.
	 * 
	 * @return The bound VM.
	 */
	public final b.a.d.v getVm()
	{
		return vm;
	}

	/**
	 * Convert a wrapped Java object to its original Java reference.
	 * 
	 * @param t
	 *            Table to convert.
	 * @return The object originally referenced by the table.
	 * @throws LuaBridgeException
	 */
	public final Object toJavaObject(b.a.d.l t) throws LuaBridgeException
	{
		b.a.d.o controlKey;
		controlKey = t.b(OBJ_ID_KEY);

		// Only an id still in the cache resolves. Tables pushed before clearCache or reset fail
		// here.
		if (controlKey != null && controlKey.g())
		{
			Integer objId = new Integer(controlKey.d());
			if (objectsById.containsKey(objId))
				return objectsById.get(objId);
		}

		throw new LuaBridgeException("The table does not belong to a Java object!");
	}

	/**
	 * Expose a Java object globally with a given name. Once registered, an indexable object can be addressed followingly.
	 * 
	 * @param objectName
	 *            The name to use on the Lua side to address the object.
	 * @param obj
	 *            Object to expose as indexable.
	 */
	public final void setGlobal(String objectName, Indexable obj)
	{
		// A null obj pushes nil, so the name ends up bound to nil.
		pushObject(obj);
		vm.d(objectName);
	}

	/**
	 * Load a script into the VM and run its main chunk.
	 * 
	 * Thus it can set variables (e.g. event handlers) that become visible to the outer world.
	 * 
	 * @param script
	 *            Script source to compile.
	 * @param uri
	 *            Name for the script, shown in compilation error messages.
	 */
	public final void loadScript(String script, String uri)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try
		{
			// UTF-8 is used regardless of the platform default encoding.
			ByteArrayInputStream input = new ByteArrayInputStream(script.getBytes("UTF-8"));
			try
			{
				// Compilation and the run below share this try, so either failure is rethrown the
				// same way.
				b.a.d.c_2 closure = b.a.d.q.a(vm, input, uri).a(vm.f_3);

				vm.b(closure);

				vm.a(0, 0);
			}
			catch (IOException e)
			{
				// Both I/O and VM errors become b.a.d.u carrying only the message. The method
				// declares no throws, so that type is unchecked.
				throw new b.a.d.u(e.getMessage());
			}
			catch (b.a.d.u e)
			{
				throw new b.a.d.u(e.getMessage());
			}
			finally
			{
				try
				{
					baos.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		catch (UnsupportedEncodingException ec)
		{
		}
	}

	/**
	 * Load a precompiled chunk through the global loadstring and run the returned closure.
	 * 
	 * @param chunk
	 *            Precompiled chunk bytes.
	 */
	public final void executeBinary(byte[] chunk)
	{
		// The chunk is passed to the global loadstring, and one result is expected back.
		vm.b("loadstring");
		vm.a(chunk);
		vm.a(1, 1);
		b.a.d.o r = vm.f();
		// Any result other than a closure is only logged; this method never throws for it.
		if (r instanceof b.a.d.c_2)
		{
			b.a.d.c_2 f = (b.a.d.c_2) r;
			// Run with an empty argument array.
			vm.a(f, new b.a.d.o[0]);
		}
		else
		{
			AppLogger.logAndSend("error in script: closure not returned");
		}
	}

	/**
	 * Push a double-precision float to the VM.
	 * 
	 * @param value
	 *            Floating point value to push.
	 * @return Whether a value was pushed on the stack by the operaiton.
	 */
	public final boolean pushDouble(double value)
	{
		vm.a(value);
		return true;
	}

	/**
	 * Push a single-precision float to the VM.
	 * 
	 * @param value
	 *            Floating point value to push.
	 * @return Whether a value was pushed on the stack by the operaiton.
	 */
	public final boolean pushFloat(float value)
	{
		vm.a(value);
		return true;
	}

	/**
	 * Push an integer value to the VM.
	 * 
	 * @param value
	 *            Integer value to push.
	 * @return Whether a value was pushed on the stack by the operaiton.
	 */
	public final boolean pushInt(int value)
	{
		vm.y(value);
		return true;
	}

	/**
	 * Push an indexable instance to the VM.
	 * 
	 * @param obj
	 *            Instance to push or null to push nil.
	 * @return Whether a value was pushed on the stack by the operaiton.
	 */
	public final boolean pushObject(Indexable obj)
	{
		if (obj == null)
			vm.b(b.a.d.g.a);
		else
		{
			// Every push builds a new wrapper table. Two pushes of one object give distinct tables
			// that share one id.
			b.a.d.l t = new b.a.d.l();
			b.a.d.l mt = new ObjectTable(this, obj);
			t.d(mt);

			registerObject(obj, t);

			vm.b(t);
		}

		return true;
	}

	/**
	 * Push a sentinel object to user on a corresponding Lua object.
	 * 
	 * @param sentinel
	 *            Sentinel value to push.
	 * @return Whether a value was pushed on the stack by the operaiton.
	 */
	public final boolean pushSentinel(Sentinel sentinel)
	{
		// Only null pushes nil. Any Sentinel instance, NIL included, pushes nothing and reports
		// false.
		if (sentinel == null)
		{
			vm.b(b.a.d.g.a);
			return true;
		}

		return false;
	}

	/**
	 * Push an usual value as passed by the script. Null, numbers, strings, Booleans, indexables, object arrays and
	 * ArgFunctions are exchanged. This is useful for implementing setters or cells.
	 * 
	 * @param value
	 *            Parameter to transfer.
	 * @return Whether a result was pushed onto the stack.
	 */
	public final boolean pushValue(final Object value) throws LuaBridgeException
	{
		if (value == null)
		{
			vm.b(b.a.d.g.a);
			return true;
		}

		// Checks run in this order, so an object that is both Indexable and an ArgFunction is
		// pushed as Indexable.
		final Class type = value.getClass();

		if (type == Integer.class)
		{
			vm.y((Integer) value);
			return true;
		}

		if (type == String.class)
		{
			vm.c((String) value);
			return true;
		}

		if (type == Double.class)
		{
			vm.a(((Double) value).doubleValue());
			return true;
		}

		if (type == Float.class)
		{
			vm.a(((Float) value).doubleValue());
			return true;
		}

		if (type == Boolean.class)
		{
			vm.a(((Boolean) value).booleanValue());
			return true;
		}

		if (type == Long.class)
		{
			// Goes through double, so values above 2^53 (9007199254740992) are rounded.
			vm.a(((Long) value).doubleValue());
			return true;
		}

		if (Indexable.class.isInstance(value))
		{
			Indexable obj = (Indexable) value;
			b.a.d.l t = new b.a.d.l();
			b.a.d.l mt = new ObjectTable(this, obj);
			t.d(mt);

			registerObject(value, t);

			vm.b(t);
			return true;
		}

		// Only arrays of references work. A primitive array such as int[] fails the Object[] cast
		// with ClassCastException. Arrays get no object id.
		if (type.isArray())
		{
			b.a.d.l t = new b.a.d.l();
			b.a.d.l mt = new ArrayTable((Object[]) value);
			t.d(mt);
			vm.b(t);
			return true;
		}

		// If the value is a sentinel, do nothing.
		if (type == Sentinel.class)
			return false;

		// If the value is an Argfunction, use this function.
		if (ArgFunction.class.isInstance(value))
		{
			vm.b((ArgFunction) value);
			return true;
		}
		
		// Any other class, for example Short or Character, ends here.
		throw new LuaBridgeException("Unsupported type: " + type.toString());
	}

	/**
	 * Push a string to the VM.
	 * 
	 * @param value
	 *            String value to push.
	 * @return Whether a value was pushed on the stack by the operaiton.
	 */
	public final boolean pushString(String value)
	{
		// Null reaches the script as nil.
		if (value == null)
			vm.b(b.a.d.g.a);
		else
			vm.c(value);

		return true;
	}

	/**
	 * Push a Boolean result on the stack.
	 * 
	 * @param value
	 *            Result to push.
	 * @return Whether a value was pushed on the stack by the operaiton.
	 */
	public final boolean pushBoolean(boolean value)
	{
		vm.a(value);
		return true;
	}

	/**
	 * Clear the internal cache. This gets rid of the references cached between Java and Lua objects.
	 * 
	 * Once this proc is invoked, a Java object will behave as a new and different instance: a new ID gets created for
	 * the same original Java instance when it is pushed again.
	 */
	public final void clearCache()
	{
		// nextId is not reset, so new ids never reuse cleared ones. Tables already handed out keep
		// their old ids, which toJavaObject then rejects.
		objectsById.clear();
		idsByObject.clear();
	}

	/**
	 * Reset the Lua state and clear the internal cache.
	 */
	public final void reset()
	{
		// Clears the same maps as clearCache, so old wrapper tables stop resolving.
		vm.n();
		objectsById.clear();
		idsByObject.clear();
	}
}
