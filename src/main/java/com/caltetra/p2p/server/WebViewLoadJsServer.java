/*
 * Builds an HTML string of two script blocks for a WebView: the first loads jQuery from the app's
 * assets, and the second declares reqData from the given map and POSTs it synchronously to url. On
 * a reply whose JSON response_code is 1, the data field goes to mJsInterface.loadUrl; otherwise
 * show_err goes to mJsInterface.failDialog. A transport error goes to mJsInterface.requestError,
 * so the page must expose a JavaScript object named mJsInterface.
 */
package com.caltetra.p2p.server;

import com.caltetra.p2p.utils.LogUtil;

import java.util.Iterator;
import java.util.Map;

public class WebViewLoadJsServer {
	public static String requestStr(String url, Map<String, String> paramsMap){
		
		Iterator<Map.Entry<String, String>> it = paramsMap.entrySet().iterator();
		StringBuffer sbf = new StringBuffer();
		sbf.append("<script type='text/javascript' src='file:///android_asset/jquery-1.11.1.min.js'/></script>");// 导入本地的jquery文件
		sbf.append("<script type='text/javascript'>");// <script>标签里面的代码是js代码
		
		// requestData参数
        sbf.append("    var reqData = {");
        
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            // Keys are written unquoted as property names, so each must be a valid JavaScript
            // identifier; values go inside single quotes after escaping.
            sbf.append("        " + entry.getKey() + ": '" + escapeJs(entry.getValue()) + "',");
            LogUtil.e("VV", entry.getKey() + ":" + entry.getValue() + "\n");
        }
        sbf.append("    };");

        // ajax请求
        sbf.append("    $.ajax({");
        sbf.append("        url\t: '" + escapeJs(url) + "',");// 请求的url，不带参
        sbf.append("        datatype: 'text',");// 请求返回的数据类型，一般为text或json
        // Synchronous, so the script waits for the reply before moving on.
        sbf.append("        async\t: false,");// false-同步
        sbf.append("        data\t: reqData,");// data参数
        sbf.append("        type\t: 'post',");// 请求类型get/post
        sbf.append("        beforesend: function(jqxhr, settings){");// 请求前的处理函数
        sbf.append("            /*请求前处理*/ ");
        sbf.append("        },");
        sbf.append("        success: function(data, textstatus, jqxhr){");// 请求成功后的处理函数
        sbf.append("            /*请求成功时处理*/");
        sbf.append("            /*alert(data);*/");
        // The reply text is parsed as JSON here, so a body that is not JSON throws inside the
        // success handler.
        sbf.append("            var objData = JSON.parse(data);");
        sbf.append("            if(objData.response_code == 1){");// 成功
        sbf.append("                /*alert(objData.url);*/");
        sbf.append("                /*location.href=objData.url;*//*window.open(objData.url,'_self');*/");
        sbf.append("                mJsInterface.loadUrl(objData.data); ");// 请求回来的url数据，通过android原生方式加载url
        sbf.append("            }else{");// 失败
        sbf.append("                mJsInterface.failDialog(objData.show_err);");// 弹出错误提示
        sbf.append("            }");
        sbf.append("        },");
        sbf.append("        complete: function(jqxhr, textstatus){");// 请求成功或失败之后均调用的函数
        sbf.append("            /*请求完成的处理*/ ");
        sbf.append("       },");
        sbf.append("        error: function(jqxhr, textstatus, errorthrown){");// 请求出错处理
        sbf.append("            /*请求出错处理*/");
        sbf.append("            mJsInterface.requestError(textstatus);");// 请求错误
        sbf.append("        }");
        sbf.append("    });");
        
        sbf.append("</script>");
        
		return sbf.toString();
	}

	// 转义放入js单引号字符串中的内容
	private static String escapeJs(String s) {
		if (s == null) {
			return null;
		}
		// Backslashes are doubled first so the backslashes added by the later replacements stay
		// single; for example it's becomes it\'s, and </ becomes <\/ so a value cannot end the
		// script element early.
		return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r").replace("</", "<\\/");
	}
}
