/*
 * Rewrites the SQL of MyBatis executor queries so that each user gets back only the rows their
 * roles and organizations allow. For each query, intercept finds the mapper method from the
 * statement id and reads its annotations. It then builds RowFilterOptions from a per-statement
 * cache, the RowFilter annotation and an optional Spring service bean. When filtering applies,
 * doFilter lets users who hold an exclusive role through unchanged. For everyone else it wraps the
 * original SQL in an outer query, either with a condition template whose {…} tokens are filled
 * from the current user, or with EXISTS checks against sec_proc_route. The rewritten SQL goes into
 * a copied MappedStatement that replaces the first invocation argument before the query proceeds.
 */
package com.valvotor.itc.interceptor;

import com.valvotor.itc.annotation.MapperMethod;
import com.valvotor.itc.annotation.RowFilter;
import com.valvotor.itc.bean.RowFilterOptions;
import com.valvotor.itc.dto.Page;
import com.valvotor.itc.dto.sec.Organization;
import com.valvotor.itc.dto.sec.SecureUser;
import com.valvotor.itc.helper.RowFilterHelper;
import com.valvotor.itc.interfaces.RowDataFilterInterface;
import com.valvotor.itc.util.ReflectionUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ParameterMapping;
import org.apache.ibatis.mapping.SqlSource;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;
import org.apache.log4j.Logger;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * mybatis拦截器，用于实现不同用户角色的数据级权限支持，实现某些业务范围的功能
 */
@Component
@Intercepts({ @Signature(type = Executor.class, method = "query", args = {
		MappedStatement.class, Object.class, RowBounds.class,
		ResultHandler.class }) })
public class RowDataFilterInterceptor implements Interceptor,
		ApplicationContextAware {

	private static final Logger log = Logger
			.getLogger(RowDataFilterInterceptor.class);

	// Static, so the Spring context set on the bean is also visible where service beans are looked
	// up in getFilterOptions; it stays null until Spring calls setApplicationContext.
	private static ApplicationContext appContext;

	/**
	 * 方法拦截前的参数统一入口中，MappedStatement的位置
	 */
	private static final int STATEMENT_INDEX = 0;
	/**
	 * 方法拦截前的参数统一入口中，Page数据对象的位置
	 */
	private static final int PAGE_ARG_INDEX = 1;

	// Options keyed by MappedStatement id, shared by all threads running queries, hence the
	// concurrent map; entries are only added, never removed.
	private static Map<String, RowFilterOptions> cachedOptions = new ConcurrentHashMap<String, RowFilterOptions>();

	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		appContext = applicationContext;
	}

	// Static flag so the fatal log in getSecUser is written once per class load rather than on
	// every query.
	private static boolean secUserWarned = false;

	// Non-greedy, so "a in {org} and b={site}" yields the two tokens "{org}" and "{site}" instead
	// of one span.
	private static Pattern patFilterParam = Pattern.compile("\\{.*?\\}");
	// Matches a conditional token body of the form attr=value?ifTrue:ifFalse, with each of the
	// four parts non-empty, e.g. "org=HQ?Y:N".
	private static Pattern patFilterMapping = Pattern
			.compile(".+?=.+?\\?.+?:.+?");
	private static Pattern patIsPossibleRegex = Pattern.compile("(\\.|\\*)");

	// True when the text holds a '.' or '*'; parseTFMapping then returns the false choice without
	// comparing values.
	private boolean isPossibleRegex(String s) {
		Matcher matcher = patIsPossibleRegex.matcher(s);
		return matcher.find();
	}

	/**
	 * 将值转换为SQL字符串字面量（单引号包围，内部单引号转义）
	 */
	private static String toSqlLiteral(Object value) {
		// Doubling single quotes keeps a value such as O'Brien inside one literal: 'O''Brien'.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * SqlSource接口的专用实现
	 */
	public static class BoundSqlSqlSource implements SqlSource {

		BoundSql boundSql;

		public BoundSqlSqlSource(BoundSql boundSql) {
			this.boundSql = boundSql;
		}

		public BoundSql getBoundSql(Object parameterObject) {
			return boundSql;
		}
	}

	// Runs for every Executor.query call with the four-argument signature declared in @Intercepts;
	// any rewriting happens in place on invocation.getArgs() before proceed.
	public Object intercept(Invocation invocation) throws Throwable {
		// 获得拦截的SQL语句，并获得其编号
		MappedStatement mappedStatement = (MappedStatement) invocation
				.getArgs()[STATEMENT_INDEX];
		// The id is the mapper interface's fully qualified name plus the method name, which
		// getMethodAnnotation splits apart; a class that cannot be loaded throws out of intercept.
		String sqlId = mappedStatement.getId();

		// 获得所关联的Mapper方法上的注解集合
		Annotation[] methodAnnots = this.getMethodAnnotation(sqlId);

		// 先判断一下目标查询是否支持本拦截器，如果注解支持，判断使用info中的特殊信息即可
		boolean isExcInterceptor = false;
		// A null array (method not found) leaves the query unfiltered and also keeps
		// getFilterOptions, which iterates the array, from being reached.
		if (methodAnnots != null) {
			// The net effect of this loop: if a MapperMethod annotation is present, its excuteType
			// decides (Interceptor_OFF disables); otherwise any annotation at all enables the
			// interceptor.
			for (Annotation methodAnnot : methodAnnots) {
				if (MapperMethod.class.equals(methodAnnot.annotationType())) {
					isExcInterceptor = ((MapperMethod) methodAnnot)
							.excuteType() != MapperMethod.Type.Interceptor_OFF;
					break;
				} else if (RowFilter.class.equals(methodAnnot
						.annotationType())) {
					isExcInterceptor = true;
				}
				isExcInterceptor = true;
			}
		}

		// 如果支持，则尝试读取annotation参数
		if (isExcInterceptor) {

			// 获得需要使用的参数
			SecureUser operator = this.getSecUser();

			// Options must be read before the null-user check because only they tell whether
			// filtering is needed; a query needing no filtering still runs without a user.
			RowFilterOptions info = this.getFilterOptions(sqlId, methodAnnots,
					invocation.getArgs(), operator);

			// When both flags are set, doFilter applies only the process filter.
			if (info.isFilterRelated() || info.isProcessRelated()) { // 生效的数据级权限拦截标记
				// 没有当前用户时无法按用户过滤，查询不执行
				if (operator == null)
					throw new IllegalStateException("****无法获得当前用户，行权限过滤无法执行****");
				log.debug("行权限过滤 应用于用户" + operator.getId());
				this.doFilter(invocation, info, operator);
			}
		}

		return invocation.proceed();
	}

	/**
	 * 连接字符串效果，忽略null示例
	 */
	private String joinStr(String str1, String str2) {
		// Joins two comma-separated role lists, skipping nulls; e.g. ("A", null) gives "A",
		// ("A","B") gives "A,B", and (null, null) gives an empty string.
		String result = "";
		if (str1 != null)
			result += str1;
		if (str2 != null) {
			if (result.length() > 0)
				result += ",";
			result += str2;
		}
		return result;
	}

	// Must run before proceed, since it swaps the statement argument that the executor then uses.
	private void doFilter(Invocation invocation, RowFilterOptions options,
			SecureUser operator) {
		// 如果当前用户拥有例外规则下的角色，则不过滤，否则，执行过滤
		String exRuleId = StringUtils
				.trimToNull(options.getExclusiveRuleId());
		String roleStr = this.joinStr(
				RowFilterHelper.getExclusiveRoles(exRuleId),
				options.getExclusiveRoles());
		// An empty string means no exclusive roles, so the split below is skipped and filtering
		// always goes ahead.
		if (roleStr.length() > 0) {
			for (String roleId : roleStr.split(",")) {
				if (operator.hasRole(roleId)) {
					log.info("用户拥有角色" + roleId + "，可以看到所有数据");
					return; // 忽略之前设定的过滤条件
				}
			}
		}

		// 重新获得参数
		Object[] invocationArgs = invocation.getArgs();
		// 重新获得MappedStatement
		MappedStatement mappedStatement = (MappedStatement) invocationArgs[STATEMENT_INDEX];
		// 获得BoundSql
		Object params = null;
		// The second argument is the mapper parameter object; it is needed so dynamic SQL renders
		// the same text and mappings as the unfiltered query.
		if (invocationArgs.length > 1)
			params = invocationArgs[PAGE_ARG_INDEX];
		BoundSql bSql = mappedStatement.getBoundSql(params);
		String outSql = bSql.getSql();

		if (options.isProcessRelated())
			outSql = this.doProcessRelatedFilter(outSql, options, operator);
		else if (options.isFilterRelated())
			outSql = this.doFilterRelatedFilter(outSql, options, operator);

		// 替换BoundSql
		if (outSql != null) {
			// The original parameter mappings are reused, so the added SQL must not add '?'
			// placeholders; user values are inlined with toSqlLiteral instead. Parameters that
			// dynamic SQL such as foreach generated are carried over with them.
			BoundSql bSqlCopy = new BoundSql(
					mappedStatement.getConfiguration(), outSql,
					bSql.getParameterMappings(), bSql.getParameterObject());
			// Additional parameters, such as those foreach adds, live only on the original
			// BoundSql, so without this copy their bindings would be missing on execution.
			for (ParameterMapping mapping : bSql.getParameterMappings()) {
				String prop = mapping.getProperty();
				if (bSql.hasAdditionalParameter(prop))
					bSqlCopy.setAdditionalParameter(prop, bSql.getAdditionalParameter(prop));
			}

			// 重新拷贝MappedStatement
			MappedStatement newStatement = this.copyFromMappedStatement(
					mappedStatement, new BoundSqlSqlSource(bSqlCopy));

			// 放回拦截器
			invocation.getArgs()[STATEMENT_INDEX] = newStatement;
		}
	}

	/**
	 * 克隆MappedStatement
	 */
	private MappedStatement copyFromMappedStatement(MappedStatement ms,
			SqlSource newSqlSource) {
		// Only the listed properties are carried over; the id stays the same, so caching and
		// logging still refer to the original statement.
		MappedStatement.Builder builder = new MappedStatement.Builder(
				ms.getConfiguration(), ms.getId(), newSqlSource,
				ms.getSqlCommandType());

		builder.resource(ms.getResource());
		builder.fetchSize(ms.getFetchSize());
		builder.statementType(ms.getStatementType());
		builder.keyGenerator(ms.getKeyGenerator());
		builder.timeout(ms.getTimeout());
		builder.parameterMap(ms.getParameterMap());
		builder.resultMaps(ms.getResultMaps());
		builder.resultSetType(ms.getResultSetType());
		builder.cache(ms.getCache());
		builder.flushCacheRequired(ms.isFlushCacheRequired());
		builder.useCache(ms.isUseCache());
		return builder.build();
	}

	/**
	 * 对数据过滤进行处理
	 * 
	 * @param inSql
	 * @param options
	 * @param user
	 * @return
	 */
	private String doFilterRelatedFilter(String inSql,
			RowFilterOptions options, SecureUser user) {
		// 分析标记 抽象 并 整合属性
		String filterSql = options.getFilterSql().trim();

		// Collects each distinct {…} token once; repeated tokens share one map entry, and
		// String.replace below substitutes every occurrence.
		Matcher matcher = patFilterParam.matcher(filterSql);
		Map<String, String> filterArgs = new HashMap<String, String>();
		while (matcher.find()) {
			filterArgs.put(matcher.group(), null);
		}

		// A token resolving to the literal '*' has its last occurrence replaced by 1=1 via
		// removeArgFromSql; any other occurrences are still substituted in the next loop.
		for (String arg : filterArgs.keySet()) {
			String parseResult = this.parseMappingStr(arg, user);
			// 对于*的条件删除
			if (parseResult.equals("'*'"))
				filterSql = removeArgFromSql(filterSql, arg);

			filterArgs.put(arg, parseResult);
		}

		for (String key : filterArgs.keySet()) {
			String val = filterArgs.get(key);
			filterSql = filterSql.replace(key, val);
		}

		// The inner query gets the alias rdf_t so the filter condition can be appended as a plain
		// WHERE clause over its result columns.
		StringBuilder sb = new StringBuilder();
		// The filter SQL does not know the wrapped query's alias, so it must use the inner
		// query's column names unqualified.
		sb.append("select * from (").append(inSql).append(") rdf_t where ")
				.append(filterSql);
		log.debug("修改后的SQL语句：" + sb.toString());
		return sb.toString();
	}

	// Evaluates "attr=value?ifTrue:ifFalse": e.g. "org=HQ?Y:N" returns "Y" when one of the user's
	// org codes equals HQ, else "N". A null attribute list also returns the false choice.
	private String parseTFMapping(String arg, SecureUser user) {
		String[] attrAndCondition = arg.split("=");
		String attr = attrAndCondition[0];

		String[] valAndChoices = attrAndCondition[1].split("\\?");
		String val = valAndChoices[0];

		String[] choices = valAndChoices[1].split(":");
		String valTrue = choices[0];
		String valFalse = choices[1];

		List<String> valList = this.getUserAttr(user, attr);

		if (valList == null || this.isPossibleRegex(val))
			return valFalse;

		for (String s : valList) {
			if (s.equals(val))
				return valTrue;
		}

		return valFalse;
	}

	// Replaces the condition that ends in the last occurrence of arg with " 1=1". The token must
	// not start the string, since the character before it is read.
	public static String removeArgFromSql(String sql, String arg) {
		// 从arg向左找到该条件起始的空格，把整个条件替换为1=1
		int n = sql.lastIndexOf(arg);

		char c = sql.charAt(n - 1);

		// Trace "x and org in {org}": the token is at 13 and preceded by a space, so the search
		// starts at 8 and stops at the space at 5, giving "x and 1=1". For "x and site={site}",
		// the search starts at the token and also stops at 5. Any other preceding character keeps
		// m at 0, so everything before the token is dropped.
		int m = 0;
		if (c == ' ')
			m = n - 5;
		else if (c == '=')
			m = n;

		for (; m > 0; m--) {
			if (sql.charAt(m) == ' ')
				break;
		}

		sql = sql.substring(0, m) + " 1=1" + sql.substring(n + arg.length());

		return sql;
	}

	// Strips the braces, then a conditional body becomes a quoted single choice, and a plain
	// attribute becomes a SQL value or value list.
	private String parseMappingStr(String str, SecureUser user) {
		// 去掉两端的大括号，只处理规则映射
		str = str.substring(1, str.length() - 1);

		Matcher isTFMapping = patFilterMapping.matcher(str);
		if (isTFMapping.matches())
			return "'" + this.parseTFMapping(str, user) + "'";

		List<String> valList = this.getUserAttr(user, str);
		return parseValList(valList, str);
	}

	// "site" yields one literal, or '' when there is no value. Any other attribute yields a
	// parenthesised list, e.g. ["A","B"] gives ('A','B'), and an empty list gives "()".
	private String parseValList(List<String> valList, String attr) {
		// 特别处理site属性
		if (attr.equals("site")) {
			if (valList.size() > 0)
				return toSqlLiteral(valList.get(0));
			else
				return "''";
		}

		// 基本效果
		StringBuilder sb = new StringBuilder();

		sb.append("(");
		for (int i = 0; i < valList.size(); i++) {
			if (i > 0)
				sb.append(",");

			sb.append(toSqlLiteral(valList.get(i)));
		}
		sb.append(")");

		return sb.toString();
	}

	// "site" gives a one-element list holding the current site, "priv" returns the user's own
	// privilege list, "org" gives the organization codes, and any other name gives an empty list.
	private List<String> getUserAttr(SecureUser user, String attr) {
		List<String> valList = new ArrayList<String>();

		if (attr.equals("site")) {
			valList.add(user.getCurrentSite());
		} else {
			if (attr.equals("priv")) {
				valList = user.getPrivileges();
				return valList;
			} else if (attr.equals("org")) {
				List<Organization> orgs = user.getOrganizations();
				for (Organization org : orgs) {
					valList.add(org.getCode());
				}
				return valList;
			}
		}

		return valList;
	}

	/**
	 * 对数据流转进行处理
	 * 
	 * @param inSql
	 * @param options
	 * @param operator
	 * @return
	 */
	private String doProcessRelatedFilter(String inSql,
			RowFilterOptions options, SecureUser operator) {

		// 先大致用 过滤一个site，一个动态的flowId名称（没有别名的情况），然后看过滤条件，查询用户可见
		boolean isRouteFilter = options.isRouteFilter();

		// Builds one of two outer queries, each keeping only rows whose flow-id column has a
		// matching sec_proc_route entry for the user's current site.
		StringBuilder sb = new StringBuilder("");
		if (isRouteFilter) {
			sb.append("select * from (").append(inSql).append(") iw ");
			sb.append("WHERE EXISTS( ")
					.append("SELECT 1 FROM sec_proc_route spr ")
					.append("WHERE spr.flowid = iw.");
			// The column name comes from the options and is appended unquoted after the alias, so
			// it must name a column of the inner query.
			sb.append(options.getFlowIdColumn());
			sb.append(" AND spr.siteid = ");
			sb.append(toSqlLiteral(operator.getCurrentSite()));
			sb.append(" ");
			// Routes of type V_DEPT pass only when their Deptid is one of the user's organization
			// codes; other types pass this check.
			sb.append("AND EXISTS (SELECT 1 FROM DUAL WHERE (spr.VISIBLETYPE ='V_DEPT' AND spr.Deptid IN (");
			String userDeptStringList = this.getUserDeptListString(operator
					.getOrganizations());
			sb.append(userDeptStringList);
			sb.append(")) OR spr.VISIBLETYPE <> 'V_DEPT')");
			// Routes of type V_USER pass only for the user's own id or, for a department manager,
			// for users in the manager's child organizations; other types pass this check.
			sb.append("AND EXISTS (SELECT 1 FROM DUAL WHERE (spr.VISIBLETYPE = 'V_USER' ");
			if (this.isDeptManager(operator, options) == false)
				sb.append("AND spr.Userid = ").append(
						toSqlLiteral(operator.getId()));
			else {
				log.info("用户符合部门例外，可以看到部门下的所有数据");
				// As in the process filter below, an empty org list adds no user condition.
				List<String> orgs = this.getOrgsForUser(operator);
				// An empty or failed org lookup adds no user condition, so a manager then matches
				// every V_USER route for the flow and site.
				if (orgs != null && orgs.size() > 0) {
					String orgStr = this.parseValList(orgs, "orgs");
					sb.append(" and spr.userid in (select sou.user_id from sec_organization_user sou where sou.user_id=spr.userid and sou.org_code in ")
							.append(orgStr).append(")");
				}
			}
			sb.append(") OR spr.VISIBLETYPE <> 'V_USER'))");
		} else {
			// Without route visibility types, the route's userid must equal the operator, unless
			// the operator is a department manager.
			sb.append("select * from (").append(inSql)
					.append(") prf_t where exists");
			sb.append("(select 1 from sec_proc_route spr where spr.flowid=prf_t.");
			sb.append(options.getFlowIdColumn());
			sb.append(" and spr.siteid=")
					.append(toSqlLiteral(operator.getCurrentSite()));

			if (!this.isDeptManager(operator, options))
				sb.append(" and spr.userid=").append(
						toSqlLiteral(operator.getId()));
			else {
				log.info("用户是部门领导，可以看到部门下的所有数据");
				List<String> orgs = this.getOrgsForUser(operator);
				if (orgs != null && orgs.size() > 0) {
					String orgStr = this.parseValList(orgs, "orgs");
					sb.append(" and spr.userid in (select sou.user_id from sec_organization_user sou where sou.user_id=spr.userid and sou.org_code in ")
							.append(orgStr).append(")");
				}
			}

			// Closes the exists( opened above; the manager branch adds its own closing parenthesis
			// for the nested subquery.
			sb.append(')');
		}

		log.debug("经过路由表过滤，修改后的SQL语句：" + sb.toString());

		return sb.toString();
	}

	// True when the user holds any role in the comma-separated exclusiveDeptRoles; an empty list
	// returns false.
	private boolean isDeptManager(SecureUser operator, RowFilterOptions options) {
		if (!options.getExclusiveDeptRoles().equals("")) {
			for (String role : options.getExclusiveDeptRoles().split(","))
				if (operator.hasRole(role))
					return true;
			return false;
		} else {
			return false;
		}
	}

	// Joins organization codes into a comma-separated literal list, e.g. ('A','B') becomes
	// 'A','B'. With no organizations it returns 'NaN', so the IN list is never empty.
	private String getUserDeptListString(List<Organization> organizations) {
		StringBuilder sb = new StringBuilder("");
		String resultString = "'NaN'";
		if (organizations == null || organizations.isEmpty()) {
			return resultString;
		} else {
			for (int i = 0; i < organizations.size(); i++) {
				sb.append(toSqlLiteral(organizations.get(i).getCode()) + ",");
			}
			resultString = sb.toString().substring(0,
					sb.toString().length() - 1);
			return resultString;
		}
	}

	// Looks up the current user via ThreadLocalHandler by reflection. The chain is to load the
	// handler class, instantiate it, call getVariable, then getUserInfoScope on the result.
	private SecureUser getSecUser() {
		// 通过反射从ThreadLocalHandler中获得当前用户信息
		try {
			Class<?> handler = Thread.currentThread().getContextClassLoader()
					.loadClass("com.valvotor.mvc.handler.ThreadLocalHandler");
			Class[] paramTypes = null;
			final Object[] params = null;
			Method getVar = handler.getMethod("getVariable", paramTypes);
			Class<?> tlv = Thread.currentThread().getContextClassLoader()
					.loadClass("com.valvotor.mvc.bean.handler.ThreadLocalVariable");
			Method getScope = tlv.getMethod("getUserInfoScope", paramTypes);
			Object handlerInst = handler.newInstance();
			Object varObj = getVar.invoke(handlerInst, params);
			return (SecureUser) getScope.invoke(varObj, params);
		} catch (Exception ex) {
			ex.printStackTrace();

			// Any failure returns null, and intercept then refuses to run a query that needs
			// filtering.
			if (!secUserWarned) {
				log.fatal("****无法找到ThreadLocalHandler，行权限功能无法正常使用!!****", ex);
				secUserWarned = true;
			}

			return null;
		}
	}
	
	// Calls the static getChildOrgsInSite reflectively with the operator; the receiver argument is
	// ignored for a static method.
	private List<String> getOrgsForUser(SecureUser operator) {
		try{
			Class<?> klass = Class.forName(
					"com.valvotor.itc.OrgTreeUtil");
			Method m = klass.getMethod("getChildOrgsInSite", SecureUser.class);
			// On any exception the empty list returned makes the callers skip the organization
			// condition.
			return (List<String>)m.invoke(klass, operator);
		}catch(Exception ex) {
			ex.printStackTrace();
			
			return new ArrayList<String>();
		}
	}

	/**
	 * 通过mapper方法名称，获得整个方法的注解，形式为特定格式
	 * 
	 * @param sqlId
	 * @return
	 */
	private Annotation[] getMethodAnnotation(String sqlId)
			throws ClassNotFoundException {
		// 获得方法名称，并推测Mapper类名称
		int n = sqlId.lastIndexOf('.');
		// For "com.x.UserMapper.selectPage" this gives class "com.x.UserMapper" and method
		// "selectPage".
		String clsPath = sqlId.substring(0, n);
		String methodName = sqlId.substring(n + 1);
		Class<?> mapperClass = Thread.currentThread().getContextClassLoader()
				.loadClass(clsPath);

		// 反射获得方法，并读取注解
		Method targetMethod = ReflectionUtils.obtainMethod(mapperClass,
				methodName);

		if (targetMethod != null)
			return targetMethod.getDeclaredAnnotations();

		return null;
	}

	/**
	 * 获得过滤用选项（从注解或缓存中得到，也可能从上面两个通过拦截器中得来）
	 * 
	 * @param methodAnnots
	 * @return
	 */
	private RowFilterOptions getFilterOptions(String sqlId,
			Annotation[] methodAnnots, Object[] args,
			SecureUser operator) {

		// 先尝试从缓存里查一下
		RowFilterOptions cached = cachedOptions.get(sqlId);
		// Each call works on its own copy of the cached options, which the annotation below
		// overwrites and the service adjusts for this user only.
		RowFilterOptions options = new RowFilterOptions();
		// Starting from a copy of the cached entry means the fields the annotation does not set
		// keep their cached values.
		if (cached != null)
			BeanUtils.copyProperties(cached, options);

		try {

			// 从注解中取值
			boolean foundAnnotation = false;
			// Only the first RowFilter annotation is used; without one, processRelated is forced
			// off, while filterRelated keeps its cached or default value.
			for (Annotation anno : methodAnnots) {
				if (anno instanceof RowFilter) {
					// 初始化自己的值
					RowFilter curFilter = (RowFilter) anno;

					options.setUseRowFilterOptionsCache(curFilter
							.useRowFilterOptionsCache());
					options.setExclusiveRuleId(curFilter.exclusiveRule());
					options.setFlowIdColumn(curFilter.flowIdColumn());
					options.setProcessRelated(curFilter.procRelated());
					options.setFilterRelated(curFilter.filterRelated());
					options.setRouteFilter(curFilter.isRouteFilter());
					options.setExclusiveRoles(curFilter.exclusiveRoles());
					options.setUserIdColumn(curFilter.userIdColumn());

					// 融合附加例外角色
					String exDeptRoles = joinStr(curFilter.exclusiveDeptRoles(),
							RowFilterHelper.getExclusiveRoles(curFilter
									.exclusiveDeptRule()));
					// Department-exception roles are the union of the annotation's explicit list
					// and the roles configured for its exclusiveDeptRule.
					options.setExclusiveDeptRoles(exDeptRoles);

					// 如果使用了filterRelated，则尝试读取filter
					if (curFilter.filterRelated()) {

						// 数据级过滤，需要始终生效
						options.setProcessRelated(false);

						String sql = RowFilterHelper
								.getFilterSql(curFilter.filterId());
						options.setFilterSql(sql);
					}

					// 调用service进行附加处理
					if (StringUtils.isNotBlank(curFilter
							.rowDataFilterServiceName())) {
						// The named bean may adjust the options for this query, its annotation,
						// page and user before they are cached.
						RowDataFilterInterface service = appContext.getBean(
								curFilter.rowDataFilterServiceName(),
								RowDataFilterInterface.class);

						// The second query argument is cast to Page; if it is another type, the
						// cast throws and the catch below returns the options as filled so far.
						Page p = (Page) args[PAGE_ARG_INDEX];
						service.fixRowFilterOptions(options, curFilter, p, operator);
					}

					foundAnnotation = true;
					break;
				}
			}
			// Caching stores the adjusted per-call copy, so later queries with the same statement
			// id start from it.
			if (!foundAnnotation)
				options.setProcessRelated(false);

			// 加入缓存
			if (options.getUseRowFilterOptionsCache())
				cachedOptions.put(sqlId, options);

			return options;
		} catch (Exception ex) {
			ex.printStackTrace();
			log.error(ex.getMessage(), ex);
			return options;
		}
	}

	// Plugin.wrap proxies only targets matching the @Intercepts signature, so only Executor.query
	// calls reach intercept.
	public Object plugin(Object target) {
		return Plugin.wrap(target, this);
	}

	// The interceptor takes no configuration properties.
	public void setProperties(Properties properties) {
	}
}
