/*
 * Groups string constants used as keys and identifiers elsewhere: item identifiers, the teacher
 * and family role values, message attribute names, and markers for a removed account and an
 * expired token.
 */
package com.app.jiaxiaotong;

public class Constant {

	public static final String ACCOUNT_REMOVED = "account_removed";
	public static final String CHAT_ROOM = "item_chatroom";
	public static final String CHAT_ROBOT = "item_robots";
	
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String TEACHER = "teacher";
    public static final String FAMILY = "family";
    
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    
    public static final String TOKEN_EXPIRE = "token_expire";// token失效
    
    
    
    
}
