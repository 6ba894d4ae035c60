/*
 * Compares two beans property by property through their getters. It collects, in descriptor order,
 * each property whose value differs, mapped to the value in after.
 */
package com.valvotor.itc.util;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.BeanUtils;
import org.springframework.util.ObjectUtils;
import org.springframework.util.ReflectionUtils;
import org.springframework.util.StringUtils;

/**
 * 实体类比对工具
 */
public class BeanDiffUtil {

	/**
	 * 比对同一个类的两个对象，返回值有变化的属性
	 * 
	 * @param before 修改前的对象
	 * @param after 修改后的对象
	 * @param excludeFields 不参与比对的属性，逗号分隔，可为null
	 * @return 属性名 -&gt; 修改后的值
	 */
	public static Map<String, Object> diffBean(Object before, Object after, String excludeFields) throws Exception {
		// A null or empty exclude list yields an empty set. Whitespace is removed first, so "a, b"
		// excludes both a and b.
		Set<String> excludes = StringUtils.commaDelimitedListToSet(StringUtils.trimAllWhitespace(excludeFields));
		Map<String, Object> diff = new LinkedHashMap<String, Object>();
		// Getters come from after's class but are invoked on before as well, so before must be an
		// instance of the class that declares them.
		for (PropertyDescriptor pd : BeanUtils.getPropertyDescriptors(after.getClass())) {
			String name = pd.getName();
			Method readMethod = pd.getReadMethod();
			// getClass shows up as a property named class and is skipped. Write-only properties
			// have no getter and are skipped too.
			if (readMethod == null || "class".equals(name) || excludes.contains(name)) {
				continue;
			}
			ReflectionUtils.makeAccessible(readMethod);
			Object beforeValue = readMethod.invoke(before);
			Object afterValue = readMethod.invoke(after);
			// nullSafeEquals treats two nulls as equal and compares arrays by content. For
			// example, name "a" before and "b" after adds name -> "b".
			if (!ObjectUtils.nullSafeEquals(beforeValue, afterValue)) {
				diff.put(name, afterValue);
			}
		}
		return diff;
	}
}
