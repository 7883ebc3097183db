package com.vellalia.tiu.model;

/**
 * KaResponse 的数据项；应用里没有读取它的字段。
 */
public class Ka {
}
