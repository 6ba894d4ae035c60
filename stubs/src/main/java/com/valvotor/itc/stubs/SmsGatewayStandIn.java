package com.valvotor.itc.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valvotor.itc.util.ApplicationConfig;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.springframework.util.StreamUtils;

/**
 * 短信网关的替身(stand-in)：真正的短信网关是外部服务，这里无法接入。
 * 按 SmsSendUtils 的调用方式，在配置项 sms.gatewayUrl 的地址和路径上接收UTF-8表单的POST
 * (mobiles 逗号分隔的手机号、siteId 站点、content 短信内容)，把收下的短信保存在内存中供读取；
 * 有手机号和内容时回答 {"retCode":1}，否则不收下并回答 {"retCode":-1}。
 */
public class SmsGatewayStandIn {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/** 收下的短信，每条为 mobiles、siteId、content */
	private static final List<Map<String, String>> received = new CopyOnWriteArrayList<Map<String, String>>();

	/** 在配置的网关地址上启动替身，返回的 HttpServer 可用 stop(0) 停止 */
	public static HttpServer start() throws IOException {
		URL url = new URL(ApplicationConfig.getConfig("sms.gatewayUrl"));
		HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
		server.createContext(url.getPath(), new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> sms = new HashMap<String, String>();
				for (NameValuePair pair : URLEncodedUtils.parse(StreamUtils.copyToString(exchange.getRequestBody(), UTF8), UTF8)) {
					sms.put(pair.getName(), pair.getValue());
				}
				boolean accepted = StringUtils.isNotEmpty(sms.get("mobiles")) && StringUtils.isNotEmpty(sms.get("content"));
				if (accepted) {
					// Accepted messages only stay in this in-memory list until a caller clears it;
					// nothing is passed on to any phone, unlike a real SMS gateway.
					received.add(sms);
				}
				byte[] answer = ("{\"retCode\":" + (accepted ? 1 : -1) + "}").getBytes(UTF8);
				exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
				exchange.sendResponseHeaders(200, answer.length);
				exchange.getResponseBody().write(answer);
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	/** 收下的短信，按收到的先后 */
	public static List<Map<String, String>> getReceived() {
		return received;
	}
}
