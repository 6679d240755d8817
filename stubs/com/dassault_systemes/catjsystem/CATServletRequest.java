/* Stand-in of the web client's servlet request (catjsystem): the request's parameters and the response that is sent. */
package com.dassault_systemes.catjsystem;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class CATServletRequest {
	private final String _method;
	private final Map<String, String> _parameters;
	private final Map<String, Object> _headers = new HashMap<>();
	private final ByteArrayOutputStream _output = new ByteArrayOutputStream();
	private String _contentType;
	private int _contentLength = -1;

	/** Host side: a request of the method with its parameters. */
	public CATServletRequest(String method, Map<String, String> parameters) {
		_method = method;
		_parameters = parameters;
	}

	public String getParameter(String name) {
		return _parameters.get(name);
	}

	public String getMethod() {
		return _method;
	}

	public void setContentType(String type) {
		_contentType = type;
	}

	public void setHeader(String name, String value) {
		_headers.put(name, value);
	}

	public void setDateHeader(String name, long date) {
		_headers.put(name, date);
	}

	public void setContentLength(int length) {
		_contentLength = length;
	}

	public OutputStream getOutput() {
		return _output;
	}

	/** Host side: the response's content type. */
	public String getContentType() {
		return _contentType;
	}

	/** Host side: a header of the response. */
	public Object getHeader(String name) {
		return _headers.get(name);
	}

	/** Host side: the response's content length, -1 when unset. */
	public int getContentLength() {
		return _contentLength;
	}

	/** Host side: the response's body. */
	public byte[] getBody() {
		return _output.toByteArray();
	}
}
