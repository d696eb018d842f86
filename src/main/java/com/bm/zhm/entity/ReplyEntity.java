package com.bm.zhm.entity;

/**
 * @Describe: 回复标题
 */
public class ReplyEntity {
}
