/*
 * Extends the chat UI library's EaseConstant with ids for special contact-list items, a robot
 * message-type attribute key, broadcast action names for contact and group changes, and
 * account-state values for a login elsewhere or a removed account.
 */
package com.dorvelio.teacherclient.easemob;

import com.easemob.easeui.EaseConstant;

public class Constant extends EaseConstant {

    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";//申请与通知
    public static final String GROUP_USERNAME = "item_groups";//群聊

    public static final String CHAT_ROOM = "item_chatroom";//聊天室
    public static final String CHAT_ROBOT = "item_robots";//机器人

    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";//联系人变化
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";//群组变化
    // 账号在别处登录
    public static final String ACCOUNT_CONFLICT = "conflict";
    // 账号被移除
    public static final String ACCOUNT_REMOVED = "account_removed";

}
