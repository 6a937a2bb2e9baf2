/*
 * Reads and writes object members through reflection, making each field or method accessible
 * before it is used. getFileds takes a snapshot of an object's declared fields into a
 * FieldValuePair, which renders them as an aligned table. Method lookup climbs the superclass
 * chain. The read, write and invoke helpers log failures and return null or false instead of
 * throwing.
 */
package com.jaltelor.util.common.reflect;

import com.jaltelor.util.common.StringUtil;
import com.jaltelor.util.logger.ILogger;
import com.jaltelor.util.logger.ILoggerFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ReflectUtil {
	private final static ILogger log = ILoggerFactory.getILogger(ReflectUtil.class);

	/**
	 * Holds one object and four collections keyed by field name. Only getFileds builds it, and its
	 * getters return the live collections, so changes a caller makes show up in toString.
	 */
	public static class FieldValuePair {

		private Object obj;

		private Set<String> names = new HashSet<String>();
		private Map<String, Object> values = new HashMap<String, Object>();
		private Map<String, Type> types = new HashMap<String, Type>();
		private Map<String, Field> fields = new HashMap<String, Field>();

		private FieldValuePair(Object obj) {
			this.obj = obj;
		}

		/**
		 * Access is forced so that private fields can be read. The value is taken now, so later
		 * changes to obj are not seen. For a static field, get ignores obj.
		 */
		private void addField(Field field) throws IllegalArgumentException, IllegalAccessException {
			field.setAccessible(true);
			String fieldName = field.getName();
			Object value = field.get(this.obj);
			Type type = field.getGenericType();

			this.names.add(fieldName);
			this.values.put(fieldName, value);
			this.types.put(fieldName, type);
			this.fields.put(fieldName, field);
		}

		@Override
		public String toString() {
			StringBuffer sbf = new StringBuffer();
			sbf.append("=================== fields ===================\n");
			sbf.append(String.format("Type: %s\n", this.obj.getClass().getName()));
			sbf.append(String.format("obj : %s\n", this.obj));
			sbf.append("------\n");
			
			// The first pass finds the longest name, value text and type text, starting from 10.
			// The second pass hands those widths to formatLeftS for each row. Both loops walk the
			// same HashSet, so the rows line up, but their order is unspecified.
			int maxNameLen = 10;
			int maxValueLen = 10;
			int maxTypeLen = 10;
			for (String name : this.names) {
				Object value = this.values.get(name);
				Type type = this.types.get(name);
				
				int nameLen = name.length();
				int valueLen = value == null ? 0 : value.toString().length();
				int typeLen = type == null ? 0 : type.toString().length();

				if (maxNameLen < nameLen) {
					maxNameLen = nameLen;
				}
				if (maxValueLen < valueLen) {
					maxValueLen = valueLen;
				}
				if (maxTypeLen < typeLen) {
					maxTypeLen = typeLen;
				}
			}
			
			for (String name : this.names) {
				Object value = this.values.get(name);
				Type type = this.types.get(name);
				
				sbf.append(StringUtil.formatLeftS(name, maxNameLen));
				sbf.append(" : ");
				sbf.append(StringUtil.formatLeftS(value == null ? "null" : value.toString(), maxValueLen));
				sbf.append("     -> ");
				sbf.append(StringUtil.formatLeftS(type == null ? "null" : type.toString(), maxTypeLen));
				sbf.append("\n");
			}
			sbf.append("==============================================\n");
			return sbf.toString();
		}

		/**
		 * @return the names
		 */
		public Set<String> getNames() {
			return names;
		}

		/**
		 * @return the values
		 */
		public Map<String, Object> getValues() {
			return values;
		}

		/**
		 * @return the types
		 */
		public Map<String, Type> getTypes() {
			return types;
		}

		/**
		 * @return the fields
		 */
		public Map<String, Field> getFields() {
			return fields;
		}

	}

	public static FieldValuePair getFileds(Object obj) {
		FieldValuePair fieldValuePair;
		if (obj == null) {
			fieldValuePair = null;
		} else {
			fieldValuePair = new FieldValuePair(obj);
			try {
				Class<?> clazz = obj.getClass();
				// Only fields declared by the runtime class itself are collected, static ones
				// included; inherited fields are not.
				Field[] fields = clazz.getDeclaredFields();
				for (Field field : fields) {
					fieldValuePair.addField(field);
				}
			} catch (Exception e) {
				// Any failure discards the partly filled result, so the caller gets either every
				// declared field or null.
				fieldValuePair = null;
				log.loge(e);
			}
		}

		return fieldValuePair;
	}

	public static boolean setFieldValue(Field field, Object object, Object value) {
		boolean success = true;
		try {
			field.setAccessible(true);
			// A failure, such as a value whose type does not fit the field, is logged and reported
			// as false.
			field.set(object, value);
		} catch (Exception e) {
			log.loge(e);
			success = false;
		}
		return success;
	}

	public static Class<?>[] getInnerClasses(Class<?> clazz) {
		return clazz.getDeclaredClasses();
	}

	public static Method getDeclaredMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
		Method declaredMethod;

		try {
			declaredMethod = clazz.getDeclaredMethod(methodName, parameterTypes);
		} catch (NoSuchMethodException e) {
			if (Object.class.equals(clazz)) {// 已经到了Object还未找到
				log.logw(e);
			}
			
			// Each miss retries on the superclass, so an inherited method is found in its nearest
			// ancestor. A method missing everywhere ends at Object, which logs one warning and has
			// no superclass, so the result is null. An interface has no superclass and gives null
			// without the warning.
			declaredMethod = clazz.getSuperclass() == null ? null : getDeclaredMethod(clazz.getSuperclass(), methodName, parameterTypes);
		}

		return declaredMethod;
	}

	/**
	 * 执行方法：若方法返回值为void,返回null;若找不到对应的方法，也返回null<br>
	 * 注：若由于其它异常导致方法执行异常（如NullPointerException等），则一样返回null
	 */
	public static Object invoke(Method method, Object receiver, Object... args) {
		Object result = null;
		try {
			method.setAccessible(true);
			// An exception thrown by the target method arrives wrapped in
			// InvocationTargetException and is only logged here.
			result = method.invoke(receiver, args);
		} catch (Exception e) {
			log.loge(e);
		}
		return result;
	}

	public static void printMethods(Class<?> clazz, boolean printParent) {
		log.logi("@ " + clazz.getName());

		printMethods(clazz.getDeclaredMethods());

		// With printParent set, each superclass is printed in turn, up to and including Object.
		if (printParent && clazz.getSuperclass() != null) {
			printMethods(clazz.getSuperclass(), printParent);
		}
	}

	public static void printMethods(Method... methods) {
		if (methods == null) {
			log.logi("printMethods(Method...) methods null");
		} else {
			for (Method method : methods) {
				printMethod(method);
			}
		}
	}

	public static void printMethod(Method method) {
		if (method != null) {
			StringBuffer sbf = new StringBuffer();

			// Modifier.toString gives an empty string for a package-private method with no other
			// modifiers, so no leading space is added in that case.
			String modifers = Modifier.toString(method.getModifiers());
			if (modifers.length() > 0) {
				sbf.append(modifers).append(" ");
			}

			Class<?> returnType = method.getReturnType();
			sbf.append(returnType.getName()).append(" ");

			sbf.append(method.getName()).append("(");
			Class<?>[] parameterTypes = method.getParameterTypes();
			int len = parameterTypes.length;
			// The separator goes after every parameter but the last. With no parameters, limit is
			// -1 and the output is just "()".
			int limit = len - 1;
			for (int i = 0; i < len; i++) {
				sbf.append(parameterTypes[i].getName());
				if (i < limit) {
					sbf.append(", ");
				}
			}
			sbf.append(")");

			log.logi(sbf.toString());
		} else {
			log.logi("printMethods(Method) method null");
		}
	}

}
