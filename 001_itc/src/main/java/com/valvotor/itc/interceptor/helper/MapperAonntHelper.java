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
public class MapperAonntHelper {

	private static final String s_FieldName = "mappedStatement";
	private static final String s_SplitFlag = ".";

	public static PrepareAnnotationPojo getAnntationClass(Invocation invocation) throws SecurityException,
			NoSuchFieldException, IllegalArgumentException, IllegalAccessException, ClassNotFoundException {

		StatementHandler statementHandler = (StatementHandler) invocation.getTarget();
		ParameterHandler pram = statementHandler.getParameterHandler();
		Class<?> clazz = pram.getClass();
		Field field = clazz.getDeclaredField(s_FieldName);

		field.setAccessible(true);
		MappedStatement mappedStatement = (MappedStatement) field.get(pram);
		String MethodPath = mappedStatement.getId();
		int pos = MethodPath.lastIndexOf(s_SplitFlag);
		String packageName = MethodPath.substring(0, pos);
		String methodName = MethodPath.substring(pos + 1);

		Class<?> mapperClass = Thread.currentThread().getContextClassLoader().loadClass(packageName);
		PrepareAnnotationPojo retAnnotPrepare = new PrepareAnnotationPojo();
		retAnnotPrepare.dataBaseId = mappedStatement.getDatabaseId();
		retAnnotPrepare.classAnntos = mapperClass.getAnnotations();
		Method method = ReflectionUtils.obtainMethod(mapperClass, methodName);
		if (method != null)
			retAnnotPrepare.methodAnntos = method.getAnnotations();
		retAnnotPrepare.Type = mappedStatement.getSqlCommandType();
		return retAnnotPrepare;
	}

}
