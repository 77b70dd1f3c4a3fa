// Stand-in for the Facebook login SDK (a sign-in service that is not rebuilt here).
package com.facebook;

public class Profile {
    private static Profile current;
    private final String id;
    private final String firstName;
    private final String email;

    public Profile(String id, String firstName, String email) {
        this.id = id;
        this.firstName = firstName;
        this.email = email;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    String getEmail() {
        return email;
    }
}
