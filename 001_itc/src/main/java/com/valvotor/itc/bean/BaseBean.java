/*
 * Holds a String id plus one field for each Java primitive type, each matching wrapper type,
 * String, Date and BigDecimal, each reached through a plain getter and setter. Primitive fields
 * start at their language defaults, such as 0 or false, while the wrapper, String, Date and
 * BigDecimal fields start as null, so typeint and typeInteger differ when never set.
 */
package com.valvotor.itc.bean;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 基础对象
 */
public class BaseBean extends AbstractBean{
	
	/**
	 * String测试
	 */
	private String id;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * String测试
	 */
	private String str;
	
	/**
	 * int测试
	 */
	private int typeint;
	/**
	 * boolean测试
	 */
	private boolean typeboolean;
	/**
	 * short测试
	 */
	private short typeshort;
	/**
	 * long测试
	 */
	private long typelong;
	/**
	 * char测试
	 */
	private char typechar;
	/**
	 * double测试
	 */
	private double typedouble;
	/**
	 * float测试
	 */
	private float typefloat;
	/**
	 * byte测试
	 */
	private byte typebyte;
	
	/**
	 * Integer测试
	 */
	private Integer typeInteger;
	/**
	 * Boolean测试
	 */
	private Boolean typeBoolean;
	/**
	 * Short测试
	 */
	private Short typeShort;
	/**
	 * Long测试
	 */
	private Long typeLong;
	/**
	 * Character测试
	 */
	private Character typeCharacter;
	/**
	 * Double测试
	 */
	private Double typeDouble;
	/**
	 * Float测试
	 */
	private Float typeFloat;
	/**
	 * Byte测试
	 */
	private Byte typeByte;
	
	/**
	 * Date测试
	 */
	private Date date;
	
	/**
	 * BigDecimal测试
	 */
	private BigDecimal bigDecimal;
	
	public int getTypeint() {
		return typeint;
	}
	public void setTypeint(int typeint) {
		this.typeint = typeint;
	}
	/**
	 * typeboolean has two readers, isTypeboolean in the JavaBean boolean style and getTypeboolean
	 * in the plain get style, and both return the same field.
	 */
	public boolean isTypeboolean() {
		return typeboolean;
	}
	public boolean getTypeboolean() {
		return typeboolean;
	}
	public void setTypeboolean(boolean typeboolean) {
		this.typeboolean = typeboolean;
	}
	public short getTypeshort() {
		return typeshort;
	}
	public void setTypeshort(short typeshort) {
		this.typeshort = typeshort;
	}
	public long getTypelong() {
		return typelong;
	}
	public void setTypelong(long typelong) {
		this.typelong = typelong;
	}
	/**
	 * An unset typechar holds the zero char rather than a space or any printable character.
	 */
	public char getTypechar() {
		return typechar;
	}
	public void setTypechar(char typechar) {
		this.typechar = typechar;
	}
	public double getTypedouble() {
		return typedouble;
	}
	public void setTypedouble(double typedouble) {
		this.typedouble = typedouble;
	}
	public float getTypefloat() {
		return typefloat;
	}
	public void setTypefloat(float typefloat) {
		this.typefloat = typefloat;
	}
	public byte getTypebyte() {
		return typebyte;
	}
	public void setTypebyte(byte typebyte) {
		this.typebyte = typebyte;
	}
	/**
	 * Until set, getTypeInteger returns null, and unboxing that into an int throws
	 * NullPointerException; the same holds for every wrapper getter below.
	 */
	public Integer getTypeInteger() {
		return typeInteger;
	}
	public void setTypeInteger(Integer typeInteger) {
		this.typeInteger = typeInteger;
	}
	public Boolean getTypeBoolean() {
		return typeBoolean;
	}
	public void setTypeBoolean(Boolean typeBoolean) {
		this.typeBoolean = typeBoolean;
	}
	public Short getTypeShort() {
		return typeShort;
	}
	public void setTypeShort(Short typeShort) {
		this.typeShort = typeShort;
	}
	public Long getTypeLong() {
		return typeLong;
	}
	public void setTypeLong(Long typeLong) {
		this.typeLong = typeLong;
	}
	public Character getTypeCharacter() {
		return typeCharacter;
	}
	public void setTypeCharacter(Character typeCharacter) {
		this.typeCharacter = typeCharacter;
	}
	public Double getTypeDouble() {
		return typeDouble;
	}
	public void setTypeDouble(Double typeDouble) {
		this.typeDouble = typeDouble;
	}
	public Float getTypeFloat() {
		return typeFloat;
	}
	public void setTypeFloat(Float typeFloat) {
		this.typeFloat = typeFloat;
	}
	public Byte getTypeByte() {
		return typeByte;
	}
	public void setTypeByte(Byte typeByte) {
		this.typeByte = typeByte;
	}
	/**
	 * The getter returns the stored Date itself, and Date is mutable, so a caller that changes it
	 * also changes this bean's value.
	 */
	public Date getDate() {
		return date;
	}
	/**
	 * The setter keeps the caller's Date reference, so later changes to that object show here too.
	 */
	public void setDate(Date date) {
		this.date = date;
	}
	/**
	 * BigDecimal is immutable, so handing out the stored reference cannot alter this bean.
	 */
	public BigDecimal getBigDecimal() {
		return bigDecimal;
	}
	public void setBigDecimal(BigDecimal bigDecimal) {
		this.bigDecimal = bigDecimal;
	}
	public String getStr() {
		return str;
	}
	public void setStr(String str) {
		this.str = str;
	}

}
