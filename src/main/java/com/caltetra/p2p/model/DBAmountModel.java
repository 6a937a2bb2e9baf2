/*
 * A plain holder for an id and amount settings: an amount, its minimum and maximum, an int unit, a
 * rate, an edit-button flag and a second amount. Unlike most model classes here, it does not
 * extend ResponseModel. Every setter stores its value as given.
 */
package com.caltetra.p2p.model;

public class DBAmountModel {

    /**
     * Field names start with a capital. A setter parameter such as minAmount differs from
     * MinAmount only by case, so a plain assignment reaches the field. Setters whose parameter has
     * the same name as the field (setDBAmount, setDBRate, setZXAmount) need "this." to assign it.
     */
    private String Id;
    private double DBAmount;
    /**
     * Nothing here ties MinAmount, MaxAmount and DBAmount together. Any ordering between them is
     * up to the caller.
     */
    private double MinAmount;
    private double MaxAmount;
    private int AmountUnit;
    private double DBRate;
    /**
     * Its getter uses the is- prefix, isShowEditButton. It reads false until set.
     */
    private boolean ShowEditButton;
    private double ZXAmount;

    public double getDBAmount() {
        return DBAmount;
    }

    public void setDBAmount(double DBAmount) {
        this.DBAmount = DBAmount;
    }

    public boolean isShowEditButton() {
        return ShowEditButton;
    }

    public void setShowEditButton(boolean showEditButton) {
        ShowEditButton = showEditButton;
    }

    public double getMinAmount() {
        return MinAmount;
    }

    public void setMinAmount(double minAmount) {
        MinAmount = minAmount;
    }

    public double getMaxAmount() {
        return MaxAmount;
    }

    public void setMaxAmount(double maxAmount) {
        MaxAmount = maxAmount;
    }

    public int getAmountUnit() {
        return AmountUnit;
    }

    public void setAmountUnit(int amountUnit) {
        AmountUnit = amountUnit;
    }

    public double getDBRate() {
        return DBRate;
    }

    public void setDBRate(double DBRate) {
        this.DBRate = DBRate;
    }

    public double getZXAmount() {
        return ZXAmount;
    }

    public void setZXAmount(double ZXAmount) {
        this.ZXAmount = ZXAmount;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }
}
