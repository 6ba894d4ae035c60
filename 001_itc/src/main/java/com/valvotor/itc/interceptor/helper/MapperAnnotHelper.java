/*
 * Works out, from a MyBatis statement-handler invocation, which mapper class and method are
 * running and gathers their annotations, database id and SQL command type into a
 * PrepareAnnotationPojo. It reads the parameter handler's declared mappedStatement field by
 * reflection, splits the statement id at its last dot, and loads the class through the thread's
 * context class loader.
 */
package com.valvotor.itc.interceptor.helper;

import com.valvotor.itc.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.apache.ibatis.executor.parameter.ParameterHandler;
import org.apache.ibatis.executor.statement.StatementHandler;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.plugin.Invocation;

/**
 * 读取当前执行的Mapper类及方法上的注解
 */
public class MapperAnnotHelper {

	private static final String s_FieldName = "mappedStatement";
	private static final String s_SplitFlag = ".";

	public static PrepareAnnotationPojo getAnnotationClass(Invocation invocation) throws SecurityException,
			NoSuchFieldException, IllegalArgumentException, IllegalAccessException, ClassNotFoundException {

		StatementHandler statementHandler = (StatementHandler) invocation.getTarget();
		ParameterHandler parameterHandler = statementHandler.getParameterHandler();
		Class<?> clazz = parameterHandler.getClass();
		Field field = clazz.getDeclaredField(s_FieldName);

		field.setAccessible(true);
		MappedStatement mappedStatement = (MappedStatement) field.get(parameterHandler);
		String statementId = mappedStatement.getId();
		// Example: x.y.UserMapper.selectById splits into x.y.UserMapper and selectById; an id with
		// no dot gives pos -1 and substring throws.
		int pos = statementId.lastIndexOf(s_SplitFlag);
		String mapperClassName = statementId.substring(0, pos);
		String methodName = statementId.substring(pos + 1);

		Class<?> mapperClass = Thread.currentThread().getContextClassLoader().loadClass(mapperClassName);
		PrepareAnnotationPojo pojo = new PrepareAnnotationPojo();
		pojo.dataBaseId = mappedStatement.getDatabaseId();
		pojo.classAnntos = mapperClass.getAnnotations();
		Method method = ReflectionUtils.obtainMethod(mapperClass, methodName);
		// When no method is found, methodAnntos keeps its default.
		if (method != null)
			pojo.methodAnntos = method.getAnnotations();
		pojo.Type = mappedStatement.getSqlCommandType();
		return pojo;
	}

}
