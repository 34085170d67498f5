// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit;

/** Command kept under its plain name. */
public class Command extends e_2 {
    public Command(String name) {
        super(name);
    }

    public String getCommandName() {
        return name;
    }
}
