/*
 * Stand-in for the chat UI kit's constants class (com.easemob.easeui.EaseConstant), which the
 * app's easemob/Constant extends; the app reads none of its members.
 */
package com.easemob.easeui;

public class EaseConstant {
}
