/*
 * An Activity subclass that declares nothing and behaves as Activity.
 */
package fenvatro.middleware.more;

import android.app.Activity;

public class CodeSwitchActivity extends Activity {
}
