/*
 * Holds a named script with a label, decoded byte data, a compression flag, and integer codes for
 * language and target that are mapped from keywords. Unknown keywords leave the previous code in
 * place rather than resetting it. A decoding failure is logged and leaves the data unchanged.
 */
package app.form;

import app.database.TableDescriptor;
import app.log.AppLogger;

/**
 * Script storage with language/target metadata.
 */
public final class ScriptInfo {
    private byte[] data;
    private boolean compressed;
    private int language;
    private String label;
    private String name;
    private int target;

    public ScriptInfo() {
        this.language = 0;
        this.target = 0;
        this.label = "";
    }

    /**
     * Resets everything to the defaults, then takes name, language and label; target stays 0.
     */
    public ScriptInfo(String name, int language, String label) {
        this.language = 0;
        this.target = 0;
        this.label = "";
        this.name = name;
        this.language = language;
        this.label = label;
    }

    public final int getLanguage() {
        return this.language;
    }

    /**
     * "bscript" gives 1 and "lua" gives 0, which is also the default.
     */
    public final void setLanguage(String str) {
        if (str.equals("bscript")) {
            this.language = 1;
        } else if (str.equals("lua")) {
            this.language = 0;
        }
    }

    public final void setCompressed(boolean value) {
        this.compressed = value;
    }

    public final int getTarget() {
        return this.target;
    }

    /**
     * "fore" gives 0, "back" gives 1 and "backwait" gives 2.
     */
    public final void setTarget(String str) {
        if (str.equals("fore")) {
            this.target = 0;
        } else if (str.equals("back")) {
            this.target = 1;
        } else if (str.equals("backwait")) {
            this.target = 2;
        }
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final void setLabel(String str) {
        this.label = str;
    }

    public final boolean isCompressed() {
        return this.compressed;
    }

    public final String getLabel() {
        return this.label;
    }

    /**
     * Decodes through TableDescriptor.decodeToBytes; on any exception only a message is logged,
     * and the earlier bytes, possibly null, remain.
     */
    public final void setData(String str) {
        try {
            this.data = TableDescriptor.decodeToBytes(str);
        } catch (Exception e) {
            AppLogger.logAndSend("Failed to decode ");
        }
    }

    public final byte[] getData() {
        return this.data;
    }

    /**
     * Uses the same null-or-empty name test that the script setters of Application and Screen use
     * to store null.
     */
    public final boolean isEmpty() {
        return this.name == null || this.name.equals("");
    }

}
