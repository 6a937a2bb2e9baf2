/*
 * Walks the first part of a credit application through Robolectric-built screens: real name, ID
 * photos, face check, family details and location. Each test logs an account in with loggedIn,
 * checks the screens' toasts and texts, and checks what the backend stored on the Account. Where a
 * test starts mid-way, it seeds the earlier steps with withRealName or direct Account fields.
 * Screens advance by taking the Intent the current activity started and building the next activity
 * from it, through next and opened. The camera, contacts picker, liveness check, GPS fix and media
 * store are answered by the helpers and by the two providers at the end. PhoneMedia.last is static
 * state that the screen's media insert writes and takePicture reads, so a picture can only be
 * taken after the screen has asked for one.
 */
package com.caltetra.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import backend.Account;
import com.caltetra.p2p.activity.DataIdentificationActivity;
import com.caltetra.p2p.activity.DetailInfoActivity;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.activity.DetailInfoSecondActivityNew;
import com.caltetra.p2p.activity.FaceFailActivity;
import com.caltetra.p2p.activity.FaceIdentificationActivity;
import com.caltetra.p2p.activity.FaceSuccessActivity;
import com.caltetra.p2p.activity.IDCardScanActivity;
import com.caltetra.p2p.activity.IdentityActivity;
import com.caltetra.p2p.activity.IdentityResultActivity;
import com.caltetra.p2p.activity.IdentitySuccessActivity;
import com.caltetra.p2p.activity.MainActivity;
import com.caltetra.p2p.activity.UpLocationActivity;
import com.linkface.idcard.IDCardActivity;
import com.linkface.liveness.ui.LivenessActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** Credit application, part 1: real name and ID photos, face check, family info and location. */
public class CreditApplicationFirstPartJobsTest extends BackendTestBase {
    /**
     * Accepted by the real-name step; the number typed in
     * realNameStepCatchesAnEmptyNameAndAWrongIdNumber differs from it only in its last character
     * and is refused.
     */
    private static final String ID_NO = "11010519491231002X";

    /**
     * Runs from the home button through the real-name step and all three ID photo slots until the
     * face screen opens.
     */
    @Test
    public void realNameAndIdPhotosFromTheHomeButton() throws Exception {
        Account account = loggedIn("13600000601");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView button = main.findViewById(R.id.tv_button);
        // The home data is held statically by XSApplication, so the wait also checks that it
        // belongs to this account's phone before the button text is read.
        await(() -> XSApplication.getHomeInfo() != null && account.phone.equals(XSApplication.getHomeInfo().getTelNo()));
        assertEquals("立即申请", button.getText().toString());
        button.performClick();
        DetailInfoActivity step1 = next(main, DetailInfoActivity.class);
        // Typing waits until the screen has its real-name data.
        await(() -> XSApplication.getRealInfo() != null);
        type(step1, R.id.name, "张三");
        type(step1, R.id.idno, ID_NO);
        step1.findViewById(R.id.next).performClick();

        IdentityActivity photos = next(step1, IdentityActivity.class);
        // The screen inserts its camera output into the media store, and this provider keeps those
        // values so takePicture can find the file path.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new PhoneMedia());
        // With both permissions already held, the next activity started for a result is the camera
        // intent that takePicture asserts.
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        for (int slot : new int[]{R.id.idno_front, R.id.idno_front_reserse, R.id.idno_hand}) {
            photos.findViewById(slot).performClick();
            takePicture(photos);
            // Each upload ends with this toast, and resetting it afterwards stops the next slot's
            // wait from matching the previous slot's toast.
            await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
        }
        photos.findViewById(R.id.next).performClick();

        next(photos, FaceIdentificationActivity.class);
        assertEquals("张三", account.realName);
        assertEquals(ID_NO, account.idNo);
        // Every stored photo string must be non-empty, so each slot's upload reached the backend.
        for (String photo : account.idPhotos) {
            assertFalse(photo.isEmpty());
        }
    }

    /**
     * A passed liveness check goes through the success screen to the family step and stores a face
     * result on the account.
     */
    @Test
    public void faceCheckPassesOnToTheFamilyStep() {
        Account account = loggedIn("13600000602");
        withRealName(account);
        FaceIdentificationActivity face = Robolectric.buildActivity(FaceIdentificationActivity.class).setup().get();
        // Held permissions let the click start the liveness check directly, which livenessCheck
        // then answers.
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        face.findViewById(R.id.next).performClick();
        livenessCheck(face);

        FaceSuccessActivity success = next(face, FaceSuccessActivity.class);
        next(success, DetailInfoSecondActivityNew.class);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertFalse(account.faceResult.isEmpty());
    }

    /**
     * Without granted permissions, the click asks for them, and an answer with empty arrays is
     * treated as a refusal.
     */
    @Test
    public void faceCheckWhosePermissionDialogIsInterruptedSaysSo() {
        Account account = loggedIn("13600000607");
        withRealName(account);
        FaceIdentificationActivity face = Robolectric.buildActivity(FaceIdentificationActivity.class).setup().get();
        face.findViewById(R.id.next).performClick();
        // an interrupted permission dialog answers with no results
        face.onRequestPermissionsResult(0, new String[0], new int[0]);
        assertEquals("Camera 权限被拒绝, 不能启动活体检测.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fills the whole family form, taking three contacts from the picker and the city from the GPS
     * fix, then sends the location and checks what the backend kept.
     */
    @Test
    public void familyWithThreeContactsThenLocation() {
        Account account = loggedIn("13600000603");
        withRealName(account);
        // Marks the face check as done on the account, since this test starts at the family
        // screen.
        account.faceResult = "AAAA";
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new PhoneContacts());
        grant(Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_FINE_LOCATION);
        // The fix's extras carry the province and city that the city item later shows, joined as
        // province-city.
        fix(22.54, 113.95);

        DetailInfoSecondActivityNew family = Robolectric.buildActivity(DetailInfoSecondActivityNew.class).setup().get();
        TextView childs = family.findViewById(R.id.childs);
        // The children field showing its default is the sign that the screen has loaded.
        await(() -> "无".contentEquals(childs.getText()));
        // Waits 300 ms on the wall clock so the area-name lookup started by the screen can finish
        // before the form is filled.
        long areaNamesLooked = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > areaNamesLooked);
        pick(family, R.id.marriage, R.id.item_unmarriaged);
        pick(family, R.id.childs, R.id.own);
        pick(family, R.id.et_family_contact, R.id.family_father);
        pick(family, R.id.et_family_contact2, R.id.family_mather);
        pick(family, R.id.et_contact_common, R.id.common_friend);
        type(family, R.id.contact_family_name, "张父");
        type(family, R.id.contact_family_name2, "张母");
        type(family, R.id.et_contact_common_name, "李四");
        // Contacts 1, 2 and 3 answer with numbers ending in 1, 2 and 3; for example contact 2
        // gives "138 0000 0002", which the backend stores as 13800000002.
        contact(family, R.id.contact_family_phone, 1);
        contact(family, R.id.contact_family_phone2, 2);
        contact(family, R.id.contact_phone, 3);
        pick(family, R.id.home_address_realative, R.id.complete);
        type(family, R.id.home_detail_address, "朝阳路1号");
        type(family, R.id.et_qq, "12345");
        type(family, R.id.et_wei, "zhangsan");
        // Tapping the city item uses the fix set above.
        family.findViewById(R.id.act_auth_info_item_city).performClick();
        TextView city = family.findViewById(R.id.act_auth_info_tv_city);
        await(() -> "广东省-深圳市".contentEquals(city.getText()));
        family.findViewById(R.id.next).performClick();

        IdentitySuccessActivity verified = next(family, IdentitySuccessActivity.class);
        assertEquals("13800000002", account.family.get("FamilyContactTelNo2"));
        assertEquals("1", account.family.get("FamilyAddressProvince"));
        verified.findViewById(R.id.next).performClick();
        UpLocationActivity location = next(verified, UpLocationActivity.class);
        // The location screen only has to start DataIdentificationActivity, so the started intent
        // is checked but never built.
        opened(location, DataIdentificationActivity.class);
        assertTrue(account.locationSent);
        // The city name comes from the fix's extras and is read from the second stored location.
        assertEquals("深圳市", account.locations.get(1).get("CityName"));
    }

    /**
     * Family data already saved on the account is shown again when the screen opens; marriage
     * status "0" appears as the unmarried label.
     */
    @Test
    public void savedFamilyShowsItsFirstContactAgain() {
        Account account = loggedIn("13600000608");
        withRealName(account);
        account.family.put("FamilyMarrayStatus", "0");
        account.family.put("FamilyRelationShop1", "父亲");
        account.family.put("FamilyContact1", "张父");
        account.family.put("FamilyContactTelNo1", "13800000001");
        DetailInfoSecondActivityNew family = Robolectric.buildActivity(DetailInfoSecondActivityNew.class).setup().get();
        TextView marriage = family.findViewById(R.id.marriage);
        // The marriage text is used as the sign that the saved data has arrived.
        await(() -> "未婚".contentEquals(marriage.getText()));
        assertEquals("父亲", ((TextView) family.findViewById(R.id.et_family_contact)).getText().toString());
        assertEquals("张父", ((TextView) family.findViewById(R.id.contact_family_name)).getText().toString());
        assertEquals("13800000001", ((TextView) family.findViewById(R.id.contact_family_phone)).getText().toString());
    }

    /**
     * Tapping a contact field without READ_CONTACTS first triggers a permission request, and the
     * grant must still fill the field that was tapped and no other.
     */
    @Test
    public void contactPickedRightAfterAllowingContactsFillsTheTappedField() {
        Account account = loggedIn("13600000609");
        withRealName(account);
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new PhoneContacts());
        DetailInfoSecondActivityNew family = Robolectric.buildActivity(DetailInfoSecondActivityNew.class).setup().get();
        TextView childs = family.findViewById(R.id.childs);
        await(() -> "无".contentEquals(childs.getText()));
        family.findViewById(R.id.contact_phone).performClick();
        grant(Manifest.permission.READ_CONTACTS);
        // Request code 1 is the one this test answers for the contacts permission; after the grant
        // the screen starts the contact picker.
        family.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(family).getNextStartedActivityForResult().intent;
        Uri picked = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "3");
        shadowOf(family).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("13800000003", ((TextView) family.findViewById(R.id.contact_phone)).getText().toString());
        // The family phone field stays empty, which shows the pick went only to the tapped
        // common-contact field.
        assertEquals("", ((TextView) family.findViewById(R.id.contact_family_phone)).getText().toString());
    }

    /**
     * With no name, the first check fails; with a bad ID number, the second check fails; neither
     * click starts a screen.
     */
    @Test
    public void realNameStepCatchesAnEmptyNameAndAWrongIdNumber() {
        loggedIn("13600000604");
        DetailInfoActivity step1 = Robolectric.buildActivity(DetailInfoActivity.class).setup().get();
        await(() -> XSApplication.getRealInfo() != null);
        type(step1, R.id.idno, ID_NO);
        step1.findViewById(R.id.next).performClick();
        assertEquals("请完善姓名和身份证信息!", ShadowToast.getTextOfLatestToast());
        type(step1, R.id.name, "张三");
        type(step1, R.id.idno, "110105194912310021");
        step1.findViewById(R.id.next).performClick();
        assertEquals("输入的身份证有误!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(step1).getNextStartedActivity());
    }

    /**
     * Scans both ID sides through the scanner screen, takes the hand-held photo with the camera,
     * and types the name and number, since scanning does not fill them.
     */
    @Test
    public void idPhotosThroughTheScannerWithTypedNameAndNumber() throws Exception {
        Account account = loggedIn("13600000605");
        IDCardScanActivity scan = Robolectric.buildActivity(IDCardScanActivity.class).setup().get();
        // The name row stays hidden until both sides are uploaded, then becomes visible.
        await(() -> scan.findViewById(R.id.ll_name).getVisibility() == View.GONE);
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        for (int side : new int[]{R.id.iv_front, R.id.iv_back}) {
            scan.findViewById(side).performClick();
            Intent scanner = shadowOf(scan).getNextStartedActivityForResult().intent;
            // The scanner activity is built from the screen's own intent, and its result code goes
            // back with no data.
            IDCardActivity device = Robolectric.buildActivity(IDCardActivity.class, scanner).setup().get();
            shadowOf(scan).receiveResult(scanner, shadowOf(device).getResultCode(), null);
            await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
        }
        assertEquals(View.VISIBLE, scan.findViewById(R.id.ll_name).getVisibility());
        // Only the hand-held photo goes through the camera and the media store, so the provider is
        // registered just before it.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new PhoneMedia());
        assertEquals("", ((TextView) scan.findViewById(R.id.name)).getText().toString());
        scan.findViewById(R.id.iv_handler).performClick();
        takePicture(scan);
        await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        type(scan, R.id.name, "王五");
        type(scan, R.id.idno, "330106198505054562");
        scan.findViewById(R.id.checkbox_register_agreement).performClick();
        scan.findViewById(R.id.next).performClick();
        // The confirmation dialog shown after next must be accepted before the face screen starts.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_reset).performClick();

        next(scan, FaceIdentificationActivity.class);
        assertEquals("王五", account.realName);
        // Index 1 holds a photo that came through the scanner.
        assertFalse(account.idPhotos[1].isEmpty());
    }

    /**
     * A failed liveness answer leads to the fail screen; a third failure in one day uses up the
     * tries, and the home button then shows the notice with no retry.
     */
    @Test
    public void failedFaceCheckLeadsToFaceFailAndItsRetryCount() {
        Account account = loggedIn("13600000606");
        withRealName(account);
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FaceIdentificationActivity face = Robolectric.buildActivity(FaceIdentificationActivity.class).setup().get();
        face.findViewById(R.id.next).performClick();
        Intent liveness = shadowOf(face).getNextStartedActivityForResult().intent;
        // Result code 4 with no data is the answer this test uses for a failed liveness check.
        shadowOf(face).receiveResult(liveness, 4, null);
        FaceFailActivity fail = next(face, FaceFailActivity.class);
        // A visible retry button means tries are still left.
        await(() -> fail.findViewById(R.id.next).getVisibility() == View.VISIBLE);

        // a result file that holds nothing is a failed check; the third today ends the tries
        account.faceFails.add(LocalDate.now());
        // With two failures already recorded for today, the retry below is the third.
        account.faceFails.add(LocalDate.now());
        fail.findViewById(R.id.next).performClick();
        livenessCheck(fail);
        // Deleting the result file after the check passes leaves the upload with nothing to send.
        new File(Environment.getExternalStorageDirectory(), "liveness/livenessResult").delete();
        FaceSuccessActivity upload = next(fail, FaceSuccessActivity.class);
        IdentityResultActivity result = next(upload, IdentityResultActivity.class);
        assertEquals("人脸识别未通过", ShadowToast.getTextOfLatestToast());

        // back home, the button leads to the used-up tries, not to another check
        result.findViewById(R.id.next).performClick();
        MainActivity main = next(result, MainActivity.class);
        await(() -> XSApplication.getHomeInfo() != null && account.phone.equals(XSApplication.getHomeInfo().getTelNo()));
        main.findViewById(R.id.tv_button).performClick();
        FaceFailActivity again = next(main, FaceFailActivity.class);
        TextView notice = again.findViewById(R.id.tv_notice1);
        await(() -> "综合评分不足，请明天再来尝试！".contentEquals(notice.getText()));
        assertEquals(View.GONE, again.findViewById(R.id.next).getVisibility());
    }

    // ---- the user's and the device's part ----

    private static void withRealName(Account account) {
        account.realName = "张三";
        account.idNo = "44030519900101" + account.phone.substring(7);
        for (int i = 0; i < 3; i++) {
            account.idPhotos[i] = "AAAA";
        }
    }

    /** Opens the screen the activity started, as Android would. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Builds and sets up the started screen from the exact Intent, so its extras reach it as
        // they would on a device.
        return Robolectric.buildActivity(screen, opened(from, screen)).setup().get();
    }

    /** The app screen the activity started (what it started for a result was answered already). */
    private static Intent opened(Activity from, Class<? extends Activity> screen) {
        // A one-slot array lets the await lambda hand the matched Intent back.
        Intent[] found = new Intent[1];
        await(() -> {
            // Each poll empties the started queue. Implicit intents, or those outside the app's
            // package prefix such as camera or picker requests, are consumed and skipped.
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().startsWith("com.caltetra")) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        Intent intent = found[0];
        // Fails the test if the first app screen started is a different one.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Taps a field that opens a popup, then the popup's choice. */
    private static void pick(Activity activity, int field, int choice) {
        activity.findViewById(field).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
    }

    /** The phone's contacts app answers the pick with contact n. */
    private static void contact(Activity activity, int field, int n) {
        activity.findViewById(field).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri picked = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(n));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** The camera app writes a picture where the screen asked and answers OK. */
    private static void takePicture(Activity activity) throws Exception {
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        ContentValues asked = PhoneMedia.last;
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(asked.getAsString(MediaStore.Images.Media.DATA))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** The liveness check runs (the stand-in passes it) and answers the screen. */
    private static void livenessCheck(Activity activity) {
        Intent liveness = shadowOf(activity).getNextStartedActivityForResult().intent;
        LivenessActivity device = Robolectric.buildActivity(LivenessActivity.class, liveness).setup().get();
        shadowOf(activity).receiveResult(liveness, shadowOf(device).getResultCode(), shadowOf(device).getResultIntent());
    }

    /** The phone's position, as its GPS would give it. */
    static void fix(double lat, double lon) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        Bundle address = new Bundle();
        address.putString("province", "广东省");
        address.putString("city", "深圳市");
        address.putString("district", "南山区");
        location.setExtras(address);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** The phone's media store (as before scoped storage): keeps what the app inserts. */
    public static class PhoneMedia extends PhoneContacts {
        static ContentValues last;
        /**
         * Counts inserts, so the first returned URI ends in 1, the second in 2, and so on.
         */
        private int rows;

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            last = values;
            return Uri.withAppendedPath(uri, String.valueOf(++rows));
        }
    }

    /** The phone's contacts: contact n is "联系人n" with the number 138 0000 000n. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.getPath().startsWith("/contacts/")) {
                MatrixCursor c = new MatrixCursor(new String[]{BaseColumns._ID, ContactsContract.Contacts.DISPLAY_NAME});
                c.addRow(new Object[]{uri.getLastPathSegment(), "联系人" + uri.getLastPathSegment()});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            c.addRow(new Object[]{"138 0000 000" + selection.replaceAll("\\D", "")});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
