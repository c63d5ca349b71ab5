/*
 * Sends HTTP GET and multipart POST requests and always hands back a PelriTecResponse rather than
 * throwing. GET requests and the unsigned Bundle POST go through HttpURLConnection in
 * executeRequest, while raw-byte and signed POSTs go through OkHttp in postMultipart. Both paths
 * turn network failures and non-success statuses into a response whose body is JSON built by
 * PelriTecResult.jsonFormat. encodePostBody and signPostBody turn a Bundle into a multipart body
 * with the shared boundary, and the signed form adds a final "sign" part. The async variants run
 * the blocking call on a new thread and deliver the result to the listener on that thread.
 */
package com.pelritec.sdk.engine;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;

import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.ipaynow.plugin.conf.c;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PelriTecHttpClient {
	
	/**
	 * One timeout in seconds is used for connect, read and write: it is multiplied by 1000 for
	 * HttpURLConnection and passed as seconds to OkHttp.
	 */
	private static int timeoutSeconds = PelriTecConstant.N_HTTP_TIME_OUT;
	private static String TAG = "QWHttpClient";
	/**
	 * Shared by the POST Content-Type headers and the body encoders, so a body built with a
	 * different boundary would not match the header.
	 */
	private static String boundary=PelriTecConstant.S_HTTP_POST_BOUNDARY;
    
	public PelriTecHttpClient() {
        //Disable HTTP keep-alive on API levels below 8
        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
            // Build.VERSION.SDK is the API level as a string, so it is parsed before being
            // compared with FROYO (8).
            System.setProperty("http.keepAlive", "false");
        }
    }
	
	/**
	 * Any response code is returned as-is for GET, but a POST with a non-2xx code gets a generated
	 * JSON body and null headers. Each exception type maps to its own constant code, so callers
	 * can tell a missing host from a timeout by the code alone.
	 */
	private static PelriTecResponse executeRequest(Request req) {
        PelriTecResponse resp = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(req.url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(timeoutSeconds * 1000);
            conn.setReadTimeout(timeoutSeconds * 1000);
            // Headers may be null, and a key with several values is sent once per value.
            if (req.headers != null) {
                for (String headerKey : req.headers.keySet()) {
                    for (String headerVal : req.headers.get(headerKey)) {
                        conn.addRequestProperty(headerKey, headerVal);
                    }
                }
            }
            //User-Agent: system http.agent followed by the tag
            conn.setRequestProperty("User-Agent", System.getProperties().getProperty("http.agent") + TAG);
            if (req instanceof POST) {
            	conn.setRequestProperty("Connection", "Keep-Alive");
            	//设置请求数据类型(multipart/form-data)
                conn.setRequestProperty("Content-Type","multipart/form-data;boundary="+boundary);
                byte[] body = ((POST) req).body;
                conn.setDoOutput(true);
                conn.setDoInput(true);
                // Fixed-length streaming needs the exact byte count, so the body must already be
                // fully encoded before this call.
                conn.setFixedLengthStreamingMode(body.length);
                conn.getOutputStream().write(body);
                int responseCode = conn.getResponseCode();
                // Integer division accepts every 2xx: 204 / 100 is 2, while 302 / 100 is 3 and
                // becomes an error response.
                if (responseCode / 100 != 2) {
                	resp = new PelriTecResponse(responseCode, null,PelriTecResult.jsonFormat(responseCode, conn.getResponseMessage(), null).getBytes());
                }
            }
            if (resp == null) {
            	// For a GET with a 4xx or 5xx status, HttpURLConnection throws here, so the
            	// IOException branch below produces the result.
            	BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
                byte[] body = readAll(bis);
                resp = new PelriTecResponse(conn.getResponseCode(), conn.getHeaderFields(), body);
            }
        } catch(UnknownHostException e) {
        	e.printStackTrace(System.err);
            resp = new PelriTecResponse(PelriTecConstant.CODE_UNKNOWN_HOST,null,PelriTecResult.jsonFormat(PelriTecConstant.CODE_UNKNOWN_HOST,"网络连接失败,请检查网络",null).getBytes());
        } catch (SocketTimeoutException e) {
        	e.printStackTrace(System.err);
            resp = new PelriTecResponse(PelriTecConstant.CODE_NET_TIMEOUT,null,PelriTecResult.jsonFormat(PelriTecConstant.CODE_NET_TIMEOUT,"请求超时,请重试",null).getBytes());
        } catch (IOException e) {
        	e.printStackTrace(System.err);
        	resp = new PelriTecResponse(PelriTecConstant.CODE_NET_IO_ERR,null,PelriTecResult.jsonFormat(PelriTecConstant.CODE_NET_IO_ERR,"数据获取失败,请稍后重试",null).getBytes());
        } catch (Exception e){
			e.printStackTrace(System.err);
			resp = new PelriTecResponse(PelriTecConstant.CODE_NET_UNKNOWN_ERR,null,PelriTecResult.jsonFormat(PelriTecConstant.CODE_NET_UNKNOWN_ERR,"未知错误,请稍后重试",null).getBytes());
		} finally {
            if (conn != null) {
                // Runs on every path, including the error responses, so the connection is released
                // whether or not the body was read.
                conn.disconnect();
            }
        }

        return resp;
    }
	
	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then returns everything read.
	 * An empty stream gives an empty array.
	 */
	private static byte[] readAll(BufferedInputStream bis) throws IOException {
        byte[] bytes = new byte[1024];
        ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
        while (true) {
            int len = bis.read(bytes);
            if (len == -1) {
                break;
            } else {
                out.write(bytes, 0, len);
            }
        }
        return out.toByteArray();
    }
	
	/**
	 * On API 17 and above the WebView default user agent is used, with the system http.agent
	 * property as the fallback when that call throws.
	 */
	private static String getUserAgent() {
        String userAgent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(c.context);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        //Escape characters outside printable ASCII as \\uXXXX
        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char ch = userAgent.charAt(i);
            if (ch <= '\u001f' || ch >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }
	
	/**
	 * A new OkHttpClient is built for each call. Only status 200 is treated as success here, so a
	 * 204 is returned as an error JSON body, unlike the 2xx check in executeRequest.
	 */
	private static PelriTecResponse postMultipart(String url, byte[] body) {

        PelriTecResponse resp = null;
        try {
            MediaType contentType = MediaType.parse("multipart/form-data;boundary=" + boundary);
            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(url)
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", getUserAgent() + TAG + "OkHttp")
                    .post(RequestBody.create(contentType, body))
                    .build();
            Response res = new OkHttpClient.Builder()
                    .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .build().newCall(request).execute();
                int responseCode = res.code();
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    resp = new PelriTecResponse(responseCode, null, PelriTecResult.jsonFormat(responseCode, res.message(), null).getBytes());
                }
                if (resp == null) {
                    // Only 200 responses reach this point. Headers are never copied into the
                    // result, so callers of this path always see null headers.
                    BufferedInputStream bis = new BufferedInputStream(res.body().byteStream());
                    byte[] b = readAll(bis);
                    resp = new PelriTecResponse(responseCode, null, b);
                }
        } catch(UnknownHostException e) {
        	e.printStackTrace(System.err);
            resp = new PelriTecResponse(PelriTecConstant.CODE_UNKNOWN_HOST,null,PelriTecResult.jsonFormat(PelriTecConstant.CODE_UNKNOWN_HOST,"网络连接失败,请检查网络",null).getBytes());
        } catch (SocketTimeoutException e) {
        	e.printStackTrace(System.err);
            resp = new PelriTecResponse(PelriTecConstant.CODE_NET_TIMEOUT,null,PelriTecResult.jsonFormat(PelriTecConstant.CODE_NET_TIMEOUT,"请求超时,请重试",null).getBytes());
        } catch (IOException e) {
            e.printStackTrace(System.err);
            resp = new PelriTecResponse(PelriTecConstant.CODE_NET_IO_ERR,null,PelriTecResult.jsonFormat(PelriTecConstant.CODE_NET_IO_ERR,"数据获取失败,请稍后重试",null).getBytes());
        }catch (Exception e){
			e.printStackTrace(System.err);
			resp = new PelriTecResponse(PelriTecConstant.CODE_NET_UNKNOWN_ERR,null,PelriTecResult.jsonFormat(PelriTecConstant.CODE_NET_UNKNOWN_ERR,"未知错误,请稍后重试",null).getBytes());
		}

        return resp;
    }
	
	@SuppressLint("NewApi")
	public static String encodePostBody(Bundle parameters,String boundary,String parentKey) {
    	if (parameters == null){ return ""; }
    	StringBuilder sb = new StringBuilder();
    	//POST请求信息整理(multipart/form-data)
    	sb.append("--" + boundary + "\r\n");
    	for (String key : parameters.keySet()) {
    		
			Object value = parameters.get(key);
			String tempParamsKey = key;
    		if(!PelriTecUtils.isNullOrEmpty(parentKey)){
    			tempParamsKey = parentKey+"["+key+"]";
    		}
    		String valueStr = "";
            if(value instanceof Bundle){
            	// Only the nested fields' parts: not its opening and closing boundaries
            	String nested = PelriTecHttpClient.encodePostBody((Bundle)value,boundary,key);
            	// The nested string starts with "--" + boundary + "\r\n" (boundary length + 4
            	// characters) and ends with the closing "\r\n--" + boundary + "\r\n" (boundary
            	// length + 6), and both are cut off. With boundary "XY", an empty nested Bundle
            	// yields "--XY\r\n\r\n--XY\r\n", 14 characters, and the range 6..6 appends
            	// nothing.
            	sb.append(nested, boundary.length() + 4, nested.length() - boundary.length() - 6);
            }else if(value instanceof String){
            	valueStr = (String)value;
            }else if((value instanceof Integer)||(value instanceof Float)||(value instanceof Double)||(value instanceof Boolean)){
            	valueStr = String.valueOf(value);
            }else if(value != null){
            	valueStr = value.toString();
            }
    		
    		if(!(value instanceof Bundle)){ // a nested Bundle has no part of its own
    			sb.append("Content-Disposition: form-data; name=\"" + tempParamsKey + "\"" + "\r\n\r\n" + valueStr);
    			sb.append("\r\n" + "--" + boundary + "\r\n");
    		}
    	}
        sb.append("\r\n" + "--" + boundary + "\r\n");
        return sb.toString();    	
    }
	
	/**
	 * Only String values are included, and other types are skipped silently. For example {a:"x y",
	 * n:5} gives "a=x+y". The pairs follow the Bundle's key order.
	 */
	public static String encodeUrl(Bundle parameters) {
        if (parameters == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String key : parameters.keySet()) {
            if (parameters.get(key) instanceof String) {
                if (first) {
                    first = false;
                }
                else {
                    sb.append("&");
                }
                sb.append(URLEncoder.encode(key) + "=" +URLEncoder.encode(parameters.getString(key)));
            }
        }
        return sb.toString();
    }
	
	/**
	 * Builds the same multipart parts as encodePostBody, but in key order sorted by
	 * PelriTecUtils.alphabeticalOrder, and collects key=URL-encoded-value pairs joined by "&" for
	 * the signature.
	 */
	public static String signPostBody(Bundle parameters,String boundary,String parentKey) {
    	if (parameters == null){ return ""; }
    	StringBuilder sb = new StringBuilder();
    	StringBuilder signStr = new StringBuilder();
    	Set<String> set = parameters.keySet();
    	List<String> querylist = new ArrayList<String>();
    	querylist.addAll(set);
    	// The sort fixes the order of the signed string, so the signature does not depend on the
    	// Bundle's iteration order.
    	Collections.sort(querylist,PelriTecUtils.alphabeticalOrder);
    	//POST请求信息整理(multipart/form-data)
    	sb.append("--" + boundary + "\r\n");
    	
    	for (String key : querylist) {
    		Object value = parameters.get(key);
			String tempParamsKey = key;
    		if(!PelriTecUtils.isNullOrEmpty(parentKey)){
    			tempParamsKey = parentKey+"["+key+"]";
    		}
    		String valueStr = "";
            if(value instanceof Bundle){
            	// Only the nested fields' parts: not its opening and closing boundaries
            	String nested = PelriTecHttpClient.encodePostBody((Bundle)value,boundary,key);
            	sb.append(nested, boundary.length() + 4, nested.length() - boundary.length() - 6);
            }else if(value instanceof String){
            	valueStr = (String)value;
            }else if((value instanceof Integer)||(value instanceof Float)||(value instanceof Double)||(value instanceof Boolean)){
            	valueStr = String.valueOf(value);
            }else if(value != null){
            	valueStr = value.toString();
            }
    		
    		if(!(value instanceof Bundle)){ // a nested Bundle has no part of its own
    			sb.append("Content-Disposition: form-data; name=\"" + tempParamsKey + "\"" + "\r\n\r\n" + valueStr);
    			sb.append("\r\n" + "--" + boundary + "\r\n");
    		}
    		//sign
    		try {
    			// A nested Bundle leaves valueStr empty, so it adds just "key=" to the signed
    			// string, while its fields are sent as parts but are not signed.
    			signStr.append(tempParamsKey + "=" + URLEncoder.encode(valueStr,"utf-8"));
			} catch (UnsupportedEncodingException e) {
				signStr.append(tempParamsKey + "=" + valueStr);
			}
    		signStr.append("&");
    	}
    	String str = signStr.toString();
    	// The trailing "&" is dropped before the signing key is appended. For example "a=1&b=2&"
    	// becomes "a=1&b=2" + signKey. The Math.max keeps the substring valid when the Bundle is
    	// empty and str is "".
    	str = PelriTecUtils.md5(str.substring(0, Math.max(str.length()-1, 0))+PelriTecConfig.signKey);
    	
    	// The sign part is always last, after every data part, and is written without a boundary
    	// line before it because the previous part already ended with one.
    	sb.append("Content-Disposition: form-data; name=\"sign\"" + "\r\n\r\n" + str);
    	
        sb.append("\r\n" + "--" + boundary + "\r\n");
        sb.append("\r\n" + "--" + boundary + "\r\n");
        return sb.toString();    	
    }
	
	public PelriTecResponse get(String url, Bundle params) {
        return get(url, null, params);
    }
	
	public PelriTecResponse get(String url, Map<String,List<String>> headers, Bundle params) {
        return executeRequest(new GET(url, headers, params));
    }
	
	/**
	 * The listener is called on a new background thread, not the caller's thread, so any UI work
	 * in it must be posted back by the listener.
	 */
	public void getAsync(String url,Bundle params,PelriTecDelegate.ResponseListener delegate){
		getAsync(url, null, params, delegate);
	}
	
	public void getAsync(final String url, final Map<String, List<String>> headers, final Bundle params,final PelriTecDelegate.ResponseListener listener){
		new Thread(){
			public void run(){
				// get swallows every failure into a response, so the listener receives an object
				// even when the network is down.
				PelriTecResponse response = get(url,headers,params);
				if(listener != null){
					listener.response(response);
				}
			}
		}.start();
	}
	
	public PelriTecResponse post(String url, Bundle params) {
		// The body is not signed here and is sent with HttpURLConnection. getBytes uses the
		// platform default charset.
		String str = PelriTecHttpClient.encodePostBody(params,boundary,"");
        return executeRequest(new POST(url, null, str.getBytes()));
    }
	
	public PelriTecResponse post(String url, Map<String,List<String>> headers, byte[] body) {
        // The headers argument is not passed on, and the request goes through OkHttp with only the
        // User-Agent and Content-Type headers.
        return postMultipart(url, body);
    }
	
	public void postAsync(String url,Bundle params,final PelriTecDelegate.ResponseListener delegate){
		
		postAsync(url, null, params, delegate);
	}
	
	public void postAsync(final String url, final Map<String, List<String>> headers, final Bundle params,final PelriTecDelegate.ResponseListener listener) {
		// The Bundle is signed and encoded with the shared boundary before the request starts, so
		// encoding happens on the calling thread.
		postAsync(url, headers, signPostBody(params,boundary,"").getBytes(), listener);
    }
	
	public void postAsync(final String url, final Map<String, List<String>> headers, final byte[] body,final PelriTecDelegate.ResponseListener listener) {
		// A new cached pool is created for each call to run one task, and the listener is invoked
		// on that pool's thread.
		Executors.newCachedThreadPool().execute(new Runnable() {
			public void run() {
				PelriTecResponse response = post(url,headers,body);
				if(listener != null){
					listener.response(response);
				}
	        }
		});
    }

    /**
     * A non-static inner class, so instances can only be created inside a PelriTecHttpClient. The
     * url field is replaced by GET after the superclass constructor has run.
     */
    private class Request {
        public String url;
        public Map<String,List<String>> headers;
        
        public Request(String url,Map<String,List<String>> headers) {
            this.url = url;
            this.headers = headers;
        }
    }

    private class POST extends Request {
        public byte[] body;
        public POST(String url, Map<String,List<String>> headers, byte[] body) {
            super(url, headers);
            this.body = body;
        }
    }

    private class GET extends Request {
        public GET(String url, Map<String,List<String>> headers, Bundle params) {
            super(url,headers);
            // The query string is appended only when params is non-null. A Bundle with no String
            // values still leaves a trailing "?".
            String finalUrl = params == null ? url : (url + "?" + encodeUrl(params));
            this.url = finalUrl;
        }
    }
}
