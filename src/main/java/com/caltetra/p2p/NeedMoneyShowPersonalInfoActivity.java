/*
 * Read-only summary of the borrower's saved data. Personal and school details come from the
 * application-wide models and contacts from ContactsDao, each group shown in its own TextView. The
 * next button opens AddDealActivity and closes this screen.
 */
package com.caltetra.p2p;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caltetra.p2p.application.App;
import com.caltetra.p2p.customview.SDSimpleTitleView;
import com.caltetra.p2p.dao.ContactsDao;
import com.caltetra.p2p.model.ContastModel;
import com.caltetra.p2p.model.PersonalInfoModel;
import com.caltetra.p2p.model.SchoolInfoModel;

import java.util.List;

/**
 * 借款资料一览：已提交的个人、学校、联系人信息，下一步填写借款
 */
public class NeedMoneyShowPersonalInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_needmoney_show_personal_info);
        SDSimpleTitleView title = (SDSimpleTitleView) findViewById(R.id.act_show_personal_info_title);
        title.setTitle("我的资料");
        title.setLeftButton("返回", R.drawable.ic_header_left, new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View button) {
                finish();
            }
        }, null);

        // Both models are read once in onCreate; the text shown does not change while the screen
        // is open.
        PersonalInfoModel personal = App.getApplication().getmPersonalInfo();
        SchoolInfoModel school = App.getApplication().getmSchoolInfo();
        ((TextView) findViewById(R.id.act_show_personal_info_txt_personal)).setText(
                text(personal.getRealName()) + "  " + text(personal.getIdCardNum()) + "\n"
                        + text(personal.getBankName()) + "  " + text(personal.getBankNum()) + "\n"
                        + text(personal.getDetailAddress()));
        ((TextView) findViewById(R.id.act_show_personal_info_txt_school)).setText(
                text(school.getSchoolName()) + "  " + text(school.getRecordOfFormalSchooling()));
        // Stays empty when there are no contacts, and text() then turns it into the data_not_found
        // string.
        StringBuilder contacts = new StringBuilder();
        // A null list from queryAll is handled the same as an empty one.
        List<ContastModel> list = new ContactsDao(this).queryAll();
        if (list != null) {
            for (ContastModel model : list) {
                // A newline is added only between entries, so the text has no leading or trailing
                // blank line.
                if (contacts.length() > 0) {
                    contacts.append("\n");
                }
                // Each contact line is name, relationship and phone number separated by two
                // spaces. StringBuilder.append writes a null field as the text "null".
                contacts.append(model.getContastName()).append("  ").append(model.getRelationShip())
                        .append("  ").append(model.getPhotoNum());
            }
        }
        ((TextView) findViewById(R.id.act_show_personal_info_txt_contacts)).setText(text(contacts.toString()));

        ((Button) findViewById(R.id.act_show_personal_info_btn_next)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NeedMoneyShowPersonalInfoActivity.this, AddDealActivity.class));
                // finish removes this summary from the back stack, so going back from
                // AddDealActivity skips it.
                finish();
            }
        });
    }

    /**
     * Null and empty both map to data_not_found, so every field in the composed lines shows some
     * text.
     */
    private String text(String value) {
        return value == null || value.length() == 0 ? getString(R.string.data_not_found) : value;
    }
}
