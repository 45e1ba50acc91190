/*
 * Stand-in for the BI log server (a game's server, not rebuilt here): accepts the form POST of
 * HttpRequestUtil (gameId, serverId, msg with lines joined by CRLF), answers 200 and keeps each
 * line it received as "<gameId> <line>".
 */
package com.fennolor.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BiLogServer extends FormServer {

    private final List<String> lines = new ArrayList<String>();

    @Override
    protected String answer(String path, Map<String, String> params) {
        String msg = params.get("msg");
        if (msg == null) {
            return null;
        }
        synchronized (lines) {
            for (String line : msg.split("\r\n")) {
                lines.add(params.get("gameId") + " " + line);
                System.out.println("[bilog] " + params.get("gameId") + " " + line);
            }
        }
        return "ok";
    }

    /** The lines received so far, "<gameId> <line>" each. */
    public List<String> lines() {
        synchronized (lines) {
            return new ArrayList<String>(lines);
        }
    }
}
