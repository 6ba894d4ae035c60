/*
 * Fills String fields marked with AutoGen from the sequence manager before insert calls reach the
 * data layer. Five pointcuts match insert* methods in different DAO package patterns. The one for
 * Mapper classes under the itc dao package looks for AbstractDTO arguments; the other four look
 * for AbstractBean arguments. Each matching argument has the fields returned by
 * ReflectionUtils.getAllFields scanned, and each marked field gets a new id according to the
 * annotation's requirement type.
 */
package com.valvotor.itc.interceptor;

import com.valvotor.itc.annotation.AutoGen;
import com.valvotor.itc.bean.AbstractBean;
import com.valvotor.itc.dto.AbstractDTO;
import com.valvotor.itc.manager.support.ISequenceManager;
import com.valvotor.itc.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

import org.apache.log4j.Logger;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class GenerateIdInterceptor {
	/** 注入日志记录器 */
	private static final Logger log = Logger
			.getLogger(GenerateIdInterceptor.class);

	@Autowired
	private ISequenceManager sequenceManager;

	/** 指定拦截insert*方法 */
	@Pointcut("execution(* com.valvotor.itc.dao..*Mapper.insert*(..))")
	public void insertData() {

	};

	/** 指定拦截insert*方法 */
	@Pointcut("execution(* com.timss.*.dao..*Dao.insert*(..))")
	public void insertAbstractBeanData() {
	};

	/** 指定拦截insert*方法 */
	@Pointcut("execution(* com.valvotor.*.dao..*Dao.insert*(..))")
	public void insertItcMvcData() {
	};
	
	/** 指定拦截insert*方法 */
	@Pointcut("execution(* com.valvotor.itc.*.dao..*Dao.insert*(..))")
	public void insertItcData() {
	};
	
	/** 指定拦截insert*方法 */
	@Pointcut("execution(* com.gdyd.*.dao..*Dao.insert*(..))")
	public void insertItcDefaultData() {
	};

	/**
	 * 
	 * 在insert方法之前进行拦截, 根据标识的策略生成相应的id
	 *
	 * @param joinPoint
	 */
	@Before("insertData()")
	public void doBefore(JoinPoint joinPoint) {
		// Every argument that is an AbstractDTO gets its ids filled, not just the first one.
		log.debug("-- before interceptor triggered --");
		Object[] args = joinPoint.getArgs();
		for (int i = 0; i < args.length; i++) {
			// 由于dto是接口类型的实现类, 所以不能直接用dto, 需要看它是何种具体实现类的实例.
			if (args[i] instanceof AbstractDTO) {
				log.debug("-- AbstractDTO found in arguments");
				autoGenerateId(args[i]);
			}
		}
	}
	
	/**
	 * This advice and the next three differ only in their pointcut, and each handles AbstractBean
	 * arguments the same way.
	 */
	@Before("insertItcMvcData()")
	public void doItcMvcDataBefore(JoinPoint joinPoint) {
		log.debug("-- before interceptor triggered --");
		Object[] args = joinPoint.getArgs();
		for (int i = 0; i < args.length; i++) {
			// 由于dto是接口类型的实现类, 所以不能直接用dto, 需要看它是何种具体实现类的实例.
			if (args[i] instanceof AbstractBean) {
				log.debug("-- AbstractBean found in arguments");
				autoGenerateId(args[i]);
			}
		}
	}

	@Before("insertAbstractBeanData()")
	public void doAbstractBeanBefore(JoinPoint joinPoint) {
		log.debug("-- before interceptor triggered --");
		Object[] args = joinPoint.getArgs();
		for (int i = 0; i < args.length; i++) {
			// 由于dto是接口类型的实现类, 所以不能直接用dto, 需要看它是何种具体实现类的实例.
			if (args[i] instanceof AbstractBean) {
				log.debug("-- AbstractBean found in arguments");
				autoGenerateId(args[i]);
			}
		}
	}
	
	
	@Before("insertItcData()")
	public void doInsertItcDataBefore(JoinPoint joinPoint) {
		log.debug("-- before interceptor triggered --");
		Object[] args = joinPoint.getArgs();
		for (int i = 0; i < args.length; i++) {
			// 由于dto是接口类型的实现类, 所以不能直接用dto, 需要看它是何种具体实现类的实例.
			if (args[i] instanceof AbstractBean) {
				log.debug("-- AbstractBean found in arguments");
				autoGenerateId(args[i]);
			}
		}
	}
	
	@Before("insertItcDefaultData()")
	public void doInsertItcDefaultDataBefore(JoinPoint joinPoint) {
		log.debug("-- before interceptor triggered --");
		Object[] args = joinPoint.getArgs();
		for (int i = 0; i < args.length; i++) {
			// 由于dto是接口类型的实现类, 所以不能直接用dto, 需要看它是何种具体实现类的实例.
			if (args[i] instanceof AbstractBean) {
				log.debug("-- AbstractBean found in arguments");
				autoGenerateId(args[i]);
			}
		}
	}

	private void autoGenerateId(Object dto) {
		Field[] fields = ReflectionUtils.getAllFields(dto);
		for (int j = 0; j < fields.length; j++) {
			Field f = fields[j];
			AutoGen annotation = f.getAnnotation(AutoGen.class);
			if (annotation != null) {
				Type type = f.getGenericType();
				// The type check only logs an error, and the field is still read as a String
				// below.
				if (!type.equals(String.class)) {
					log.error("@AutoGen只支持java.lang.String类型, Class="
							+ dto.getClass());
				}
				try {
					f.setAccessible(true);
					// 如果id == null, 说明是新增操作, 则生成新的id.
					String id = (String) f.get(dto);

					AutoGen.GenerationType generationType = annotation
							.requireType();
					boolean generateNewId = false;

					// REQUIRED_NULL keeps an id that is already set and fills only a null one.
					// REQUIRED_NEW replaces any existing value. Any other type generates nothing.
					// Example: with REQUIRED_NULL, a null id gets a new sequence value, while an
					// existing id stays as it is.
					switch (generationType) {
					case REQUIRED_NULL:
						generateNewId = (id == null);
						break;
					case REQUIRED_NEW:
						generateNewId = true;
						break;
					default:
						break;
					}

					// The annotation's value is the sequence key, and the generated id is written
					// back to the field so the insert sees it. Access errors are logged per field,
					// and the remaining fields are still processed.
					if (generateNewId) {
						String key = annotation.value();
						// 按注解指定的键生成id
						id = sequenceManager.getGeneratedId(key);
						ReflectionUtils.setFieldValue(dto, f.getName(), id);
						log.debug("-- auto gen id complete, id=" + id + " --");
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
