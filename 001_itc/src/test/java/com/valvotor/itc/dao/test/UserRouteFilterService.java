/*
 * Adjusts row filter options per user. For u2 it also runs the cached routed query as u1 on a
 * second thread before returning, so that two users query at once.
 */
package com.valvotor.itc.dao.test;

import com.valvotor.itc.annotation.RowFilter;
import com.valvotor.itc.bean.RowFilterOptions;
import com.valvotor.itc.dto.Page;
import com.valvotor.itc.dto.sec.SecureUser;
import com.valvotor.itc.interfaces.RowDataFilterInterface;
import com.valvotor.mvc.handler.ThreadLocalHandler;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 按用户调整过滤参数：u2 按路由表过滤，其他用户按流程过滤；为 u2 调整时，另一线程以 u1 执行同一查询(两用户同时查询)
 */
@Service("userRouteFilterService")
public class UserRouteFilterService implements RowDataFilterInterface {

	@Autowired
	private RouteDemoMapper routeDemoMapper;

	/** 另一线程中 u1 的查询结果 */
	public static List<Map> otherUserRows;

	@Override
	public RowFilterOptions fixRowFilterOptions(RowFilterOptions options, RowFilter rowFilter, Page<?> page, final SecureUser user) throws Exception {
		options.setRouteFilter("u2".equals(user.getId()));
		// Only u2 starts the thread, so the nested query for u1 reaches this method again without
		// recursing further.
		if ("u2".equals(user.getId())) {
			Thread other = new Thread(new Runnable() {
				public void run() {
					SecureUser u1 = new SecureUser();
					u1.setId("u1");
					u1.setCurrentSite(user.getCurrentSite());
					// A new thread starts with its own empty ThreadLocalVariable, so the user must
					// be set here. This does not change the calling thread's user.
					new ThreadLocalHandler().getVariable().setUserInfoScope(u1);
					otherUserRows = routeDemoMapper.selectCachedRoutedDemo(new Page<Object>());
				}
			});
			other.start();
			// join waits for the other query to finish, so otherUserRows is set and visible before
			// the options are returned.
			other.join();
		}
		return options;
	}
}
