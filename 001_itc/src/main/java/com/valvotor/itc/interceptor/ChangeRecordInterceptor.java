/*
 * Records field-level changes for DAO update calls. Before the update runs, the around advice
 * loads the stored row through the finder named in the method's ChangeRecord annotation and
 * compares it with each argument object. It then writes one change record for each differing
 * field. Only fields listed in the form configuration for the site and form code are compared, and
 * their display names come from that configuration. When the annotation names a parent form code,
 * all records for one object are folded into a single detail-change record tied to the parent id.
 * Failures while recording are logged and do not stop the update.
 */
package com.valvotor.itc.interceptor;

import com.valvotor.itc.annotation.ChangeRecord;
import com.valvotor.itc.bean.BFromVo;
import com.valvotor.itc.bean.ChangeRecordBean;
import com.valvotor.itc.dao.support.BFormMapper;
import com.valvotor.itc.dao.support.ChangeRecordMapper;
import com.valvotor.itc.util.ReflectionUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Aspect
@Component
public class ChangeRecordInterceptor extends SpringIntercepter {

	private static final Logger log = Logger.getLogger(ChangeRecordInterceptor.class);

	@Autowired
	BFormMapper bFormDao;
	@Autowired
	ChangeRecordMapper changeRecordDao;

	private String excludeField = "updateTime,updateUser,createUser,createTime,modifydate,modifyuser,modifyDate,createDate,modifyUser,siteid,siteId";

	/**
	 * Matches every method whose name starts with update in the dao packages covered by this
	 * pattern. Only methods that carry a ChangeRecord annotation are recorded; the rest just
	 * proceed.
	 */
	@Pointcut("execution(* com.timss.*.dao.*.update*(..))")
	public void updateData() {
	};

	/**
	 * 拦截更新方法获取旧的对象
	 * 
	 * @param joinPoint
	 * @throws Throwable
	 */
	@Around("updateData()")
	public Object around(ProceedingJoinPoint joinPoint) throws Throwable {
		// 根据数据库id查询出旧的数据
		// 和最新内存中的值做比较
		log.info("-- save changerecord start... --");
		log.info("-- joinPoint=" + joinPoint);
		Object[] objects = joinPoint.getArgs();
		if(objects==null && objects.length==0){
			log.error("拦截方法参数为空，不符合规范");
			throw new RuntimeException();
		}

		// Exceptions and errors thrown while recording are only logged, so the update below still
		// runs even when no change record was written.
		try {
			MethodSignature signature = (MethodSignature) joinPoint.getSignature();
			Method proxyMethod = signature.getMethod();
			// Annotations are read from the method declared by the signature, so the ChangeRecord
			// annotation must sit on that method. A method without it goes straight to proceed.
			Annotation[] annotations = proxyMethod.getAnnotations();
			log.info("annotations.length==" + annotations.length);
			if (annotations != null && annotations.length > 0) {
				for (int i = 0; i < annotations.length; i++) {
					if (annotations[i] instanceof ChangeRecord) {
						final ChangeRecord recordChange = (ChangeRecord) annotations[i];

						log.info("-- joinPoint=" + joinPoint);
						final Object inspectBean = joinPoint.getTarget();
						// Looks up, on the DAO target, the finder named by findOldValue that takes
						// one argument of idType. It is then invoked once for each compared
						// object.
						Method realMethod = ReflectionUtils.obtainAccessibleMethod(inspectBean,
								recordChange.findOldValue(), new Class<?>[] { recordChange.idType() });

						// A List first argument is treated as a batch, and each element is
						// compared with its own stored row. Any other first argument is compared
						// as a single object, and later arguments are ignored.
						if (objects[0] instanceof List) {
							List<?> objectList = (List) objects[0];
							for (final Object object : objectList) {
								doCompare(object, recordChange, inspectBean, realMethod);
							}
						} else {
							doCompare(objects[0], recordChange, inspectBean, realMethod);
						}
					}
				}
			}
			log.info("-- save changerecord end... --");
		} catch (Exception e) {
			log.error("保存变更记录出现异常: ",e);
		}catch(Throwable te){
			log.error(te);
		}
		
		// The comparison runs before proceed so that the loaded row still holds the values
		// from before the update. The update runs once, after the recording.
		return joinPoint.proceed();
	}

	private void doCompare(Object object, ChangeRecord recordChange, Object inspectBean, Method realMethod)
			throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		// The id is read from the new object through the getter named by the annotation's getId,
		// so the object must already carry its id before the update.
		Object id = ReflectionUtils.obtainAccessibleMethod(object, recordChange.getId(), null).invoke(object, null);

		Object oldValueObj = realMethod.invoke(inspectBean, id);

		String oprType = recordChange.oprType();

		List<ChangeRecordBean> changeRecordList = compareValue(object, oldValueObj, recordChange.getId(),
				recordChange.formCode(), oprType);
		if (changeRecordList.size() > 0) {
			// With a parent form code, the parent id is read from the stored row rather than from
			// the new object, and the records are merged into one before the insert.
			if (!StringUtils.isEmpty(recordChange.parentFormCode())) {
				String parentId = ReflectionUtils.obtainAccessibleMethod(oldValueObj, recordChange.getParentId(), null)
						.invoke(oldValueObj, null).toString();
				String parentModule = recordChange.parentFormCode();
				changeRecordList = merge(changeRecordList, parentId, parentModule, oprType);
			}
			changeRecordDao.insertChangeRecordList(changeRecordList);
		}
	}

	/**
	 * 根据新对象和旧对象进行比较
	 * 
	 * @param newValue
	 * @param oldValue
	 */
	public List<ChangeRecordBean> compareValue(Object newValue, Object oldValue, String getIdMethod, String formCode,
			String oprType)
					throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		List<ChangeRecordBean> changeRecordList = new ArrayList<ChangeRecordBean>();
		try {
			// Site id and modifying user are read from the new object. They select the form
			// configuration and fill the site and creator of each record.
			String siteId = (String) ReflectionUtils.obtainAccessibleMethod(oldValue, "getSiteid", null).invoke(newValue,
					null);
			String userId = (String) ReflectionUtils.obtainAccessibleMethod(oldValue, "getModifyuser", null)
					.invoke(newValue, null);
			// 业务id
			String businessId = ReflectionUtils.obtainAccessibleMethod(newValue, getIdMethod, null).invoke(newValue,
					null)
					.toString();
			/** 获取db中有效字段 **/
			List<BFromVo> formList = bFormDao.queryBySiteIdFormCode(siteId, formCode);
			Map<String, String> fieldMap = List2Map(formList);
			// Only fields declared on the new object's own class are walked, and of these only
			// names present in the form configuration map are compared.
			Field[] fields = newValue.getClass().getDeclaredFields();
			if (fields == null || fields.length == 0) {
				log.info("当前模块没有配置需记录的字段");
			} else {
				for (Field field : fields) {

					String fieldName = field.getName();
					if (!fieldMap.containsKey(fieldName)) {
						continue;
					}
					Class<?> fieldType = field.getType();
					Object fieldNewValue = ReflectionUtils.invokeGetterMethod(newValue, fieldName);
					Object fieldOldValue = ReflectionUtils.invokeGetterMethod(oldValue, fieldName);

					// For each configured field that compare reports as changed, one record holds
					// both values as strings, along with the field name and its configured display
					// name. Example: a configured status field going from OPEN to CLOSED yields
					// old value OPEN and new value CLOSED.
					if (!compare(fieldNewValue, fieldOldValue, fieldType)) {
						// changeRecordBean对象并赋值给ChangeRecordBean对象每个属性
						ChangeRecordBean changeRecordBean = new ChangeRecordBean();
						changeRecordBean.setOldValue(getStr(fieldOldValue, fieldType));
						changeRecordBean.setNewValue(getStr(fieldNewValue, fieldType));
						changeRecordBean.setFieldENName(fieldName);
						changeRecordBean.setCreatedTime(new Date());
						changeRecordBean.setBussinessId(businessId);
						changeRecordBean.setFormCode(formCode);
						changeRecordBean.setSiteId(siteId);
						changeRecordBean.setCreatedBy(userId);
						changeRecordBean.setOper(oprType);
						changeRecordBean.setFieldCNName(fieldMap.get(fieldName));
						changeRecordList.add(changeRecordBean);
					}
				}
				return changeRecordList;
			}
		} catch (Exception e) {
			log.error("比较时出现异常exception:", e);
		}
		// If an exception occurs during comparison, it is logged and the records built so far,
		// possibly none, are returned.
		return changeRecordList;
	}

	private Map<String, String> List2Map(List<BFromVo> list) {
		if (list == null && list.size() == 0) {
			log.info("list为空");
			return null;
		}
		Map<String, String> result = new HashMap<String, String>();
		for (BFromVo bFormVO : list) {
			result.put(bFormVO.getFieldCode(), bFormVO.getFieldName());
		}
		return result;
	}

	/**
	 * Returns true when the field counts as unchanged. For primitive fields, a new value of zero
	 * or NUL is treated as not set and counts as unchanged. So an int going from 5 to 0 is not
	 * recorded, while 5 to 3 is. Boolean fields are logged and always count as unchanged.
	 */
	private boolean compare(Object newValue, Object oldValue, Class<?> type) {
		if (type.isPrimitive()) {
			if (type == int.class) {
				return ((Integer) newValue).equals(Integer.valueOf(0)) ? true : ((Integer) newValue).equals((Integer) oldValue);
			} else if (type == long.class) {
				return ((Long) newValue).equals(Long.valueOf(0L)) ? true : ((Long) newValue).equals((Long) oldValue);
			} else if (type == byte.class) {
				return ((Byte) newValue).equals(Byte.valueOf((byte) 0)) ? true : ((Byte) newValue).equals((Byte) oldValue);
			} else if (type == short.class) {
				return ((Short) newValue).equals(Short.valueOf((short) 0)) ? true : ((Short) newValue).equals((Short) oldValue);
			} else if (type == float.class) {
				return ((Float) newValue).equals(Float.valueOf(0.0F)) ? true : ((Float) newValue).equals((Float) oldValue);
			} else if (type == double.class) {
				return ((Double) newValue).equals(Double.valueOf(0.0)) ? true : ((Double) newValue).equals((Double) oldValue);
			} else if (type == char.class) {
				return ((Character) newValue).equals(Character.valueOf('\0')) ? true : ((Character) newValue).equals((Character) oldValue);
			} else {
				log.error("cureenttype当前类型：" + type + "不能被记录到变更记录表中");
				return true;
			}
		}
		// 新值为null视为没动
		if (newValue == null) {
			return true;
		}

		// BigDecimal values are compared with compareTo, so 1.0 and 1.00 count as equal. A null
		// old value counts as changed.
		if (type == BigDecimal.class) {
			if (oldValue != null && ((BigDecimal) newValue).compareTo((BigDecimal) oldValue) == 0) {
				return true;
			} else {
				return false;
			}
		}
		// Other types are compared with equals, so a non-null new value against a null old value
		// counts as changed.
		return newValue == null ? true : newValue.equals(oldValue);
	}

	/**
	 * Dates are rendered as year-month-day hours:minutes:seconds, null becomes an empty string,
	 * and anything else goes through toString.
	 */
	private String getStr(Object object, Class<?> type) {
		if (type == Date.class && object != null) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return formatter.format((Date) object);
		}
		return object == null ? "" : object.toString();
	}

	/**
	 * 
	 * 明细变更
	 * 
	 * @param changeRecordList
	 * @param parentId
	 * @param parentFormCode
	 * @param oprType
	 * @return changeRecordList
	 */
	private List<ChangeRecordBean> merge(List<ChangeRecordBean> changeRecordList, String parentId,
			String parentFormCode, String oprType) {
		// Folds all field records into the first one. Its old and new values become runs of
		// displayName:value pairs, each ending in a semicolon and space, for example Status:OPEN;
		// Qty:2; . The result holds only that record, with the parent id and parent form code set.
		// The caller always passes a non-empty list.
		ArrayList<ChangeRecordBean> result = new ArrayList<ChangeRecordBean>();
		String newValue = "";
		String oldValue = "";
		for (ChangeRecordBean changeRecordBean : changeRecordList) {
			oldValue += changeRecordBean.getFieldCNName() + ":" + changeRecordBean.getOldValue() + "; ";
			newValue += changeRecordBean.getFieldCNName() + ":" + changeRecordBean.getNewValue() + "; ";
		}
		ChangeRecordBean changeRecordBean = changeRecordList.get(0);
		changeRecordBean.setFieldCNName("明细变更");
		changeRecordBean.setOldValue(oldValue);
		changeRecordBean.setNewValue(newValue);
		changeRecordBean.setParentBusinessId(parentId);
		changeRecordBean.setParentFormCode(parentFormCode);
		changeRecordBean.setOper(oprType);
		result.add(changeRecordBean);
		return result;
	}
}
