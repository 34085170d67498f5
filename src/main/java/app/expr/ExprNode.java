/*
 * Builds a tree of script nodes and evaluates it against a ScriptEngine. Each constructor uses the
 * operator code to decide which operands go into args and which into value. evaluate dispatches on
 * that same code and recurses into args. It hands loops to evalControl and evalRange, arithmetic
 * type choice to commonType, and calls to evalCall. Nodes share state only through the engine: its
 * value stack carries call arguments and case subjects, and its active and failed flags let a loop
 * body skip the rest of a pass or end the loop.
 */
package app.expr;

import app.log.AppLogger;
import java.util.Stack;
import java.util.Vector;

/**
 * A node holds an integer operator code, an optional value (literal text, a name, a nested
 * operator code or a linked node) and child nodes in args; which slots are filled depends on the
 * constructor and the code.
 */
public class ExprNode {

    /**
     * Left at 0 by the no-argument constructor, which evaluate's default branch turns into a null
     * result.
     */
    int op = 0;
    Object value;
    ExprNode[] args;

    public ExprNode() {
    }

    public ExprNode(int x) {
	op = x;
    }

    /**
     * Code 260 wraps a and b in a ScriptPosition as the only child; 279 keeps b as value and a as
     * child; 282, 326 and 331 keep a as value and leave args null when b is null, which evalCall
     * checks; any other code casts both operands to ExprNode, throwing ClassCastException
     * otherwise.
     */
    public ExprNode(int op, Object a, Object b) {
	this.op = op;

	switch (this.op) {
	    case 260:

		args = new ExprNode[1];
		args[0] = new ScriptPosition(a, b);
		break;

	    case 279:

		args = new ExprNode[1];
		value = b;
		args[0] = (ExprNode) a;
		break;

	    case 282:
	    case 326:
	    case 331:

		value = a;

		if (b != null) {
		    args = new ExprNode[1];
		    args[0] = (ExprNode) b;
		}

		break;

	    default:

		args = new ExprNode[2];
		args[0] = (ExprNode) a;
		args[1] = (ExprNode) b;
	}

    }

    /**
     * The status integer is boxed into value, while head and body become the two children.
     */
    public ExprNode(int op, Object head, Object body, int status) {
	this.op = op;
	value = new Integer(status);
	args = new ExprNode[2];
	args[0] = (ExprNode) head;
	args[1] = (ExprNode) body;
    }

    /**
     * Codes 257, 259, 301, 303 and 315 keep the operand in value and leave the single child slot
     * null; 281 keeps it as a child and also registers this node in lib under "__ENTRYP__".
     */
    public ExprNode(ErrorSink lib, int op, Object a) {
	args = new ExprNode[1];
	this.op = op;

	switch (this.op) {
	    case 257:
	    case 259:
	    case 301:
	    case 303:
	    case 315:
		if (value == null) {
		    value = a;
		}
		break;
	    case 281:
		args[0] = (ExprNode) a;
		lib.register("__ENTRYP__", this);
		break;

	    default:
		args[0] = (ExprNode) a;
	}
    }

    /**
     * Code 263 registers the node under value.toString(), so a null id throws
     * NullPointerException; a null c leaves args[1] null, which evalCall reads as a command
     * without a parameter list.
     */
    public ExprNode(ErrorSink lib, int op,
	    Object id, Object b, Object c) {

	this.op = op;

	switch (this.op) {

	    case 263:

		args = new ExprNode[2];
		value = id;
		args[0] = (ExprNode) b;

		if (c != null) {
		    args[1] = (ExprNode) c;
		}

		lib.register(value.toString(), this);
		break;

	    case 277:

		args = new ExprNode[2];
		args[0] = (ExprNode) b;
		args[1] = (ExprNode) c;
		value = id;
		break;

	    case 305:

		args = new ExprNode[2];

		if (b != null) {
		    args[0] = (ExprNode) b;
		}

		args[1] = (ExprNode) c;
		value = id;
		break;

	    default:

		args = new ExprNode[3];
		args[0] = (ExprNode) id;
		args[1] = (ExprNode) b;
		args[2] = (ExprNode) c;
	}

    }

    /**
     * Loop node: id is the loop variable, a the start, b the bound re-read each pass, c the body.
     */
    public ExprNode(Object id, Object a, Object b, Object c) {

	op = 312;
	args = new ExprNode[3];
	value = id;
	args[0] = (ExprNode) a;
	args[1] = (ExprNode) b;
	args[2] = (ExprNode) c;
    }

    /**
     * Range node for evalRange: id is the variable, a the start, b the upper bound, c the step, d
     * the body.
     */
    public ExprNode(Object id, Object a, Object b, Object c, Object d) {

	args = new ExprNode[4];
	op = 314;
	value = id;
	args[0] = (ExprNode) a;
	args[1] = (ExprNode) b;
	args[2] = (ExprNode) c;
	args[3] = (ExprNode) d;
    }

    // Type code both operands are combined as; 0 when neither rule applies.
    static int commonType(Variant a, Variant b) {
	// Checks run in order, so 105 beats 107 and 107 beats 106: a 107 operand with a numeric 106
	// operand gives 107, two 106 operands give 106, and two numeric operands of other types fall
	// through to 105; any non-numeric operand gives 0.
	if ((a.getType() == 105) && (b.isNumeric())) {
	    return 105;
	}

	if ((b.getType() == 105) && (a.isNumeric())) {
	    return 105;
	}

	if ((a.getType() == 107) && (b.isNumeric())) {
	    return 107;
	}

	if ((b.getType() == 107) && (a.isNumeric())) {
	    return 107;
	}

	if ((a.getType() == 106) && (b.isNumeric())) {
	    return 106;
	}

	if ((b.getType() == 106) && (a.isNumeric())) {
	    return 106;
	}

	if ((a.isNumeric()) && (b.isNumeric())) {
	    return 105;
	}

	return 0;
    }

    /**
     * Both operands are evaluated, left first, before the code is checked, so their effects happen
     * even when an unknown code returns null.
     */
    private Variant evalConcat(ScriptEngine engine, int op) throws Exception {
	Variant a, b;
	a = args[0].evaluate(engine);
	b = args[1].evaluate(engine);

	if (op == 296) {
	    Variant c = new Variant(a.toString() + b.toString());
	    return c;
	} else if (op == 328) {
	    // With operands "ab" and "cd" this gives "ab   cd".
	    Variant c = new Variant(a.toString() + "   " + b.toString());
	    return c;
	} else {

	    return null;
	}

    }

    private static Variant makeBool(boolean bool) {
	return new Variant(bool);
    }

    /**
     * The start value's type code picks integer or floating stepping; the bound and step are
     * converted to that type and evaluated once, step before bound, before the first pass.
     */
    private Variant evalRange(ScriptEngine engine) throws Exception {

	// setup range const
	Variant range = args[0].evaluate(engine);

	if (range.getType() == 105) {
	    double i, lo, hi, step;
	    lo = range.doubleValue();
	    step = args[2].evaluate(engine).doubleValue();
	    hi = (args[1].evaluate(engine)).doubleValue();
	    i = lo;
	    // Inclusive bound: start 0, bound 1, step 0.5 sets the variable to 0, 0.5 and 1; a set
	    // active flag is cleared and the next pass runs, while a set failed flag is cleared and
	    // the loop returns null.
	    while (i <= hi) {

		engine.setVariable(value, new Variant(i));
		args[3].evaluate(engine);

		if (engine.active) {
		    engine.active = false;
		}

		if (engine.failed) {
		    engine.failed = false;
		    return null;
		}

		i += step;
	    }
	} else if (range.getType() == 106) {
	    int i, lo, hi, step;
	    lo = range.intValue();
	    step = args[2].evaluate(engine).intValue();
	    hi = (args[1].evaluate(engine)).intValue();
	    i = lo;
	    while (i <= hi) {

		engine.setVariable(value, new Variant(i));
		args[3].evaluate(engine);

		if (engine.active) {
		    engine.active = false;
		}

		if (engine.failed) {
		    engine.failed = false;
		    return null;
		}

		i += step;
	    }
	} else {
	    // A start of any other type code aborts before the body ever runs.
	    throw new Exception("invalid operand for .. step");
	}
	return new Variant();
    }

    private Variant evalControl(ScriptEngine engine, int op) throws Exception {
	switch (op) {
	    case 295:
		// Condition is tested before each pass, so a false start runs the body zero times.
		for (;;) {
		    if (!(args[0].evaluate(engine)).isTrue()) {
			break;
		    }
		    args[1].evaluate(engine);
		    if (engine.active) {
			engine.active = false;
		    }
		    if (engine.failed) {
			engine.failed = false;
			return null;
		    }
		}
		break;

	    case 329:
		// Body runs before the first test, so it always executes at least once.
		do {
		    args[1].evaluate(engine);
		    if (engine.active) {
			engine.active = false;
		    }
		    if (engine.failed) {
			engine.failed = false;
			return null;
		    }
		} while ((args[0].evaluate(engine)).isTrue());
		break;

	    case 308:
		if ((args[0].evaluate(engine)).isTrue()) {
		    args[1].evaluate(engine);
		} else {
		    // Without an else branch a false test returns null rather than the empty Variant
		    // returned after a taken branch.
		    return null;
		}
		break;

	    case 310:
		if ((args[0].evaluate(engine)).isTrue()) {
		    args[1].evaluate(engine);
		} else {
		    args[2].evaluate(engine);
		}
		break;

	    case 323:
		// These two codes only set flags; the nearest enclosing loop or definition node consumes
		// and clears them.
		engine.failed = true;
		break;

	    case 324:
		engine.active = true;
		break;

	    case 312:
		Variant init = args[0].evaluate(engine);
		// The variable steps by 1 from the start: start 1 and bound 3 run the body with 1, 2 and
		// 3; a start of another type code skips the loop.
		if (init.getType() == 106) {
		    int j;
		    int lo = init.intValue();
		    // the upper bound is evaluated again on every pass
		    for (j = lo; j <= (args[1].evaluate(engine)).intValue(); j++) {
			engine.setVariable(value, new Variant(j));
			args[2].evaluate(engine);
			if (engine.active) {
			    engine.active = false;
			}

			if (engine.failed) {
			    engine.failed = false;
			    return null;
			}
		    }
		} else if (init.getType() == 105) {
		    double j;
		    double lo = init.doubleValue();
		    for (j = lo; j <= (args[1].evaluate(engine)).doubleValue(); j++) {
			engine.setVariable(value, new Variant(j));
			args[2].evaluate(engine);
			if (engine.active) {
			    engine.active = false;
			}

			if (engine.failed) {
			    engine.failed = false;
			    return null;
			}
		    }
		}
		break;
	}
	return new Variant();
    }

    private Variant pushArgs(ScriptEngine engine) throws Exception {
	// level counts the values pushed, starting from zero on every call; it is handed to the engine
	// once all are pushed, so a call among the arguments leaves it this call's count.
	int level = 0;

	// push first arg
	engine.stack.push(args[0].evaluate(engine));
	level++;

	// push other args
	ExprNode body = this;
	// The argument list is a chain in which args[0] is an argument and args[1] is the next link;
	// values are pushed left to right, so f(1,2,3) leaves 3 on top and sets level to 3.
	while (body.args[1] != null) {
	    body = body.args[1];
	    engine.stack.push(body.args[0].evaluate(engine));
	    level++;
	}
	engine.level = level;
	return new Variant();
    }

    private Variant evalCall(ScriptEngine engine) throws Exception {
	// A nonzero code marks a built-in; op is swapped for that code so engine.execute dispatches on
	// it, then restored.
	short k = ScriptEngine.getFunctionCode(value);

	if (k != 0) {
	    int op = this.op;
	    this.op = k;
	    Variant x = engine.execute(this);
	    this.op = op;
	    return x;

	} else {
	    // A user command's parameter names hang off c.args[1], linked through args[0], each name
	    // in value.
	    ExprNode c = engine.lookupCommand(value.toString());
	    if (c != null) {
		if (args != null) {
		    if (c.args[1] != null) {
			ExprNode node = c.args[1];
			// Evaluating the argument node pushes the call's values onto the engine stack before
			// the names are gathered.
			args[0].evaluate(engine);
			Stack stack = new Stack();
			stack.push(node.value);
			while (node.args[0] != null) {
			    node = node.args[0];
			    stack.push(node.value);
			}
			// Names pop in reverse order of reading and values pop from the top, so the last name
			// read gets the last value pushed.
			while (stack.size() > 0) {
			    engine.setVariable(stack.pop(),
				    (Variant) engine.stack.pop());
			}
		    }
		}
		c.evaluate(engine);
		// The command leaves its result in a system variable named after itself; removing it
		// afterwards keeps one call's result from leaking into the next.
		Variant result = engine.getSystemVariable(value);
		engine.removeVariable(value);
		return result;
	    } else {
		// Otherwise a known variable is read as an array with a 1-based index truncated by the int
		// cast: index 2.7 reads element 1, and an index of 0 or less, one past the end, or a null
		// element gives 0.
		if (engine.getVariableTable().containsKey(value.toString().toUpperCase())) {
		    Variant result = null;
		    if (args == null) {
			engine.reportError("[ERROR] UNKOWN: " + value + "()");
			engine.active = false;
			engine.failed = true;
			return null;
		    }
		    args[0].evaluate(engine);
		    Vector k1 = (Vector) engine.getVariableTable().get(value.toString().toUpperCase());
		    int xk = (int) (((Variant) engine.stack.pop()).doubleValue());
		    if (xk > 0 && k1.size() > xk - 1 && k1.elementAt(xk - 1) != null) {
			result = (Variant) k1.elementAt(xk - 1);
		    } else {
			result = new Variant(0);
		    }
		    return result;
		} else {
		    // An unknown name is both reported to the engine and thrown.
		    engine.reportError(" not found " + value);
		    throw new Exception(" not found " + value);

		}
	    }
	}

    }

    public final Variant evaluate(ScriptEngine engine) throws Exception {

	// Debug tracing logs each node's code name and value before it runs.
	if (engine.debug) {
	    AppLogger.logInfo(" exec " + ErrorSink.nameOf(op) + " " + (this.value == null ? "" : this.value.toString()));
	}

	Variant rt = null;

	switch (op) {
	    default:
		break;

	    case 324:
		rt = evalControl(engine, 324);
		break;

	    case 325:
		rt = pushArgs(engine);
		break;

	    case 257:
		// Literal text with a dot parses as a double, otherwise as an int: "12" gives 12, "1.5"
		// gives 1.5, and malformed text throws NumberFormatException.
		if (value.toString().indexOf(".") != -1) {
		    double r = new Double(value.toString()).doubleValue();
		    rt = new Variant(r);
		} else {
		    int k1 = new Integer(value.toString()).intValue();
		    rt = new Variant(k1);
		}
		break;

	    case 259:
		ErrorSink lib = engine.getLibrary();
		String str = value.toString().toUpperCase();
		// "null" in any case yields the empty Variant before any lookup.
		if (value instanceof String && ((String) value).equalsIgnoreCase("null")) {
		    return new Variant();
		}
		short z = ScriptEngine.getFunctionCode(value);
		// Name resolution order is built-in function, then library definition, then variable; a
		// missing result becomes 0.
		if (z != 0) {
		    int zop = op;
		    op = z;
		    rt = engine.execute(this);
		    op = zop;
		    rt = rt == null ? new Variant(0) : rt;
		} else if (lib.lookup(str) != null) {
		    lib.lookup(str).evaluate(engine);
		    rt = engine.getSystemVariable(value);
		    rt = rt == null ? new Variant(0) : rt;
		} else {
		    rt = engine.getSystemVariable(value);
		    rt = rt == null ? new Variant(0) : rt;
		}
		break;

	    case 260:
		ScriptPosition position = (ScriptPosition) args[0];
		engine.reportError(" @ " + position.line + " " + position.column + "\n");
		rt = new Variant();
		break;

	    case 263:
		// Running a definition clears both flags so a stop or skip inside it does not reach the
		// caller.
		args[0].evaluate(engine);
		engine.failed = false;
		engine.active = false;
		rt = new Variant();
		break;

	    case 266:
		// logical operators, the operator code is kept in value
		switch ((Integer) value) {
		    case 318: {
			Variant l1 = args[0].evaluate(engine);
			Variant l2 = args[1].evaluate(engine);
			// Both operands are always evaluated, so the right side's effects happen even when the
			// left already decides the result.
			rt = new Variant(l1.isTrue() || l2.isTrue());
			break;
		    }
		    case 319: {
			Variant l1 = args[0].evaluate(engine);
			Variant l2 = args[1].evaluate(engine);
			rt = new Variant(l1.isTrue() && l2.isTrue());
			break;
		    }
		    case 320: {
			Variant l1 = args[0].evaluate(engine);
			Variant l2 = args[1].evaluate(engine);
			// True when exactly one operand is true.
			rt = new Variant(!l1.isTrue() && l2.isTrue() || l1.isTrue() && !l2.isTrue());
			break;
		    }
		    case 321: {
			Variant l1 = args[0].evaluate(engine);
			Variant l2 = args[1].evaluate(engine);
			// True when both operands agree.
			rt = new Variant(!l1.isTrue() && !l2.isTrue() || l1.isTrue() && l2.isTrue());
			break;
		    }
		    case 322:
			rt = new Variant(!args[0].evaluate(engine).isTrue());
			break;
		    default:
			rt = null;
			break;
		}
		break;

	    case 271:
		// The evaluated subject stays on the stack while the body runs, so case branches can peek
		// at it; it is popped afterwards.
		engine.stack.push(args[0].evaluate(engine));
		args[1].evaluate(engine);
		engine.stack.pop();
		rt = new Variant();
		break;

	    case 273:
		args[0].evaluate(engine);
		break;

	    case 323:
		rt = evalControl(engine, 323);
		break;

	    case 312:
		rt = evalControl(engine, 312);
		break;

	    case 314:
		rt = evalRange(engine);
		break;

	    case 275:
		rt = makeBool(false);
		break;

	    case 274:
		rt = makeBool(true);
		break;

	    case 277:
		if (args.length < 2) {
		    throw new Exception("not enough params");
		}
		if (args.length != 2) {
		    throw new Exception("too many params");
		}
		Variant a = args[0].evaluate(engine);
		Variant item = args[1].evaluate(engine);

		// Stores item at index a of the array named by value; the result stays null.
		engine.setArrayElement(this.value, a, item);
		break;

	    case 281:
		// The entry point runs and clears both flags so none remain set after it.
		args[0].evaluate(engine);
		engine.failed = false;
		engine.active = false;
		rt = null;
		break;

	    case 282:
		engine.setVariable(value, args[0].evaluate(engine));
		break;

	    case 310:
		rt = evalControl(engine, 310);
		break;

	    case 315:
		String doc = value.toString();
		rt = new Variant(doc);
		break;

	    case 302:
		// Returns the text of args[1], or an empty string when absent; args[0] is evaluated only
		// for its effects.
		String s = "";
		StringBuffer sb = new StringBuffer();
		if (args != null && args[0] != null) {
		    args[0].evaluate(engine).toString();
		}

		if (args != null && args[1] != null) {
		    s = args[1].evaluate(engine).toString();
		    sb.append(s);
		}
		rt = new Variant(s);
		break;

	    case 289:
		Variant x = args[0].evaluate(engine);
		Variant y = args[1].evaluate(engine);
		int t = commonType(x, y);

		// int and long products wrap on overflow under Java arithmetic.
		if (t == 105) {
		    double r = x.doubleValue();
		    r *= y.doubleValue();
		    rt = new Variant(r);
		} else if (t == 107) {
		    long r = x.longValue();
		    r *= y.longValue();
		    rt = new Variant(r);
		} else if (t == 106) {
		    int p = x.intValue();
		    p *= y.intValue();
		    rt = new Variant(p);
		} else {
		    throw new Exception("invalid operands "+ x.toString() + " " + y.toString());
		}

		break;

	    case 290:
		Variant e1 = args[0].evaluate(engine);
		Variant e2 = args[1].evaluate(engine);
		int t4 = commonType(e1, e2);

		if (t4 == 105) {
		    double p = e1.doubleValue();
		    p /= e2.doubleValue();
		    rt = new Variant(p);
		} else if (t4 == 107) {
		    long p = e1.longValue();
		    p /= e2.longValue();
		    rt = new Variant(p);
		} else if (t4 == 106) {
		    int p = e1.intValue();
		    // Two 106 operands divide as integers, so 7 by 2 gives 3, and an integer divisor of
		    // zero throws ArithmeticException; type 105 gives infinity or NaN instead.
		    p /= e2.intValue();
		    rt = new Variant(p);
		} else {
		    throw new Exception("invalid operands "+ e1.toString() + " " + e2.toString());
		}

		break;

	    case 291:
		Variant e5 = args[0].evaluate(engine);
		Variant e6 = args[1].evaluate(engine);
		int t5 = commonType(e5, e6);

		if (t5 == 105) {
		    double p = e5.doubleValue();
		    p -= e6.doubleValue();
		    rt = new Variant(p);
		} else if (t5 == 107) {
		    long p = e5.longValue();
		    p -= e6.longValue();
		    rt = new Variant(p);
		} else if (t5 == 106) {
		    int p = e5.intValue();
		    p -= e6.intValue();
		    rt = new Variant(p);
		} else {
		    throw new Exception("invalid operands MINUS");
		}
		break;

	    case 293:
		Variant e7 = args[0].evaluate(engine);
		if (e7.getType() == 105) {
		    double p = -e7.doubleValue();
		    rt = new Variant(p);
		} else if (e7.getType() == 107) {
		    long p = -e7.longValue();
		    rt = new Variant(p);
		} else if (e7.getType() == 106) {
		    int p = -e7.intValue();
		    rt = new Variant(p);
		} else {
		    throw new Exception("invalid operands NEG");
		}
		break;

	    case 292:

		Variant e10 = args[0].evaluate(engine);
		Variant e11 = args[1].evaluate(engine);
		int t11 = commonType(e10, e11);

		if (t11 == 105) {
		    double p = e10.doubleValue();
		    p += e11.doubleValue();
		    rt = new Variant(p);
		} else if (t11 == 107) {
		    long p = e10.longValue();
		    p += e11.longValue();
		    rt = new Variant(p);
		} else if (t11 == 106) {
		    int p = e10.intValue();
		    p += e11.intValue();
		    rt = new Variant(p);
		} else {
		    // A non-numeric operand turns addition into concatenation: "a" and 1 give "a1".
		    String c = e10.toString() + e11.toString();
		    rt = new Variant(c);
		}
		break;

	    case 270:
		// comparison operators, the operator code is kept in value
		switch ((Integer) value) {
		    case 286:

			Variant i2 = args[0].evaluate(engine);
			Variant i3 = args[1].evaluate(engine);
			int t2 = commonType(i2, i3);

			if (t2 == 105) {
			    rt = new Variant((i2.doubleValue() <= i3.doubleValue()));
			} else if (t2 == 107) {
			    rt = new Variant((i2.longValue() <= i3.longValue()));
			} else if (t2 == 106) {
			    rt = new Variant((i2.intValue() <= i3.intValue()));
			} else {
			    throw new Exception("invalid operands LE " + i2.toString() + " " + i3.toString());
			}
			break;

		    case 285:

			Variant i = args[0].evaluate(engine);
			Variant j = args[1].evaluate(engine);
			int t1 = commonType(i, j);

			if (t1 == 105) {
			    rt = new Variant((i.doubleValue() >= j.doubleValue()));
			} else if (t1 == 107) {
			    rt = new Variant((i.longValue() >= j.longValue()));
			} else if (t1 == 106) {
			    rt = new Variant((i.intValue() >= j.intValue()));
			} else {
			    throw new Exception("invalid operands GE " + i.toString() + " " + j.toString());
			}
			break;

		    case 287:

			i = args[0].evaluate(engine);
			j = args[1].evaluate(engine);
			t1 = commonType(i, j);

			if (t1 == 105) {
			    rt = new Variant((i.doubleValue() < j.doubleValue()));
			} else if (t1 == 107) {
			    rt = new Variant((i.longValue() < j.longValue()));
			} else if (t1 == 106) {
			    rt = new Variant((i.intValue() < j.intValue()));
			} else {
			    throw new Exception("invalid operands LT " + i.toString() + " " + j.toString());
			}

			break;

		    case 288:

			i = args[0].evaluate(engine);
			j = args[1].evaluate(engine);
			t1 = commonType(i, j);

			if (t1 == 105) {
			    rt = new Variant((i.doubleValue() > j.doubleValue()));
			} else if (t1 == 107) {
			    rt = new Variant((i.longValue() > j.longValue()));
			} else if (t1 == 106) {
			    rt = new Variant((i.intValue() > j.intValue()));
			} else {
			    throw new Exception("invalid operands GT " + i.toString() + " " + j.toString());
			}

			break;

		    case 283:

			Variant s1 = (args[0].evaluate(engine));
			Variant s2 = (args[1].evaluate(engine));

			// Two 102 values are compared as upper-cased text, so "Abc" and "ABC" are not unequal.
			if (s1.getType() == 102 && s2.getType() == 102) {

			    rt = new Variant(
				    !(s1.toString().toUpperCase().equals(s2.toString().toUpperCase())));

			} else {
			    int t3 = commonType(s1, s2);

			    if (t3 == 105) {
				rt = new Variant((s1.doubleValue() != s2.doubleValue()));
			    } else if (t3 == 107) {
				rt = new Variant((s1.longValue() != s2.longValue()));
			    } else if (t3 == 106) {
				rt = new Variant((s1.intValue() != s2.intValue()));
			    } else {
				rt = new Variant(!(s1.toString().toUpperCase()
					.equals(s2.toString().toUpperCase())));
			    }
			}
			break;

		    case 284:
			s1 = (args[0].evaluate(engine));
			s2 = (args[1].evaluate(engine));

			// Type 108 equals only another 108 and returns at once, without the general
			// comparison.
			if (s1.getType() == 108) {
			    if (s2.getType() == 108) {
				return new Variant(true);
			    } else {
				return new Variant(false);
			    }
			} else if (s2.getType() == 108) {
			    return new Variant(false);
			}

			if (s1.getType() == 102 && s2.getType() == 102) {
			    rt = new Variant((s1.toString().toUpperCase()
				    .equals(s2.toString().toUpperCase())));

			} else if (s1.getType() == 104 && s2.getType() == 104) {
			    // Type 104 values are equal only when they hold the same object reference.
			    rt = new Variant((s1.getObject() == s2.getObject()));
			} else {
			    int t3 = commonType(s1, s2);

			    if (t3 == 105) {
				rt = new Variant((s1.doubleValue() == s2.doubleValue()));
			    } else if (t3 == 107) {
				rt = new Variant((s1.longValue() == s2.longValue()));
			    } else if (t3 == 106) {
				rt = new Variant((s1.intValue() == s2.intValue()));
			    } else {
				rt = new Variant((s1.toString().toUpperCase()
					.equals(s2.toString().toUpperCase())));
			    }
			}
			break;

		    default:
			rt = null;
			break;
		}
		break;

	    case 294:
		// args[1] runs first; args[0] runs only when neither flag is set, and the flags stay set
		// so an enclosing loop can act on them.
		args[1].evaluate(engine);
		if (engine.active) {
		    rt = null;
		    break;
		}
		if (engine.failed) {
		    rt = null;
		    break;
		}
		if (args[0] != null) {
		    args[0].evaluate(engine);
		}
		rt = new Variant();
		break;

	    case 296:
		rt = evalConcat(engine, 296);
		break;

	    case 298:
		// case branch: compares with the value on top of the stack, else runs the next branch kept in value
		Variant caseValue = args[0].evaluate(engine);
		// The subject is the value pushed by the enclosing node on the engine stack.
		Variant subject = (Variant) engine.stack.peek();
		if (caseValue.getType() == 102 && subject.getType() == 102) {
		    if (caseValue.toString().equalsIgnoreCase(subject.toString())) {
			rt = args[1].evaluate(engine);
			break;
		    }
		    if (value != null) {
			((ExprNode) value).evaluate(engine);
		    }
		} else {
		    Variant again = caseValue;
		    // Integer cases compare against the subject's double value, so case 2 matches subject
		    // 2.0.
		    if (again.getType() == 106 && again.intValue() == ((Variant) engine.stack.peek()).doubleValue()) {
			rt = args[1].evaluate(engine);
			break;
		    }
		    if (again.getType() == 105 && again.doubleValue() == ((Variant) engine.stack.peek()).doubleValue()) {
			rt = args[1].evaluate(engine);
			break;
		    }
		    // value links the next case branch, so a miss walks the chain by recursion and yields
		    // the empty Variant when nothing matches.
		    if (value != null) {
			((ExprNode) value).evaluate(engine);
		    }
		}
		rt = new Variant();
		break;

	    case 306:
		if (args[0] != null) {
		    // A null expression prints nothing and still returns the empty Variant.
		    engine.print(args[0].evaluate(engine).toString());
		}
		rt = new Variant();
		break;

	    case 328:
		rt = evalConcat(engine, op);
		break;

	    case 308:
		rt = evalControl(engine, 308);
		break;

	    case 329:
		rt = evalControl(engine, 329);
		break;

	    case 295:
		rt = evalControl(engine, 295);
		break;

	    case 326:
		rt = evalCall(engine);
		break;

	}

	return rt;
    }

}
