/*
 * Runnable that builds a CrashLog from the stored id, message, report details and properties. It
 * hands the log to the sender reached through crashes.a with the name groupErrors and the value 1.
 * Only after that does it call Crashes.m with the same id and the attachments.
 */
package com.calvotro.idaily;

import com.microsoft.appcenter.crashes.Crashes;

import java.util.Map;
import java.util.UUID;

/**
 * Queues a handled error log and then sends its attachments.
 */
public class SaveGroupErrorsTask implements Runnable {

  public final Crashes crashes;
  public final UUID errorId;
  public final String message;
  public final Crashes.e errorReport;
  public final Map properties;
  public final Iterable attachments;

  public SaveGroupErrorsTask(Crashes crashes,
                              UUID errorId,
                              String message,
                              Crashes.e errorReport,
                              Map properties,
                              Iterable attachments) {

    this.crashes = crashes;
    this.errorId = errorId;
    this.message = message;
    this.errorReport = errorReport;
    this.properties = properties;
    this.attachments = attachments;
  }

  @Override
  public void run() {

    CrashLog errorLog = new CrashLog();
    errorLog.id = errorId;
    errorLog.message = this.message;
    // errorReport must be an ErrorReportHolder, or the cast throws before anything is sent.
    errorLog.errorDetails = ErrorPropertiesBuilder.fromReport(((ErrorReportHolder) errorReport).report);
    errorLog.properties = properties;
    ((CrashLogSender) crashes.a).send(errorLog, "groupErrors", 1);

    Crashes.m(crashes, this.errorId, this.attachments);
  }
}
