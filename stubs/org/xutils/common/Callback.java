// Stand-in for xUtils3 (org.xutils): the callback types of org.xutils.http.HttpManager.
package org.xutils.common;

public interface Callback {

    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    /** onWaiting, onStarted and onLoading are not called by this stand-in. */
    interface ProgressCallback<ResultType> extends CommonCallback<ResultType> {
        void onWaiting();

        void onStarted();

        void onLoading(long total, long current, boolean isDownloading);
    }

    /** Handle of a submitted request (the app never cancels one). */
    interface Cancelable {
    }

    class CancelledException extends RuntimeException {
    }
}
