/*
 * Plain data holder for a user record kept under the users table name. It carries language, email,
 * name and two long values for registration and last login, read and written through getters and
 * setters without validation.
 */
package com.torvoza.horoscope.objects;

public class User {
    public static final String TABLE_NAME = "users";

    private String lang;
    private String email;
    private String name;
    private long regDate;
    private long lastLogin;

    /**
     * Strings start empty and both long values start at zero, so a fresh object returns no null
     * until a setter stores one.
     */
    public User() {
        lang      = "";
        email     = "";
        name      = "";
        regDate   = 0;
        lastLogin = 0;
    }

    /**
     * Stores each argument exactly as given, including null.
     */
    public User(String lang, String email, String name, long regDate, long lastLogin) {
        this.lang      = lang;
        this.email     = email;
        this.name      = name;
        this.regDate   = regDate;
        this.lastLogin = lastLogin;
    }

    public String getEmail() { return email; }
    public String getLang() { return lang; }
    public long getLastLogin() { return lastLogin; }
    public String getName() { return name; }
    public long getRegDate() { return regDate; }

    public void setEmail(String email) { this.email = email; }
    public void setLang(String lang) { this.lang = lang; }
    public void setLastLogin(long lastLogin) { this.lastLogin = lastLogin; }
    public void setName(String name) { this.name = name; }
    public void setRegDate(long regDate) { this.regDate = regDate; }
}
