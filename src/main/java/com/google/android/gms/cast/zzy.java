/*
 * Runnable that, when run, passes the service and notification settings captured at construction
 * to CastRemoteDisplayLocalService.access$5500.
 */
package com.google.android.gms.cast;

final class zzy
  implements Runnable
{
  private CastRemoteDisplayLocalService zzevk;
  private CastRemoteDisplayLocalService.NotificationSettings zzevn;
  
  zzy(CastRemoteDisplayLocalService service, CastRemoteDisplayLocalService.NotificationSettings settings)
  {
    this.zzevk = service;
    this.zzevn = settings;
  }
  
  @Override
  public final void run()
  {
    CastRemoteDisplayLocalService.access$5500(this.zzevk, this.zzevn);
  }
}
