/*
 * A response for a picture-code step. It wraps a DataBean with an int info type, a picture code
 * string, a refresh type and the next method name. The sample in the class comment shows the full
 * shape, with status and info at the top level and these four keys under data.
 */
package com.caltetra.p2p.model;

/**
 * {"status":1,"info":"","data":{"info_type":1,"pic_code":"","refresh_piccode_type":"get_operator_piccode","next_method":"piccode"}}
 */

public class OperatorPicCodeModel extends ResponseModel {


    /**
     * info_type : 1
     * pic_code :
     * refresh_piccode_type : get_operator_piccode
     * next_method : piccode
     */

    private DataBean data;

    /**
     * Returns null until setData is called. It holds what the sample shows under its data key.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int info_type;
        /**
         * The sample leaves this empty, so callers should expect an empty string as well as null.
         */
        private String pic_code;
        private String refresh_piccode_type;
        private String next_method;

        /**
         * The sample gives 1 here, while OperatorMsgCodeModel's sample gives 2 for the same key.
         */
        public int getInfo_type() {
            return info_type;
        }

        public void setInfo_type(int info_type) {
            this.info_type = info_type;
        }

        public String getPic_code() {
            return pic_code;
        }

        public void setPic_code(String pic_code) {
            this.pic_code = pic_code;
        }

        public String getRefresh_piccode_type() {
            return refresh_piccode_type;
        }

        public void setRefresh_piccode_type(String refresh_piccode_type) {
            this.refresh_piccode_type = refresh_piccode_type;
        }

        public String getNext_method() {
            return next_method;
        }

        public void setNext_method(String next_method) {
            this.next_method = next_method;
        }
    }
}
