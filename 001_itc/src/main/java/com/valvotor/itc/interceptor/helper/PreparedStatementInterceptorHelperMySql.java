/*
 * Specializes fuzzy-condition building. When the intercepted mapper method carries a MapperMethod
 * annotation, LIKE conditions compare the upper-cased column with the upper-cased value, so they
 * ignore case. Exact matches keep the base behaviour, and everything else is inherited.
 */
package com.valvotor.itc.interceptor.helper;

import com.valvotor.itc.annotation.MapperMethod;
import com.valvotor.itc.util.StringHelper;

import java.lang.annotation.Annotation;
import java.util.Iterator;
import java.util.Map;

public class PreparedStatementInterceptorHelperMySql extends PreparedStatementInterceptorHelper{

	@Override
	public void init(PrepareAnnotationPojo pojo,
			PreparedStatementInterceptorConfig config) {
		super.init(pojo, config);
	}

	@Override
	public StringBuilder contectPageFuzzyBuilder(Map<String,Object> fuzzyMap){
			StringBuilder fuzzyBuilder = new StringBuilder();
			boolean fuzzyUpper = false;
			if (!fuzzyMap.isEmpty()) {
				// 方法上标注了MapperMethod时，模糊查询字段转为大写比较
				for(Annotation methodAnnot : prepareAnnotation.methodAnntos){
					if(!MapperMethod.class.equals(methodAnnot.annotationType())){
						continue;
					}
					MapperMethod mapperAnnot = (MapperMethod)methodAnnot;
					switch (mapperAnnot.excuteType()) {
						default:
							fuzzyUpper = true;
							break;
					}
					break;
				}
				fuzzyBuilder.append(" WHERE 1 = 1 AND ");
				Iterator<Map.Entry<String, Object>> iter = fuzzyMap.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, Object> entry = iter.next();
					String key = entry.getKey();
					if (key.equals("serialVersionUID") || entry.getValue() == null
							|| entry.getValue().equals("") || entry.getValue().equals("null"))
						continue;
					String entryValue = StringHelper.addSlashes(entry.getValue().toString());
					// 以_开头的字段为精确查询，否则为模糊查询
					if (key.startsWith("_")) {
						fuzzyBuilder.append(key.substring(1))
								.append(" = '")
								.append(entryValue)
								.append("' AND ");
					} else {
						if(fuzzyUpper){
							// Example: name=ab becomes "upper(name) LIKE '%AB%' AND ".
							// Upper-casing is applied after addSlashes, so the escaped value is
							// what gets converted.
							key = new StringBuilder("upper(").append(key).append(")").toString();
							entryValue = entryValue.toUpperCase();
						}
						fuzzyBuilder.append(key)
								.append(" LIKE '%")
								.append(entryValue)
								.append("%' AND ");
					}
				}
				// Trims the trailing "AND " exactly as the base method does.
				fuzzyBuilder.delete(fuzzyBuilder.length() - 4, fuzzyBuilder.length() + 1);
			}
			return fuzzyBuilder;
		}
	
}
