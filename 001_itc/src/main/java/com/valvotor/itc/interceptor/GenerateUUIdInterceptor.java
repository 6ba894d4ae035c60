/*
 * Before insert* methods on *Mapper types and on Dao classes in four package patterns run, fills
 * the @UUIDGen fields of the matching arguments with generated UUIDs. Each advice method checks
 * arguments only at the top level, so objects inside lists or other containers are not visited.
 * Mapper calls are checked for AbstractDTO arguments and Dao calls for AbstractBean arguments.
 * Every path ends in autoGenerateUUId, which changes the argument objects in place before the
 * target method receives them.
 */
package com.valvotor.itc.interceptor;

import com.valvotor.itc.annotation.UUIDGen;
import com.valvotor.itc.bean.AbstractBean;
import com.valvotor.itc.dto.AbstractDTO;
import com.valvotor.itc.util.ReflectionUtils;
import com.valvotor.itc.util.UUIDGenerator;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

import org.apache.log4j.Logger;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class GenerateUUIdInterceptor {
	private static final Logger log = Logger.getLogger(GenerateUUIdInterceptor.class);
	
	/**
	 * Only MyBatis *Mapper interfaces under com.valvotor.itc.dao match, and only AbstractDTO
	 * arguments are handled there. The Dao pointcuts below handle AbstractBean.
	 */
	@Pointcut("execution(* com.valvotor.itc.dao..*Mapper.insert*(..))")
	public void insertData(){
	}
	@Pointcut("execution(* com.timss.*.dao..*Dao.insert*(..))")
	public void insertAbstractBeanData(){
	}
	/**
	 * The single * stands for one package segment, while insertItcData puts its * one segment
	 * deeper, under itc.
	 */
	@Pointcut("execution(* com.valvotor.*.dao..*Dao.insert*(..))")
	public void insertItcMvcData(){
	}
	@Pointcut("execution(* com.valvotor.itc.*.dao..*Dao.insert*(..))")
	public void insertItcData(){
	}
	@Pointcut("execution(* com.gdyd.*.dao..*Dao.insert*(..))")
	public void insertItcDefaultData(){
	}
	/**
	 * A null argument fails instanceof and is skipped; when several arguments are AbstractDTO,
	 * each one is processed in argument order.
	 */
	@Before("insertData()")
	public void doBefore(JoinPoint joinPoint){
		log.debug("-- before interceptor triggered --");
		
		Object[] args = joinPoint.getArgs();
		for(int i=0; i<args.length; i++){
			if(args[i] instanceof AbstractDTO){
				log.debug("-- AbstractDTO found in arguments");
				autoGenerateUUId(args[i]);
			}
		}
	}
	
	@Before("insertAbstractBeanData()")
	public void doAbstractBeanBefore(JoinPoint joinPoint){
		log.debug("-- before interceptor triggered --");
		
		Object[] args = joinPoint.getArgs();
		for(int i=0; i<args.length; i++){
			// Only direct AbstractBean arguments count; a list of beans passes through untouched
			// by this advice.
			if(args[i] instanceof AbstractBean){
				log.debug("-- AbstractBean found in arguments");
				autoGenerateUUId(args[i]);
			}
		}
	}
	@Before("insertItcMvcData()")
	public void doItcMvcDataBefore(JoinPoint joinPoint){
		log.debug("-- before interceptor triggered --");
		
		Object[] args = joinPoint.getArgs();
		for(int i=0; i<args.length; i++){
			if(args[i] instanceof AbstractBean){
				log.debug("-- AbstractBean found in arguments");
				autoGenerateUUId(args[i]);
			}
		}
	}
	
	@Before("insertItcData()")
	public void doInsertItcDataBefore(JoinPoint joinPoint){
		log.debug("-- before interceptor triggered --");
		
		Object[] args = joinPoint.getArgs();
		for(int i=0; i<args.length; i++){
			if(args[i] instanceof AbstractBean){
				log.debug("-- AbstractBean found in arguments");
				autoGenerateUUId(args[i]);
			}
		}
	}
	
	@Before("insertItcDefaultData()")
	public void doInsertItcDefaultDataBefore(JoinPoint joinPoint){
		log.debug("-- before interceptor triggered --");
		Object[] args = joinPoint.getArgs();
		for(int i=0; i<args.length; i++){
			if(args[i] instanceof AbstractBean){
				log.debug("-- AbstractBean found in arguments");
				autoGenerateUUId(args[i]);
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
				// A non-String field is only reported; processing continues below.
				if(!type.equals(String.class)){//只支持java.lang.String类型
					log.error("@UUIDGen只支持java.lang.String类型, Class="+dto.getClass());
				}
				try {
					f.setAccessible(true); //设置，让私有成员允许被访问
					String id = (String)f.get(dto);//取得成员值
					
					UUIDGen.GenerationType generationType = annotation.requireType();
					boolean generateNewId = false;
					// Example: REQUIRED_NULL on a field holding an existing id keeps it, and on a
					// null field writes a new UUID; REQUIRED_NEW replaces the value every time.
					// Any other type writes nothing.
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
