/*
 * Runnable that logs a verbose message and then tells the service's callback that the job has
 * finished, passing false for rescheduling.
 */
package com.calvotro.idaily;

import android.app.job.JobParameters;

public final class JobDispatchTask implements Runnable {

  public final AnalyticsService service;
  public final AnalyticsDispatcher dispatcher;
  public final JobParameters jobParams;

  public JobDispatchTask(AnalyticsService service, AnalyticsDispatcher dispatcher, JobParameters jobParams) {
    super();
    this.service = service;
    this.dispatcher = dispatcher;
    this.jobParams = jobParams;
  }

  @Override
  public final void run() {
    // service.callback must be a JobFinishCallback by the time this runs, or the cast below
    // throws.
    dispatcher.logVerbose("AnalyticsJobService processed last dispatch request");
    ((JobFinishCallback) service.callback).jobFinished(this.jobParams, false);
  }
}
