/*
 * Turns a bean into XML with a UTF-8 declaration in front, and parses XML back. Each call builds a
 * new XStream, so settings never carry over between calls.
 */
package com.jaltelor.util.common.jsonxml;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

public class XmlUtil {

	public static <T> String toXml(T bean, Class<T> clazz, boolean processAnnotations) {
		XStream xs = new XStream(new DomDriver());
		if (processAnnotations) {
			xs.processAnnotations(clazz);
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" + xs.toXML(bean);
	}

	public static <T> T fromXml(String xml, Class<T> clazz, boolean processAnnotations) {
		XStream xs = new XStream(new DomDriver());
		XStream.setupDefaultSecurity(xs);
		// On top of XStream's default security, types in clazz's hierarchy are allowed, as are
		// types in clazz's package or any subpackage.
		xs.allowTypeHierarchy(clazz);
		Package pkg = clazz.getPackage();
		if (pkg != null) {
			xs.allowTypesByWildcard(new String[] { pkg.getName() + ".**" });
		}
		if (processAnnotations) {
			xs.processAnnotations(clazz);
		}
		return (T) xs.fromXML(xml);
	}

}
