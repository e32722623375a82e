/*
 * Dialog listener that starts one fixed Intent from the given activity on any click, because the
 * button index in which is never checked.
 */
package app.deeplink;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixdatec.client.DeepLinkingActivity;

public final class IntentLaunchListener implements DialogInterface.OnClickListener {
  public final DeepLinkingActivity activity;
  public final Intent intent;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // The intent is stored at construction, so every click launches that same intent.
    activity.startActivity(intent);
  }

  public IntentLaunchListener(DeepLinkingActivity activity, Intent intent) {
    this.activity = activity;
    this.intent = intent;
  }
}
