/*
 * Holds a single R7User behind a getter and setter, initially null.
 */
package com.r7.sociallib.login.model;

public class R7UserWrapper {

    private R7User user;

    public R7User getUser() {
        return user;
    }

    public void setUser(R7User user) {
        this.user = user;
    }

}
