package com.zalridor.yiduo.business;

/**
 * 业务占位类：首页分享时只构造它，不调用任何方法
 */
public class Business {
}
