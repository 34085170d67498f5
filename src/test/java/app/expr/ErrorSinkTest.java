/*
 * Parses short scripts with ErrorSink and checks its error text, which names the offending token
 * with its line and 1-based column.
 */
package app.expr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import org.junit.Test;

public class ErrorSinkTest
{
    private static ErrorSink parse(String script)
    {
        // the tokenizer reads the keyword table the first engine fills
        ErrorSink parser = new ErrorSink(new InputStreamReader(new ByteArrayInputStream(script.getBytes())), false,
            new ScriptEngine().getVariables());
        parser.parse();
        return parser;
    }

    @Test
    public void syntaxErrorIsReportedAtItsToken()
    {
        // CRLF counts as one line break. In '   3 4)' on the third line, the 4 sits at column 6,
        // after three spaces, the 3 and one space.
        ErrorSink parser = parse("x = 1\r\ny = (2 +\r\n   3 4)\r\n");
        assertEquals("unexpected 4 @ 3 6", parser.error);
    }

    @Test
    public void unreadableCharacterIsReportedAtItsPosition()
    {
        // The ; is seventh on the second line: y, space, =, space, 2, space, ;.
        String error = parse("x = 1\ny = 2 ; 3").error;
        assertTrue(error, error.endsWith(" @ 2 7"));
    }
}
