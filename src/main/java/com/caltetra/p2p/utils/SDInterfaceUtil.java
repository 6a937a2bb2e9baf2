/*
 * Checks whether parsed interface response models are null and shows a toast on failure. Each
 * method returns true only when the model is null.
 */
package com.caltetra.p2p.utils;

import android.text.TextUtils;

import com.caltetra.p2p.model.act.AjaxBaseActModel;
import com.caltetra.p2p.model.act.BaseActModel;

public class SDInterfaceUtil
{
	
	/**
	 * 公共接口错误的判断
	 * <br>是否为null
	 * @param actModel
	 * @return 
	 */
	public static boolean isActModelNull(BaseActModel actModel)
	{
		boolean result = true;
		if(actModel != null)
		{
			result = false;
			// A non-null model still counts as present; its show_err text is only displayed as a
			// toast and does not change the result.
			if(!TextUtils.isEmpty(actModel.getShow_err()))
			{
				SDToast.showToast(actModel.getShow_err());
			}
		}else
		{
			SDToast.showToast("接口访问失败或者json解析出错!");
		}
		return result;
	}
	
	/**
	 * 公共接口错误的判断
	 * <br>是否为null
	 * @param actModel
	 * @return 
	 */
	public static boolean isAjaxActModelNull(AjaxBaseActModel actModel)
	{
		boolean result = true;
		if(actModel != null)
		{
			result = false;
		}else
		{
			SDToast.showToast("接口访问失败或者json解析出错!");
		}
		return result;
	}

}
