package com.bm.zhm.entity;

/**
 * 评分视频（没有用到的字段）
 */
public class ScoringVideoInfo {
}
