/*
 * A response that wraps a nested DataBean with login rule details: a rule type, a
 * password-recovery URL, a session string, a tips message and the next method name. The outer
 * class only stores and returns the DataBean, so callers read every detail through getData().
 */
package com.caltetra.p2p.model;

public class OperatorLoginRulesModel extends ResponseModel {

    /**
     * loginrule_type : 0
     * find_password_url :
     * session :
     * tips : 2次错误即冻结账户，请注意账号安全
     * next_method : login
     */

    private DataBean data;

    /**
     * Returns null until setData is called, so callers must check it before reading nested fields.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built without an outer instance. Its field names match the keys
     * in the sample comment above.
     */
    public static class DataBean {
        /**
         * The sample shows 0 here, which is also the int default when the field is unset.
         */
        private int loginrule_type;
        private String find_password_url;
        private String session;
        private String tips;
        private String next_method;

        public String getFind_password_url() {
            return find_password_url;
        }

        public void setFind_password_url(String find_password_url) {
            this.find_password_url = find_password_url;
        }

        public String getSession() {
            return session;
        }

        public void setSession(String session) {
            this.session = session;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public int getLoginrule_type() {
            return loginrule_type;
        }

        public void setLoginrule_type(int loginrule_type) {
            this.loginrule_type = loginrule_type;
        }

        public String getNext_method() {
            return next_method;
        }

        public void setNext_method(String next_method) {
            this.next_method = next_method;
        }
    }

}
