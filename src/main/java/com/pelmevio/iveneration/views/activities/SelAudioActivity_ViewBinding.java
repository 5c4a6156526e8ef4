/*
 * Connects SelAudioActivity.lstAudio to the ListView with id lst_audio, and sets it back to null
 * on unbind; calling unbind again after the bindings are cleared throws IllegalStateException.
 */
package com.pelmevio.iveneration.views.activities;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;

public class SelAudioActivity_ViewBinding implements Unbinder {
  private SelAudioActivity target;

  public SelAudioActivity_ViewBinding(SelAudioActivity target) {
    // Looks up the list in the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SelAudioActivity_ViewBinding(SelAudioActivity target, View source) {
    this.target = target;

    target.lstAudio = Utils.findRequiredViewAsType(source, R.id.lst_audio, "field 'lstAudio'", ListView.class);
  }

  @Override
  public void unbind() {
    SelAudioActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lstAudio = null;
  }
}
