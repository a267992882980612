/*
 * Immutable pair of a user agent and its list of used dates. buildPayload reads these when it
 * drains the store, and the constructor rejects null for either field.
 */
package app.heartbeat;

import java.util.List;

public final class HeartBeatResult extends HeartBeatResultBase {
  public final String userAgent;
  public final List usedDates;

  public int hashCode() {
    // Mixes the agent hash with 1000003 and multiplies; the int product wraps on overflow, which
    // does no harm for a hash.
    return (this.userAgent.hashCode() ^ 1000003) * 1000003 ^ this.usedDates.hashCode();
  }

  public String toString() {
    return "HeartBeatResult{userAgent=" + this.userAgent + ", usedDates=" + this.usedDates + "}";
  }

  @Override
  public List getUsedDates() {
    return this.usedDates;
  }

  @Override
  public String getUserAgent() {
    return this.userAgent;
  }

  public HeartBeatResult(String userAgent, List usedDates) {
    if (userAgent == null) {
      throw new NullPointerException("Null userAgent");
    }
    this.userAgent = userAgent;
    if (usedDates == null) {
      throw new NullPointerException("Null usedDates");
    }
    this.usedDates = usedDates;
  }

  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    // Any HeartBeatResultBase with the same agent and dates compares equal, not only this class.
    if (!(obj instanceof HeartBeatResultBase)) {
      return false;
    }
    HeartBeatResultBase heartBeatResultBase = (HeartBeatResultBase) obj;
    if (this.userAgent.equals(heartBeatResultBase.getUserAgent()) && this.usedDates.equals(heartBeatResultBase.getUsedDates())) {
      return true;
    }
    return false;
  }
}
