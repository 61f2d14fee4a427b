/*
 * Hosts one fragment in a title-less activity: on creation it reads the integer "frag" extra,
 * takes the matching entry from g.a and attaches it to the content view, or finishes at once when
 * none exists. Key presses go to that fragment first, and a caller-set runnable runs after
 * destruction.
 */
package com.tencent.bugly.beta.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.bugly.beta.Beta;

public class BetaActivity extends FragmentActivity
{
  /**
   * Set by outside code; run after the superclass teardown in onDestroy, and skipped while null.
   */
  public Runnable onDestroyRunnable = null;

  public BetaActivity()
  {
  }

  protected void onCreate( Bundle savedBundle )
  {
    super.onCreate( savedBundle );

    // Window setup failures are only printed, so the fragment lookup below still runs.
    try
    {
      requestWindowFeature( Window.FEATURE_NO_TITLE );
      if ( Beta.dialogFullScreen )
      {
        Window x_window = getWindow();
        x_window.setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
      }
      View xvFragmentContainer = getWindow().getDecorView()
                                              .findViewById( android.R.id.content );
      if ( xvFragmentContainer != null )
      {
        xvFragmentContainer.setOnClickListener( new com.tencent.bugly.beta.global.b( 1,
                                                                                   this,
                                                                                   xvFragmentContainer ) );
      }
    }
    catch ( Exception exception )
    {
      exception.printStackTrace();
    }

    Intent xIntent = getIntent();
    // A missing extra yields -1.
    int xFrag = xIntent.getIntExtra( "frag", -1 );

    b xKeyEventFragment = g.a.get( xFrag );
    if ( xKeyEventFragment != null )
    {
      getSupportFragmentManager().beginTransaction()
                                  .add( android.R.id.content, xKeyEventFragment )
                                  .commit();
      // The entry is removed once attached, so a relaunch with the same id finds nothing and
      // finishes.
      g.a.remove( Integer.valueOf( xFrag ) );
    }
    else
    {
      finish();
    }
  }

  protected void onDestroy()
  {
    super.onDestroy();
    if ( onDestroyRunnable != null )
    {
      onDestroyRunnable.run();
    }
  }

  public boolean onKeyDown( int i, KeyEvent keyevent )
  {
    Fragment fragment = getSupportFragmentManager().findFragmentById( android.R.id.content );
    boolean ret = false;
    try
    {
      ret = ( ( ( fragment instanceof b ) ) && ( ( b ) fragment ).a( i, keyevent ) );
    }
    catch ( Exception e )
    {
    }
    // Default handling runs when the fragment is absent, is not a b, returns false or throws.
    return ret ? true : super.onKeyDown( i, keyevent );
  }
}
