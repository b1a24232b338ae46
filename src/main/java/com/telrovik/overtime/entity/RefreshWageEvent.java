package com.telrovik.overtime.entity;

/**
 * 工资发生改变，刷新页面
 * */
public class RefreshWageEvent {
}
