package com.valvotor.itc.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
	/**
	 * Sends a GET with the pairs URL-encoded as UTF-8 in the query string. Returns the response
	 * body parsed as a JSON object, or null if the request or the parse fails.
	 */
	public static Map<String, Object> getJson(String url, List<NameValuePair> nvps) {
		CloseableHttpClient httpclient = HttpClients.createDefault();
		// A URL that already has a "?" gets "&" before the pairs. For example, "x" becomes
		// "x?a=1", "x?" becomes "x?&a=1" and "x?b=2" becomes "x?b=2&a=1".
		if (!url.contains("?")) {
			url += "?";
		} else {
			url += "&";
		}
		url += URLEncodedUtils.format(nvps, "UTF-8");

		System.out.println("do http get:" + url);
		HttpGet httpget = new HttpGet(url);
		return doHttpRequest(httpclient, httpget);
	}

	/**
	 * Sends the pairs as a UTF-8 form body. Like getJson, it returns null on any failure.
	 */
	public static Map<String, Object> postJson(String url, List<NameValuePair> nvps) {
		CloseableHttpClient httpclient = HttpClients.createDefault();
		HttpPost httppost = new HttpPost(url);
		httppost.setEntity(new UrlEncodedFormEntity(nvps, Charset.forName("UTF-8")));
		return doHttpRequest(httpclient, httppost);
	}
	
	/**
	 * Any exception, including a body that is not JSON, is printed and gives null, so callers must
	 * check for null. The client is closed after the request, with its connections.
	 */
	private static Map<String, Object> doHttpRequest(HttpClient httpclient, HttpUriRequest req) {
		try {
			HttpResponse resp = httpclient.execute(req);
			String jStr = EntityUtils.toString(resp.getEntity());
			return JSON.parseObject(jStr, new TypeReference<Map<String, Object>>() {
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			HttpClientUtils.closeQuietly(httpclient);
		}
		return null;
	}
}
