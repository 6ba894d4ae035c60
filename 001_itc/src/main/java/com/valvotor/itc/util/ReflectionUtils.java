/*
 * Finds fields and methods in a class or its superclasses, makes them accessible, and reads, sets
 * or invokes them. Field access goes through getAccessibleField, which throws on an unknown name,
 * and invokeGetterMethod throws likewise. The two method lookups instead return null when nothing
 * matches.
 */
package com.valvotor.itc.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 反射工具类<br/>
 * 字段和方法均沿类继承链向上查找（直到Object），私有成员也可访问
 */
public class ReflectionUtils {

	/**
	 * 获取对象所属类及其所有父类中声明的字段
	 */
	public static Field[] getAllFields(Object obj) {
		List<Field> fields = new ArrayList<Field>();
		// Subclass fields come first, then each superclass's in turn. Static and private fields
		// are included, and Object's fields are never added.
		for (Class<?> clazz = obj.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
			fields.addAll(Arrays.asList(clazz.getDeclaredFields()));
		}
		return fields.toArray(new Field[fields.size()]);
	}

	/**
	 * 直接设置字段的值（忽略private/final修饰），找不到字段时抛出IllegalArgumentException
	 */
	public static void setFieldValue(Object obj, String fieldName, Object value) {
		Field field = getAccessibleField(obj, fieldName);
		// Spring's setField turns an IllegalAccessException into an IllegalStateException, so no
		// checked exception reaches the caller.
		org.springframework.util.ReflectionUtils.setField(field, obj, value);
	}

	/**
	 * 直接读取字段的值（忽略private修饰），字段可以声明在父类中
	 */
	public static Object obtainFieldValue(Object obj, String fieldName)
			throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		Field field = getAccessibleField(obj, fieldName);
		return field.get(obj);
	}

	/**
	 * 调用属性的getter方法（getXxx，boolean属性为isXxx）
	 */
	public static Object invokeGetterMethod(Object obj, String propertyName) {
		// For "name" this tries getName, then isName. get wins when both exist, and only
		// zero-argument methods in the class or its superclasses match.
		String suffix = StringUtils.capitalize(propertyName);
		Method method = org.springframework.util.ReflectionUtils.findMethod(obj.getClass(), "get" + suffix);
		if (method == null) {
			method = org.springframework.util.ReflectionUtils.findMethod(obj.getClass(), "is" + suffix);
		}
		if (method == null) {
			throw new IllegalArgumentException("Could not find getter for property [" + propertyName + "] on "
					+ obj.getClass());
		}
		org.springframework.util.ReflectionUtils.makeAccessible(method);
		// invokeMethod rethrows the getter's own runtime exceptions and wraps checked ones.
		return org.springframework.util.ReflectionUtils.invokeMethod(method, obj);
	}

	/**
	 * 按名称获取类（mapper接口）的第一个public方法，不存在时返回null
	 */
	public static Method obtainMethod(Class<?> clazz, String methodName) throws ClassNotFoundException {
		// getMethods includes inherited public methods but in no set order. With overloads of one
		// name, which one is returned is not defined.
		for (Method method : clazz.getMethods()) {
			if (method.getName().equals(methodName)) {
				return method;
			}
		}
		return null;
	}

	/**
	 * 按名称和参数类型获取方法（可为非public或父类中的方法），并设置为可访问<br/>
	 * parameterTypes为null表示无参方法；不存在时返回null
	 */
	public static Method obtainAccessibleMethod(Object obj, String methodName, Class<?>... parameterTypes)
			throws IllegalAccessException, InvocationTargetException {
		// Only an explicit null reaches this branch, since calling with no types already gives an
		// empty array. Both mean a zero-argument method.
		if (parameterTypes == null) {
			parameterTypes = new Class<?>[0];
		}
		Method method = org.springframework.util.ReflectionUtils.findMethod(obj.getClass(), methodName, parameterTypes);
		if (method != null) {
			org.springframework.util.ReflectionUtils.makeAccessible(method);
		}
		return method;
	}

	private static Field getAccessibleField(Object obj, String fieldName) {
		// findField searches the class and then its superclasses, so an inherited private field is
		// found.
		Field field = org.springframework.util.ReflectionUtils.findField(obj.getClass(), fieldName);
		if (field == null) {
			throw new IllegalArgumentException("Could not find field [" + fieldName + "] on " + obj.getClass());
		}
		// Also needed for final fields (e.g. BoundSql.sql): Field.set refuses them unless accessible.
		field.setAccessible(true);
		return field;
	}
}
