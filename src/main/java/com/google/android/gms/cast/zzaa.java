/*
 * Completion listener for a task that stops a remote display. It logs the outcome through the
 * service's zzeb. On failure it also reports Status 2202 to the callbacks, if zzeuw.get() returns
 * one. In both cases it then calls access$6400 with null.
 */
package com.google.android.gms.cast;

import android.support.annotation.NonNull;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class zzaa
  implements OnCompleteListener<Void>
{
  private CastRemoteDisplayLocalService zzevk;
  
  zzaa(CastRemoteDisplayLocalService service)
  {
    this.zzevk = service;
  }
  
  @Override
  public final void onComplete(@NonNull Task<Void> task)
  {
    if (!task.isSuccessful())
    {
      this.zzevk.zzeb("Unable to stop the remote display, result unsuccessful");
      if (this.zzevk.zzeuw.get() != null) {
        ((CastRemoteDisplayLocalService.Callbacks)this.zzevk.zzeuw.get()).onRemoteDisplaySessionError(new Status(2202));
      }
    }
    else
    {
      this.zzevk.zzeb("remote display stopped");
    }
    CastRemoteDisplayLocalService.access$6400(this.zzevk, null);
  }
}
