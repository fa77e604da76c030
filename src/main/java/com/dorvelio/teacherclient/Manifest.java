package com.dorvelio.teacherclient;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest
{
    public static final class permission
    {
        /**
         * Permission name declared for JPush message delivery; must match the manifest declaration
         * exactly.
         */
        public static final String JPUSH_MESSAGE="com.dorvelio.teacherclient.permission.JPUSH_MESSAGE";
    }
}
