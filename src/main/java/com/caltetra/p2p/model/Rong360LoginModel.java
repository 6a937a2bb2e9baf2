package com.caltetra.p2p.model;

/**
 * 融360登录/报告录入结果
 */
public class Rong360LoginModel extends ResponseModel {
}
