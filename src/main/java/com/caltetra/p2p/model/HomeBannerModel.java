package com.caltetra.p2p.model;

/**
 * 首页轮播图结果
 */
public class HomeBannerModel extends ResponseModel {
}
