/*
 * Holds one received push: its message, its title and a time as a long.
 */
package com.jalderio.mgame.getui;

public class PushData {

    public String message;
    public String title;
    public long time;

    public PushData(String message, String title, long time) {
        this.message = message;
        this.title = title;
        this.time = time;
    }
}
