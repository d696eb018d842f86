package com.bm.zhm.entity;

/**
 * 资讯详情（没有用到的字段）
 */
public class InformationInfo {
}
