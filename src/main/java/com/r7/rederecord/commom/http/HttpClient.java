/*
 * Sends blocking GET and POST requests with the Apache HttpClient and returns the response body as
 * a string. Each call builds its own client and shuts its connection manager down in finally, so
 * nothing is shared between calls. A 200 yields the body text and a 204 yields null. Any other
 * status, or any other failure, becomes an HttpHostConnectException naming the request's host and
 * port.
 */
package com.r7.rederecord.commom.http;

import android.util.Log;

import com.r7.rederecord.commom.util.RecordUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpClient {
	private static final String TAG = "HttpClient";
	
	/**
	 * Same as the two-argument form with no extra headers.
	 */
	public static String GET(String url) throws HttpHostConnectException {
		return GET(url, null);
	}
	
	/**
	 * GET service
	 */
	public static String GET(String url, Map<String,String> headers) throws HttpHostConnectException {
		// The URL is encoded before use, and the encoded form is also what the error handling
		// parses for host and port.
		url = RecordUtil.encodeUrl(url);
		InputStream inputStream = null;
		// Stays empty when a 200 response has no content stream.
		String result = "";
		
		DefaultHttpClient httpclient = new DefaultHttpClient();
		try {
			HttpGet httpget = new HttpGet(url);
			
			if (headers != null && headers.size() > 0) {
				Set<Map.Entry<String, String>> entries = headers.entrySet();
				for (Map.Entry<String, String> entry: entries) {
					// setHeader replaces any earlier header of the same name rather than adding a
					// second one.
					httpget.setHeader(entry.getKey(), entry.getValue());
				}
			}
			
			HttpResponse httpResponse = httpclient.execute(httpget);
			int code = httpResponse.getStatusLine().getStatusCode();
			
			if (code == HttpStatus.SC_OK) {
				inputStream = httpResponse.getEntity().getContent();
				if (inputStream != null) {
					result = convertInputStreamToString(inputStream);
				}
			} else if (code == HttpStatus.SC_NO_CONTENT) {
				result = null;
			} else {
				// Statuses other than 200 and 204 are reported as a connection error. This throw
				// is caught just below, logged and rethrown unchanged.
				URL u = new URL(url);
				throw new HttpHostConnectException(new HttpHost(u.getHost(), u.getPort()), 
						new ConnectException("CONNECTION ERROR"));
			}
		} catch (HttpHostConnectException e1) {
			Log.e(TAG, "CONNECTION ERROR", e1);
			throw e1;
		} catch (Exception e) {
			Log.e(TAG, "CONNECTION ERROR", e);
			try {
				// getPort gives -1 when the URL has no explicit port. If the URL cannot be parsed
				// at all, the exception names a fixed host instead.
				URL u = new URL(url);
				throw new HttpHostConnectException(new HttpHost(u.getHost(), u.getPort()), 
						new ConnectException("CONNECTION ERROR"));
			} catch (MalformedURLException e1) {
				throw new HttpHostConnectException(new HttpHost("fallback.example"), 
						new ConnectException("CONNECTION ERROR"));
			}
		} finally {
			// Runs on every path, after the body has already been read into a string.
			httpclient.getConnectionManager().shutdown();
		}
		return result;
	}
	
	/**
	 * POST service
	 */
	public static String POST(String url, String obj) throws HttpHostConnectException {
		url = RecordUtil.encodeUrl(url);
		InputStream inputStream = null;
		String result = "";
		
		DefaultHttpClient httpclient = new DefaultHttpClient();
		try {
			// Parsing to URI inside the try means a malformed URL also ends up as
			// HttpHostConnectException.
			URI uri = new URI(url);
			HttpPost httpPost = new HttpPost(uri);
			String json = obj;
			
			// The body is sent as given and encoded as UTF-8, matching the charset declared in the
			// header.
			StringEntity se = new StringEntity(json, "UTF-8");
			httpPost.setEntity(se);

			httpPost.setHeader("Content-Type", "application/json; charset=UTF-8");

			HttpResponse httpResponse = httpclient.execute(httpPost);
			int code = httpResponse.getStatusLine().getStatusCode();
			
			if (code == HttpStatus.SC_OK) {
				inputStream = httpResponse.getEntity().getContent();
				if (inputStream != null) {
					result = convertInputStreamToString(inputStream);
				}
			} else if (code == HttpStatus.SC_NO_CONTENT) {
				result = null;
			} else {
				URL u = new URL(url);
				throw new HttpHostConnectException(new HttpHost(u.getHost(), u.getPort()), 
						new ConnectException("CONNECTION ERROR"));
			}
			
		} catch (HttpHostConnectException e2) {
			// Unlike GET, these log lines omit the exception itself.
			Log.e(TAG, "CONNECTION ERROR");
			throw e2;
		} catch (Exception e) {
			Log.e(TAG, "CONNECTION ERROR");
			try {
				URL u;
				u = new URL(url);
				throw new HttpHostConnectException(new HttpHost(u.getHost(), u.getPort()), 
						new ConnectException("CONNECTION ERROR"));
			} catch (MalformedURLException e1) {
				throw new HttpHostConnectException(new HttpHost("fallback.example"), 
						new ConnectException("CONNECTION ERROR"));
			}
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return result;
	}
	
	private static String convertInputStreamToString(InputStream inputStream){
		// Decodes with the platform default charset, whatever encoding the response declares.
		BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
		String line = "";
		String result = "";
		
		try {
			while ((line = bufferedReader.readLine()) != null) {
				// Lines are joined without separators, so line breaks in the body are dropped. On
				// a read error, an exception is thrown instead of returning partial text.
				result += line;
			}
		} catch (IOException e) {
			Log.d("ConvertInputStream", e.getLocalizedMessage());
			throw new RuntimeException(e);
		} finally {
			try {
				// A failed close is only logged, so it cannot replace the result or the read
				// error.
				inputStream.close();
			} catch (IOException e) {
				Log.d("ConvertInputStream", "close failed", e);
			}
		}
		
		return result;
	}
}
