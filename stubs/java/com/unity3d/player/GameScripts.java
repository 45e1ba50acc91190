/*
 * Stand-in for the game's scripts (Unity/Lua, not in this tree): the stand-in engine library
 * libAzureMobile hands every event meant for the game to receive(), which prints it as one line
 * "[game] <source> <event> <params>" and keeps it, so that tests and the start can read it.
 */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class GameScripts {

    private static final List<String> received = new ArrayList<String>();

    public static void receive(String source, String event, Object params) {
        String line = source + " " + event + " " + (params == null ? "" : params);
        synchronized (received) {
            received.add(line);
        }
        System.out.println("[game] " + line);
    }

    /** Every event received so far, one "<source> <event> <params>" line each. */
    public static List<String> received() {
        synchronized (received) {
            return new ArrayList<String>(received);
        }
    }

    public static void clear() {
        synchronized (received) {
            received.clear();
        }
    }
}
