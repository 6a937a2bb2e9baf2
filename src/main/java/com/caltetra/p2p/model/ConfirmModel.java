package com.caltetra.p2p.model;

/**
 * 存管操作结果（绑卡、解绑、换手机号）
 */
public class ConfirmModel extends ResponseModel {
}
