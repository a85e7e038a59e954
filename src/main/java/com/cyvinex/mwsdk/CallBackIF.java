package com.cyvinex.mwsdk;

/**
 * CallBackIF interface is used to implement the callback function that will return service executions status after its completion
 */
public interface CallBackIF {
    /**
     * Each method receives a readable message describing the service outcome.
     */
    void onSuccess(String message);
    void onFailure(String message);
	void onFinish(String message);
}
