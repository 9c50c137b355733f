/*
 * Builds an upgrade checker for the launch entry point on the activity's container view, stores it
 * on the activity, and starts a check with false passed to checkUpgrade.
 */
package com.dalnodex.me;

import com.dalnodex.me.util.UpgradeChecker;
import com.dalnodex.me.util.UpgradeEntry;

final class DelayedLaunchTask implements Runnable
{
  final MainActivity activity;

  DelayedLaunchTask(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    UpgradeChecker upgradeChecker = new UpgradeChecker(activity, activity.containerView, UpgradeEntry.Launch);
    activity.upgradeChecker = upgradeChecker;
    upgradeChecker.checkUpgrade(false);
  }
}
