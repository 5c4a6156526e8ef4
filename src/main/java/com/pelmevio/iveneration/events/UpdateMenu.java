/*
 * Holds a single boolean login status, set by the constructor and read or changed through its
 * accessor pair.
 */
package com.pelmevio.iveneration.events;

public class UpdateMenu {

    boolean loginStatus;

    public UpdateMenu(boolean loginStatus){
        this.loginStatus = loginStatus;
    }

    public boolean isLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(boolean loginStatus) {
        this.loginStatus = loginStatus;
    }
}
