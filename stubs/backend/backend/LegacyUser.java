// Part of the stand-in for the app's own server (which can't be had): what an account posted through the older screens.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The older (root-package) screens' data of one account: the student-loan steps, IOUs, clubs, uploads. */
public class LegacyUser {
    /** save_user_info fields (real_name, idno, bankzone, bankcard, id_photo_1/2, region_lv2..4, address); empty: not sent. */
    public final Map<String, String> personal = new LinkedHashMap<>();
    /** save_school_info fields (university, graduation, enrollment_time, graduate_time, sid_photo_1, xuex_account). */
    public final Map<String, String> school = new LinkedHashMap<>();
    /** save_contact_info contacts, each {name, relationship, mobile}. */
    public final List<Map<String, String>> contacts = new ArrayList<>();
    /** save_user_identity_credit: rname, idno, imgpath1, imgpath2. */
    public final Map<String, String> identity = new LinkedHashMap<>();
    /** deal_save: the loan applications, each with the posted fields. */
    public final List<Map<String, String>> deals = new ArrayList<>();
    /** loan_save: the IOUs this account wrote, in the shape of LoanActItemModel. */
    public final List<Map<String, Object>> loans = new ArrayList<>();
    /** raise_save: the fundraisers this account started. */
    public final List<Map<String, String>> raises = new ArrayList<>();
    /** upload_file: the uploaded photos by the address the answer gave. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();

    /** The loan picked before the student-loan forms (amount, months, title, deal type id); 0 amount: none. */
    public int planAmount;
    public int planMonth;
    public String planTitle = "";
    public int planDealType = LegacyApi.STUDENT_LOAN;

    /** Test hook standing in for the page where the user picks the loan before filling in the forms. */
    public void planLoan(int amount, int month, String title) {
        planAmount = amount;
        planMonth = month;
        planTitle = title;
    }
}
