/*
 * Checked exception whose text is kept in reason and read through getReason, not through the
 * exception message.
 */
package app.log;

public final class LicenseException extends Exception {

    private String reason;

    public LicenseException(){
        super();
    }

    public LicenseException(String message){
        reason = message;
    }

    public final String getReason(){
        return reason;
    }
}
