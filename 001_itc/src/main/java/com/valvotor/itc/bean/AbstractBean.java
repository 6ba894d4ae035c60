package com.valvotor.itc.bean;

import java.io.Serializable;

/**
 * 业务bean基类<br>
 * *Dao的insert拦截器为其子类中带@UUIDGen/@AutoGen的ID字段填值
 */
public abstract class AbstractBean implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = -3542873462713842765L;

}
