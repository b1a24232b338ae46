/*
 * Holds the server base URL and the relative paths for the policy and config-by-key requests.
 */
package com.telrovik.overtime.entity;

public class ApiConfig {
    public static final String baseUrl = "http://203.0.113.1/m/";

    //获取APP政策
    public static final String getPolicy = "api/getPolicy";
    public static final String queryConfigByKey = "api/queryConfigByKey";
}
