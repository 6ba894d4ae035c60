/*
 * Creates a fresh instance of the target class and copies into it the value of each same-named
 * instance field of the source object. Both sides are searched up through their superclasses.
 */
package com.valvotor.itc.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 对象字段复制工具
 */
public class ClassCastUtil {

	/**
	 * 新建targetClass的实例，并将source中同名字段的值逐一复制过去（包括父类字段，忽略静态字段）
	 * 
	 * @param targetClass 目标类，需有无参构造方法
	 * @param source 源对象
	 * @return 目标类的新实例
	 */
	public static Object castAllField2Class(Class<?> targetClass, Object source) throws Exception {
		Object target = targetClass.newInstance();
		// Goes through the project's getAllFields, so fields of the target's superclasses are
		// filled too. Fields declared in Object are never reached.
		for (Field field : ReflectionUtils.getAllFields(target)) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			// The match is by name only. A same-named field of an incompatible type makes
			// field.set throw.
			Field sourceField = org.springframework.util.ReflectionUtils.findField(source.getClass(), field.getName());
			if (sourceField == null || Modifier.isStatic(sourceField.getModifiers())) {
				continue;
			}
			sourceField.setAccessible(true);
			field.setAccessible(true);
			field.set(target, sourceField.get(source));
		}
		return target;
	}
}
