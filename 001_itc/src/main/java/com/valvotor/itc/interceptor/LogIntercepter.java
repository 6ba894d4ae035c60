/*
 * Writes audit rows through LogMapper in two cases: after a sign-in that returns a SecureUser, and
 * around every method annotated @LogMe. The around advice collects the @Operator argument and the
 * @LogParam arguments and refuses to run the method without a valid operator. It then runs the
 * method and builds an AppLog from a fixed message or from a stored Velocity template merged with
 * the @LogParam values. Up to four attributes are added, looked up by parameter name. Exceptions
 * from the business method are saved as error rows and rethrown.
 */
package com.valvotor.itc.interceptor;

import com.valvotor.itc.annotation.EntityID;
import com.valvotor.itc.annotation.LogMe;
import com.valvotor.itc.annotation.LogParam;
import com.valvotor.itc.annotation.Operator;
import com.valvotor.itc.code.LogType;
import com.valvotor.itc.dao.support.LogMapper;
import com.valvotor.itc.dto.AbstractDTO;
import com.valvotor.itc.dto.sec.SecureUser;
import com.valvotor.itc.dto.support.AppLog;
import com.valvotor.itc.exception.sec.AuthorizationException;
import com.valvotor.itc.util.DateHelper;
import com.valvotor.itc.util.ReflectionUtils;

import java.io.StringWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.LocalVariableTableParameterNameDiscoverer;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class LogIntercepter extends SpringIntercepter{
	private static final Logger log = Logger.getLogger(LogIntercepter.class);
	/**
	 * Merges the template text read from the database; it is injected by bean name.
	 */
	@Resource(name = "velocityEngine")
	private VelocityEngine ve;
	/**
	 * Used both to insert AppLog rows and to look up templates by id.
	 */
	@Autowired
	private LogMapper logMapper;
	
	@Pointcut("@annotation(com.valvotor.itc.annotation.LogMe)")
	public void saveLog(){
		
	}

	/**
	 * Matches signIn on any *Manager class in manager.sec, with any parameters.
	 */
	@Pointcut("execution(* com.valvotor.itc.manager.sec.*Manager.signIn(..))")
	public void saveSignInLog(){
		
	}
	
	/**
	 * Runs only when signIn returns normally, so a sign-in that throws writes no row here.
	 */
	@AfterReturning(value = "saveSignInLog()", returning="rtn")
	public void logSignInEvent(Object rtn){
		log.debug("-- Signin interceptor afterreturning  triggered --");
		// A null return also takes the else branch, since null is not an instance of SecureUser.
		if(rtn instanceof SecureUser) {
			SecureUser userProfile = (SecureUser)rtn;
			AppLog appLog = new AppLog();
			appLog.setSiteId(userProfile.getCurrentSite());
			// LOGIN's string form must parse as an integer, or Integer.valueOf throws after
			// sign-in has already returned and the exception reaches signIn's caller.
			appLog.setCategoryId(Integer.valueOf(LogType.LOGIN.toString()));
			appLog.setOperationTime(DateHelper.now());
			appLog.setOperator(userProfile.getId()); 
			appLog.setDescription("成功登录");
			logMapper.insert(appLog);
			log.debug("-- Signin: Log saved! --");
		}
		else {
			log.warn("-- Signin: Non-secureuser returned, do nothing --");
		}
		return;
	}
	
	@Around("saveLog()")
	public Object around(ProceedingJoinPoint joinPoint) throws Throwable{
		log.debug("-- Logging interceptor triggered --");
		SecureUser operator = null;
		VelocityContext context = new VelocityContext();
		
		Object[] args = joinPoint.getArgs();
		Method method = getJoinPointMethod(joinPoint);
		Annotation[][] parameterAnnotations = method.getParameterAnnotations();
		// parameterAnnotations has one entry per parameter, so index i lines up with args[i]. If
		// several parameters carry @Operator, the last one wins, and it must be a SecureUser or
		// the cast throws.
		for(int i=0; i<parameterAnnotations.length; i++){
			Annotation[] annotations = parameterAnnotations[i];
			for(Annotation annotation : annotations){
				if(annotation instanceof Operator){
					operator = (SecureUser)args[i];
				}
				if(annotation instanceof LogParam){
					LogParam logParam = (LogParam)annotation;
					// Only values put here are visible to the template; the method's return value
					// is never added.
					context.put(logParam.value(), args[i]);
					log.debug("-- [Logging Intercepter] : LogParam found: " + logParam.value());
				}
			}
		}
		
		// Without a valid operator the target method is never called; AuthorizationException is
		// thrown instead.
		if(operator != null && operator.isValid()){
			Object rtn = null;
			try{
				//calling underlying service method
				rtn = joinPoint.proceed(args);
			}catch(Exception e){
				// Only Exception subclasses reach here; the error row holds the exception message
				// and the same exception is rethrown unchanged.
				saveErrorLog(e, operator);
				throw e; //propagates to upper layer
			}
			
			//calling after business services, prepare log template if needed
			LogMe logAnno = method.getAnnotation(LogMe.class);
			// Cleared when no description can be built; the business result is returned either
			// way.
			boolean saveLog = true;
			
			//start filling AppLog entity
			AppLog appLog = new AppLog();
			appLog.setCategoryId(logAnno.category().ordinal());
			appLog.setOperationTime(DateHelper.now());
			appLog.setOperator(operator.getId());
			appLog.setSiteId(operator.getCurrentSite());
			
			//prepare description, either directly use pre-defined message, or a template
			if(StringUtils.isNotEmpty(logAnno.message())){
				log.debug("-- [Logging Intercepter] -- using message provided in @LogMe ");
				appLog.setDescription(logAnno.message());
			}else if(StringUtils.isNotEmpty(logAnno.template())){
				//get template from db and merge template using parameter from context
				log.debug("-- [Logging Intercepter] -- prepare merge with template provided in @LogMe ");
				// A null result means no template has that id, so the row is skipped.
				String template = logMapper.selectLogTemplate(logAnno.template());
				if(template != null){
					StringWriter sw = new StringWriter();
					ve.evaluate(context, sw, "Logging intercepter", template);
					appLog.setDescription(sw.toString());
					sw.close();
				}else{
					log.error("-- [Logging Intercepter] -- Template Id is not found: " + logAnno.template());
					saveLog = false;
				}
			}else{
				log.warn("-- [Logging Intercepter] -- UNABLE TO SAVE LOG, NEITHER message NOR template IS NOT PROVIDED IN @LogMe!");
				saveLog = false;
			}
			
			//prepare attributes
			if(StringUtils.isNotEmpty(logAnno.attr1())){
				String paramName = logAnno.attr1();
				String attr = getAttr(joinPoint, paramName);
				appLog.setAttr1(attr);
				
			}
			
			if(StringUtils.isNotEmpty(logAnno.attr2())){
				String paramName = logAnno.attr2();
				String attr = getAttr(joinPoint, paramName);
				appLog.setAttr2(attr);
			}
			
			if(StringUtils.isNotEmpty(logAnno.attr3())){
				String paramName = logAnno.attr3();
				String attr = getAttr(joinPoint, paramName);
				appLog.setAttr3(attr);
			}
			
			if(StringUtils.isNotEmpty(logAnno.attr4())){
				String paramName = logAnno.attr4();
				String attr = getAttr(joinPoint, paramName);
				appLog.setAttr4(attr);
			}
			
			if(saveLog){
				logMapper.insert(appLog);
				log.debug("-- Logging interceptor: Log saved! --");
			}
			return rtn;
		}else{
			String errorMsg = "[FATAL ERROR] 缺少@Operator或用户信息无效:" + method;
			log.error(errorMsg);
			throw new AuthorizationException(errorMsg);
		}

	}
	
	/**
	 * Uses the FATAL_ERROR ordinal as category, the same ordinal scheme as around; an exception
	 * with no message leaves the description null.
	 */
	private void saveErrorLog(Throwable t, SecureUser operator){
		AppLog appLog = new AppLog();
		appLog.setCategoryId(LogType.FATAL_ERROR.ordinal());
		appLog.setOperationTime(DateHelper.now());
		appLog.setOperator(operator.getId());
		appLog.setDescription(t.getMessage());
		appLog.setSiteId(operator.getCurrentSite());
		
		logMapper.insert(appLog);
		log.debug("-- Logging interceptor: Error log saved! --");
	}
	
	private String getAttr(ProceedingJoinPoint joinPoint, String paramName){
		Object[] args = joinPoint.getArgs();
		LocalVariableTableParameterNameDiscoverer discoverer = new LocalVariableTableParameterNameDiscoverer();
		Method thisMethod = getJoinPointMethod(joinPoint);
		String[] paramNames = discoverer.getParameterNames(thisMethod);
		String valueToBeSaved = null;
		
		for(int i=0; i < paramNames.length; i++){
			if(paramName.equalsIgnoreCase(paramNames[i])){
				Object arg = args[i];
				if(arg instanceof AbstractDTO){
					valueToBeSaved = getEntityId(arg);
				}else{
					valueToBeSaved = arg == null ? "" : arg.toString();
				}
			}
		}
		//未找到指定属性时返回null
		return valueToBeSaved;
	}
	
	private String getEntityId(Object dto){
		Field[] fields = ReflectionUtils.getAllFields(dto);
		Object entityId = null;
		
		for (int j = 0; j < fields.length; j++) {
			Field f = fields[j];
			EntityID annotation = f.getAnnotation(EntityID.class);
			if (annotation != null) {// 如果注解存在
				entityId = ReflectionUtils.invokeGetterMethod(dto, f.getName());
				break;
			}
		}
		if(entityId == null){
			log.warn("-- [Logging Intercepter] -- @EntityID is not found in given object, or it is null.");
			return null;
		}else {
			return entityId.toString();
		}
		
	}
}
