/*
 * Holds a username, domain and password as plain strings with no checks; Screen reads the domain
 * and username to decide whether credential parts are present.
 */
package app.form;

/**
 * Username/domain/password triple for logons.
 */
public final class LogonInfo {
    private String domain;
    private String password;
    private String username;

    public final String getUsername() {
        return this.username;
    }

    public final void setUsername(String str) {
        this.username = str;
    }

    public final String getPassword() {
        return this.password;
    }

    public final void setPassword(String str) {
        this.password = str;
    }

    public final String getDomain() {
        return this.domain;
    }

    public final void setDomain(String str) {
        this.domain = str;
    }

}
