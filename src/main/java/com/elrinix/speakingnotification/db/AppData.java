package com.elrinix.speakingnotification.db;

/**
 * One chosen app: its package name, and its row id once read back from SqliteDatabase.
 */
public class AppData {
    public String app;
    public int user_id;

    public AppData(String app) {
        this.app = app;
    }
}
