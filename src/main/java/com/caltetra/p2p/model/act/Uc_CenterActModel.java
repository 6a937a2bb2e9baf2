package com.caltetra.p2p.model.act;

/**
 * 旧版 act uc_center 结果
 */
public class Uc_CenterActModel extends BaseActModel {
}
