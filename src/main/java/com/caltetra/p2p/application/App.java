/*
 * Keeps process-wide data for the legacy screens in one lazily built singleton that wraps
 * XSApplication's context. Construction restores any saved login from the "legacy_user"
 * preferences, and setmLocalUser writes it back or clears it. The credit progress starts as three
 * "0" steps until a new model replaces it. The personal, school and contact models are single
 * mutable objects handed to every caller.
 */
package com.caltetra.p2p.application;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.caltetra.p2p.model.ContastModel;
import com.caltetra.p2p.model.CreditsModel;
import com.caltetra.p2p.model.LocalUserModel;
import com.caltetra.p2p.model.PersonalInfoModel;
import com.caltetra.p2p.model.SchoolInfoModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 旧版界面的全局数据：旧版登录保存的用户（email + pwd，存在偏好设置 legacy_user 中），
 * 资料进度（CreditsModel，由 CommonInterface.refreshLocalUser 从 uc_center 取得），
 * 以及各填写页之间保存的个人、学校、联系人信息
 */
public class App extends ContextWrapper {
    private static final String PREFS = "legacy_user";

    /**
     * Rebuilt when XSApplication's instance changes, so the cached fields never outlive the
     * context they were built on.
     */
    private static App instance = null;

    private LocalUserModel mLocalUser = null;
    /**
     * Replaced whole by setmCreditsModel rather than changed in place, so a caller holding the old
     * reference keeps the old progress.
     */
    private CreditsModel mCreditsModel = new CreditsModel();
    private final PersonalInfoModel mPersonalInfo = new PersonalInfoModel();
    private final SchoolInfoModel mSchoolInfo = new SchoolInfoModel();
    private final ContastModel mContast = new ContastModel();
    /**
     * Final fields: every caller gets the same objects, so edits made on one screen are seen by
     * the next.
     */
    private final List<ContastModel> mContastList = new ArrayList<ContastModel>();

    private App(Context base) {
        super(base);
        // 资料进度未取得前：个人、学校、联系人三步都未完成
        mCreditsModel.setCredits(new ArrayList<String>(Arrays.asList("0", "0", "0")));
        SharedPreferences sp = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The presence of user_name alone decides whether a user is restored; id and pwd are read
        // anyway and are null if absent.
        if (sp.contains("user_name")) {
            mLocalUser = new LocalUserModel();
            mLocalUser.setId(sp.getString("id", null));
            mLocalUser.setUserName(sp.getString("user_name", null));
            mLocalUser.setUserPassword(sp.getString("user_pwd", null));
        }
    }

    public static synchronized App getApplication() {
        // Synchronized so that two threads cannot each build an instance. A new one is made when
        // XSApplication.getInstance() is no longer the very object this one wraps, which also
        // discards the in-memory form data.
        if (instance == null || instance.getBaseContext() != XSApplication.getInstance()) {
            instance = new App(XSApplication.getInstance());
        }
        return instance;
    }

    public static String getStringById(int resId) {
        return getApplication().getString(resId);
    }

    public LocalUserModel getmLocalUser() {
        return mLocalUser;
    }

    /**
     * 旧版登录成功后保存用户；null 表示退出
     */
    public void setmLocalUser(LocalUserModel localUser) {
        this.mLocalUser = localUser;
        SharedPreferences.Editor editor = getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        if (localUser == null) {
            // clear removes every key in this preferences file, not only the three written below.
            editor.clear();
        } else {
            editor.putString("id", localUser.getId())
                    .putString("user_name", localUser.getUserName())
                    .putString("user_pwd", localUser.getUserPassword());
        }
        // apply writes in the background; the field is already set above, so reads in this process
        // see the change at once.
        editor.apply();
    }

    public CreditsModel getmCreditsModel() {
        return mCreditsModel;
    }

    public void setmCreditsModel(CreditsModel creditsModel) {
        this.mCreditsModel = creditsModel;
    }

    public PersonalInfoModel getmPersonalInfo() {
        return mPersonalInfo;
    }

    public SchoolInfoModel getmSchoolInfo() {
        return mSchoolInfo;
    }

    public ContastModel getmContast() {
        return mContast;
    }

    public List<ContastModel> getmContastList() {
        return mContastList;
    }
}
