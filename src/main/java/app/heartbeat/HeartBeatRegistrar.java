package app.heartbeat;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;

import java.util.Arrays;
import java.util.List;

/** Listed in the manifest's ComponentDiscoveryService, so that FirebaseApp builds the heartbeat. */
public class HeartBeatRegistrar implements ComponentRegistrar {
  @Override
  public List<Component<?>> getComponents() {
    return Arrays.asList(HeartBeatController.getComponent(), HeartBeatComponents.getComponent());
  }
}
