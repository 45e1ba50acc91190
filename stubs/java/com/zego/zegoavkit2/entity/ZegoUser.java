/*
 * Stand-in for Zego's live SDK v2 (com.zego.zegoavkit2): the user logging in to a channel.
 */
package com.zego.zegoavkit2.entity;

public class ZegoUser {

    public final String userId;
    public final String userName;

    public ZegoUser(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }
}
