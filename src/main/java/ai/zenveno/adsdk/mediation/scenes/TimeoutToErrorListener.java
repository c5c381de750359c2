/*
 * Turns a fired timeout into SceneTask.onError("Load timeout."), which fails the task only while
 * it is still IDLE or LOADING.
 */
package ai.zenveno.adsdk.mediation.scenes;

class TimeoutToErrorListener implements TimeoutProcessor.TimeoutListener {
  final SceneTask task;
  TimeoutToErrorListener(SceneTask task){
    this.task = task;
  }

  @Override
  public void onTimeout() {
    task.onError("Load timeout.");
  }
}
