/*
 * Carries a lexeme's text and an attached value, both public.
 */
package app.expr;

public final class Token {
    public  Object value;
    public String text;


    public Token() { }

    public Token(byte ignored) { }

    public Token(String lexeme) {
	text = lexeme;
    }

}
