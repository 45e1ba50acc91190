/*
 * Stand-in for Zego's live SDK v2 (com.zego.zegoavkit2): the audio/video config, a level with its
 * video size.
 */
package com.zego.zegoavkit2;

public class ZegoAvConfig {

    public enum Level {
        High(960, 540);

        final int width;
        final int height;

        Level(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    final Level level;

    public ZegoAvConfig(Level level) {
        this.level = level;
    }
}
