/*
 * In-memory Dao keyed by entity id whose update methods carry @ChangeRecord settings for
 * interceptor tests. The settings cover a plain update, one with a parent form, one naming a
 * findOldValue method, and one that always fails. The static updates counter records how often an
 * update body actually ran.
 */
package com.timss.demo.dao;

import com.valvotor.itc.annotation.ChangeRecord;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 宿主应用的Dao：update方法标注@ChangeRecord，更新前由ChangeRecordInterceptor记录变更；数据保存在内存中
 */
public class ChangeDemoDao {

	/**
	 * insert and updateDemo both put by id, so a later write replaces the earlier row. findById
	 * returns null for an unknown id.
	 */
	private Map<String, Demo> rows = new HashMap<String, Demo>();

	/** update方法实际执行的次数 */
	public static int updates;

	public void insert(Demo demo) {
		rows.put(demo.getId(), demo);
	}

	public Demo findById(String id) {
		return rows.get(id);
	}

	@ChangeRecord(getId = "getId", idType = String.class, resultType = Demo.class, formCode = "TST7_DEMO")
	public int updateDemo(Demo demo) {
		updates++;
		rows.put(demo.getId(), demo);
		return 1;
	}

	@ChangeRecord(getId = "getId", idType = String.class, resultType = Demo.class, formCode = "TST7_DEMO",
			getParentId = "getParentid", parentFormCode = "TST7_PARENT")
	public int updateDemoItem(Demo demo) {
		// Delegates so the counter and the stored row change exactly as in updateDemo.
		return updateDemo(demo);
	}

	/**
	 * findOldValue names findByCode, which this class does not declare; the only finder here is
	 * findById.
	 */
	@ChangeRecord(findOldValue = "findByCode", getId = "getId", idType = String.class, resultType = Demo.class, formCode = "TST7_DEMO")
	public int updateWithoutLoader(Demo demo) {
		return updateDemo(demo);
	}

	@ChangeRecord(getId = "getId", idType = String.class, resultType = Demo.class, formCode = "TST7_DEMO")
	public int updateLocked(Demo demo) {
		// The counter rises before the throw, so a test can tell the body ran while the stored row
		// stays unchanged.
		updates++;
		throw new IllegalStateException("记录已锁定");
	}

	/**
	 * 业务实体，getSiteid/getModifyuser 为拦截器读取的站点与修改人
	 */
	public static class Demo {
		private String id;
		/**
		 * siteid defaults to S7 and amount to 5. modifyuser, parentid and price stay null until
		 * their setters are called, since the constructor does not set them.
		 */
		private String siteid = "S7";
		private String modifyuser;
		private String parentid;
		private String name;
		private String state;
		private int amount = 5;
		private Date planDate;
		private BigDecimal price;
		private String remark;

		public Demo(String id, String name, String state, Date planDate, String remark) {
			this.id = id;
			this.name = name;
			this.state = state;
			this.planDate = planDate;
			this.remark = remark;
		}

		public String getId() {
			return id;
		}

		public String getSiteid() {
			return siteid;
		}

		public String getModifyuser() {
			return modifyuser;
		}

		public void setModifyuser(String modifyuser) {
			this.modifyuser = modifyuser;
		}

		public String getParentid() {
			return parentid;
		}

		public void setParentid(String parentid) {
			this.parentid = parentid;
		}

		public String getName() {
			return name;
		}

		public String getState() {
			return state;
		}

		public int getAmount() {
			return amount;
		}

		public Date getPlanDate() {
			return planDate;
		}

		public BigDecimal getPrice() {
			return price;
		}

		public void setPrice(BigDecimal price) {
			this.price = price;
		}

		public String getRemark() {
			return remark;
		}
	}
}
