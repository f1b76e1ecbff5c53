// Stand-in for the Essentials plug-in.
package com.earth2me.essentials;

public class User {

    boolean godMode;
    boolean vanished;
    String group;

    public boolean isGodModeEnabled() {
        return godMode;
    }

    public boolean isVanished() {
        return vanished;
    }

    /** The stand-in server's console gives the group when the player joins. */
    public void setGroup(String group) {
        this.group = group;
    }
}
