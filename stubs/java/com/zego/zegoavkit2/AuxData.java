/*
 * Stand-in for Zego's live SDK v2 (com.zego.zegoavkit2): aux audio data, a return type only.
 */
package com.zego.zegoavkit2;

public class AuxData {
}
