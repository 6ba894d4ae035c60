package com.valvotor.itc.dto;

import java.io.Serializable;

/**
 * dto <br>
 * 数据表对应DTO的基类
 * 
 */
public abstract class AbstractDTO implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = -4516227930718062265L;

}
