package com.telrovik.overtime.entity;

/**
 * 记录发生改变，刷新数据
 * */
public class RefreshRestRecordEvent {
}
