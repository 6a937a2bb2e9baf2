/*
 * A response that wraps a DataBean for a message-code step, holding an int info type, a refresh
 * type string and the next method name. It has the same outer shape as OperatorLoginRulesModel and
 * OperatorPicCodeModel: one data field with a getter and setter.
 */
package com.caltetra.p2p.model;

public class OperatorMsgCodeModel extends ResponseModel {

    /**
     * info_type : 2
     * refresh_messagecode_type : reget_messagecode
     * next_method : messagecode
     */

    private DataBean data;

    /**
     * Returns null until setData is called.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so instances need no outer object. Its int reads 0 and its strings read null
     * until set.
     */
    public static class DataBean {
        private int info_type;
        private String refresh_messagecode_type;
        private String next_method;

        public int getInfo_type() {
            return info_type;
        }

        public void setInfo_type(int info_type) {
            this.info_type = info_type;
        }

        public String getRefresh_messagecode_type() {
            return refresh_messagecode_type;
        }

        public void setRefresh_messagecode_type(String refresh_messagecode_type) {
            this.refresh_messagecode_type = refresh_messagecode_type;
        }

        public String getNext_method() {
            return next_method;
        }

        public void setNext_method(String next_method) {
            this.next_method = next_method;
        }
    }
}
