package com.bm.zhm.entity;

/**
 * 关注
 */
public class AttentionEntity extends BaseEntity {
}
