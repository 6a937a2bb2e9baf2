package com.caltetra.p2p.model;

/**
 * 融360报告详情结果
 */
public class Rong360ReportDetailModel extends ResponseModel {
}
