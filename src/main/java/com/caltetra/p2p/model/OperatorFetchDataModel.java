package com.caltetra.p2p.model;

/**
 * 运营商数据抓取结果
 */
public class OperatorFetchDataModel extends ResponseModel {
}
