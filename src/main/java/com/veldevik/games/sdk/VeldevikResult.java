/*
 * Pairs an outcome code with a message for onAuthCodeCompleted. For a non-null code exactly one of
 * isSuccess, isCancel and isError is true; a null code makes all three false.
 */
package com.veldevik.games.sdk;

public class VeldevikResult {
	private RESULTCODE resultCode;
	private String resultMessage;
	
	public VeldevikResult(RESULTCODE resultCode, String resultMessage) {
		this.resultCode = resultCode;
		this.resultMessage = resultMessage;
	}
	
	public boolean isSuccess() {
		return this.resultCode == RESULTCODE.SUCCESS;
	}
	
	public boolean isCancel() {
		return this.resultCode == RESULTCODE.CANCEL;
	}
	
	public boolean isError() {
		return this.resultCode == RESULTCODE.ERROR;
	}
	
	public String getResultMessage() {
		return this.resultMessage;
	}
	
	public enum RESULTCODE {
		SUCCESS,
		CANCEL,
		ERROR
	}
}
