/*
 * Stored login, password and salt; login hashes salt plus password together.
 */
package com.renmenix.record.model.dto;

public class LoginData {
    public String login;
    public String password;
    public String salt;
}
