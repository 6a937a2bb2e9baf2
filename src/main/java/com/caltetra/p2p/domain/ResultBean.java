/*
 * Pairs an int Result code with a GoPage String; Result reads 0 and GoPage reads null until set.
 */
package com.caltetra.p2p.domain;

public class ResultBean {
    private int Result;
    private String GoPage;

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }

    public String getGoPage() {
        return GoPage;
    }

    public void setGoPage(String goPage) {
        GoPage = goPage;
    }
}
