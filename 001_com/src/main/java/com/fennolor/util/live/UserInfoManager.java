/*
 * Keeps one process-wide record of a user's name and id plus the channel, title and stream id used
 * for publishing, which the live engine reads when it starts playing or publishing.
 * RegisterUserInfo must run first; until then every getter returns null.
 */
package com.fennolor.util.live;

public class UserInfoManager {

    private  String userName ;
    private String userId ;
    private  String publishChannel ;
    private  String publishTitle;
    private  String publishStreamId ;

    private static UserInfoManager intance;

    /**
     * Creates the instance on first use; the outer check avoids locking once it exists, and the
     * inner check stops two threads that both passed the outer one from each creating an instance.
     */
    public static UserInfoManager getIntance(){

        if(intance == null){
            synchronized(UserInfoManager .class) {
                if(intance == null){
                    intance = new UserInfoManager();
                }
            }
        }

        return intance;

    }

    public String getUserName(){
        return userName;
    }

    public String getUserId(){
        return userId;
    }

    public String getPublicChannel(){
       return publishChannel;
    }

    public String getPublisgTitle(){
        return publishTitle;
    }

    public String getPublishStreanId(){
        return publishStreamId;
    }

    /**
     * Replaces all five values together; nothing is checked here, so null or over-long values are
     * only rejected later by the engine's start methods.
     */
    public void RegisterUserInfo(String userName , String userId , String publishChannel , String publishTitle ,String publishStreamId ){
          this.userName = userName;
          this.userId = userId;
          this.publishChannel = publishChannel;
          this.publishTitle = publishTitle;
          this.publishStreamId = publishStreamId;
    }


}
