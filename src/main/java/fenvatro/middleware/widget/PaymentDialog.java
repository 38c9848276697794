/*
 * Lists the names from a payment-method string array. A tap stores the tapped name and cancels the
 * dialog. getPayment_method stays null until a row is tapped and keeps the last choice while the
 * dialog object lives.
 */
package fenvatro.middleware.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import fenvatro.middleware.e14061311391017.R;

/** Lists the payment methods; choosing one keeps it and cancels the dialog. */
public class PaymentDialog extends Dialog {
	private String payment_method;

	public PaymentDialog(Context context) {
		super(context, R.style.dialog);
		final String[] methods = context.getResources().getStringArray(R.array.payment_methods);
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, methods));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				payment_method = methods[position];
				cancel();
			}
		});
		setContentView(list);
	}

	public String getPayment_method() {
		return payment_method;
	}
}
