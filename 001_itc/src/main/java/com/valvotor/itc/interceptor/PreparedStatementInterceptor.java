/*
 * Acts as a MyBatis plugin on StatementHandler.prepare. It asks MapperAnnotHelper for the
 * invocation's annotation data and, unless @MapperMethod sets Interceptor_OFF, hands the call to
 * the helper that PreparedStatementFactory picks for it. Otherwise the statement is prepared
 * unchanged.
 */
package com.valvotor.itc.interceptor;

import com.valvotor.itc.annotation.MapperMethod;
import com.valvotor.itc.interceptor.helper.MapperAnnotHelper;
import com.valvotor.itc.interceptor.helper.PrepareAnnotationPojo;
import com.valvotor.itc.interceptor.helper.PreparedStatementFactory;
import com.valvotor.itc.interceptor.helper.PreparedStatementInterceptorHelper;

import java.lang.annotation.Annotation;
import java.sql.Connection;
import java.util.Properties;

import org.apache.ibatis.executor.statement.StatementHandler;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;
import org.apache.ibatis.plugin.Signature;

@Intercepts({@Signature(
		  type= StatementHandler.class,
		  method = "prepare",
		  args = { Connection.class })})
public class PreparedStatementInterceptor implements Interceptor {
	  


	@Override
	public Object intercept(Invocation invocation) throws Throwable {
		PrepareAnnotationPojo pojo = MapperAnnotHelper.getAnnotationClass(invocation);
		//默认执行拦截
		boolean isExcInterceptor = true;
		//如果此方法打有标注取分析标注中的参数信息
		if(pojo.methodAnntos != null){
			// Only the first @MapperMethod is read. Any type other than Interceptor_OFF keeps
			// interception on, and so does a method with no annotations.
			for (Annotation methodAnnot : pojo.methodAnntos) {
				if (MapperMethod.class.equals(methodAnnot.annotationType())) {
					//标注为Interceptor_OFF时不执行拦截
					isExcInterceptor = ((MapperMethod) methodAnnot).excuteType() != MapperMethod.Type.Interceptor_OFF;
					break;
				}
			}
		}
		//开启拦截时交由对应的拦截器处理，否则直接执行原方法
		if( isExcInterceptor){
			PreparedStatementInterceptorHelper interceptor = PreparedStatementFactory.getInterceptor(invocation, pojo);
			return interceptor.intercept(invocation);
		}
		return invocation.proceed();
	}

	@Override
	public Object plugin(Object target) {
		// Plugin.wrap proxies only targets that implement StatementHandler, as listed in
		// @Intercepts; other targets are returned as they are.
		return Plugin.wrap(target, this);
	}

	@Override
	public void setProperties(Properties properties) {
	}

}
