/*
 * Holds a DeepLinkingActivity reference as an i<y> implementation and declares no methods of its
 * own.
 */
package app.deeplink;

import b.a.i;
import b.a.k0.y;

import com.ixdatec.client.DeepLinkingActivity;

public class ActivityHolder implements i<y>{
  public final DeepLinkingActivity activity;

  public ActivityHolder(DeepLinkingActivity activity) {
    this.activity = activity;
  }
}
