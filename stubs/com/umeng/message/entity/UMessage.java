// Stand-in for Umeng push (com.umeng.message.entity.UMessage): a pushed message; custom holds its
// custom content.
package com.umeng.message.entity;

public class UMessage {
    public String custom;
}
