package com.zentelio.doctor.net;

/**
 * Callback for a network request. Success and failure both get the result model, and finish gets
 * only the request code.
 */
public interface ProcotolCallBack {

    /**
     * function:请求成功
     * @param baseModel
     */
    void onTaskSuccess(BaseModel baseModel);

    /**
     * function:请求失败
     * @param baseModel
     */
    void onTaskFail(BaseModel baseModel);

    /**
     * function:请求等待回调（接收到服务器返回结果的时候调用）
     *
     */
    void onTaskFinished(String requestCode);
}
