/*
 * User-info response built as nested serializable beans, reaching down to the contacts the user
 * has already filled in and whether they passed review. Any level can be null, so reaching
 * contact_list needs a null check on user_info and then on contacts_info. Each bean has a fixed
 * serial version, so the whole tree can be passed as one serialized object.
 */
package com.caltetra.p2p.model;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息（含已填联系人）
 */
public class UserModel extends ResponseModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private UserInfoBean user_info;

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public static class UserInfoBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private ContactsInfoBean contacts_info;

        public ContactsInfoBean getContacts_info() {
            return contacts_info;
        }

        public static class ContactsInfoBean implements Serializable {
            private static final long serialVersionUID = 1L;
            /**
             * A string flag rather than a boolean; null when nothing filled it.
             */
            private String passed; // "1" 已通过审核
            private List<ContactListBean> contact_list;

            public String getPassed() {
                return passed;
            }

            public List<ContactListBean> getContact_list() {
                return contact_list;
            }

            /**
             * Has the same four fields as SaveContactsModel, read-only here.
             */
            public static class ContactListBean implements Serializable {
                private static final long serialVersionUID = 1L;
                private String name;
                private String mobile;
                private String company;
                private String relationship;

                public String getName() {
                    return name;
                }

                public String getMobile() {
                    return mobile;
                }

                public String getCompany() {
                    return company;
                }

                public String getRelationship() {
                    return relationship;
                }
            }
        }
    }
}
