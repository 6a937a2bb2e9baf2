/*
 * Serializable contact record that holds a name, a relationship and a phone number, plus an
 * integer id and two flags marking whether it needs updating or downloading. The flags start false
 * and change only through their setters. deepClone copies the record by writing it to an in-memory
 * byte stream with Java serialization and reading it back. Every field is a primitive or a String,
 * so the copy shares no mutable state with the original.
 */
package com.caltetra.p2p.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 联系人 实体类
 */
public class ContastModel implements Serializable {

    private boolean isUpdate = false;// 需要更新标识
    private boolean isEcho = false;// 需要下载标识
    private int id;
    private String contastName = null;// 联系人姓名
    private String relationShip = null;// 与联系人关系
    private String photoNum = null;// 联系人手机号
    /**
     * Held fixed at 1 so an object serialized by deepClone reads back as this class.
     */
    private static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        return "ContastModel [isUpdate=" + isUpdate + ", isEcho=" + isEcho + ", contastName=" + contastName
                + ", relationShip=" + relationShip + ", photoNum=" + photoNum + "]";
    }

    public ContastModel() {
        super();
    }

    public ContastModel(String contastName, String relationShip, String photoNum) {
        super();
        this.id = id;
        this.contastName = contastName;
        this.relationShip = relationShip;
        this.photoNum = photoNum;
    }

    /**
     * @return the isEcho
     */
    public boolean isEcho() {
        return isEcho;
    }

    /**
     * @param isEcho the isEcho to set
     */
    public void setEcho(boolean isEcho) {
        this.isEcho = isEcho;
    }

    /**
     * @return the isUpdate
     */
    public boolean isUpdate() {
        return isUpdate;
    }

    /**
     * @param flag the isUpdate to set
     */
    public void setUpdate(boolean flag) {
        isUpdate = flag;
    }

    /**
     * The accessor names are lowercase getid and setid, unlike the other getters and setters.
     */
    public int getid() {
        return id;
    }

    public void setid(int id) {
        this.id = id;
    }

    public String getContastName() {
        return contastName;
    }

    public void setContastName(String contastName) {
        this.contastName = contastName;
    }

    public String getRelationShip() {
        return relationShip;
    }

    public void setRelationShip(String relationShip) {
        this.relationShip = relationShip;
    }

    public String getPhotoNum() {
        return photoNum;
    }

    public void setPhotoNum(String photoNum) {
        this.photoNum = photoNum;
    }

    /**
     * 深clone一个属性值一样的model 实现了Serializable 序列化 才能clone成 这样 把实现Serializable方法的类不要配置混淆
     * 
     * @return a clone ContastModel model
     */
    public ContastModel deepClone() {
        ContastModel model = null;
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            // Serializes every non-static field of this object, including id and both flags, into
            // the byte buffer.
            oo.writeObject(this);
            ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
            ObjectInputStream oi = new ObjectInputStream(bi);
            // Reads the bytes back as a new, independent ContastModel object.
            model = (ContastModel) oi.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            // Any serialization or cast failure is swallowed after printing the trace, so callers
            // get null and must check for it.
            model = null;
        }
        return model;
    }

    public void encryptModel() {

    }

    public void decryptModel() {

    }
}
