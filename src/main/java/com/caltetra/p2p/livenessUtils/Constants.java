/*
 * String constants in three groups of four: difficulty levels, capture modes and face actions.
 * Callers must match these exact, case-sensitive values.
 */
package com.caltetra.p2p.livenessUtils;

public class Constants {

    public static final String EASY = "easy"; // 简单
    public static final String NORMAL = "normal"; // 中间
    public static final String HARD = "hard"; // 困难
    public static final String HELL = "hell"; // 地狱

    public  static final String MULTIIMG = "multiImg"; // 多图
    public  static final String FULLVIDEO = "fullVideo"; // 全动态
    public  static final String VIDEO = "video"; // 帧动态
    public  static final String SINGLEIMG = "singleImg"; // 单图

    /**
     * The action values are upper case, unlike the lower-case and camel-case values of the two
     * groups above.
     */
    public static final String MOUTH = "MOUTH"; // 张嘴
    public  static final String BLINK = "BLINK"; // 眨眼
    public  static final String YAW = "YAW"; // 摇头
    public  static final String NOD = "NOD"; // 点头

}
