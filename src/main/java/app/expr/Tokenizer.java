package app.expr;

import java.io.IOException;
import java.io.Reader;

final class Tokenizer
{
    private int line;
    private int column;

    private Reader reader;

    private char[] buffer;
    private int tokenEnd;
    private int tokenStart;
    private int bufferFill;

    private boolean eof;
    private boolean closed;

    private int matchEnd;
    private int markPos;

    private int state;

    private ErrorSink handler;

    // char class of each char: other, letter or _, digit, $ . " ' newline blank = < > * / + - ( ) , &
    private static final char[] charMap;

    private static final String errorMessages[];

    private static final int tokenCodes[], packedTransitions[], transitions[], acceptFlags[];

    static
    {
        String string;
        int size;
        int index;
        int counter;
        int value;

        // run-length encoded pairs: count, value
        charMap = new char[0x10000];
        string = "\011\000\001\010\001\007\001\000\001\010\001\007\022\000\001\010\001\000\001\005\001\000\001\003\001\000\001\023\001\006\001\020\001\021\001\014\001\016\001\022\001\017\001\004\001\015\012\002\002\000\001\012\001\011\001\013\002\000\032\001\004\000\001\001\001\000\032\001\uff85\000";
        size = 0;
        index = 0;
        while (size < string.length ())
        {
            counter = string.charAt (size++);
            value = string.charAt (size++);
            do
            {
                charMap[index++] = (char) value;
            }
            while (--counter > 0);
        }

        // run-length encoded pairs: count, value
        tokenCodes = new int[26];
        string = "\001\000\002\001\001\000\001\030\002\020\002\021\002\022\001\002\001\023\001\013\001\024\001\025\001\014\001\026\001\003\001\004\001\005\001\006\001\007\001\010\001\017\001\012";
        size = 0;
        index = 0;
        while (size < string.length ())
        {
            counter = string.charAt (size++);
            value = string.charAt (size++);
            do
            {
                tokenCodes[index++] = value;
            }
            while (--counter > 0);
        }

        // each entry is built from two chars: high and low half
        packedTransitions = new int[26];
        string = "\000\000\000\024\000\050\000\050\000\024\000\074\000\024\000\120\000\144\000\170\000\214\000\240\000\024\000\264\000\024\000\024\000\310\000\024\000\024\000\024\000\024\000\024\000\024\000\024\000\024\000\024";
        size = 0;
        index = 0;
        while (size < string.length ())
        {
            packedTransitions[index++] = string.charAt (size++) << 16 | string.charAt (size++);
        }

        // run-length encoded pairs: count, value + 1
        transitions = new int[220];
        string = "\001\002\001\006\001\010\002\002\001\003\001\012\002\013\001\014\001\016\001\021\001\023\001\024\001\025\001\026\001\027\001\030\001\031\001\032\024\000\005\004\001\005\001\004\001\000\014\004\001\000\002\006\001\007\022\000\001\010\001\000\001\011\021\000\001\011\021\000\007\012\001\000\014\012\007\000\002\013\024\000\001\015\023\000\001\017\001\000\001\020\021\000\001\022\012\000";
        size = 0;
        index = 0;
        while (size < string.length ())
        {
            counter = string.charAt (size++);
            value = string.charAt (size++) - 1;
            do
            {
                transitions[index++] = value;
            }
            while (--counter > 0);
        }

        errorMessages = new String[] {"", "", ""};

        // run-length encoded pairs: count, value
        acceptFlags = new int[26];
        string = "\001\000\001\011\001\001\001\000\001\011\001\001\001\011\005\001\001\011\001\001\002\011\001\001\011\011";
        size = 0;
        index = 0;
        while (size < string.length ())
        {
            counter = string.charAt (size++);
            value = string.charAt (size++);
            do
            {
                acceptFlags[index++] = value;
            }
            while (--counter > 0);
        }
    }

    private Tokenizer (Reader reader)
    {
        buffer = new char[16384];
        this.reader = reader;
    }

    public Tokenizer (Reader reader, ErrorSink handler)
    {
        this (reader);
        this.handler = handler;
    }


    private boolean fillBuffer () throws IOException
    {
        if (tokenStart > 0)
        {
            System.arraycopy(buffer, tokenStart, buffer, 0, bufferFill - tokenStart);
            bufferFill -= tokenStart;
            matchEnd -= tokenStart;
            tokenEnd -= tokenStart;
            markPos -= tokenStart;
            tokenStart = 0;
        }


        if (matchEnd >= buffer.length)
        {
            char oldBuffer[];
            oldBuffer = buffer;
            buffer = new char[matchEnd * 2];
            System.arraycopy(oldBuffer, 0, buffer, 0, oldBuffer.length);
        }
        int numRead;
        numRead = reader.read(buffer, bufferFill, buffer.length - bufferFill);
        if (numRead < 0)
        {
            return true;
        }
        else
        {
            bufferFill += numRead;
            return false;
        }
    }

    public final Integer getLine()
    {
        int line = this.line + 1;
        Integer result = new Integer(line);
        return result;
    }

    public final Integer getColumn()
    {
        int column = this.column + 1;
        Integer result = new Integer(column);
        return result;
    }

    public final String getText()
    {
        String result = new String(buffer, tokenStart, tokenEnd - tokenStart);
        return result;
    }

    public final int nextToken() throws IOException
    {
        int bufferFill = this.bufferFill;
        char buffer[] = this.buffer;
        char charMapTable[] = charMap;
        int next[] = transitions;
        int packedNext[] = packedTransitions;
        int accept[] = acceptFlags;
        while(true)
        {
            int markedTokenEnd = tokenEnd;
            boolean afterCarriageReturn = false;

            // update line and column from the previous token
            for(int cursor = this.tokenStart; cursor < markedTokenEnd; cursor++)
            {
                switch(buffer[cursor])
                {
                    case '\n':
                        if(afterCarriageReturn)
                        {
                            afterCarriageReturn = false;
                            break;
                        }
                        line++;
                        column = 0;
                        break;

                    case '\u000B':
                    case '\f':
                    case '\u0085':
                    case '\u2028':
                    case '\u2029':
                        line++;
                        column = 0;
                        afterCarriageReturn = false;
                        break;

                    case '\r':
                        line++;
                        column = 0;
                        afterCarriageReturn = true;
                        break;

                    default:
                        afterCarriageReturn = false;
                        column++;
                        break;
                }
            }

            // a "\r\n" pair counts as one line break
            if(afterCarriageReturn)
            {
                boolean followedByNewline;
                if(markedTokenEnd < bufferFill)
                {
                    followedByNewline = buffer[markedTokenEnd] == '\n';
                }
                else if(!eof)
                {
                    boolean reachedEnd = fillBuffer();
                    bufferFill = this.bufferFill;
                    markedTokenEnd = tokenEnd;
                    buffer = this.buffer;
                    followedByNewline = !reachedEnd && buffer[markedTokenEnd] == '\n';
                }
                else
                {
                    followedByNewline = false;
                }
                if(followedByNewline)
                {
                    line--;
                }
            }

            tokenStart = markedTokenEnd;
            matchEnd = markedTokenEnd;
            state = 0;
            int lastAcceptState = -1;
            int position = markedTokenEnd;
            int input;
            while(true)
            {
                if(position >= bufferFill)
                {
                    if(eof)
                    {
                        input = -1;
                        break;
                    }
                    matchEnd = position;
                    tokenEnd = markedTokenEnd;
                    boolean reachedEnd = fillBuffer();
                    position = matchEnd;
                    markedTokenEnd = tokenEnd;
                    buffer = this.buffer;
                    bufferFill = this.bufferFill;
                    if(reachedEnd)
                    {
                        input = -1;
                        break;
                    }
                }
                char currentChar = buffer[position++];
                int nextState = next[packedNext[state] + charMapTable[currentChar]];
                if(nextState == -1)
                {
                    input = currentChar;
                    break;
                }
                state = nextState;
                int action = accept[state];
                if((action & 1) == 1)
                {
                    lastAcceptState = state;
                    markedTokenEnd = position;
                    if((action & 8) == 8)
                    {
                        input = currentChar;
                        break;
                    }
                }
            }
            tokenEnd = markedTokenEnd;

            switch(lastAcceptState < 0 ? lastAcceptState : tokenCodes[lastAcceptState])
            {
                case 18:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                    continue;

                case 13:
                    return 316;

                case 14:
                    return 317;

                case 15:
                    return 264;

                case 9:
                    return 327;

                case 10:
                    return 278;

                case 11:
                    return 287;

                case 12:
                    return 288;

                case 2:
                    return 282;

                case 3:
                    return 289;

                case 4:
                    return 290;

                case 5:
                    return 292;

                case 6:
                    return 291;

                case 7:
                    return 261;

                case 8:
                    return 262;

                case 19:
                    return 284;

                case 20:
                    return 286;

                case 21:
                    return 283;

                case 22:
                    return 285;

                case 16:
                {
                    int keyword = ScriptEngine.getKeywordCode ((Object) getText ());
                    if (keyword == 259)
                    {
                        this.handler.tokenValue = new app.expr.Token (getText ());
                    }
                    return keyword;
                }

                case 17:
                    this.handler.tokenValue = new app.expr.Token (getText () + "");
                    return 257;


                case 24:
                {
                    StringBuffer sb = new StringBuffer (
                    getText ());
                    sb.deleteCharAt (0);
                    sb.deleteCharAt (sb.length () - 1);
                    this.handler.tokenValue = new app.expr.Token (sb.toString ());
                    return 315;
                }


                case 23:
                    this.handler.tokenValue = new app.expr.Token (this.getText ().substring (1));
                    return 303;

                case 1:
                    handler.reportError (lastAcceptState + "");
                    continue;

                default:
                    if (input == -1 && tokenStart == matchEnd)
                    {
                        eof = true;
                        if (!closed)
                        {
                            closed = true;
                            eof = true;
                            this.bufferFill = tokenStart;
                            if (reader != null)
                            {
                                reader.close ();
                            }
                        }
                        return 0;
                    }

                    String message = null;
                    try
                    {
                        message = errorMessages[1];
                    }
                    catch ( ArrayIndexOutOfBoundsException e )
                    {
                        message = errorMessages[0];
                    }

                    throw new Error (message);

            }
        }
    }

}
