/*
 * Drives the older screens under Robolectric as a user would: legacyUser creates an account and
 * sets its LocalUserModel on App, and the screens are then built straight from intents. seen,
 * type, click and tap require each view to be shown and fully visible before use, and idle the
 * main looper after taps so queued work runs. pickDate, photo, answerPick and addContacts act out
 * the date dialog, the gallery and the contact dialog. next and awaitNext take started intents in
 * order; each test then checks toasts and the records under Account.legacy.
 */
package com.caltetra.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import backend.Account;
import backend.LegacyApi;
import com.caltetra.p2p.activity.MainActivity;
import com.caltetra.p2p.application.App;
import com.caltetra.p2p.fragment.VirtualLoanFragment;
import com.caltetra.p2p.model.LocalUserModel;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older root-package screens, started by their manifest entries with a legacy user (email + pwd). */
public class LegacyJobsTest extends BackendTestBase {
    /** A user taps, so the screens run in touch mode, as on a phone: no spinner holds the focus and scrolls to it. */
    @Before
    public void tapping() {
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
    }

    /** A user as the legacy login leaves it: an account and the LocalUserModel App keeps. */
    private static Account legacyUser(String phone) {
        // The password matches the one put on the LocalUserModel, and the model's id is the
        // account's otherId.
        Account a = store().createAccount(phone, "abc123");
        LocalUserModel user = new LocalUserModel();
        user.setId(String.valueOf(a.otherId));
        user.setUserName(phone);
        user.setUserPassword("abc123");
        // Setting the user on App is the whole login here; no login screen runs.
        App.getApplication().setmLocalUser(user);
        return a;
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume, so it is laid out and ready
        // for taps.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The view as a user finds it: scrolled to where the screen scrolls, shown and wholly on the screen. */
    private static View seen(View v) {
        // With immediate true, scrolling parents move at once to show the whole view; idling then
        // runs the layout this queued.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Rect r = new Rect();
        // The message uses the view's resource entry name and is built before the check, so every
        // view passed here must have an id.
        assertTrue(v.getResources().getResourceEntryName(v.getId()) + " off the screen",
                v.isShown() && v.getGlobalVisibleRect(r) && r.width() == v.getWidth() && r.height() == v.getHeight());
        return v;
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) seen(a.findViewById(id))).setText(text);
    }

    private static void click(Activity a, int id) {
        tap(a.findViewById(id));
    }

    private static void tap(View v) {
        seen(v).performClick();
        // Idles after each click so work the click posted has run before the next step.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Picks the date in the date dialog a click opened. */
    private static void pickDate(Activity a, int id, int yearsAhead) {
        // Expects the click to have opened a DatePickerDialog; any other latest dialog fails the
        // cast.
        click(a, id);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // yearsAhead may be negative for a past date; month and day are fixed.
        d.updateDate(Calendar.getInstance().get(Calendar.YEAR) + yearsAhead, 8, 1);
        // Tapping the positive button calls the dialog's date-set listener, which fills the
        // screen's field.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void awaitToast(String text) {
        try {
            // When the wait fails, the error is rethrown with the latest toast's text, so a
            // failure shows what the screen said instead.
            await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** A photo on the phone, as the gallery returns it through SelectPicActivity. */
    private static Intent photo(String name) throws Exception {
        // Writes a small 40x30 PNG into the app's cache directory for the picker to return.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Runs SelectPicActivity itself: its pick button starts a gallery intent, and answering
        // that with the file's URI makes it finish with the result the asking screen expects.
        SelectPicActivity pick = start(SelectPicActivity.class, new Intent());
        click(pick, R.id.act_select_pic_btn_pick_photo);
        Intent gallery = shadowOf(pick).getNextStartedActivity();
        shadowOf(pick).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(pick.isFinishing());
        return shadowOf(pick).getResultIntent();
    }

    /** Hands the picked photo to the screen that asked for it. */
    private static void answerPick(Activity a, Intent photo) {
        // Takes the screen's next started intent, which must be the picker, and answers it with
        // the photo; it must run right after the click that opened the picker.
        Intent asked = shadowOf(a).getNextStartedActivity();
        assertEquals(SelectPicActivity.class.getName(), asked.getComponent().getClassName());
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, photo);
    }

    /** Adds each name and phone through the screen's add-contact dialog. */
    private static void addContacts(NeedMoneyAddContastActivity contacts, String[][] people) {
        // p[0] is the contact's name and p[1] the phone; each confirm adds one contact to the
        // screen.
        for (String[] p : people) {
            click(contacts, R.id.act_needmoney_ll_add_contast);
            Dialog d = ShadowDialog.getLatestDialog();
            ((TextView) d.findViewById(R.id.act_dialog_need_money_contastname1)).setText(p[0]);
            ((TextView) d.findViewById(R.id.act_dialog_needmoney_edt_phonenum1)).setText(p[1]);
            d.findViewById(R.id.act_dialog_needmoney_confirm).performClick();
        }
    }

    @Test
    public void eIouIsWrittenToARegisteredLenderAndListed() {
        Account a = legacyUser("13500001201");
        // The second account is the lender the form must find by phone number.
        store().createAccount("13500001202", "x");
        AddLoanActivity loan = start(AddLoanActivity.class, new Intent());
        click(loan, R.id.act_add_loan_btn_confirm);
        // Local checks toast at once; errors from the backend need awaitToast.
        assertEquals("标题不能为空!", ShadowToast.getTextOfLatestToast());
        type(loan, R.id.act_add_loan_name, "买书借款");
        // An unregistered phone passes the form checks but is refused by the backend.
        type(loan, R.id.act_add_loan_loan_user, "13500009999");
        type(loan, R.id.act_add_loan_description, "下月还");
        pickDate(loan, R.id.act_add_loan_return_time, 1);
        pickDate(loan, R.id.act_add_loan_remind_time, 1);
        click(loan, R.id.act_add_loan_btn_confirm);
        awaitToast("借出者不存在");
        type(loan, R.id.act_add_loan_loan_user, "13500001202");
        click(loan, R.id.act_add_loan_btn_confirm);
        // The screen finishes once the loan is saved.
        await(loan::isFinishing);
        assertEquals("13500001202", a.legacy.loans.get(0).get("loan_user_name"));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The fragment is hosted in a plain Activity; commitNow attaches it before the next line
        // looks up its views.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new VirtualLoanFragment()).commitNow();
        // The pull-to-refresh wrapper holds the real ListView, which getRefreshableView returns.
        ListView deals = ((com.handmark.pulltorefresh.library.PullToRefreshListView) host.findViewById(R.id.frag_loan_lsv_deals)).getRefreshableView();
        await(() -> deals.getAdapter().getCount() == 1);
        View row = deals.getAdapter().getView(0, null, deals);
        assertEquals("买书借款", ((TextView) row.findViewById(R.id.item_lsv_loan_txt_name)).getText().toString());
        // Clicking position 0 with no view still calls the list's item listener, which starts the
        // detail screen.
        deals.performItemClick(null, 0, 0);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertTrue(visibleTexts(start(LoanDetailActivity.class, detail)).contains("13500001202"));
    }

    @Test
    public void clubFundraiserIsSavedWithTheSchoolFilledIn() {
        Account a = legacyUser("13500001203");
        a.legacy.school.put("university", "中山大学");
        // cate_id "2" picks the club fundraiser type, shown in the title and saved with the
        // record.
        AddClubActivity club = start(AddClubActivity.class, new Intent().putExtra("cate_id", "2"));
        // The school comes from the account's saved data, so the test waits for it to load.
        await(() -> "中山大学".equals(((TextView) club.findViewById(R.id.act_add_raise_school)).getText().toString()));
        assertTrue(visibleTexts(club).contains("社团筹款"));
        click(club, R.id.act_add_raise_btn_confirm);
        assertEquals("标题不能为空!", ShadowToast.getTextOfLatestToast());
        type(club, R.id.act_add_raise_name, "篮球社活动经费");
        type(club, R.id.act_add_raise_description, "联赛报名");
        type(club, R.id.act_add_raise_faculty, "篮球社");
        type(club, R.id.act_add_raise_raise_amount, "2000");
        pickDate(club, R.id.act_add_raise_enddate, 1);
        type(club, R.id.act_add_raise_min_raise_money, "50");
        // Minimum 50, single 30 and maximum 20 break minimum ≤ single ≤ maximum ≤ target; after
        // the fix 50 ≤ 100 ≤ 500 ≤ 2000 passes.
        type(club, R.id.act_add_raise_max_raise_money, "20");
        type(club, R.id.act_add_raise_avg_raise_money, "30");
        click(club, R.id.act_add_raise_btn_confirm);
        awaitToast("筹款金额不正确：最低金额≤单笔金额≤最高金额≤目标金额");
        type(club, R.id.act_add_raise_max_raise_money, "500");
        type(club, R.id.act_add_raise_avg_raise_money, "100");
        click(club, R.id.act_add_raise_btn_confirm);
        await(club::isFinishing);
        assertEquals("2", a.legacy.raises.get(0).get("cate_id"));
        assertEquals("中山大学", a.legacy.raises.get(0).get("school"));
    }

    @Test
    public void emailIsVerifiedWithTheMailedCode() {
        // No user is needed: the verification works by email address alone.
        BindIpsEmailVerifyActivity verify = start(BindIpsEmailVerifyActivity.class, new Intent());
        click(verify, R.id.act_verify_btn_sand_validate);
        assertEquals("邮箱不能为空!", ShadowToast.getTextOfLatestToast());
        type(verify, R.id.act_verify_edt_email, "stu1204@example.com");
        click(verify, R.id.act_verify_btn_sand_validate);
        awaitToast("验证码已发送到您的邮箱");
        // Types a code certain to differ from the mailed one: "111111" if that is "000000",
        // otherwise "000000".
        type(verify, R.id.act_verify_edt_validate_code, "000000".equals(LegacyApi.emailCode("stu1204@example.com")) ? "111111" : "000000");
        click(verify, R.id.act_verify_btn);
        awaitToast("验证码错误");
        // emailCode reads the code the backend mailed to this address.
        type(verify, R.id.act_verify_edt_validate_code, LegacyApi.emailCode("stu1204@example.com"));
        click(verify, R.id.act_verify_btn);
        awaitToast("邮箱已验证");
        assertTrue(verify.isFinishing());
        assertTrue(LegacyApi.emailVerified("stu1204@example.com"));
    }

    @Test
    public void realNameIsSubmittedWithTheUploadedIdPhoto() throws Exception {
        Account a = legacyUser("13500001205");
        RegisteConfirmActivity real = start(RegisteConfirmActivity.class, new Intent());
        type(real, R.id.act_registe_edt_realname, "张三");
        click(real, R.id.act_registe_btn_submit);
        assertEquals("身份证号不能为空!", ShadowToast.getTextOfLatestToast());
        // The first number is refused by the screen's check and the one ending in X is accepted.
        type(real, R.id.act_registe_edt_userno, "110105194912310021");
        click(real, R.id.act_registe_btn_submit);
        assertEquals("身份证号不正确!", ShadowToast.getTextOfLatestToast());
        type(real, R.id.act_registe_edt_userno, "11010519491231002X");
        Intent photo = photo("idcard.png");
        click(real, R.id.act_registe_imagelayout1);
        answerPick(real, photo);
        click(real, R.id.act_registe_btn_submit);
        awaitToast("已成功提交后台审核");
        // After a successful submit the screen starts home.
        assertEquals(MainActivity.class.getName(), shadowOf(real).getNextStartedActivity().getComponent().getClassName());
        assertEquals("11010519491231002X", a.legacy.identity.get("idno"));
        // The stored image path must name a file the backend received, so the photo was uploaded
        // with the form.
        assertTrue(a.legacy.files.containsKey(a.legacy.identity.get("imgpath1")));
    }

    @Test
    public void olderRechargeOpensTheUnpaidGatewayPageForThePickedBank() throws Exception {
        legacyUser("13500001206");
        RechargeActivity2 recharge = start(RechargeActivity2.class, new Intent());
        ListView banks = recharge.findViewById(R.id.frag_pay_lsv_pay);
        // The bank list loads asynchronously; five rows show it is complete.
        await(() -> banks.getAdapter().getCount() == 5);
        click(recharge, R.id.act_recharge_btn_recharge);
        assertEquals("请输入充值金额!", ShadowToast.getTextOfLatestToast());
        type(recharge, R.id.act_recharge_edt_money_recharge, "100");
        // getChildAt counts visible rows, equal to adapter positions here because the list starts
        // at its top.
        View bank = banks.getChildAt(1);
        assertEquals("中国农业银行", ((TextView) seen(bank.findViewById(R.id.item_lsv_pay_method_txt_method_name))).getText().toString());
        // Tapping the row's check box selects that bank for the recharge.
        tap(bank.findViewById(R.id.item_lsv_pay_method_check_select));
        click(recharge, R.id.act_recharge_btn_recharge);
        Intent pay = shadowOf(recharge).getNextStartedActivity();
        assertEquals(ProjectDetailWebviewActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getStringExtra("extra_url").startsWith("https://"));
        String url = com.caltetra.p2p.network.RequestUrlConfig.resolve(pay.getStringExtra("extra_url"));
        // The resolved address must carry the second row's bank code and the typed amount.
        assertTrue(url, url.contains("pTrdBnkCode=2&pTrdAmt=100"));
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), "UTF-8");
            // The gateway page must show the amount and bank and still be unpaid.
            assertTrue(page, page.contains("充值 100 元 · 中国农业银行") && page.contains("待支付"));
        }
    }

    /** The next screen the activity opened, started by its intent. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Takes the intent off the queue, checks its target and builds that screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    private static <T extends Activity> T awaitNext(Activity from, Class<T> screen) {
        // peek does not remove the intent, so polling loses nothing; next then takes it.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, screen);
    }

    @Test
    public void studentLoanChainGoesFromPersonalInfoToTheLoanApplication() throws Exception {
        Account a = legacyUser("13500001207");
        // The planned amount and term reappear later as the deal's borrowamount "1000" and
        // repaytime "6".
        a.legacy.planLoan(1000, 6, "助学借款");
        NeedMoneyRegisteConfirmActivity personal = start(NeedMoneyRegisteConfirmActivity.class, new Intent());
        Spinner banks = personal.findViewById(R.id.act_registe_spn_selectbankname);
        await(() -> banks.getAdapter().getCount() > 1); // the banks to pick, as the user sees them before typing
        type(personal, R.id.act_registe_edt_realname, "李四");
        type(personal, R.id.act_registe_edt_userno, "440106199003071514");
        type(personal, R.id.act_registe_edt_bankNumber, "6222020000000000001");
        type(personal, R.id.act_registe_edt_detailaddress, "天河路1号");
        click(personal, R.id.act_registe_btn_submit);
        // The submit is refused until ID photos are uploaded.
        assertEquals("请先上传身份证照片！", ShadowToast.getTextOfLatestToast());
        click(personal, R.id.act_registe_ll_idcard_upload);
        NeedMoneyRegistIDCardPhotoTemplateActivity idPhotos = next(personal, NeedMoneyRegistIDCardPhotoTemplateActivity.class);
        click(idPhotos, R.id.act_idcard_photo_img_positive);
        answerPick(idPhotos, photo("front.png"));
        click(idPhotos, R.id.act_idcard_photo_img_reverse);
        answerPick(idPhotos, photo("back.png"));
        click(idPhotos, R.id.act_idcard_photo_btn_upload);
        // The photo screen returns by starting a new personal-info screen, so the variable is
        // rebound to it.
        personal = awaitNext(idPhotos, NeedMoneyRegisteConfirmActivity.class);
        Spinner county = personal.findViewById(R.id.act_registe_spn_selectcounty);
        Spinner city = personal.findViewById(R.id.act_registe_spn_selectcity);
        // Picking the second city loads a two-entry county list; the county saved with the form is
        // checked as region_lv3 below.
        await(() -> city.getAdapter().getCount() == 2);
        city.setSelection(1);
        await(() -> county.getAdapter().getCount() == 2);
        // The name typed before the photo step is still there on the new screen.
        assertEquals("李四", ((TextView) personal.findViewById(R.id.act_registe_edt_realname)).getText().toString());
        click(personal, R.id.act_registe_btn_submit);

        SecondNeedMoneyRegisteConfirmActivity school = awaitNext(personal, SecondNeedMoneyRegisteConfirmActivity.class);
        assertEquals("天河路1号", a.legacy.personal.get("address"));
        assertEquals("77", a.legacy.personal.get("region_lv3"));
        type(school, R.id.act_registe_act_school, "中山大学");
        // One date is set two years back and the other two years ahead.
        pickDate(school, R.id.act_registe_txv_return_userGraduationTime, -2);
        pickDate(school, R.id.act_registe_txv_remind_userGraduationTime, 2);
        type(school, R.id.act_registe_edt_educational, "stu1207");
        type(school, R.id.act_registe_edt_educationalPassword, "xx1207");
        click(school, R.id.act_registe_btn_submit);
        assertEquals("请先上传学生证照片!", ShadowToast.getTextOfLatestToast());
        click(school, R.id.act_registe_txv_idstudent_upload);
        // The student card step follows the ID photo pattern: pick, submit, and a new school
        // screen is started.
        CreditSchoolActivity card = next(school, CreditSchoolActivity.class);
        click(card, R.id.act_registe_imagelayout1);
        answerPick(card, photo("card.png"));
        click(card, R.id.act_btn_submit);
        school = awaitNext(card, SecondNeedMoneyRegisteConfirmActivity.class);
        click(school, R.id.act_registe_btn_submit);

        NeedMoneyAddContastActivity contacts = awaitNext(school, NeedMoneyAddContastActivity.class);
        assertEquals("中山大学", a.legacy.school.get("university"));
        click(contacts, R.id.act_needmoney_next);
        // Fewer than two contacts are refused.
        assertEquals("联系人至少是两个", ShadowToast.getTextOfLatestToast());
        String[][] people = { { "王父", "13500001217" }, { "赵同学", "13500001227" } };
        addContacts(contacts, people);
        click(contacts, R.id.act_needmoney_next);
        NeedMoneyShowPersonalInfoActivity summary = awaitNext(contacts, NeedMoneyShowPersonalInfoActivity.class);
        assertEquals(2, a.legacy.contacts.size());
        // Waits until App's credit model holds the planned amount before moving on to the deal
        // screen.
        await(() -> App.getApplication().getmCreditsModel().getAmount_of_borrowing() == 1000);
        click(summary, R.id.act_show_personal_info_btn_next);

        AddDealActivity deal = next(summary, AddDealActivity.class);
        // The rate showing 10.0 means the screen has loaded the default loan type.
        await(() -> "10.0".equals(((TextView) deal.findViewById(R.id.act_add_apr)).getText().toString()));
        assertEquals("1000", ((TextView) deal.findViewById(R.id.act_add_borrowamount)).getText().toString());
        // The first emergency contact is filled from the saved contacts; the third must still be
        // typed.
        assertEquals("王父", ((TextView) deal.findViewById(R.id.act_add_emergency_contact1_realname)).getText().toString());
        type(deal, R.id.act_add_qq, "12071207");
        click(deal, R.id.act_add_deal_btn_confirm);
        assertEquals("紧急联系人姓名不能为空!", ShadowToast.getTextOfLatestToast());
        type(deal, R.id.act_add_emergency_contact3_realname, "钱老师");
        type(deal, R.id.act_add_emergency_contact3, "13500001237");
        type(deal, R.id.act_add_borrowdesc, "交学费");
        click(deal, R.id.act_add_deal_btn_confirm);
        awaitToast("已提交系统审核，请耐心等待!");
        // The deal is saved with the planned amount and term.
        assertEquals("1000", a.legacy.deals.get(0).get("borrowamount"));
        assertEquals("6", a.legacy.deals.get(0).get("repaytime"));
    }

    @Test
    public void anEditedAddressStaysAfterTheIdPhotoStep() {
        Account a = legacyUser("13500001209");
        // Saved personal data lets the screen fill its fields without typing.
        a.legacy.personal.put("real_name", "李四");
        a.legacy.personal.put("idno", "440106199003071514");
        a.legacy.personal.put("address", "天河路1号");
        NeedMoneyRegisteConfirmActivity personal = start(NeedMoneyRegisteConfirmActivity.class, new Intent());
        // Waits for the saved address to appear so the edit is typed over loaded data rather than
        // before it.
        await(() -> "天河路1号".equals(((TextView) personal.findViewById(R.id.act_registe_edt_detailaddress)).getText().toString()));
        type(personal, R.id.act_registe_edt_detailaddress, "天河路2号");
        click(personal, R.id.act_registe_ll_idcard_upload);
        NeedMoneyRegistIDCardPhotoTemplateActivity idPhotos = next(personal, NeedMoneyRegistIDCardPhotoTemplateActivity.class);
        // Backing out of the photo screen starts a new personal-info screen rather than returning
        // to the old one.
        idPhotos.onBackPressed();
        NeedMoneyRegisteConfirmActivity back = next(idPhotos, NeedMoneyRegisteConfirmActivity.class);
        Spinner banks = back.findViewById(R.id.act_registe_spn_selectbankname);
        // Waiting for the banks shows the new screen has loaded before its address is read.
        await(() -> banks.getAdapter().getCount() > 1);
        // The edited address, not the saved one, must survive the photo step.
        assertEquals("天河路2号", ((TextView) back.findViewById(R.id.act_registe_edt_detailaddress)).getText().toString());
    }

    @Test
    public void loanOfAnotherTypeIsSavedAtThatTypesRate() {
        Account a = legacyUser("13500001208");
        a.legacy.planLoan(1000, 6, "助学借款");
        a.legacy.personal.put("real_name", "周五");
        a.legacy.school.put("university", "中山大学");
        NeedMoneyAddContastActivity contacts = start(NeedMoneyAddContastActivity.class, new Intent());
        String[][] people = { { "周父", "13500001218" }, { "吴同学", "13500001228" } };
        addContacts(contacts, people);
        click(contacts, R.id.act_needmoney_next);
        NeedMoneyShowPersonalInfoActivity summary = awaitNext(contacts, NeedMoneyShowPersonalInfoActivity.class);
        await(() -> App.getApplication().getmCreditsModel().getAmount_of_borrowing() == 1000);
        click(summary, R.id.act_show_personal_info_btn_next);

        AddDealActivity deal = next(summary, AddDealActivity.class);
        await(() -> "10.0".equals(((TextView) deal.findViewById(R.id.act_add_apr)).getText().toString()));
        ((Spinner) seen(deal.findViewById(R.id.act_add_borrowtype))).setSelection(1);
        // Idles so the type spinner's selection listener runs and the rate changes before the form
        // is filled.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        type(deal, R.id.act_add_qq, "12081208");
        type(deal, R.id.act_add_emergency_contact3_realname, "郑老师");
        type(deal, R.id.act_add_emergency_contact3, "13500001238");
        // This loan type also asks for a time and a place.
        type(deal, R.id.act_add_borrowtime, "周六晚上");
        type(deal, R.id.act_add_borrowaddr, "珠江边");
        type(deal, R.id.act_add_borrowdesc, "请她吃饭");
        click(deal, R.id.act_add_deal_btn_confirm);
        awaitToast("已提交系统审核，请耐心等待!");
        // Type index 1 is saved with its own code and rate, 12.0 in place of the default 10.0.
        assertEquals("24", a.legacy.deals.get(0).get("borrowtype"));
        assertEquals("12.0", a.legacy.deals.get(0).get("apr"));
    }
}
