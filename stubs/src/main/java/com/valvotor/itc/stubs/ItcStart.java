package com.valvotor.itc.stubs;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 启动类，代替宿主Web容器：发布工作流引擎替身，启动SMTP服务器与短信网关替身，加载ITC应用上下文，
 * 注册关闭钩子后常驻，定时任务与JMS监听在此期间运行。
 */
public class ItcStart {

	public static void main(String[] args) throws Exception {
		BusinessFacadeStandIn.publish(); // 先发布工作流引擎替身
		DocxServerStandIn.start(); // 文档转换服务器替身
		MailServer.start(); // SMTP服务器 GreenMail
		SmsGatewayStandIn.start(); // 短信网关替身
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("applicationContext-itc.xml");
		context.registerShutdownHook();
		Thread.currentThread().join();
	}
}
