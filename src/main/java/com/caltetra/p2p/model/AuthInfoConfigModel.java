/*
 * Authentication-config response built as nested serializable beans: the response root, then
 * loan-type data, then relation info, then the list of contacts the user must fill in. No class
 * here has setters or constructors, so every level stays null until filled from outside. A caller
 * therefore needs a null check at each step to reach contact_info.
 */
package com.caltetra.p2p.model;

import java.io.Serializable;
import java.util.List;

/**
 * 认证资料配置
 */
public class AuthInfoConfigModel extends ResponseModel implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null unless filled; this is the first level to check on the way down to the contact list.
     */
    private LoanTypeDataBean loan_type_data;

    public LoanTypeDataBean getLoan_type_data() {
        return loan_type_data;
    }

    public static class LoanTypeDataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private RelationInfoBean relation_info;

        public RelationInfoBean getRelation_info() {
            return relation_info;
        }

        public static class RelationInfoBean implements Serializable {
            private static final long serialVersionUID = 1L;
            /**
             * Each element is one contact slot the user must fill; the list is null when nothing
             * filled it.
             */
            private List<ContactInfoBean> contact_info;

            public List<ContactInfoBean> getContact_info() {
                return contact_info;
            }

            /**
             * 需要填写的一位联系人
             */
            public static class ContactInfoBean implements Serializable {
                private static final long serialVersionUID = 1L;
                private String contact; // 关系
                /**
                 * This is the same "1" work-unit flag that ContactsModel holds in showWOrkUnit.
                 */
                private String company; // "1" 需填单位

                public String getContact() {
                    return contact;
                }

                public String getCompany() {
                    return company;
                }
            }
        }
    }
}
