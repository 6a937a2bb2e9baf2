// Part of the stand-in for the app's own server (which can't be had): one loan an account applied for.
package backend;

/**
 * A loan submitted through Borrow/PostBorrow (kept in Account.loans). The repayment plan follows
 * from it: {@link #months} instalments of {@link #monthRepay}, the first one month after
 * {@link #created}; together they repay {@link #contractAmount}.
 */
public class Loan {
    /** The loan's id (DBAmountModel Id, Borrow/EditDBAmount Id). */
    public final String id;
    /** The product it was taken from (HomeBean ProductList Number, the screens' ProductNumber). */
    public final int productNumber;
    /** Amount paid out to the bank card (RealityAmount); counted in Account.creditUsed. */
    public double amount;
    /** Term in months (Deadline). */
    public final int months;
    /** Yearly rate of the term, e.g. 0.2 = 20%. */
    public final double yearRate;
    /** RealityAmount / ContractAmount of the term (BorrowBean3 contans_fee). */
    public final double contansFee;
    /** Amount of the loan contract: amount / contansFee; the difference is the service fee. */
    public double contractAmount;
    /** One monthly instalment: contract / months + contract * yearRate / 12. */
    public double monthRepay;
    /** Loan use id (loan_use_list id) and the user's description of it. */
    public final String used;
    public final String usedMemo;
    public final long created;
    /** Guarantee fee (Borrow/GetDBAmount DBAmount): amount * DB_RATE + ZX_AMOUNT, whole yuan. */
    public double guaranteeFee;
    /** The guarantee fee is a payment: false unless a test marks it paid. */
    public boolean guaranteePaid;

    Loan(String id, int productNumber, double amount, int months, double yearRate, double contansFee,
         String used, String usedMemo, long created) {
        this.id = id;
        this.productNumber = productNumber;
        this.months = months;
        this.yearRate = yearRate;
        this.contansFee = contansFee;
        this.used = used;
        this.usedMemo = usedMemo;
        this.created = created;
        setAmount(amount);
    }

    /** Sets the amount paid out and works out the contract, the instalment and the guarantee fee. */
    void setAmount(double amount) {
        this.amount = amount;
        contractAmount = round2(amount / contansFee);
        monthRepay = round2(contractAmount / months + contractAmount * yearRate / 12);
        guaranteeFee = BorrowApi.guaranteeFee(amount);
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
