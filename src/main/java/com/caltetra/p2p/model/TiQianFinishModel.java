/*
 * Callback response from a web page; its act string names the operation that finished.
 */
package com.caltetra.p2p.model;

/**
 * 存管页面回调结果，act为完成的操作
 */
public class TiQianFinishModel extends ResponseModel {
    private String act;

    public String getAct() {
        return act;
    }
}
