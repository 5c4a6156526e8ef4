/*
 * Immutable holder for the Facebook profile fields: id, names, email and permissions, all set in
 * the constructor.
 */
package com.pelmevio.iveneration.entities;

/**
 * The Facebook profile fields the login screen uses.
 */
public class FBUser {
    /**
     * All final and set only in the constructor, so an FBUser never changes after it is built.
     */
    private final String id, name, firstName, lastName, email, permissions;

    public FBUser(String id, String name, String firstName, String lastName, String email, String permissions) {
        this.id = id;
        this.name = name;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.permissions = permissions;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPermissions() {
        return permissions;
    }
}
