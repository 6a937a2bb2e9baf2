// Part of the stand-in for the app's own server (which can't be had): one bank card of an account.
package backend;

/** A bank card the user gave (opening the depository account or binding a card later). */
public class BankCard {
    public final String id;
    public final String cardNo;
    public final String bankId;
    public final String bankName;
    /** The bank's code at the depository (Fuiou), the app's parent_bank_id / fuiou_bank_code. */
    public final String fuiouCode;
    public String province = "";
    public String city = "";
    /** The depository's city code (bank_city) and the region id of the city picker. */
    public String bankCity = "";
    public String regionId = "";

    BankCard(String id, String cardNo, String bankId, String bankName, String fuiouCode) {
        this.id = id;
        this.cardNo = cardNo;
        this.bankId = bankId;
        this.bankName = bankName;
        this.fuiouCode = fuiouCode;
    }

    /** 6222********3445 */
    public String masked() {
        return cardNo.length() <= 8 ? cardNo
                : cardNo.substring(0, 4) + "********" + cardNo.substring(cardNo.length() - 4);
    }
}
