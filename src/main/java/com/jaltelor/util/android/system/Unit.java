package com.jaltelor.util.android.system;

/**
 * Sizes read from the system are in KB; each unit step divides by 1024.
 */
public enum Unit {
	
	/** 字节单位 = KB（1、1024Byte） **/
	KB, 
	
	/** 字节单位 = MB（1、1024KB） **/
	MB, 
	
	/** 字节单位 = GB（1、1024MB） **/
	GB
}
