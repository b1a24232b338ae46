/*
 * Response shape for the policy request: a status code checked against the constants, a message,
 * and the policy text in obj.
 */
package com.telrovik.overtime.entity;

public class PolicyModel {
    public static final int SUCCESSCODE = 200;//成功
    public static final int USEREXISTCODE = 1;
    public static final int ERRORCODE = 0;


    public Obj obj;
    public int code;
    public String msg;

    public static class Obj{
        public String privContent;
    }
}
