/*
 * Holds one log message: a key and text fixed at construction, plus a gameId that starts empty and
 * is stamped just before sending. Equality and hash cover all three fields.
 */
package com.fennolor.sdk.bilog.UploadLogLib;

public class MsgInfo {
    private final int msgKey;
    private final String msgVal;
    private String gameId;

    public MsgInfo(int msgkey, String msgVal){
        this.msgKey = msgkey;
        this.msgVal = msgVal;
        this.gameId = "";
    }

    public int getMsgKey()
    {
        return msgKey;
    }

    public String getMsgVal()
    {
        return msgVal;
    }

    public void setGameId(String gameId) { this.gameId = gameId; }

    public String getGameId() {return gameId;}

    /**
     * Combines fields with multiplier 31. For key 2 with msgVal and gameId both null:
     * ((1*31+2)*31+0)*31+0 = 31713.
     */
    public int hashCode()
    {
        int hash = 1;
        hash = hash * 31 + msgKey;
        hash = hash * 31 + ((msgVal == null) ? 0 : msgVal.hashCode());
        hash = hash * 31 + ((gameId != null) ? gameId.hashCode() : 0);
        return hash;
    }

    /**
     * Null msgVal or gameId equals only null. Since gameId is mutable, setting it changes both
     * equality and hash.
     */
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;

        if ((obj == null) || !(obj instanceof MsgInfo))
            return false;

        MsgInfo o = (MsgInfo)obj;

        if ((this.msgVal == null) && (o.msgVal != null))
            return false;
        if ((this.msgVal != null) && (!this.msgVal.equals(o.msgVal))) {
            return false;
        }
        if ((this.gameId == null) && (o.gameId != null))
            return false;
        if ((this.gameId != null) && (!this.gameId.equals(o.gameId))) {
            return false;
        }

        if (this.msgKey != o.msgKey) {
            return false;
        }

        return true;
    }

    public String toString()
    {
        return "MsgInfo [msgKey=" + this.msgKey + ", msgVal=" + this.msgVal + ", gameId=" + this.gameId + "]";
    }
}
