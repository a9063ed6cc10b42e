/*
 * Holds one profile as three immutable strings, set once by the constructor and read through
 * public fields.
 */
package app.contacts;

/**
 * One profile: a name, its phone number and the address of its picture.
 */
public final class ProfileItem {
    public final String name;
    public final String number;
    public final String avatar;

    public ProfileItem(String name, String number, String avatar) {
        this.name = name;
        this.number = number;
        this.avatar = avatar;
    }
}
