/*
 * Abstract holder of a user agent string and a raw list of dates.
 */
package app.heartbeat;

import java.util.List;

public abstract class HeartBeatResultBase {
  public abstract String getUserAgent();

  public abstract List getUsedDates();
}
