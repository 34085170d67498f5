/*
 * Runs bscript through ScriptRunner and checks what it prints or what it writes into a loaded
 * app's fields. Most tests go through run, which executes a script as a browser script and returns
 * its PRINT output. PRINT adds no separators, so the expected strings carry the spaces the scripts
 * print themselves. One test loads a project, shows its form and presses a button whose script
 * reads a field and a global. Another hands a sync result to a policy script through ItemState.
 */
package app.expr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.MainMidlet;
import app.MapApp;
import app.actions.ItemState;
import app.database.DocumentRef;
import app.form.ScriptInfo;
import app.sync.SyncChanges;
import com.garratra.AppTestRunner;
import com.sun.lwuit.a_2;
import com.sun.lwuit.ac;
import com.sun.lwuit.f_2;
import com.sun.lwuit.h_2;
import com.sun.lwuit.impl.android.LWUITActivity;
import com.sun.lwuit.l;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ScriptRunnerTest
{
    /** Runs a bscript as a start page's bscript tag does and returns what it printed. */
    private static String run(String script)
    {
        StringBuffer output = new StringBuffer();
        // executeWithBuffer appends each PRINT to output; with a syntax error nothing runs, so run
        // returns an empty string.
        new ScriptRunner(new ScriptInfo(script, 1, "Browser"), "browser").executeWithBuffer(output);
        return output.toString();
    }

    @Test
    public void scriptPrintsWhatItComputed()
    {
        // The loop skips 3 and leaves at 6, so total is 1+2+4+5 = 12. 2+3*4 is 14, LEFT$ gives ab
        // (uppercased to AB), MID$ from position 2 takes cd, and twice(21) is 42.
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

    /** Calc: a global bscript setting RATE, a form whose button runs a bscript (action code 9). */
    private static final String PROJECT = "<project version=\"1\"><applications>"
        + "<application name=\"Calc\" initialscreen=\"Form: Main\">"
        + "<metadata><tables><table name=\"Items\"><fields><field name=\"ItemId\" type=\"text\" pk=\"true\"/>"
        + "</fields></table></tables></metadata>"
        + "<global language=\"bscript\">RATE = 3</global>"
        + "<forms name=\"Main\"><tab name=\"T\"><fields>"
        + "<field type=\"textbox\" id=\"Qty\" label=\"Qty\"/><field type=\"textbox\" id=\"Total\" label=\"Total\"/>"
        + "<field type=\"button\" id=\"Calc\" label=\"Calc\"><fieldactions><fieldtrigger operator=\"always\">"
        + "<action action=\"RunScript\"><script language=\"bscript\">"
        + "SETFIELDVALUE(\"Total\", \"=\" &amp; CINT(GETFIELDVALUE(\"Qty\")) * RATE &amp; \" of \" &amp; TABLEROWCOUNT(\"Items\"))"
        + "</script></action></fieldtrigger></fieldactions></field>"
        + "</fields></tab></forms></application></applications></project>";

    @Test
    public void buttonScriptReadsAFieldAndAGlobalOfTheAppScriptAndSetsAField() throws Exception
    {
        // Assigned before start2, so the app starts with the test's Robolectric application in
        // place.
        LWUITActivity.e_3 = RuntimeEnvironment.getApplication();
        MainMidlet.getInstance().start2(false);
        MapApp.project.load(PROJECT, true);
        final DocumentRef ref = MapApp.project.getHandle("Calc");
        // Its first Get All is done.
        ref.markDirty();
        l.b().b(new Runnable() {
            public void run() {
                MapApp.resetAndShow(null, ref);
            }
        });
        List<ac> fields = new ArrayList<ac>();
        f_2 button = null;
        // Fields are the ac components whose i() holds, in screen order, so index 0 is Qty and
        // index 1 is Total; the button is the a_2 labelled Calc.
        for (f_2 cmp : components((h_2) MapApp.getInstance().peekScreen(), new ArrayList<f_2>()))
        {
            if (cmp instanceof ac && ((ac) cmp).i())
            {
                fields.add((ac) cmp);
            }
            else if (cmp instanceof a_2 && "Calc".equals(((a_2) cmp).aA()))
            {
                button = cmp;
            }
        }
        // With Qty 4 and the global RATE 3 the script writes =12, and the empty Items table adds
        // of 0.
        l.a(fields.get(0), "4");
        final f_2 calc = button;
        l.b().b(new Runnable() {
            public void run() {
                calc.b(0, 0);
            }
        });
        assertEquals("=12 of 0", fields.get(1).h());
    }

    /** The components of the screen, depth first. */
    private static List<f_2> components(h_2 container, List<f_2> out)
    {
        // Each child is added before its own children, so the list comes out in depth-first order.
        for (int i = 0; i < container.aB(); i++)
        {
            out.add(container.d(i));
            if (container.d(i) instanceof h_2)
            {
                components((h_2) container.d(i), out);
            }
        }
        return out;
    }

    @Test
    public void operatorsBindAsWritten()
    {
        // Subtraction and division group to the left: 10-4-3 is 3, not 9, and 16/4/2 is 2, not 8.
        // NOT applies after the comparison, so NOT 1 = 2 is true, and a true comparison times 2.5
        // gives 2.5.
        assertEquals("26 3 2 -6 9 true true 2.5", run("PRINT 2 * 3 + 4 * 5 & \" \" & 10 - 4 - 3 & \" \" & 16 / 4 / 2"
            + " & \" \" & -2 * 3 & \" \" & (1 + 2) * 3 & \" \" & (NOT 1 = 2 AND 3 > 2) & \" \" & (1 > 2 OR 2 <> 3)"
            + " & \" \" & (2 > 1) * 2.5"));
    }

    @Test
    public void aCallAmongAnotherCallsArgumentsCountsOnlyItsOwn()
    {
        // The inner DAY gives 3, which becomes the outer DATESERIAL's day, so the outer DAY is
        // also 3 and LEFT$ keeps abc; this holds only if each call takes just its own arguments.
        assertEquals("abc", run("PRINT LEFT$(\"abcdef\", DAY(DATESERIAL(2024, 2, DAY(DATESERIAL(2024, 1, 3)))))"));
    }

    @Test
    public void syncPolicyScriptCountsTheRecordsOfTheSyncResultItIsGiven()
    {
        // As a sync hands its result to its policy's script; the script's CANCEL is what it found.
        SyncChanges result = new SyncChanges();
        // Two rows make GETNUMBEROFSYNCHRECORDS return 2, so CANCEL is true and runStateAndCheck
        // returns true.
        result.setRows(new Vector(Arrays.asList("N1", "N2")));
        ItemState state = new ItemState();
        state.setFont(result);
        ScriptRunner policy = new ScriptRunner(new ScriptInfo("CANCEL = (GETNUMBEROFSYNCHRECORDS() = 2)", 1, "Policy"), "policy");
        assertTrue(policy.runStateAndCheck(state));
        // A result without records counts none.
        result.setRows(null);
        assertTrue(new ScriptRunner(new ScriptInfo("CANCEL = (GETNUMBEROFSYNCHRECORDS() = 0)", 1, "Policy"), "policy")
            .runStateAndCheck(state));
    }

    @Test
    public void whileDoAndSelectLoopAndBranch()
    {
        // WHILE stops at 3. The DO body runs before its UNTIL test and counts down to 0. SELECT
        // CASE 0 + 2 picks two. STEP 3 gives 1, 4 and 7.
        assertEquals("3 0 two 1,4,7,", run("i = 0\nWHILE i < 3\n  i = i + 1\nWEND\nPRINT i\n"
            + "DO\n  i = i - 1\nLOOP UNTIL i = 0\nPRINT \" \" & i\n"
            + "SELECT CASE i + 2\nCASE 1\n  PRINT \" one\"\nCASE 2\n  PRINT \" two\"\nCASE ELSE\n  PRINT \" other\"\nEND SELECT\n"
            + "PRINT \" \"\nFOR i = 1 TO 7 STEP 3\n  PRINT i & \",\"\nNEXT i"));
    }

    @Test
    public void runtimeErrorStopsTheScriptAndRunsItsOnerrorFunction()
    {
        // A browser script has no form, so reading a form field fails.
        String failing = "PRINT \"before\"\nx = GETFIELDVALUE(\"Qty\")\nPRINT \"after\"\n";
        // The failed read ends the script, so after is never printed; an onerror function, when
        // one is defined, runs after the failure.
        assertEquals("before", run(failing));
        assertEquals("before handled", run("FUNCTION onerror()\n  PRINT \" handled\"\nEND FUNCTION\n" + failing));
    }

    @Test
    public void scriptWithSyntaxErrorRunsNothing()
    {
        // The IF lacks END IF, so not even the PRINT before it runs: the whole script must parse
        // before any of it executes.
        assertEquals("", run("PRINT \"first\"\nIF 1 < 2 THEN\n  PRINT \"second\"\n"));
    }

    @Test
    public void aLongPlusAWholeNumberStaysLongAndASyncCountOutsideASyncIsZero()
    {
        // NOW() plus 1 compares above the largest int, which a sum narrowed to 32 bits could not
        // do.
        assertEquals("true", run("PRINT (NOW() + 1) > 2147483647"));
        assertEquals("0", run("PRINT GETNUMBEROFSYNCHRECORDS()"));
    }

    @Test
    public void aScriptWithSyntaxErrorRunsNothingWhenItsRunnerIsRunAgain()
    {
        ScriptRunner runner = new ScriptRunner(
            new ScriptInfo("FUNCTION main()\n  PRINT \"main\"\nEND FUNCTION\nPRINT (", 1, "Browser"), "browser");
        // The same runner is run twice, and the second run prints nothing either: its syntax error
        // still stops it.
        for (int i = 0; i < 2; i++)
        {
            StringBuffer output = new StringBuffer();
            runner.executeWithBuffer(output);
            assertEquals("run " + (i + 1), "", output.toString());
        }
    }
}
