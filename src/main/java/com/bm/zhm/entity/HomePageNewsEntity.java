/*
 * Adds no fields or methods, so it carries only what BaseEntity holds.
 */
package com.bm.zhm.entity;

public class HomePageNewsEntity extends BaseEntity {
}
