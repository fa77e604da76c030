/*
 * Stand-in for the share SDK's UI theme (cn.sharesdk.onekeyshare.OnekeyShareTheme); the share
 * chooser of the stand-in OnekeyShare has one look, so the theme is only kept.
 */
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
