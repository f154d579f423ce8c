package com.skplanet.dodo;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the T store plugin's response: the JSON answer to one payment request.
 */
public class IapResponse {
	private final byte[] content;

	public IapResponse(String content) {
		this.content = content.getBytes(StandardCharsets.UTF_8);
	}

	public int getContentLength() {
		return content.length;
	}

	public String getContentToString() {
		return new String(content, StandardCharsets.UTF_8);
	}
}
