package com.caltetra.p2p.model;

/**
 * 验证码登录结果
 */
public class LoginWithCodeModel extends ResponseModel {
}
