/*
 * Hands each thread its own ThreadLocalVariable through a shared static ThreadLocal.
 */
package com.valvotor.mvc.handler;

import com.valvotor.mvc.bean.handler.ThreadLocalVariable;

/**
 * 线程变量持有类<br>
 * 每个线程(请求)一份ThreadLocalVariable，由Web层在请求开始时放入当前用户；
 * 行级权限拦截器RowDataFilterInterceptor通过反射读取。
 */
public class ThreadLocalHandler {

	/**
	 * Being static, every ThreadLocalHandler instance reaches the same per-thread value.
	 * initialValue makes a thread's first getVariable return an empty holder instead of null, and
	 * a newly started thread begins empty rather than inheriting its parent's user.
	 */
	private static final ThreadLocal<ThreadLocalVariable> variable = new ThreadLocal<ThreadLocalVariable>() {
		@Override
		protected ThreadLocalVariable initialValue() {
			return new ThreadLocalVariable();
		}
	};

	/**
	 * 获取当前线程的变量
	 */
	public ThreadLocalVariable getVariable() {
		return variable.get();
	}
}
