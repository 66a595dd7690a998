/*
 * Wraps one HTTP request on DefaultHttpClient. Callers set the URL, headers and body, call
 * executeGet or executePost, and then read the public status and response fields. Those fields are
 * written by execute. They keep the last call's result, because the object can be executed again.
 */
package com.britenex.share.utils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;

/**
 * One HTTP GET or POST: set the URL, the headers and the body, execute, then read the status and the response.
 */
public class HttpRequest {
	public int statusCode;
	public String reasonPhrase;
	public HttpEntity responseEntity;

	private String url;
	/**
	 * Starts as an empty array, so a request with no setHeaders call adds no headers.
	 */
	private String[][] headers = new String[0][];
	private HttpEntity entity;

	public void setUrl(String url) {
		this.url = url;
	}

	/** Pairs of header name and value. */
	public void setHeaders(String[][] headers) {
		// Each row must hold at least two entries, name then value, because execute reads indexes
		// 0 and 1.
		this.headers = headers;
	}

	public void setEntity(HttpEntity entity) {
		this.entity = entity;
	}

	public void executeGet() throws IOException {
		// A GET ignores any entity that was set.
		execute(new HttpGet(url));
	}

	public void executePost() throws IOException {
		HttpPost post = new HttpPost(url);
		post.setEntity(entity);
		execute(post);
	}

	private void execute(HttpUriRequest request) throws IOException {
		for (String[] header : headers) request.addHeader(header[0], header[1]);
		// A new client is created for every request.
		HttpResponse response = new DefaultHttpClient().execute(request);
		statusCode = response.getStatusLine().getStatusCode();
		reasonPhrase = response.getStatusLine().getReasonPhrase();
		// The entity is left unread, so the caller consumes its content.
		responseEntity = response.getEntity();
	}
}
