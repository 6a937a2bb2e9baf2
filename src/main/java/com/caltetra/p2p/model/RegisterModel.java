package com.caltetra.p2p.model;

/**
 * 注册结果
 */
public class RegisterModel extends ResponseModel {
}
