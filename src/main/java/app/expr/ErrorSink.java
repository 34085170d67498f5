package app.expr;

import app.log.AppLogger;

import java.io.InputStreamReader;

/**
 * Parses a bscript source into ExprNode trees for the ScriptEngine. SUB and FUNCTION definitions
 * are registered by upper-cased name in the given Registry, and the statements outside them form
 * the entry point "__ENTRYP__". Parsing stops at the first error, which is kept in error with its
 * line and column; the tokenizer reports the characters it cannot read here too.
 *
 * Newlines separate nothing: every statement ends by its own grammar, and comments run from ' to
 * the end of the line.
 */
public final class ErrorSink
{
    /** the first error with its position, null while the script parses */
    public String error;

    /** value of the name, number or string just read, set by the tokenizer */
    Token tokenValue;

    private Tokenizer lexer;
    private boolean debug;
    private Registry functions;

    /** code of the current token, 0 at the end of the script */
    private int token;
    private String text;

    // names of the token and node codes 257 to 331, for the engine's debug output
    private static final String[] names = {"NUMBER", null, "NAME", "POSITION", "(", ")", "SUB", ",",
        "NEXT", "LOGIC", "LOOP", "UNTIL", null, "COMPARE", "SELECT", "CASE", "STATEMENT", "TRUE", "FALSE",
        null, "SETITEM", "&", "OPEN", "AS", "ENTRY", "=", "<>", "==", ">=", "<=", "<", ">", "*", "/", "-",
        "+", "NEG", "SEQUENCE", "WEND", "CONCAT", null, "CASEITEM", null, null, "CALL", null, null, null,
        "PARAMS", "PRINT", null, "IF", "THEN", "ELSE", "END", "FOR", "TO", "STEP", "STRING", null, null, "OR",
        "AND", "XOR", "XNOR", "NOT", "BREAK", "CONTINUE", "ARGS", "INVOKE", null, "PRINTLIST", "DO",
        "WHILE", null};

    public ErrorSink(InputStreamReader reader, boolean debug, Registry functions)
    {
        this.lexer = new Tokenizer(reader, this);
        this.debug = debug;
        this.functions = functions;
    }

    public static String nameOf(int code)
    {
        String name = code >= 257 && code < 257 + names.length ? names[code - 257] : null;
        return name == null ? String.valueOf(code) : name;
    }

    /** keeps the first error, with the line and column of the token being read */
    public final void reportError(String message)
    {
        if (error == null)
        {
            ScriptPosition at = new ScriptPosition(lexer.getLine(), lexer.getColumn());
            error = message + " @ " + at.line + " " + at.column;
        }
    }

    public final void register(String name, ExprNode node)
    {
        if (debug)
        {
            AppLogger.logInfo("script defines " + name);
        }
        functions.values.put(name.toUpperCase(), node);
    }

    public final ExprNode find(String name)
    {
        return functions.find(name.toUpperCase());
    }

    public final ExprNode findFunction(String name)
    {
        return find(name);
    }

    public final ExprNode lookup(String name)
    {
        return find(name);
    }

    public final void parse()
    {
        try
        {
            ExprNode main = null;
            next();
            while (token != 0)
            {
                if (token == 263)
                {
                    definition();
                }
                else
                {
                    main = append(main, statement());
                }
            }
            if (main != null)
            {
                new ExprNode(this, 281, main);
            }
        }
        catch (Exception e)
        {
            // a syntax error is already reported; this keeps a read error
            reportError(String.valueOf(e.getMessage()));
        }
    }

    private void next() throws Exception
    {
        tokenValue = null;
        token = lexer.nextToken();
        text = tokenValue == null ? null : tokenValue.text;
    }

    private boolean accept(int code) throws Exception
    {
        if (token != code)
        {
            return false;
        }
        next();
        return true;
    }

    private void expect(int code) throws Exception
    {
        if (!accept(code))
        {
            unexpected();
        }
    }

    private void unexpected() throws Exception
    {
        String message = token == 0 ? "unexpected end of script" : "unexpected " + lexer.getText();
        reportError(message);
        throw new Exception(message);
    }

    private String name() throws Exception
    {
        String name = text;
        expect(259);
        return name;
    }

    /** a sequence runs args[1] before args[0], so the earlier statements go to args[1] */
    private static ExprNode append(ExprNode list, ExprNode statement)
    {
        return list == null ? new ExprNode(294, null, statement) : new ExprNode(294, statement, list);
    }

    /** SUB or FUNCTION name [(params)] ... END SUB or END FUNCTION */
    private void definition() throws Exception
    {
        next();
        String name = name();
        ExprNode params = null;
        if (accept(261))
        {
            params = token == 262 ? null : parameters();
            expect(262);
        }
        ExprNode body = block();
        expect(311);
        expect(263);
        new ExprNode(this, 263, name, body, params);
    }

    /** parameter names chained through args[0], the first one at the head */
    private ExprNode parameters() throws Exception
    {
        String name = name();
        return new ExprNode(this, 305, name, accept(264) ? parameters() : null, null);
    }

    /** argument values chained through args[1], the first one at the head */
    private ExprNode arguments() throws Exception
    {
        ExprNode value = expression();
        return new ExprNode(325, value, accept(264) ? arguments() : null);
    }

    /** statements up to END, ELSE, NEXT, WEND, LOOP, CASE or the end of the script */
    private ExprNode block() throws Exception
    {
        ExprNode list = null;
        while (token != 311 && token != 310 && token != 265 && token != 295 && token != 267 && token != 272
            && token != 0)
        {
            list = append(list, statement());
        }
        return list == null ? new ExprNode() : list;
    }

    private ExprNode statement() throws Exception
    {
        ExprNode condition;
        ExprNode body;
        String name;
        switch (token)
        {
        case 301: // CALL name [(args)]
            next();
            if (token != 259)
            {
                unexpected();
            }
            // falls through
        case 259: // assignment, array element or call
            name = text;
            next();
            if (accept(282))
            {
                return new ExprNode(282, name, expression());
            }
            ExprNode args = null;
            if (accept(261))
            {
                args = token == 262 ? null : arguments();
                expect(262);
                if (args != null && args.args[1] == null && accept(282))
                {
                    return new ExprNode(this, 277, name, args.args[0], expression());
                }
            }
            return new ExprNode(this, 273, new ExprNode(326, name, args));

        case 306: // PRINT [expr {, expr}]
            next();
            ExprNode value = null;
            if (token == 257 || token == 259 || token == 315 || token == 274 || token == 275 || token == 261
                || token == 291 || token == 292 || token == 322)
            {
                value = expression();
                while (accept(264))
                {
                    value = new ExprNode(328, value, expression());
                }
            }
            return new ExprNode(this, 306, value);

        case 308: // IF cond THEN ... [ELSE ...] END IF
            next();
            condition = expression();
            expect(309);
            body = block();
            ExprNode otherwise = accept(310) ? block() : null;
            expect(311);
            expect(308);
            return otherwise == null ? new ExprNode(308, condition, body)
                : new ExprNode(this, 310, condition, body, otherwise);

        case 330: // WHILE cond ... WEND
            next();
            condition = expression();
            body = block();
            expect(295);
            return new ExprNode(295, condition, body);

        case 329: // DO ... LOOP WHILE cond, or LOOP UNTIL cond
            next();
            body = block();
            expect(267);
            if (accept(268))
            {
                condition = new ExprNode(266, expression(), null, 322);
            }
            else
            {
                expect(330);
                condition = expression();
            }
            return new ExprNode(329, condition, body);

        case 312: // FOR name = start TO limit [STEP step] ... NEXT [name]
            next();
            name = name();
            expect(282);
            ExprNode start = expression();
            expect(313);
            ExprNode limit = expression();
            ExprNode step = accept(314) ? expression() : null;
            body = block();
            expect(265);
            if (token == 259 && text.equalsIgnoreCase(name))
            {
                next();
            }
            return step == null ? new ExprNode(name, start, limit, body)
                : new ExprNode(name, start, limit, step, body);

        case 271: // SELECT CASE subject {CASE value ...} [CASE ELSE ...] END SELECT
            next();
            expect(272);
            ExprNode subject = expression();
            ExprNode first = null;
            ExprNode last = null;
            while (accept(272))
            {
                // the branch after the last one runs when none matched
                if (last != null && accept(310))
                {
                    last.value = block();
                    break;
                }
                ExprNode branch = new ExprNode(298, expression(), block());
                if (last == null)
                {
                    first = branch;
                }
                else
                {
                    last.value = branch;
                }
                last = branch;
            }
            if (first == null)
            {
                unexpected();
            }
            expect(311);
            expect(271);
            return new ExprNode(271, subject, first);

        case 323: // BREAK, or EXIT [FOR | DO | WHILE | SUB | FUNCTION | SELECT]
        case 324: // CONTINUE [FOR | DO | WHILE]
            int code = token;
            next();
            if (token == 312 || token == 329 || token == 330 || (code == 323 && (token == 263 || token == 271)))
            {
                next();
            }
            return new ExprNode(code);

        default:
            unexpected();
            return null;
        }
    }

    /** OR, XOR and XNOR, below AND */
    private ExprNode expression() throws Exception
    {
        ExprNode left = conjunction();
        while (token == 318 || token == 320 || token == 321)
        {
            int op = token;
            next();
            left = new ExprNode(266, left, conjunction(), op);
        }
        return left;
    }

    private ExprNode conjunction() throws Exception
    {
        ExprNode left = negation();
        while (accept(319))
        {
            left = new ExprNode(266, left, negation(), 319);
        }
        return left;
    }

    private ExprNode negation() throws Exception
    {
        if (accept(322))
        {
            return new ExprNode(266, negation(), null, 322);
        }
        return comparison();
    }

    /** = compares as well as ==; one comparison, no chain */
    private ExprNode comparison() throws Exception
    {
        ExprNode left = join();
        if (token >= 282 && token <= 288)
        {
            int op = token == 282 ? 284 : token;
            next();
            left = new ExprNode(270, left, join(), op);
        }
        return left;
    }

    /** & joins as text, below + and - as in BASIC: "n=" & 1 + 2 gives n=3 */
    private ExprNode join() throws Exception
    {
        ExprNode left = sum();
        while (accept(278))
        {
            left = new ExprNode(296, left, sum());
        }
        return left;
    }

    /** + and - */
    private ExprNode sum() throws Exception
    {
        ExprNode left = product();
        while (token == 292 || token == 291)
        {
            int op = token;
            next();
            left = new ExprNode(op, left, product());
        }
        return left;
    }

    private ExprNode product() throws Exception
    {
        ExprNode left = unary();
        while (token == 289 || token == 290)
        {
            int op = token;
            next();
            left = new ExprNode(op, left, unary());
        }
        return left;
    }

    private ExprNode unary() throws Exception
    {
        if (accept(291))
        {
            return new ExprNode(this, 293, unary());
        }
        if (accept(292))
        {
            return unary();
        }
        return primary();
    }

    /** a number, string, TRUE, FALSE, (expr), a call name(args) or a name */
    private ExprNode primary() throws Exception
    {
        ExprNode node;
        switch (token)
        {
        case 257:
        case 315:
            node = new ExprNode(this, token, text);
            next();
            return node;

        case 274:
        case 275:
            node = new ExprNode(token);
            next();
            return node;

        case 261:
            next();
            node = expression();
            expect(262);
            return node;

        case 259:
            String name = text;
            next();
            if (accept(261))
            {
                ExprNode args = token == 262 ? null : arguments();
                expect(262);
                return new ExprNode(326, name, args);
            }
            return new ExprNode(this, 259, name);

        default:
            unexpected();
            return null;
        }
    }
}
