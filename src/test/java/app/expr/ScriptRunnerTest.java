package app.expr;

import static org.junit.Assert.assertEquals;

import app.form.ScriptInfo;
import com.garratra.AppTestRunner;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class ScriptRunnerTest
{
    /** Runs a bscript as a start page's bscript tag does and returns what it printed. */
    private static String run(String script)
    {
        StringBuffer output = new StringBuffer();
        new ScriptRunner(new ScriptInfo(script, 1, "Browser"), "browser").executeWithBuffer(output);
        return output.toString();
    }

    @Test
    public void scriptPrintsWhatItComputed()
    {
        assertEquals("14 AB-cd 42 12", run("' built-ins, a user function, a loop\n"
            + "FUNCTION twice(n)\n  twice = n * 2\nEND FUNCTION\n"
            + "total = 0\n"
            + "FOR i = 1 TO 10\n"
            + "  IF i = 3 THEN\n    CONTINUE\n  END IF\n"
            + "  IF i > 5 THEN\n    EXIT FOR\n  END IF\n"
            + "  total = total + i\n"
            + "NEXT i\n"
            + "PRINT 2 + 3 * 4 & \" \" & UCASE$(LEFT$(\"abc\", 2)) & \"-\" & MID$(\"bcde\", 2, 2)\n"
            + "PRINT \" \" & twice(21) & \" \" & total"));
    }

    @Test
    public void scriptWithSyntaxErrorRunsNothing()
    {
        assertEquals("", run("PRINT \"first\"\nIF 1 < 2 THEN\n  PRINT \"second\"\n"));
    }
}
