package com.caltetra.p2p.model;

/**
 * 运营商刷新图片验证码结果
 */
public class OperatorRefreshPicCodeModel extends ResponseModel {
}
