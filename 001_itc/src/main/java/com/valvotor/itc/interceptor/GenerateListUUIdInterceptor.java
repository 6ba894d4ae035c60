/*
 * Before any batchInsertItem* method on a *Dao class in the two package patterns below runs, walks
 * every List argument and fills the @UUIDGen fields of each AbstractBean element with generated
 * UUIDs through reflection. Both @Before methods share autoGenerateUUId, which changes the list
 * elements in place, so the Dao receives the same objects with their IDs already set. Arguments
 * that are not lists, and list elements of other types, are left untouched.
 */
package com.valvotor.itc.interceptor;

import com.valvotor.itc.annotation.UUIDGen;
import com.valvotor.itc.bean.AbstractBean;
import com.valvotor.itc.dto.AbstractDTO;
import com.valvotor.itc.util.ReflectionUtils;
import com.valvotor.itc.util.UUIDGenerator;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.log4j.Logger;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class GenerateListUUIdInterceptor {
	private static final Logger log = Logger.getLogger(GenerateListUUIdInterceptor.class);
	
	public void insertData(){
		
	}
	/**
	 * Matches any Dao method whose name starts with batchInsertItem, whatever its parameters;
	 * plain insert* names are not matched here.
	 */
	@Pointcut("execution(* com.timss.*.dao..*Dao.batchInsertItem*(..))")
	public void insertAbstractBeanData(){
		
	}
	@Pointcut("execution(* com.valvotor.*.dao..*Dao.batchInsertItem*(..))")
	public void insertItcMvcData(){
		
	}
	
	public void insertItcData(){
		
	}
	public void insertItcDefaultData(){
		
	}
	
	/**
	 * Same walk as the advice methods below, but it picks list elements that are AbstractDTO
	 * instead of AbstractBean.
	 */
	public void doBefore(JoinPoint joinPoint){
		log.debug("-- before interceptor triggered --");
		
		Object[] args = joinPoint.getArgs();
		for(int i=0; i<args.length; i++){
			if(args[i] instanceof List){
				for(Object item : (List)args[i]){
					if(item instanceof AbstractDTO){
						log.debug("-- AbstractDTO in List found in arguments");
						autoGenerateUUId(item);
					}
				}
			}
		}
	}
	
	/**
	 * A null element, or any element that is not an AbstractBean, fails the instanceof test and is
	 * skipped; the list itself is not changed in size or order.
	 */
	@Before("insertAbstractBeanData()")
	public void doAbstractBeanBefore(JoinPoint joinPoint){
		log.debug("-- before interceptor triggered --");
		
		Object[] args = joinPoint.getArgs();
		for(int i=0; i<args.length; i++){
			if(args[i] instanceof List){
				for(Object item : (List)args[i]){
					if(item instanceof AbstractBean){
						log.debug("-- AbstractBean in List found in arguments");
						autoGenerateUUId(item);
					}
				}
			}
		}
	}
	
	@Before("insertItcMvcData()")
	public void doItcMvcDataBefore(JoinPoint joinPoint){
		log.debug("-- before interceptor triggered --");
		
		Object[] args = joinPoint.getArgs();
		for(int i=0; i<args.length; i++){
			if(args[i] instanceof List){
				for(Object item : (List)args[i]){
					if(item instanceof AbstractBean){
						log.debug("-- AbstractBean in List found in arguments");
						autoGenerateUUId(item);
					}
				}
			}
		}
	}
	
	public void doInsertItcDataBefore(JoinPoint joinPoint){
		log.debug("-- before interceptor triggered --");
		
		Object[] args = joinPoint.getArgs();
		for(int i=0; i<args.length; i++){
			if(args[i] instanceof List){
				for(Object item : (List)args[i]){
					if(item instanceof AbstractBean){
						log.debug("-- AbstractBean in List found in arguments");
						autoGenerateUUId(item);
					}
				}
			}
		}
	}
	
	public void doInsertItcDefaultDataBefore(JoinPoint joinPoint){
		log.debug("-- before interceptor triggered --");
		
		Object[] args = joinPoint.getArgs();
		for(int i=0; i<args.length; i++){
			if(args[i] instanceof List){
				for(Object item : (List)args[i]){
					if(item instanceof AbstractBean){
						log.debug("-- AbstractBean in List found in arguments");
						autoGenerateUUId(item);
					}
				}
			}
		}
	}
	
	
	private void autoGenerateUUId(Object dto){
		Field[] fields = ReflectionUtils.getAllFields(dto);
		for(int j=0; j < fields.length; j++){
			Field f = fields[j];
			UUIDGen annotation = f.getAnnotation(UUIDGen.class);
			if(annotation != null){//如果注解存在
				Type type = f.getGenericType(); //取得数据类型
				// A field that is not a String only gets an error logged; the steps below still
				// run for it.
				if(!type.equals(String.class)){//只支持java.lang.String类型
					log.error("@UUIDGen只支持java.lang.String类型, Class="+dto.getClass());
				}
				try {
					// Needed so f.get can read a private field.
					f.setAccessible(true); //设置，让私有成员允许被访问
					String id = (String)f.get(dto);//取得成员值
					
					UUIDGen.GenerationType generationType = annotation.requireType();
					boolean generateNewId = false;
					// Example: with REQUIRED_NULL, a null id gets a new UUID while an existing id
					// stays as it is; REQUIRED_NEW always overwrites. Any other type leaves
					// generateNewId false, so nothing is written.
					switch(generationType){
						case REQUIRED_NULL:
							generateNewId = (id == null);
							break;
						case REQUIRED_NEW:
							generateNewId = true;
					}
					
					if(generateNewId){
						id = UUIDGenerator.getUUID();
						ReflectionUtils.setFieldValue(dto, f.getName(), id);
						log.debug("-- uuid gen id complete, id="+id+" --");
					}
				} catch (IllegalArgumentException e) {
					log.error(e);
				} catch (IllegalAccessException e) {
					log.error(e);
				}
			}
		}
	}
}
