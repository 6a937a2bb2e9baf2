package com.caltetra.p2p.model;

/**
 * 设置交易密码结果
 */
public class SavePayPwdModel extends ResponseModel {
}
