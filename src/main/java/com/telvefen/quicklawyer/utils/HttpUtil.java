/*
 * Sends requests to the app's server with Apache HttpClient and returns the reply body as a
 * string. The three POST methods share one flow: copy the caller's parameters, add userId,
 * version, timestrap, an MD5 sign and deviceType, rebuild a saved session cookie from
 * SharedPreferencesUtil, send a form or multipart body, and read a 200 reply as UTF-8 text. Any
 * exception or non-200 status becomes a BaseException, and a successful reply resets
 * BaseException.accessErrorCount to zero. The get method works apart from this: it sends its
 * parameters as request headers and returns null instead of throwing.
 */
package com.telvefen.quicklawyer.utils;

import android.text.TextUtils;

import com.telvefen.quicklawyer.MainActivity;
import com.telvefen.quicklawyer.base.MyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	/**
	 * Fixed value appended as randomStr at the end of each string that is hashed into the sign
	 * field.
	 */
	private static final String SIGN_STR = "com.quicklawyer";	

	/**
	 * Uses 30 * 1000 = 30000 ms as both the connect timeout and the socket read timeout.
	 */
	public static String post(String path, Map<String, Object> parameterMap) {

		return postConnectionTimeout( path,  parameterMap, 30*1000);

	}

	/**
	 * 向服务器提交数据
	 *
	 * @param path 路径
	 * @param parameterMap 数据参数
	 * @param connectionTimeout 最大链接时间
	 */
	public static String postConnectionTimeout(String path,
			Map<String, Object> parameterMap, int connectionTimeout) {
		String result = null;
		// A null map is treated as empty; every addition goes into the copy maps, so the caller's
		// map is left unchanged.
		if (parameterMap == null) {
			parameterMap = new HashMap<String, Object>();
		}
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.putAll(parameterMap);

		// A caller-supplied userId is kept; otherwise MainActivity.id is added as text.
		if (!maps.containsKey("userId")) {
			String userId = MainActivity.id + "";
			if (!TextUtils.isEmpty(userId)) {
				maps.put("userId", userId);
			}
		}

		// version and timestrap are put after the copy, so they replace any caller values under
		// the same keys.
		maps.put("version", AppUtil.getVersionCode(MyApplication.applicationContext));
		long timestrap = new Date().getTime();
		maps.put("timestrap", timestrap);
		
		String method="";
		// method is the text after the last slash, so a path ending in /user/login gives login; a
		// path with no slash gives lastIndexOf -1, and the whole path is used.
		if(!TextUtils.isEmpty(path)){
			method = path.substring(path.lastIndexOf("/")+1, path.length());
		}
		
		
		// The signed string always takes userId from MainActivity.id, not from maps, together with
		// the same timestrap and version just put in the map. If a caller passes its own userId,
		// the signed value and the sent value can therefore differ.
		String str = "userId=" + MainActivity.id
				+ "&timestrap=" + timestrap + "&deviceType=android" + "&version="
				+ AppUtil.getVersionCode(MyApplication.applicationContext)
				+ "&method=" + method + "&randomStr=" + SIGN_STR;
		String sign = JsonUtil.getMD5Str(str);
		maps.put("sign", sign);
		maps.put("deviceType", "android");

		// Logs the full parameter map, sign included, at error level through LogUtil.
		LogUtil.error("HttpUtil提交的数据:  " + path + maps.toString());
		try {
			DefaultHttpClient client = new DefaultHttpClient();
			HttpPost postMethod = new HttpPost(path);
			// Rebuilds a session cookie from the values stored under value, cookieName, domain and
			// path; with no stored value the client sends no cookie.
			String cookieValue = SharedPreferencesUtil.getString("value");
			if (!TextUtils.isEmpty(cookieValue)) {
				CookieStore cookie = new BasicCookieStore();
				BasicClientCookie sessionInfo = new BasicClientCookie(
						SharedPreferencesUtil.getString("cookieName"), cookieValue);
				sessionInfo.setDomain(SharedPreferencesUtil.getString("domain"));
				sessionInfo.setPath(SharedPreferencesUtil.getString("path"));
				cookie.addCookie(sessionInfo);
				client.setCookieStore(cookie);
			}
			// Asks HttpClient to put all cookies into one Cookie header.
			client.getParams().setParameter("http.protocol.single-cookie-header", true);
			// 建立HttpParams对象
			HttpParams httpParams = new BasicHttpParams();
			// 设置连接超时和 Socket 超时
			HttpConnectionParams.setConnectionTimeout(httpParams,
					connectionTimeout);
			// The same value limits both connecting and each wait for data on the socket.
			HttpConnectionParams.setSoTimeout(httpParams, connectionTimeout);
			// 设置UA内容
			String userAgent = "hunyu_" + "android";
			HttpProtocolParams.setUserAgent(httpParams, userAgent);
			postMethod.setParams(httpParams);
			List<NameValuePair> formparams = new ArrayList<NameValuePair>();
			Set set = maps.entrySet();
			Iterator i = set.iterator();
			while (i.hasNext()) {
				Map.Entry mapentry = (Map.Entry) i.next();
				Object obj = mapentry.getValue();
				// A null value is sent as an empty field rather than skipped; other values are
				// turned into text by string concatenation.
				if (obj == null) {
					formparams.add(new BasicNameValuePair((String) mapentry
							.getKey(), ""));
				} else {
					formparams.add(new BasicNameValuePair((String) mapentry
							.getKey(), obj + ""));
				}
			}

			// Fields are URL-encoded as UTF-8, and their order follows HashMap iteration, so it is
			// not fixed.
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams,
					HTTP.UTF_8);
			postMethod.setEntity(entity);

			HttpResponse response = client.execute(postMethod);
			// Only status 200 reads a body. Any other status leaves result null, which is turned
			// into a BaseException below.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				InputStream inputStream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream, "UTF-8"));
				StringBuilder builder = new StringBuilder();
				try {
					String line;
					// readLine drops line breaks, so a multi-line body comes back as one joined
					// string.
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				} catch (IOException e) {
					throw e; // a body cut short is a failure, not a reply
				} finally {
					try {
						// The stream is closed whether reading succeeds or fails; a failure to
						// close is only printed.
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				result = builder.toString();
			}
			client.getConnectionManager().shutdown();
		} catch (Exception e) {
			// Every exception from building, sending or reading the request is wrapped in
			// BaseException, including a body that is cut short.
			throw new BaseException(e);
		}

		// A non-200 reply is reported the same way as a timeout, by wrapping a new
		// SocketTimeoutException.
		if (result == null) {
			throw new BaseException(new SocketTimeoutException());
		}

		LogUtil.error("HttpUtil返回的数据:" + result);
		// A successful reply resets the shared error counter kept in BaseException.
		BaseException.accessErrorCount = 0;
		return result;
	}

	/**
	 * 提交图片
	 *
	 * @param path 路径
	 * @param parameterMap 请求参数
	 * @param fileName 文件标签
	 * @param files 提交的文件
	 */
	public static String postFile(String path,
			Map<String, Object> parameterMap, String fileName, String[] files) {
		// files must not be null. The log call below reads it before the try, so a null array
		// throws a NullPointerException that is not wrapped in BaseException.
		String result = null;
		if (parameterMap == null) {
			parameterMap = new HashMap<String, Object>();
		}
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.putAll(parameterMap);
		// Parameters and the sign are built exactly as in postConnectionTimeout, so a change to
		// the signing rule has to be made in all three POST methods.
		if (!maps.containsKey("userId")) {
			String userId = MainActivity.id + "";
			if (!TextUtils.isEmpty(userId)) {
				maps.put("userId", userId);
			}
		}
		
		
		maps.put("version", AppUtil.getVersionCode(MyApplication.applicationContext));
		long timestrap = new Date().getTime();
		maps.put("timestrap", timestrap);
		String method="";
		if(!TextUtils.isEmpty(path)){
			method = path.substring(path.lastIndexOf("/")+1, path.length());
		}
		
		
		String str = "userId=" + MainActivity.id
				+ "" + "&timestrap=" + timestrap
				+ "&deviceType=android" + "&version="
				+ AppUtil.getVersionCode(MyApplication.applicationContext)+"&method="+method
				+ "&randomStr=" + SIGN_STR;
		
		String sign = JsonUtil.getMD5Str(str);
		maps.put("sign", sign);
		maps.put("deviceType", "android");
		LogUtil.error("HttpUtil提交的数据:" + path
				+ maps.toString() + " fileName=" + fileName  + "files="
				+ files.toString());

		try {
			DefaultHttpClient client = new DefaultHttpClient();
			HttpPost postMethod = new HttpPost(path);
			String cookieValue = SharedPreferencesUtil.getString("value");
			if (!TextUtils.isEmpty(cookieValue)) {
				CookieStore cookie = new BasicCookieStore();
				BasicClientCookie sessionInfo = new BasicClientCookie(
						SharedPreferencesUtil.getString("cookieName"), cookieValue);
				sessionInfo.setDomain(SharedPreferencesUtil.getString("domain"));
				sessionInfo.setPath(SharedPreferencesUtil.getString("path"));
				cookie.addCookie(sessionInfo);
				client.setCookieStore(cookie);
			}
			client.getParams().setParameter("http.protocol.single-cookie-header", true);
			// 建立HttpParams对象
			HttpParams httpParams = new BasicHttpParams();
			// 设置连接超时和 Socket 超时
			HttpConnectionParams.setConnectionTimeout(httpParams, 90 * 1000);
			// Uploads allow 90 * 1000 = 90000 ms to connect and 60 * 1000 = 60000 ms between
			// socket reads, longer than the 30000 ms that post uses.
			HttpConnectionParams.setSoTimeout(httpParams, 60 * 1000);
			// 设置UA内容
			String userAgent = "hunyu_" + "android";
			HttpProtocolParams.setUserAgent(httpParams, userAgent);
			postMethod.setParams(httpParams);

			// Each parameter becomes a UTF-8 text part, and a null value becomes an empty part.
			MultipartEntity multiPartEntity = new MultipartEntity();
			Set set = maps.entrySet();
			Iterator i = set.iterator();
			while (i.hasNext()) {
				Map.Entry mapentry = (Map.Entry) i.next();
				Object obj = mapentry.getValue();

				if (obj == null) {
					StringBody data = new StringBody("",
							Charset.forName("utf-8"));
					multiPartEntity.addPart((String) mapentry.getKey(), data);
				} else {
					StringBody data = new StringBody(obj + "",
							Charset.forName("utf-8"));
					multiPartEntity.addPart((String) mapentry.getKey(), data);
				}

			}
			// Each path in files is added as its own part, all under the same part name fileName.
			// A path that cannot be read fails while execute writes the body and ends up as a
			// BaseException.
			for (String file : files) {
				FileBody fileContent = new FileBody(new File(file));
				multiPartEntity.addPart(fileName, fileContent);
			}

			postMethod.setEntity(multiPartEntity);

			HttpResponse response = client.execute(postMethod);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				InputStream inputStream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream, "UTF-8"));
				StringBuilder builder = new StringBuilder();
				try {
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				} catch (IOException e) {
					throw e; // a body cut short is a failure, not a reply
				} finally {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				result = builder.toString();

			}
			client.getConnectionManager().shutdown();

		} catch (Exception e) {
			// Unlike postConnectionTimeout, this also prints the stack trace before wrapping.
			e.printStackTrace();
			throw new BaseException(e);

		}

		if (result == null) {
			throw new BaseException(new SocketTimeoutException());
		}
		LogUtil.error("HttpUtil返回的数据:" + result);
		BaseException.accessErrorCount = 0;
		return result;

	}

	/**
	 * 通过get方式请求数据
	 *
	 * @param path
	 *            路径
	 * @param parameterMap
	 *            传递的参数(作为请求头)
	 */
	public static String get(String path, Map<String, Object> parameterMap) {
		
		// A malformed URI makes this constructor throw IllegalArgumentException outside the try,
		// so it reaches the caller uncaught.
		HttpGet getMethod = new HttpGet(path);
		
		try {
			if (parameterMap == null) {
				parameterMap = new HashMap<String, Object>();
			}
			Map<String, Object> maps = new HashMap<String, Object>();
			maps.putAll(parameterMap);
			// 设置传递的参数
			Set set = maps.entrySet();
			Iterator i = set.iterator();
			// Each parameter is sent as a request header, not in the query string; a null value
			// becomes an empty header.
			while (i.hasNext()) {
				Map.Entry mapentry = (Map.Entry) i.next();
				Object obj = mapentry.getValue();
				if (obj == null) {
					getMethod.addHeader((String) mapentry.getKey(), "");
				} else {
					getMethod.addHeader((String) mapentry.getKey(), obj + "");
				}
			}
			// This client gets none of the cookie, timeout, user agent or sign setup that the POST
			// methods apply.
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response;
			response = httpclient.execute(getMethod);
			// Any status other than 200, or any IOException, ends in the null return below, so
			// callers must check for null.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				// EntityUtils.toString decodes with the charset from the reply's Content-Type and
				// falls back to ISO-8859-1 when none is given.
				return EntityUtils.toString(entity);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;

	}
	/**
	 * 提交图片和多个文件
	 *
	 * @param path 路径
	 * @param parameterMap 请求参数
	 * @param fileList 文件列表
	 */
	public static String postMultFile(String path,
							   Map<String, Object> parameterMap, Map<String, List<String>> fileList) {
		String result = null;
		if (parameterMap == null) {
			parameterMap = new HashMap<String, Object>();
		}
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.putAll(parameterMap);
		// Common fields and the sign are built the same way as in postFile.
		if (!maps.containsKey("userId")) {
			String userId = MainActivity.id + "";
			if (!TextUtils.isEmpty(userId)) {
				maps.put("userId", userId);
			}
		}


		maps.put("version", AppUtil.getVersionCode(MyApplication.applicationContext));
		long timestrap = new Date().getTime();
		maps.put("timestrap", timestrap);
		String method="";
		if(!TextUtils.isEmpty(path)){
			method = path.substring(path.lastIndexOf("/")+1, path.length());
		}


		String str = "userId=" + MainActivity.id
				+ "" + "&timestrap=" + timestrap
				+ "&deviceType=android" + "&version="
				+ AppUtil.getVersionCode(MyApplication.applicationContext)+"&method="+method
				+ "&randomStr=" + SIGN_STR;

		String sign = JsonUtil.getMD5Str(str);
		maps.put("sign", sign);
		maps.put("deviceType", "android");
		LogUtil.error("HttpUtil提交的数据:" + path
				+ maps.toString() );

		try {
			DefaultHttpClient client = new DefaultHttpClient();
			HttpPost postMethod = new HttpPost(path);
			String cookieValue = SharedPreferencesUtil.getString("value");
			if (!TextUtils.isEmpty(cookieValue)) {
				CookieStore cookie = new BasicCookieStore();
				BasicClientCookie sessionInfo = new BasicClientCookie(
						SharedPreferencesUtil.getString("cookieName"), cookieValue);
				sessionInfo.setDomain(SharedPreferencesUtil.getString("domain"));
				sessionInfo.setPath(SharedPreferencesUtil.getString("path"));
				cookie.addCookie(sessionInfo);
				client.setCookieStore(cookie);
			}
			client.getParams().setParameter("http.protocol.single-cookie-header", true);
			// 建立HttpParams对象
			HttpParams httpParams = new BasicHttpParams();
			// 设置连接超时和 Socket 超时
			HttpConnectionParams.setConnectionTimeout(httpParams, 90 * 1000);
			// Same upload timeouts as postFile: 90000 ms to connect and 60000 ms between reads.
			HttpConnectionParams.setSoTimeout(httpParams, 60 * 1000);
			// 设置UA内容
			String userAgent = "hunyu_" + "android";
			HttpProtocolParams.setUserAgent(httpParams, userAgent);
			postMethod.setParams(httpParams);


			MultipartEntity multiPartEntity = new MultipartEntity();
			Set set = maps.entrySet();
			Iterator i = set.iterator();
			while (i.hasNext()) {
				Map.Entry mapentry = (Map.Entry) i.next();
				Object obj = mapentry.getValue();

				if (obj == null) {
					StringBody data = new StringBody("",
							Charset.forName("utf-8"));
					multiPartEntity.addPart((String) mapentry.getKey(), data);
				} else {
					StringBody data = new StringBody(obj + "",
							Charset.forName("utf-8"));
					multiPartEntity.addPart((String) mapentry.getKey(), data);
				}

			}
			// A null fileList sends only the text parts. Otherwise each key names a part, and
			// every path in its list is added under that key, so one key can carry several files.
			if(fileList!=null){
				for (Map.Entry mapentry : fileList.entrySet()){
					// An entry whose list is null throws a NullPointerException inside the try,
					// which becomes a BaseException.
					List<String> list = (List<String>) mapentry.getValue();
					for(String file:list){
						FileBody fileContent = new FileBody(new File(file));
						multiPartEntity.addPart((String) mapentry.getKey(), fileContent);
					}
				}
			}

			postMethod.setEntity(multiPartEntity);

			HttpResponse response = client.execute(postMethod);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				InputStream inputStream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream, "UTF-8"));
				StringBuilder builder = new StringBuilder();
				try {
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				} catch (IOException e) {
					throw e; // a body cut short is a failure, not a reply
				} finally {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				result = builder.toString();

			}
			client.getConnectionManager().shutdown();

		} catch (Exception e) {
			e.printStackTrace();
			throw new BaseException(e);

		}

		if (result == null) {
			throw new BaseException(new SocketTimeoutException());
		}
		LogUtil.error("HttpUtil返回的数据:" + result);
		BaseException.accessErrorCount = 0;
		return result;

	}

}
