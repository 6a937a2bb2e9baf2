package com.caltetra.p2p.utils;

/**
 * 上传工具类
 *
 */
public class HttpUploader {

}
