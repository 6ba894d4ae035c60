/*
 * Builds the Oracle WHERE clause for a paged fuzzy search from a column-to-value map. Keys
 * prefixed with an underscore become escaped equality tests. Other keys become LIKE '%value%'
 * tests with a backslash escape, and both sides are upper-cased when the method annotations
 * include MapperMethod.
 */
package com.valvotor.itc.interceptor.helper;

import com.valvotor.itc.annotation.MapperMethod;
import com.valvotor.itc.util.StringHelper;

import java.lang.annotation.Annotation;
import java.util.Iterator;
import java.util.Map;

public class PreparedStatementInterceptorHelperOra  extends PreparedStatementInterceptorHelper{
	/**
	 * Delegates to the parent init, passing the inherited config.
	 */
	public void init(PrepareAnnotationPojo pojo){
		super.init(pojo,this.config);
	}
	
	@Override
	public StringBuilder contectPageFuzzyBuilder(Map<String, Object> fuzzyMap) {
		StringBuilder fuzzyBuilder = new StringBuilder();
		boolean fuzzyUpper = false;
		if(!fuzzyMap.isEmpty()){
			if(prepareAnnotation.methodAnntos != null){
				for(Annotation methodAnnot : prepareAnnotation.methodAnntos){
					if(methodAnnot.annotationType().equals(MapperMethod.class)){
						MapperMethod mapperAnnot = (MapperMethod)methodAnnot;
						// With only a default branch, any MapperMethod annotation turns
						// upper-casing on, and the break stops at the first one.
						switch(mapperAnnot.excuteType()){
						default:
							fuzzyUpper = true;
						}
						break;
					}
				}
			}
			
			fuzzyBuilder.append(" WHERE 1 = 1 AND ");
			Iterator<Map.Entry<String,Object>> iter = fuzzyMap.entrySet().iterator();
			while(iter.hasNext()){
				Map.Entry<String,Object> entry = iter.next();
				String key = entry.getKey();
				if(key.equals("serialVersionUID")){
					continue;
				}
				if(entry.getValue() == null || entry.getValue().equals("") || entry.getValue().equals("null")){
					//null value do not add in sql
					continue;
				}
				String entryValue = entry.getValue().toString();
				// An underscore key such as _code yields code = 'value' with the prefix stripped.
				if(key.startsWith("_")){
					entryValue = StringHelper.addSlashes(entryValue);
					fuzzyBuilder.append(key.substring(1)).append(" = '").append(entryValue).append("' AND ");
				}else{
					if(fuzzyUpper){
						key = new StringBuilder("UPPER(").append(key).append(")").toString();
						entryValue = entryValue.toUpperCase();
					}
					//转义查询参数，sql语句使用  key LIKE '%parameter%' ESCAPE
					entryValue = StringHelper.addSlashesLikeOra(entryValue);
					fuzzyBuilder.append(key).append(" LIKE '%").append(entryValue).append("%' ESCAPE '\\' AND ");
				}
			}
			//remove last AND
			fuzzyBuilder.delete(fuzzyBuilder.length() - 4, fuzzyBuilder.length() + 1);
		}
		// The removal above cuts the last four characters, "AND ", and leaves a trailing space. If
		// every entry was skipped, the result is " WHERE 1 = 1 ". An empty map gives an empty
		// builder.
		return fuzzyBuilder;
	}
}
