/*
 * Subclasses implement onViewClick; onClick forwards every click to it unchanged, with the same
 * view.
 */
package app.skin;

import android.view.View;

/**
 * The app's click listener: a click reaches onViewClick.
 */
public abstract class AppClickListener implements View.OnClickListener {

  public abstract void onViewClick(View v);

  @Override
  public void onClick(View v) {
    onViewClick(v);
  }
}
