/*
 * Declares the lookup of a heartbeat code for a tag; each code carries a fixed int from 0 to 3,
 * which getValue returns.
 */
package app.heartbeat;

public interface HeartBeatInfo {
  HeartBeatCode getHeartBeatCode(String heartBeatTag);

  public enum HeartBeatCode {
    NONE(0),
    SDK(1),
    GLOBAL(2),
    COMBINED(3);

    public final int value;

    HeartBeatCode(int value) {
      this.value = value;
    }

    public int getValue() {
      return this.value;
    }
  }
}
