/*
 * Mapper interface whose queries cover the @RowFilter variants. These are a named filter service,
 * a cached one, a route filter with excluded department roles, and a related filter over a user id
 * list. It also has paged queries with and without @MapperMethod.
 */
package com.valvotor.itc.dao.test;

import com.valvotor.itc.annotation.MapperMethod;
import com.valvotor.itc.annotation.RowFilter;
import com.valvotor.itc.dto.Page;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 宿主应用的查询：由 routeFilterService 把行级过滤改为按流程路由可见类型过滤；标注@MapperMethod的分页查询；按用户ID列表(foreach)的查询
 */
public interface RouteDemoMapper {

	@RowFilter(flowIdColumn = "NUM", rowDataFilterServiceName = "routeFilterService")
	List<Map> selectRoutedDemo(Page<?> page);

	/**
	 * Same filter column as selectRoutedDemo, but with option caching on and the per-user service,
	 * so two users running it must not share options.
	 */
	@RowFilter(flowIdColumn = "NUM", useRowFilterOptionsCache = true, rowDataFilterServiceName = "userRouteFilterService")
	List<Map> selectCachedRoutedDemo(Page<?> page);

	@RowFilter(flowIdColumn = "NUM", isRouteFilter = true, exclusiveDeptRoles = "SWF_VDEPT")
	List<Map> selectRoutedDemoForManagers();

	@RowFilter(filterRelated = true, filterId = "F_SITE")
	List<Map> selectSiteDemoOfUsers(@Param("userIds") List<String> userIds);

	@MapperMethod(excuteType = MapperMethod.Type.Interceptor_ON)
	List<Map> selectDemoPage(Page<?> page);

	/**
	 * Has no annotations; the page is passed under the name PAGE alongside the user id list.
	 */
	List<Map> selectDemoPageOfUsers(@Param("PAGE") Page<?> page, @Param("userIds") List<String> userIds);
}
