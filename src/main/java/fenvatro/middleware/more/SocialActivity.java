/*
 * Declares no members; it behaves exactly as Activity does.
 */
package fenvatro.middleware.more;

import android.app.Activity;

public class SocialActivity extends Activity {
}
