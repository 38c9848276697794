/*
 * An Activity subclass that declares nothing and behaves as Activity.
 */
package fenvatro.middleware.e14061311391017;

import android.app.Activity;

public class NewGoodsActivity extends Activity {
}
