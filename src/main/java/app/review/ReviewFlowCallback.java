/*
 * Receives the remote service's launch-flow-info callback, passes the stored task source to the
 * client's listener, and then logs the call.
 */
package app.review;

import android.os.Bundle;
import android.os.RemoteException;

import tasks.TaskSource;

import reviewservice.ReviewCallbackStub;
import reviewservice.ReviewFlowListener;
import reviewservice.ReviewLogger;

public class ReviewFlowCallback extends ReviewCallbackStub {

  public final ReviewClient client;
  public final ReviewLogger logger;
  public final TaskSource taskSource;

  public ReviewFlowCallback(
          ReviewClient client,
          ReviewLogger logger,
          TaskSource taskSource) {
    this.client = client;
    this.logger = logger;
    this.taskSource = taskSource;
  }

  @Override
  public void onGetLaunchReviewFlowInfo(Bundle extras) throws RemoteException {
    // The listener is read from the client when the callback arrives. When it is null, only the
    // log line runs.
    ReviewFlowListener listener = client.listener;
    if (listener != null) {
      listener.onFlowInfoReady(taskSource);
    }
    logger.log("onGetLaunchReviewFlowInfo");
  }

}
