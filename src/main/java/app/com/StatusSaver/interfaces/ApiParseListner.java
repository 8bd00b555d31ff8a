/*
 * The same request callbacks as ApiCallListner, plus parseResponse, which turns the raw response
 * string for a request code into a model.
 */
package app.com.StatusSaver.interfaces;

import app.com.StatusSaver.Models.IModel;

public interface ApiParseListner {
    public void onStartLoading(int requestCode);
    public void onFail(int requestCode, final IModel model);
    public void onProgress(int requestCode, int progress);
    public void onSuccess(int requestCode, final IModel model);
    public IModel parseResponse(int requestCode,String response);

}
