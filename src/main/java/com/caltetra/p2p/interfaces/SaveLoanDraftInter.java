/*
 * Saves a loan draft from amount, amount type, chances, purpose and description, repayment plan,
 * borrow ID and int period type.
 */
package com.caltetra.p2p.interfaces;

import android.content.Context;

public interface SaveLoanDraftInter {

    void saveLoanDraft(Context context, String borrowAmount, String loanAmountType, String borroeChances, String borrowPurpose, String borrowPurposeDescribe, String repaymentPlan, String borrowId, int recoverPeriodType, DataCallBack callBack);

}
