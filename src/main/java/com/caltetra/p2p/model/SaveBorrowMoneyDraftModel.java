package com.caltetra.p2p.model;

/**
 * 保存借款草稿结果
 */
public class SaveBorrowMoneyDraftModel extends ResponseModel {
}
