/*
 * Callbacks for a request tagged with an integer code: start of loading, progress, and then either
 * failure or success with a model.
 */
package app.com.StatusSaver.interfaces;

import app.com.StatusSaver.Models.IModel;

public interface ApiCallListner {
    public void onStartLoading(int requestCode);
    public void onFail(int requestCode, final IModel model);
    public void onProgress(int requestCode, int progress);
    public void onSuccess(int requestCode, final IModel model);
}
